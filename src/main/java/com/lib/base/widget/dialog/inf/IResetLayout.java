/*
 * Two no-argument hooks, one for the dialog's size and one for its window setup.
 */
package com.lib.base.widget.dialog.inf;

public interface IResetLayout {
     void setDialogSize();
     void initWindow();
}
