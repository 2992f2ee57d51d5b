/*
 * Fetches one screenshot per device over a WebSocket, caches the decoded bitmap and schedules
 * repeated fetches. sendMessage opens a connection and registers it in clientsMap. The client
 * sends a 5001 request; a successful 5001 reply makes it send 5007, and the 5007 reply goes to an
 * UpdateImageViewTask, which decodes the Base64 image off the main thread. The task then caches
 * the bitmap, stamps the success time and calls the caller on the main thread. clientsMap and
 * mImageTasks hold one connection and one decode task per device ID, so starting a new fetch or
 * calling closeConnection makes older work for that device drop its result.
 */
package com.example.guaguayunsdk.soket;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.evtedex.utils.BitmapUtil;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.manager.PreManager;
import com.almenia.data.bean.soket.WebSoketRequest;
import com.almenia.data.bean.soket.WebSoketResp;
import com.almenia.data.model.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Process-wide singleton from getInstance; all per-device state below is keyed by the caller's
 * device ID.
 */
public class CupimgSdkManager {


    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CupimgSdkManager manager;

    /**
     * The budget is in kilobytes because sizeOf reports each bitmap in KB: 32 * 1024 = 32768 KB,
     * about 32 MB.
     */
    private static final int MAX_BITMAP_CACHE_SIZE_KB = 32 * 1024;
    private static final String PERF_TAG = "CupimgPerf";

    private final Map<Long, UpdateImageViewTask> mImageTasks = new ConcurrentHashMap<>();
    private final LruCache<Long, Bitmap> mBitmapCache =
            new LruCache<Long, Bitmap>(MAX_BITMAP_CACHE_SIZE_KB) {
                @Override
                protected int sizeOf(Long key, Bitmap value) {
                    // A 1080x1920 ARGB_8888 frame is 8,294,400 bytes, or 8100 KB, so four such
                    // frames fit before the least recently used one is evicted.
                    return value == null ? 0 : value.getByteCount() / 1024;
                }

                @Override
                protected void entryRemoved(boolean evicted, Long key,
                                            Bitmap oldValue, Bitmap newValue) {
                    // Eviction also drops the freshness stamp, so isBitmapFresh cannot report true
                    // for a bitmap the cache no longer holds; evictAll from clearBitmapCache
                    // arrives here with evicted set too.
                    if (evicted && key != null) {
                        removeLastSuccessTime(key);
                    }
                }
            };
    /**
     * Bound to the main looper, so periodic refreshes and the null-bitmap failure callbacks run on
     * the main thread.
     */
    private final Handler mRefreshHandler = new Handler(Looper.getMainLooper());
    /**
     * One self-rescheduling runnable per device, kept so stopPeriodicRefresh can remove exactly
     * that runnable from the handler.
     */
    private final Map<Long, Runnable> mPeriodicTasks = new HashMap<>();
    /**
     * Wall-clock time of each device's last decoded bitmap that was cached; read by isBitmapFresh.
     */
    private final Map<Long, Long> mLastSuccessTime = new HashMap<>();
    public static CupimgSdkManager getInstance() {
        // Reads the volatile field once into a local so the fast path avoids a second volatile
        // read.
        CupimgSdkManager local = manager;
        if (local == null) {
            synchronized (CupimgSdkManager.class) {
                local = manager;
                if (local == null) {
                    local = new CupimgSdkManager();
                    manager = local;
                }
            }
        }
        return local;
    }


    public interface ImageViewUpdateCallback {
        void onImageReceived(Bitmap bitmap, long MobileDeviceID);
    }

    /**
     * At most one registered connection per device; releaseClient removes an entry only if it
     * still maps to that client, so an old connection closing late cannot unregister a newer one.
     */
    private Map<Long, MyWebSocketClient> clientsMap = new ConcurrentHashMap<>();

