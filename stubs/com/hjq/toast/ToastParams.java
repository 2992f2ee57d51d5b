// Stand-in for the Toaster library's com.hjq.toast.ToastParams: the text and optional layout style of one toast.
package com.hjq.toast;

import com.hjq.toast.style.CustomToastStyle;

public class ToastParams {
    public CharSequence text;
    public CustomToastStyle style;
}
