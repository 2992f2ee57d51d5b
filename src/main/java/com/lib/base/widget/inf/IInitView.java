/*
 * Four no-argument setup hooks covering data, views and listeners.
 */
package com.lib.base.widget.inf;

public interface IInitView {
    void initDataBeforView();
    void initView();
    void initData();
    void initListener();
}
