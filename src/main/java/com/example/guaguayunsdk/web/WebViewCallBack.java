/*
 * Contract through which a host receives a page title and close requests.
 */
package com.example.guaguayunsdk.web;

public interface WebViewCallBack {

    void setTitle(String title);

    void close();
}
