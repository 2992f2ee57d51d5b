package com.evtedex.api;

import android.view.Gravity;

import com.evtedex.utils.StringUtil;
import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.CustomToastStyle;
import com.almenia.data.bean.base.BaseWrapperResInfo;

/**
 * http请求异常
 */

public class HttpError extends Exception {

    public BaseWrapperResInfo wrapper;


    /**
     * Building the error shows a toast as a side effect, only when Msg is not blank and Code is
     * not 0; 1006 gets a centered error-style toast.
     */
    public HttpError(BaseWrapperResInfo wrapper) {
        this.wrapper = wrapper;
        if (wrapper != null && !StringUtil.isBlank(wrapper.Msg)){
            if (wrapper.Code != 0){
                if (wrapper.Code == 1006){
                    ToastParams toastParams = new ToastParams();
                    toastParams.text = wrapper.Msg;
                    toastParams.style = new CustomToastStyle(R.layout.toast_error);
                    Toaster.setGravity(Gravity.CENTER);
                    Toaster.show(toastParams);
                }else if (wrapper.Code == 1007){
                    Toaster.showShort(wrapper.Msg);
                }else {
                    Toaster.showShort(wrapper.Msg);
                }
            }
        }
    }


}
