/*
 * Forwards each of the four IloadViewResult load outcomes one-to-one to a LoadSever. The LoadSever
 * shows the loading, failed or empty views and reports retry clicks back to the helper.
 */
package com.lib.base.widget.list;

import com.lib.base.widget.inf.IloadViewResult;
import com.lib.base.widget.pageload.LoadCallBack;
import com.lib.base.widget.pageload.LoadSever;
import com.lib.base.widget.pageload.LoadSeverImp;
import com.lib.base.widget.pageload.LoadView;

/**
 * 加载状态帮助类：把加载状态转给 LoadSever，显示加载中/失败/空视图
 */
public class LoadViewHelper implements IloadViewResult {

    private LoadSever mLoadSever;

    public LoadViewHelper(ILoadHelper loadHelper) {
        // The single helper object is passed twice because it serves as both the view provider and
        // the reload callback.
        mLoadSever = new LoadSeverImp(loadHelper, loadHelper);
    }

    @Override
    public void onLoadStart() {
        mLoadSever.loadStart();
    }

    @Override
    public void onLoadFailed() {
        mLoadSever.loadFailed();
    }

    @Override
    public void onLoadEmpty() {
        mLoadSever.loadEmpty();
    }

    @Override
    public void onLoadSuccess() {
        mLoadSever.loadSuccess();
    }

    /**
     * 提供各状态视图，并接收点击失败/空视图时的重新加载
     */
    public interface ILoadHelper extends LoadView, LoadCallBack {
    }
}
