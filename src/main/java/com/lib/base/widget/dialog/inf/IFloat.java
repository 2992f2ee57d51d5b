/*
 * Two-method contract pairing an add operation with its matching removal.
 */
package com.lib.base.widget.dialog.inf;

public interface IFloat {
    void addFloat();
    void removeFloat();
}
