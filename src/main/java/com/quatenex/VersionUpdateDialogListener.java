/*
 * Callbacks through which the dialog reports closing and a downloaded package.
 */
package com.quatenex;

import java.io.File;

public interface VersionUpdateDialogListener {
    void closeDialog();

    void installApk(File apkPath);
}
