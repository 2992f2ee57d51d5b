/*
 * Callback reporting the position and name of a tapped menu item.
 */
package com.example.guaguayunsdk.ui.hyunphone;

/**
 * 底部功能菜单点击回调
 */
public interface OnFunctionClick {
    void onFunctionClick(int position, String name);
}
