/*
 * Callbacks for a file load, reporting its start, progress, saved path on success, or error text.
 */
package com.evtedex.commcon.manager;

public interface FileLoadListener {

    void progress(String url, String filePath, int prograss);

    void success(String filePath);

    void fail(String errorInfo);

    void start(String url);

}
