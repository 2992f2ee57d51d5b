/*
 * Receives the tapped view when a failed or empty placeholder asks for a reload.
 */
package com.lib.base.widget.pageload;

import android.view.View;

public interface LoadCallBack {

    void onPageReload(View v);
}
