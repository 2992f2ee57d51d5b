/*
 * Callback interface with two no-argument notifications that implementers must both handle.
 */
package com.lib.base.widget;

public interface DragImageViewListener{
    void clickMenu();
    void toCustomer();
}
