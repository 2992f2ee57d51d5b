/*
 * Plain holder for a url, a showClose flag stored as int, and closeName.
 */
package com.almenia.data.bean.web;

public class WebBackInfo {
    public String url;
    public int showClose;
    public String closeName;
}
