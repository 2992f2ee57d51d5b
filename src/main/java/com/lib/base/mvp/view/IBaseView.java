/*
 * Callbacks a presenter uses for wait indicators and short toast messages.
 */
package com.lib.base.mvp.view;

public interface IBaseView {
    void showWait();

    void dismissWait();

    void showToast(String text);
}
