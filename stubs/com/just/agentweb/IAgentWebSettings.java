// Stand-in for the AgentWeb library's com.just.agentweb.IAgentWebSettings: applies and exposes a WebView's WebSettings.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
