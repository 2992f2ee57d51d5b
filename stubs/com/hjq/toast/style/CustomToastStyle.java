// Stand-in for the Toaster library's com.hjq.toast.style.CustomToastStyle: a toast drawn from a layout resource.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomToastStyle {

    private final int mLayoutId;

    public CustomToastStyle(int layoutId) {
        mLayoutId = layoutId;
    }

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }
}
