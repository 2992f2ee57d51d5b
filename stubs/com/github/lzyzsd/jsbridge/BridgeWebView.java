// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge.BridgeWebView): a WebView whose page calls Java handlers by name.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Page side (injected by {@link BridgeWebViewClient#onPageFinished}):
 * {@code window.WebViewJavascriptBridge.callHandler(name, data, function(answer){...})};
 * the page may wait for the document event "WebViewJavascriptBridgeReady".
 */
public class BridgeWebView extends WebView {

    static final String NATIVE = "__JsBridgeNative";
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='cb_'+(++n);cbs[id]=cb;}"
            + "window." + NATIVE + ".send(String(name),typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var cb=cbs[id];if(cb){delete cbs[id];cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // Page calls reach Java through this added JavaScript interface; the library instead has
        // the page load bridge URLs that its client intercepts, then fetches the queued messages.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String name, final String data, final String callbackId) {
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        callHandlerFromPage(name, data, callbackId == null || callbackId.isEmpty() ? null : new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                answerPage(callbackId, answer);
                            }
                        });
                    }
                });
            }
        }, NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    /** Runs the handler registered under name with the page's data (the page's call, also usable from Java). */
    public void callHandlerFromPage(String name, String data, CallBackFunction function) {
        BridgeHandler handler = mHandlers.get(name);
        if (handler == null) {
            Log.w("BridgeWebView", "no handler registered for " + name);
            return;
        }
        handler.handler(data, function != null ? function : new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
            }
        });
    }

    void injectBridge() {
        // The page side comes from the inline SCRIPT here, whereas the library loads its bridge
        // script from a bundled asset file.
        evaluateJavascript(SCRIPT, null);
    }

    private void answerPage(final String callbackId, String answer) {
        final String js = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._answer("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }
}