    public void sendMessage(long MobileDeviceID, String ip, String webPort, String devicetoken,
                            ImageViewUpdateCallback callTask) {
        try {
            URI uri;
            String path = webPort + "/" + ip + "/";
            uri = new URI(validateAndConvertUrl(PreManager.getInstance().getWebSoket() + path));

            MLog.e("weburi", uri.toString());

            // Any earlier connection for this device is released and closed first, so its callback
            // is dropped and cannot fire alongside the new one.
            closeConnection(MobileDeviceID);

            MyWebSocketClient clientT = new MyWebSocketClient(uri, devicetoken, MobileDeviceID,
                    callTask);
            // Registered before connect so callbacks arriving on the socket thread already find
            // this client in the map.
            clientsMap.put(MobileDeviceID, clientT);
            clientT.connect();
            MLog.d(PERF_TAG, "创建截图连接：deviceId=" + MobileDeviceID
                    + ", activeConnections=" + clientsMap.size());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            System.out.println("WebSocket URI is invalid.");
            // A malformed URI is reported as a null bitmap on the main thread, just like a failed
            // connection.
            if (callTask != null) {
                mRefreshHandler.post(() -> callTask.onImageReceived(null, MobileDeviceID));
            }
        }
    }



    private String validateAndConvertUrl(String url) {
        // The check passes only when every character is printable ASCII (0x20 to 0x7E); anything
        // else sends the URL through host conversion.
        if (!isValidUrl(url)) {
            return convertToPunycode(url);
        }
        return url;
    }

    private boolean isValidUrl(String url) {
        return Pattern.matches("[\\x20-\\x7E]+", url);
    }

    private String convertToPunycode(String url) {
        try {
            String[] parts = url.split("//");
            String domainPart = parts[1].split("/")[0];
            String punycodeDomain = toPunycode(domainPart);
            return parts[0] + "//" + punycodeDomain + url.substring(url.indexOf("/", parts[0].length() + 2));
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    private String toPunycode(String domain) {
        try {
            // IDN.toASCII throws IllegalArgumentException for labels it cannot convert; the domain
            // is then kept unchanged.
            return IDN.toASCII(domain);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return domain;
        }
    }

    public void closeConnection(long MobileDeviceID) {
        MyWebSocketClient client = clientsMap.get(MobileDeviceID);
        if (client != null) {
            // Marked released before the decode task is cancelled and the socket closed, so an
            // onOpen or onMessage still running on the socket thread stops sending and starts no
            // new decode.
            client.markReleased();
        }

        // Removing the pending decode task makes its later onPostExecute see it is no longer
        // current, so no stale bitmap is cached or delivered.
        cancelImageTask(MobileDeviceID, "调用方主动关闭");
        if (client != null) {
            closeClient(client, "调用方主动关闭");
        }
    }

    public void refreshOnce(long MobileDeviceID, String ip, String webPort, String devicetoken,
                            ImageViewUpdateCallback callTask) {
        closeConnection(MobileDeviceID);
        // The wrapper is never null, so the connection always has a callback to report through,
        // while a null callTask is simply skipped.
        sendMessage(MobileDeviceID, ip, webPort, devicetoken, new ImageViewUpdateCallback() {
            @Override
            public void onImageReceived(Bitmap bitmap, long MobileDeviceID) {
                if (callTask != null) {
                    callTask.onImageReceived(bitmap, MobileDeviceID);
                }
            }
        });
    }

    public void startPeriodicRefresh(
            long mobileDeviceID,
            String ip,
            String webPort,
            String devicetoken,
            long intervalMillis,
            ImageViewUpdateCallback callTask
    ) {
        // Replaces any schedule already running for this device instead of adding a second one.
        stopPeriodicRefresh(mobileDeviceID);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Each run tears down and reopens the connection, then re-posts itself. With
                // intervalMillis 3000, fetches happen at 3 s, 6 s, 9 s and so on, because the
                // first post is also delayed.
                refreshOnce(mobileDeviceID, ip, webPort, devicetoken, callTask);
                mRefreshHandler.postDelayed(this, intervalMillis);
            }
        };
        mPeriodicTasks.put(mobileDeviceID, task);
        mRefreshHandler.postDelayed(task, intervalMillis);
    }

    public void stopPeriodicRefresh(long MobileDeviceID) {
        // Removing the runnable from both the map and the handler's queue breaks the
        // self-rescheduling chain.
        Runnable task = mPeriodicTasks.remove(MobileDeviceID);
        if (task != null) {
            mRefreshHandler.removeCallbacks(task);
        }
    }

    public void stopAllPeriodicRefresh() {
        for (Runnable task : mPeriodicTasks.values()) {
            mRefreshHandler.removeCallbacks(task);
        }
        mPeriodicTasks.clear();
    }

