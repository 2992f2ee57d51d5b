/*
 * r, g and b are integer channels, while the alpha a is a float.
 */
package com.almenia.data.bean.web;

/**
 * 导航栏背景色，a 为透明度
 */
public class NavBackgroundColorInfo {
    public float a;
    public int r;
    public int g;
    public int b;
}
