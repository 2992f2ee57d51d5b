/*
 * Downloads the update package with OkHttp and reports the result to the dialog through a Handler.
 * setVersionData stores the response and fills the view. toUpdate queues an asynchronous request
 * whose callback writes the body to a file in internal storage and posts numbered messages. The
 * handler turns each message into a DownloadCallback call, which forwards it to mView while one is
 * set, so view updates never run on OkHttp's callback thread.
 */
package com.quatenex;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evtedex.utils.StringUtil;
import com.evtedex.utils.log.MLog;
import com.lib.base.application.BaseApplication;
import com.almenia.data.bean.resp.GetAppVersionRespInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VersionUpdateDialogPresenter extends VersionUpdateDialogContract.Presenter {
    private GetAppVersionRespInfo versionRespInfo;
    /**
     * A single client shared by all presenters, with 60-second connect, read and write timeouts.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Holds the last percent posted, so a progress message goes out only when the whole-number
     * percent changes.
     */
    private float rate = 0;

    @Override
    public void setVersionData(GetAppVersionRespInfo versionRespInfo) {
        this.versionRespInfo = versionRespInfo;
        mView.setInfo(this.versionRespInfo);
    }

    @Override
    public void toUpdate() {
        toDownLoad(versionRespInfo);
    }

    private void toDownLoad(GetAppVersionRespInfo versionRespInfo) {
        // With no info the method returns without posting anything, so the dialog keeps showing
        // the update button.
        if (versionRespInfo == null) {
            return;
        }
        if (!StringUtil.isBlank(versionRespInfo.AppUrl)) {
            //执行下载
            handler.sendEmptyMessage(0);
            // The prepare message (0) is posted first, so the loading panel is requested before
            // the request is queued.
            final Request request = new Request.Builder()
                    .url(versionRespInfo.AppUrl)
                    .build();
            // newBuilder().build() gives a client with the shared settings. enqueue runs the
            // callbacks on an OkHttp dispatcher thread, which is why every result goes through the
            // handler.
            okHttpClient.newBuilder().build().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    try {
                        // A non-2xx status or a missing body also counts as failure, and it is
                        // caught before any file is created.
                        if (!response.isSuccessful() || response.body() == null) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = "下载错误";
                            handler.sendMessage(message);
                            return;
                        }
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        // If createFile returns null, the FileOutputStream constructor throws, so
                        // control lands in the catch below and a failure is posted.
                        File file = createFile(versionRespInfo);
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Example: 512000 of 1024000 bytes gives 50. The value is truncated,
                            // so 99.9% reports 99 until the last chunk.
                            int progress = (int) (sum * 100 / total);
                            // 下载中
                            if (rate != progress) {
                                Message message = Message.obtain();
                                message.what = 2;
                                message.obj = progress;
                                handler.sendMessage(message);
                                rate = progress;
                            }
                        }
                        fos.flush();
                        // 下载完成

                        Message message = Message.obtain();
                        // Code 3 passes the absolute file to the completion branch only after the
                        // stream has been flushed.
                        message.what = 3;
                        message.obj = file.getAbsoluteFile();
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = e.getMessage();
                        handler.sendMessage(message);
                    } finally {
                        // Both streams are closed on every path, including the early return for a
                        // bad response, and close errors are only printed.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // With no URL there is nothing to download, so code 3 without an obj reaches
            // onComplete as a null File.
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Places the package in the app's internal files directory, named from AppVersion plus a fixed
     * suffix. Any existing file of that name is deleted first so each download starts empty, and
     * null is returned if creation fails.
     */
    private File createFile(GetAppVersionRespInfo versionRespInfo) {
        Context context = BaseApplication.context();
        String rootDirectory = context.getFilesDir().getPath();
        MLog.e("wyc", "root" + rootDirectory);
        File file = new File(rootDirectory, versionRespInfo.AppVersion + "demo.apk");
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the presenter.
     * Codes 0 to 3 map to prepare, fail, progress and complete.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MLog.e("wyc", "handler0");
                    if (downloadCallback != null) {
                        downloadCallback.onPrepare();
                    }
                    break;
                case 1:
                    MLog.e("wyc", "handler1");
                    String errMsg = (String) msg.obj;
                    if (downloadCallback != null) {
                        downloadCallback.onFail(errMsg);
                    }
                    break;
                case 2:
                    // 下载中
                    MLog.e("wyc", "handler2");
                    int progress = (int) msg.obj;
                    if (downloadCallback != null) {
                        downloadCallback.onProgress(progress);
                    }
                    break;
                case 3:
                    MLog.e("wyc", "handler3");
                    File result = (File) msg.obj;
                    if (downloadCallback != null) {
                        downloadCallback.onComplete(result);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void toRetry() {
        // A retry runs the same download path again, which re-creates the file from scratch.
        toUpdate();
    }

    @Override
    public void toInstallApk(String apkfile) {
    }

    /**
     * Bridges handler messages to the view. The failure text stops here, because the view's onFail
     * takes no argument.
     */
    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int progress);

        void onComplete(File file);

        void onFail(String msg);
    }

    /**
     * Each forward is skipped while mView is null, so a message that arrives then is dropped.
     */
    private VersionUpdateDialogPresenter.DownloadCallback downloadCallback = new VersionUpdateDialogPresenter.DownloadCallback() {

        @Override
        public void onPrepare() {
            if (mView != null) {
                mView.onPrepare();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mView != null) {
                mView.onProgress(progress);
            }
        }

        @Override
        public void onComplete(File file) {
            if (mView != null) {
                mView.onComplete(file);
            }
        }

        @Override
        public void onFail(String msg) {
            if (mView != null) {
                mView.onFail();
            }
        }
    };
}