    public Bitmap getCachedBitmap(long MobileDeviceID) {
        // Returns null for a device never decoded or already evicted; it starts no fetch.
        return mBitmapCache.get(MobileDeviceID);
    }

    /**
     * The success stamp at 10,000 ms with maxAge 3000 is fresh at 12,500 ms (2500 < 3000) but
     * stale at 13,000 ms, because the comparison is strict.
     */
    public boolean isBitmapFresh(long MobileDeviceID, long maxAgeMillis) {
        Long lastSuccessTime = mLastSuccessTime.get(MobileDeviceID);
        return lastSuccessTime != null
                && System.currentTimeMillis() - lastSuccessTime < maxAgeMillis;
    }

    public void clearBitmapCache() {
        // Eviction already clears stamps through entryRemoved; the explicit clear also removes any
        // stamp whose bitmap has no cache entry.
        mBitmapCache.evictAll();
        mLastSuccessTime.clear();
        MLog.d(PERF_TAG, "截图 Bitmap 缓存已清空");
    }

    private void removeLastSuccessTime(long MobileDeviceID) {
        mLastSuccessTime.remove(MobileDeviceID);
    }

    private void cancelImageTask(long MobileDeviceID, String reason) {
        // Removing before cancelling makes the task's own two-argument removal fail, marking it as
        // no longer current.
        UpdateImageViewTask task = mImageTasks.remove(MobileDeviceID);
        if (task == null) {
            return;
        }

        task.cancelAndClear();
        MLog.d(PERF_TAG, "取消截图解码任务：deviceId=" + MobileDeviceID
                + ", reason=" + reason + ", activeDecodeTasks=" + mImageTasks.size());
    }

    private void closeClient(MyWebSocketClient client, String reason) {
        if (client == null) {
            return;
        }

        // Release comes first, so when close triggers onClose the callback is already gone and no
        // null result is posted.
        releaseClient(client, reason);
        client.closeConnection();
    }

    private void releaseClient(MyWebSocketClient client, String reason) {
        // The two-argument remove succeeds only while this exact client is the registered one for
        // its device.
        boolean removed = clientsMap.remove(client.MobileDeviceID, client);
        client.markReleased();
        MLog.d(PERF_TAG, "释放截图连接：deviceId=" + client.MobileDeviceID
                + ", reason=" + reason + ", removed=" + removed
                + ", activeConnections=" + clientsMap.size()
                + ", lifetime=" + (SystemClock.elapsedRealtime() - client.createdAt) + "ms");
    }

    /**
     * One instance per fetch attempt; released and imageTaskStarted are written and read across
     * the caller, socket and main threads.
     */
    private class MyWebSocketClient extends WebSocketClient {
        private ImageViewUpdateCallback callback;
        private String deviceToken;
        private long MobileDeviceID;
        private final long createdAt = SystemClock.elapsedRealtime();
        private volatile boolean released;
        /**
         * Set once the 5007 reply reaches decoding; from then on the decode task owns the
         * callback, so close and error paths stay silent.
         */
        private volatile boolean imageTaskStarted;

        public MyWebSocketClient(URI serverUri, String deviceToken, long MobileDeviceID,
                                 ImageViewUpdateCallback callback) {
            super(serverUri);
            // The socket factory must be set before connect, so it is installed in the
            // constructor.
            initSslSocketFactory();
            this.callback = callback;
            this.deviceToken = deviceToken;
            this.MobileDeviceID = MobileDeviceID;
        }

        @Override
        public void onOpen(ServerHandshake handshakeData) {
            MLog.e("mySoket", "onOpen");
            // A connection released while its handshake was in flight closes itself instead of
            // authenticating.
            if (released) {
                MLog.d(PERF_TAG, "已释放连接建立回调已拦截：deviceId=" + MobileDeviceID
                        + ", connectCost=" + (SystemClock.elapsedRealtime() - createdAt) + "ms");
                closeConnection();
                return;
            }
            MLog.d(PERF_TAG, "截图连接建立完成：deviceId=" + MobileDeviceID
                    + ", connectCost=" + (SystemClock.elapsedRealtime() - createdAt) + "ms");
            WebSoketRequest req = new WebSoketRequest();
            // Request type 5001 with type2 102 carries the device token and the current user ID;
            // the server answers with a 5001 reply holding isSuccess.
            req.type = "5001";
            req.deviceToken = deviceToken;
            req.userid = UserManager.getInstance().getUserId();
            req.type2 = "102";
            String jsonString = JSON.toJSONString(req);
            // A send refused because of a concurrent release closes the socket instead of leaving
            // it open.
            if (!sendIfActive(jsonString, "5001")) {
                closeConnection();
            }
        }


