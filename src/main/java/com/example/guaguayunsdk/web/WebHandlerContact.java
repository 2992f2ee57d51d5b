/*
 * Callbacks through which the web presenter hands page bridge requests to the host screen. Methods
 * that receive a CallBackFunction let the host answer the page later, while the others are
 * one-way. The hideBack and hideTop flags arrive as true when the page sent "0".
 */
package com.example.guaguayunsdk.web;

import com.example.guaguayunsdk.bean.GooglePayInfo;
import com.example.guaguayunsdk.bean.WebWxPayInfo;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.almenia.data.bean.web.NavBackgroundColorInfo;
import com.almenia.data.bean.web.WebBackInfo;

public interface WebHandlerContact {
    void wxpay(WebWxPayInfo webPayInfo, CallBackFunction function);
    void alipay(String payInfo, CallBackFunction function);
    void googlepay(GooglePayInfo googlePayInfo, CallBackFunction function);
    void setTitle(String title);
    void setNavBackgroundColor(NavBackgroundColorInfo backgroundColorInfo);
    void closeWeb();
    void hideBack(boolean ishide);
    void hideTop(boolean ishide);
    void hideLoading();
    void setRightBtn(String closeName);
    void setRightBtnRefresh(boolean refresh);
    void interGuaGua();
    void skipAppTool();
    void onCommandResult(String connectServer);
    void openShare(String shareInfo);
    void openPicSelect(WebBackInfo webBackInfo, CallBackFunction function);
    void environmentSwitching(int code);
}
