/*
 * T is whatever type the caller chooses when parsing param.
 */
package com.almenia.data.bean.web;

/**
 * H5 通过 JsBridge 传来的数据 {name, param}
 */
public class WebDataInfo<T> {
    public String name;
    public T param;
}
