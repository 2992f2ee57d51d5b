/*
 * Extends the four load-result callbacks with a completion callback.
 */
package com.lib.base.widget.inf;

public interface ILoadViewState extends IloadViewResult {
    void onLoadComplete();
}
