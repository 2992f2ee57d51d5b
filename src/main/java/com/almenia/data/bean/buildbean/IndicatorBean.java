/*
 * Holds a single public selection flag, which is false until set.
 */
package com.almenia.data.bean.buildbean;

public class IndicatorBean {
    public boolean isSelect;
}
