// Stand-in for the JsBridge library's com.github.lzyzsd.jsbridge.BridgeWebViewClient: injects the page side of the bridge when a page finishes.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }

    /**
     * Unlike the library's client, this one intercepts no URL loads.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebView != null) {
            mWebView.injectBridge();
        }
    }
}
