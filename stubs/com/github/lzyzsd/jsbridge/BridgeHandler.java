// Stand-in for the JsBridge library's com.github.lzyzsd.jsbridge.BridgeHandler: a Java handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
