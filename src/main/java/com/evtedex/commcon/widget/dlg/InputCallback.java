/*
 * Receives the text the user confirmed in an input dialog, possibly empty.
 */
package com.evtedex.commcon.widget.dlg;

public interface InputCallback {
    void input(String value);
}