        @Override
        public void onMessage(String message) {
            MLog.e("mySoket", "onMessage");
            if (released) {
                MLog.d(PERF_TAG, "已释放连接消息已丢弃：deviceId=" + MobileDeviceID);
                return;
            }
            WebSoketResp webSoketResp = JsonUtil.parsData(message, WebSoketResp.class);
            // Only three replies are handled: 5001 with isSuccess 1 asks for the image, 5007
            // carries it, and 5001 with any other isSuccess ends the attempt. Unparsable messages
            // and other types are ignored.
            if (webSoketResp != null && webSoketResp.type == 5001 && webSoketResp.isSuccess == 1) {
                WebSoketRequest req = new WebSoketRequest();
                req.type = "5007";
                req.deviceToken = deviceToken;
                String jsonString = JSON.toJSONString(req);
                sendIfActive(jsonString, "5007");

            } else if (webSoketResp != null && webSoketResp.type == 5007) {
                startImageTaskIfActive(message);

            } else if (webSoketResp != null && webSoketResp.type == 5001) {
                // 认证被拒：以空图回调调用方并断开
                onError(new IllegalStateException("5001 isSuccess=" + webSoketResp.isSuccess));
                // onError has already reported null and released the client; this only closes the
                // socket.
                closeConnection();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            MLog.e("mySoket", "onClose");
            // Without a started decode task, this is the only place the caller learns the fetch
            // failed; takeCallback ensures the null result is reported at most once.
            if (!imageTaskStarted) {
                ImageViewUpdateCallback closeCallback = takeCallback();
                if (closeCallback != null) {
                    mRefreshHandler.post(() -> closeCallback.onImageReceived(null, MobileDeviceID));
                }
            }

            // Every close unregisters the client, whichever path caused it.
            releaseClient(this, "连接关闭 code=" + code);

        }

        @Override
        public void onError(Exception ex) {
            MLog.e("mySoket", "onError" + ex.toString());
            ex.printStackTrace();
            if (!imageTaskStarted) {
                ImageViewUpdateCallback errorCallback = takeCallback();
                if (errorCallback != null) {
                    mRefreshHandler.post(() -> errorCallback.onImageReceived(null, MobileDeviceID));
                }
            }
            releaseClient(this, "连接异常");
        }

        public void closeConnection() {

            MLog.e("mySoket", "closeConnection");
            try {
                close();
            } catch (Exception e) {
                MLog.e(PERF_TAG, "关闭截图连接失败：deviceId=" + MobileDeviceID
                        + ", message=" + e.getMessage());
            }
        }

        /**
         * Synchronized with the send, decode-start and callback-taking methods, so none of them
         * can act after the released flag is set.
         */
        private synchronized void markReleased() {
            released = true;
            callback = null;
        }

        private synchronized boolean sendIfActive(String message, String messageName) {
            if (released) {
                MLog.d(PERF_TAG, "已释放连接发送已拦截：deviceId=" + MobileDeviceID
                        + ", requestType=" + messageName);
                return false;
            }
            send(message);
            return true;
        }

        private synchronized boolean startImageTaskIfActive(String message) {
            if (released) {
                MLog.d(PERF_TAG, "已释放连接解码已拦截：deviceId=" + MobileDeviceID);
                return false;
            }

            // Set before the task is created so a close arriving during decoding does not also
            // report null.
            imageTaskStarted = true;
            UpdateImageViewTask task = new UpdateImageViewTask(
                    takeCallback(),
                    MobileDeviceID,
                    this
            );
            // A newer image reply for the same device replaces and cancels the older decode task.
            UpdateImageViewTask oldTask = mImageTasks.put(MobileDeviceID, task);
            if (oldTask != null) {
                oldTask.cancelAndClear();
            }
            task.execute(message);
            MLog.d(PERF_TAG, "创建截图解码任务：deviceId=" + MobileDeviceID
                    + ", activeDecodeTasks=" + mImageTasks.size());
            return true;
        }

        /**
         * Returns the callback and clears it, so only the first caller among close, error and
         * decode gets it.
         */
        private synchronized ImageViewUpdateCallback takeCallback() {
            ImageViewUpdateCallback taskCallback = callback;
            callback = null;
            return taskCallback;
        }

        /**
         * Called by the task when it finishes or is cancelled; close is skipped if the socket is
         * no longer open.
         */
        public void closeSelf() {
            releaseClient(this, "截图数据处理完成");
            if (isOpen()) {
                close();
            }
        }

        /**
         * 使用系统默认证书校验的 SSL 套接字工厂
         */
        void initSslSocketFactory() {
            try {
                SSLContext sc = SSLContext.getInstance("SSL");
                sc.init(null, null, new SecureRandom());
                setSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 处理Base64图像数据的AsyncTask
    private class UpdateImageViewTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * volatile because cancelAndClear may clear it from the caller's thread while the main
         * thread reads it.
         */
        private volatile ImageViewUpdateCallback callback;
        public long MobileDeviceID;
        private final MyWebSocketClient client;

        public UpdateImageViewTask(ImageViewUpdateCallback callback, long deviceID,
                                   MyWebSocketClient client) {
            this.callback = callback;
            this.MobileDeviceID = deviceID;
            this.client = client;
        }

        private void cancelAndClear() {
            callback = null;
            // cancel(true) may interrupt the background work; onCancelled then runs instead of
            // onPostExecute.
            cancel(true);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            long decodeStart = SystemClock.elapsedRealtime();
            MLog.e("mySoket", "doInBackground1");
            // Skips parsing entirely when the task was cancelled before it started.
            if (isCancelled()) {
                return null;
            }
            WebSoketResp webSoketResp = JsonUtil.parsData(params[0], WebSoketResp.class);
            if (webSoketResp != null && webSoketResp.base64 != null) {
                MLog.e("mySoket", "doInBackground2");
                byte[] decodedBytes = Base64.decode(webSoketResp.base64, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, and that null
                // reaches the callback as a failed fetch.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

                MLog.d(PERF_TAG, "截图后台解码完成：deviceId=" + MobileDeviceID
                        + ", decodeCost=" + (SystemClock.elapsedRealtime() - decodeStart)
                        + "ms, bytes=" + decodedBytes.length);
                return bitmap;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // True only if no newer task or closeConnection replaced this one; a stale result is
            // neither cached nor delivered.
            boolean isCurrentTask = mImageTasks.remove(MobileDeviceID, this);
            if (isCurrentTask && bitmap != null) {
                mBitmapCache.put(MobileDeviceID, bitmap);
                mLastSuccessTime.put(MobileDeviceID, System.currentTimeMillis());
            }
            ImageViewUpdateCallback taskCallback = callback;
            callback = null;
            // A null bitmap from a current task is still delivered, so the caller always gets an
            // answer.
            if (isCurrentTask && taskCallback != null) {
                taskCallback.onImageReceived(bitmap, MobileDeviceID);
            }
            if (client != null) {
                // The connection has done its job once the image is handled, so it is released and
                // closed whether or not the result was used.
                client.closeSelf();
            }
            MLog.d(PERF_TAG, "截图解码任务结束：deviceId=" + MobileDeviceID
                    + ", currentTask=" + isCurrentTask
                    + ", activeDecodeTasks=" + mImageTasks.size());
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            mImageTasks.remove(MobileDeviceID, this);
            callback = null;
            // The bitmap of a cancelled decode is recycled, because no one else holds it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (client != null) {
                client.closeSelf();
            }
        }

        /**
         * Writes the bitmap on the IO scheduler and ignores the outcome; the observer methods are
         * empty.
         */
        public void saveImage(Bitmap bitmap) {
            Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            String s1 = saveBitmap(bitmap);
                            emitter.onNext(s1);
                            emitter.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        public String saveBitmap(Bitmap bitmap) {
            // Written under the files directory, named by device ID. The bitmap is recycled
            // immediately, so the caller must not draw it afterwards; the returned string is just
            // the device ID.
            BitmapUtil.saveBitmap2file(bitmap, "/data/data/com.mivatia.sdk/files/" + MobileDeviceID);
            bitmap.recycle();
            return MobileDeviceID + "";
        }


    }


}
