/*
 * Four callbacks for the start, failure, empty and success of a load.
 */
package com.lib.base.widget.inf;

public interface IloadViewResult {
    void onLoadStart();
    void onLoadFailed();
    void onLoadEmpty();
    void onLoadSuccess();
}
