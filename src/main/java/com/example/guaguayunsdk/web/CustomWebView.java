/*
 * WebView with a JS bridge that forwards key handling, resume, pause, destroy and back navigation
 * to a CustomWebPresenter. build creates the presenter for a parent and returns the view that the
 * presenter builds.
 */
package com.example.guaguayunsdk.web;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 带 JS 桥的 WebView，页面的创建与生命周期交给 CustomWebPresenter
 */
public class CustomWebView extends BridgeWebView {

    private ViewGroup mParent;
    private CustomWebPresenter mPresenter;

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * 在 parent 中创建网页并加载 url
     */
    public static CustomWebView build(Activity activity, ViewGroup parent, String url, WebHandlerContact handlerContact) {
        // Creates a new presenter on every call; the view comes from the presenter's build, not
        // from this class's constructor.
        return new CustomWebPresenter(parent).build(activity, url, handlerContact);
    }

    /**
     * Must be called before any of the forwarding methods below, since they all call mPresenter
     * without a null check.
     */
    public void setPresenter(ViewGroup parent, CustomWebPresenter presenter) {
        mParent = parent;
        mPresenter = presenter;
    }

    public CustomWebPresenter getPresenter() {
        return mPresenter;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return mPresenter.handleKeyEvent(keyCode, event);
    }

    public void onResumeP() {
        mPresenter.onResume();
    }

    public void onPauseP() {
        mPresenter.onPause();
    }

    public void onDestroy() {
        mPresenter.onDestroy();
    }

    public void popBack() {
        mPresenter.popBack();
    }
}
