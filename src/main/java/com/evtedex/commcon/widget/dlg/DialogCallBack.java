/*
 * Listener for a two-choice dialog: cancle for dismissal, sure for confirmation.
 */
package com.evtedex.commcon.widget.dlg;

public interface DialogCallBack {
    void cancle();
    void sure();
}
