// Stand-in for the AgentWeb library's com.just.agentweb.WebViewClient: Android's WebViewClient that reports main-frame errors to its AgentWeb.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    AgentWeb mAgentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (mAgentWeb != null && request.isForMainFrame()) {
            mAgentWeb.showErrorView();
        }
    }
}
