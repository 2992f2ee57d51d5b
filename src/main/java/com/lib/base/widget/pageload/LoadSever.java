/*
 * Four page-load state calls, plus the integer codes that LoadSeverImp posts as handler message
 * types.
 */
package com.lib.base.widget.pageload;

public interface LoadSever {

    void loadStart();

    void loadFailed();

    void loadEmpty();

    void loadSuccess();

    int START = 0;
    int FAILED = 2;
    int EMPTY = 1;
    int SUCCESS = 3;
}
