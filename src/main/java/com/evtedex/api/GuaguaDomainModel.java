package com.evtedex.api;

import com.evtedex.api.api.HttpManager;
import com.evtedex.api.vo.DomainInfo;
import com.evtedex.api.vo.DomainItemInfo;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.Util;
import com.evtedex.utils.log.MLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Guagua 域名 Model：依次拉取候选地址的域名配置 → 拼出应用域名 → 校验连通 → 命中即为最终域名。
 * 通过 {@link com.evtedex.api.api.HttpManager#setGuaguaDomain(String)} 写入全局。
 */
public class GuaguaDomainModel {

    /**
     * 候选域名配置地址，按顺序依次尝试。
     */
    private final List<String> mDomainUrls = new ArrayList<>(Arrays.asList(
            HttpManager.DEFAULT_DOMAIN
    ));

    private static final String GUAGUA_KEY = "app";

    public interface DomainModelCallBack {
        void success();

        void failure();
    }

    private HttpTask mHttpTask;
    private DomainModelCallBack mCallBack;
    private int mIndex = 0;

    public void start() {
        start(null);
    }

    /**
     * Only one run happens at a time: a call during a run keeps that run and just swaps in a
     * non-null callback, so only the latest caller is notified.
     */
    public void start(DomainModelCallBack callBack) {
        if (mHttpTask != null) {
            if (callBack != null) {
                this.mCallBack = callBack;
            }
            return;
        }
        this.mCallBack = callBack;
        mIndex = 0;
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
        fetchNext();
    }

    private void finishSuccess() {
        // The callback is cleared and the task torn down before notifying, so a callback that
        // calls start again begins a fresh run.
        DomainModelCallBack callBack = this.mCallBack;
        this.mCallBack = null;
        finish();
        if (callBack != null) {
            callBack.success();
        }
    }

    private void finishFailure() {
        DomainModelCallBack callBack = this.mCallBack;
        this.mCallBack = null;
        finish();
        if (callBack != null) {
            callBack.failure();
        }
    }

    /**
     * Tries candidates in list order; once mIndex passes the end the run fails and the global
     * domain is left untouched.
     */
    private void fetchNext() {
        if (mIndex >= mDomainUrls.size()) {
            MLog.d("guagua domain: all fallbacks failed, keep default http://app.default-domain.example/");
            finishFailure();
            return;
        }
        final String baseUrl = mDomainUrls.get(mIndex);
        mHttpTask.startTaskThred(
                HttpManager.getInstance().loadDomainService(baseUrl),
                info -> {
                    String guaguaBase = parseGuaguaUrl(info);
                    // A blank or null result, including an empty DomainInfo, counts as a miss and
                    // moves on to the next candidate.
                    if (StringUtil.isBlank(guaguaBase)) {
                        MLog.d("guagua domain: no app item from " + baseUrl);
                        mIndex++;
                        fetchNext();
                        return;
                    }
                    verifyDomainReachable(baseUrl, guaguaBase);
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.d("guagua domain fetch failed: " + baseUrl + " -> " + throwable.getMessage());
                        mIndex++;
                        fetchNext();
                    }
                }
        );
    }

    /**
     * 动态域名连通性校验：请求 Guagua 域名，成功即通过，失败则尝试下一个候选地址。
     */
    private void verifyDomainReachable(final String fromBaseUrl, final String guaguaBase) {
        // The domain is only stored after this reachability request succeeds; a failure here also
        // moves on to the next candidate.
        mHttpTask.startTaskThred(
                HttpManager.getInstance().loadCDomain(guaguaBase),
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        MLog.d("guagua domain connect ok: " + guaguaBase + " (from " + fromBaseUrl + ")");
                        HttpManager.getInstance().setGuaguaDomain(guaguaBase);
                        finishSuccess();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.d("guagua domain connect failed: " + guaguaBase + " -> " + throwable.getMessage());
                        mIndex++;
                        fetchNext();
                    }
                }
        );
    }

    /**
     * 从 DomainInfo 中取 key==app 的域名项（未命中则用默认项），拼成基础地址（已带尾斜杠）。
     * info 为空时返回 null，上层视为"走到下一个候选 URL"。
     */
    private String parseGuaguaUrl(DomainInfo info) {
        if (info == null) return null;
        String url = bindDomainItem(info, GUAGUA_KEY);
        if (url != null && !url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    private void finish() {
        if (mHttpTask != null) {
            mHttpTask.unsubscribe();
            mHttpTask = null;
        }
    }

    public String bindDomainItem(DomainInfo domain, String key) {
        if (!Util.isCollectionEmpty(domain.SpecialSet)) {
            for (DomainItemInfo item : domain.SpecialSet) {
                if (item.key.equals(key)) {
                    return item.Protocol + "://" + item.SLD + "." + item.Domain;
                }
            }
        }
        DomainItemInfo defaultItem = domain.DefaultSet;
        return defaultItem.Protocol + "://" + key + "." + defaultItem.Domain;
    }
}
