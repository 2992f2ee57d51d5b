/*
 * Defines the two halves of the update dialog's MVP pair. The presenter takes the version info and
 * starts or retries a download. The view shows the info, then gets prepare, progress and
 * completion calls for a successful download, or failure.
 */
package com.quatenex;

import com.lib.base.mvp.presenter.BasePresenter;
import com.lib.base.mvp.view.IBaseView;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;

import java.io.File;

public interface VersionUpdateDialogContract {

    abstract class Presenter extends BasePresenter<View> {
        public abstract void setVersionData(GetAppVersionRespInfo versionRespInfo);

        public abstract void toUpdate();

        public abstract void toRetry();

        public abstract void toInstallApk(String apkfile);
    }

    interface View extends IBaseView {
        void setInfo(GetAppVersionRespInfo versionRespInfo);

        //准备下载
        void onPrepare();

        //下载进度
        void onProgress(int progress);

        //下载完成
        void onComplete(File file);

        //下载失败
        void onFail();
    }
}
