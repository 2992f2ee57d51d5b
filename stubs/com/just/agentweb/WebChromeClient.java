// Stand-in for the AgentWeb library's com.just.agentweb.WebChromeClient: Android's WebChromeClient as is.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
