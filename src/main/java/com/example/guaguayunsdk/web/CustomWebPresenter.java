/*
 * Embeds a bridge-enabled web view in a given parent layout through AgentWeb and turns each call
 * the page makes into an app action. The build methods create the CustomWebView and wire in the
 * settings, web client and chrome client. They then load the URL and register one JsBridge
 * handler. handleBridgeData dispatches each page message by its "name" field: to the
 * WebHandlerContact given at build time, to app singletons and EventBus, or back to the page
 * through the bridge callback. Back-navigation state that the page sets, a pending URL and a close
 * flag, is shared with popBack. The host must call build before forwarding key, resume, pause,
 * destroy or reload calls, because those use the AgentWeb instance that build creates.
 */
package com.example.guaguayunsdk.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.TypeReference;
import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.JsonUtil;
import com.evtedex.utils.SignUtil;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.Util;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.bean.GooglePayInfo;
import com.example.guaguayunsdk.bean.WebWxPayInfo;
import com.example.guaguayunsdk.manager.PreManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lib.base.widget.list.swiperefreshlayout.WebSwipeRefreshLayout;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.base.BaseUserReqInfo;
import com.almenia.data.bean.soket.WebViewReqInfo;
import com.almenia.data.bean.web.NavBackgroundColorInfo;
import com.almenia.data.bean.web.WebBackInfo;
import com.almenia.data.bean.web.WebDataInfo;
import com.almenia.data.model.UserManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebPresenter {

    /**
     * Assigned by initWeb; the lifecycle, key, reload and page-finished code all dereference it.
     */
    private AgentWeb mAgentWeb;
    private Context mContext;
    /**
     * Created in initWeb before getWebViewClient runs, because the bridge client built there wraps
     * this view.
     */
    private CustomWebView mBridgeWebView;
    /**
     * Receiver for page requests; it may be null, and every dispatch that uses it checks for that
     * first.
     */
    private WebHandlerContact mHandlerContact;
    private final String TAG = CustomWebPresenter.class.getSimpleName();

    /**
     * URL the page asked to return to; popBack loads it once and then clears it.
     */
    private String mPopBackUrl;
    /**
     * Set by popBackParameter and never cleared in this class, so once set it stays true for the
     * presenter's lifetime.
     */
    private boolean isNeedClose = false;
    private ViewGroup mParent;

    /**
     * Updated at each page start; popBack only logs it.
     */
    private String lastUrl = "";

    /**
     * The parent is both the context source and the container AgentWeb fills; when it is a
     * WebSwipeRefreshLayout it also receives the load-success signal.
     */
    public CustomWebPresenter(ViewGroup parent) {
        mContext = parent.getContext();
        mParent = parent;
    }

    public CustomWebView build(Activity activity, String url, WebHandlerContact handlerContact) {
        mHandlerContact = handlerContact;
        // The activity variant passes 0 as the error layout id.
        return initWeb(AgentWeb.with(activity), url, 0);
    }

    public CustomWebView build(Fragment fragment, @LayoutRes int errorLayoutId, String url, WebHandlerContact handlerContact) {
        mHandlerContact = handlerContact;
        return initWeb(AgentWeb.with(fragment), url, errorLayoutId);
    }

    public CustomWebView initWeb(AgentWeb.AgentBuilder agentBuilder, String url, @LayoutRes int errorLayoutId) {
        Log.d(TAG, "initWeb:" + url);
        mBridgeWebView = new CustomWebView(mContext);
        // Hands the view the parent and this presenter before AgentWeb takes it over.
        mBridgeWebView.setPresenter(mParent, this);
        mAgentWeb = agentBuilder
                .setAgentWebParent(mParent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setAgentWebWebSettings(getSettings())
                .setWebViewClient(getWebViewClient())
                .setWebChromeClient(mWebChromeClient)
                .setWebView(mBridgeWebView)
                .setMainFrameErrorView(errorLayoutId, 0)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        // Network images stay blocked until onPageFinished lifts the block, so the page's text can
        // render before image downloads start.
        mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(true);
        initRegisterHandler();
        Log.d(TAG, "initWeb ok");
        return mBridgeWebView;
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d(TAG, "loadProgress:" + newProgress);
            // Progress above 90 counts as loaded: 91 ends the refresh indicator and 90 does not.
            // Later progress steps pass the test again, so onLoadSuccess can run more than once
            // per load.
            if (newProgress > 90) {
                if (mParent instanceof WebSwipeRefreshLayout) {
                    ((WebSwipeRefreshLayout) mParent).onLoadSuccess();
                }
            }
        }

    };

    private void initRegisterHandler() {
        // Every page call arrives through this single handler name, and handleBridgeData then
        // dispatches on the message's own name field.
        registerBridgeHandler("JSGuaGuaY");
    }


    private void registerBridgeHandler(String handlerName) {
        MLog.e("JSBridge", "注册JS桥: " + handlerName);
        mBridgeWebView.registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                handleBridgeData(data, function);
            }
        });
    }

    /**
     * Parses the message as JSON, reads "name" and runs the first matching branch. Some messages
     * produce no action and no reply: a missing or malformed name, an unknown name, or a gated
     * name from a page that isServicePage rejects. Any exception inside a branch reaches the outer
     * catch, is printed, and also leaves the page without a reply. Branches that need a param
     * deserialize the whole message into a WebDataInfo of the expected type.
     */
    private void handleBridgeData(String data, CallBackFunction function) {
        MLog.e("JSBridge", "收到JS调用 data=" + data);
        try {
            String name = new JSONObject(data).getString("name");
            if (name.equals("wxpay")) {
                String body = "";
                // For wxpay the payload is a JSON string nested in param's Body field. If
                // unwrapping fails, body stays empty and is still passed on to parsing below,
                // where any exception is caught locally.
                try {
                    JSONObject object = new JSONObject(data);
                    body = new JSONObject(object.optString("param")).optString("Body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    WebWxPayInfo info = JsonUtil.parsData(body, WebWxPayInfo.class);
                    if (mHandlerContact != null) {
                        mHandlerContact.wxpay(info, function);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (name.equals("alipay")) {
                try {
                    JSONObject object = new JSONObject(data);
                    // For alipay the Body string is handed on as-is, without being parsed.
                    String body = new JSONObject(object.optString("param")).optString("Body");
                    if (mHandlerContact != null) {
                        mHandlerContact.alipay(body, function);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (name.equals("googlepay")) {
                WebDataInfo<GooglePayInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<GooglePayInfo>>() {
                });
                GooglePayInfo googlePayInfo = webDataInfo.param;
                if (mHandlerContact != null) {
                    mHandlerContact.googlepay(googlePayInfo, function);
                }
            } else if (name.equals("setTitle")) {
                WebDataInfo<String> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<String>>() {
                });
                if (mHandlerContact != null) {
                    mHandlerContact.setTitle(webDataInfo.param);
                }
            } else if (name.equals("setNavBackgroundColor")) {
                WebDataInfo<NavBackgroundColorInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<NavBackgroundColorInfo>>() {
                });
                NavBackgroundColorInfo info = webDataInfo.param;
                if (mHandlerContact != null) {
                    mHandlerContact.setNavBackgroundColor(info);
                }
            } else if (name.equals("popBackParameter")) {
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                // Only stores state; the navigation itself happens on the next popBack.
                mPopBackUrl = webDataInfo.param.url;
                isNeedClose = true;
            } else if (name.equals("openBrowser")) {
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                Util.openBrowser(mBridgeWebView.getContext(), webDataInfo.param.url);
            } else if (name.equals("upDevices")) {
                EventBus.getDefault().post(new Event.RefreshMainDevice());
            } else if (name.equals("openNewWeb")) {
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                // Opens a separate WebViewActivity with the page-supplied url, showClose and
                // closeName.
                WebViewActivity.toActivity(mBridgeWebView.getContext(), webDataInfo.param.url, webDataInfo.param.showClose, webDataInfo.param.closeName);
            } else if (name.equals("setNavRightButton")) {//右边按钮监听
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                if (mHandlerContact != null) {
                    mHandlerContact.setRightBtn(webDataInfo.param.closeName);
                }
            } else if (name.equals("popBack")) {
                popBack();
            } else if (name.equals("addBaseParameter") && isServicePage()) {
                function.onCallBack(addBaseParameter(data));
            } else if (name.equals("getBaseParameter") && isServicePage()) {
                // Replies with the JSON form of a freshly constructed WebViewReqInfo; its fields
                // come from that class's own initialisation.
                WebViewReqInfo reqInfo = new WebViewReqInfo();
                String json = JsonUtil.toJson(reqInfo);
                function.onCallBack(json);
            } else if (name.equals("closeWeb")) {
                if (mHandlerContact != null) {
                    mHandlerContact.closeWeb();
                }
            } else if (name.equals("getUserInfo") && isServicePage()) {
                // Gated like the other user-data branches, and replies with the whole user info
                // object serialized to JSON.
                function.onCallBack(JsonUtil.toJson(UserManager.getInstance().getUserInfo()));
            } else if (name.equals("skipcustomerservice")) {
                MLog.e("wyc", "跳转客服聊天");
            } else if (name.equals("tokenError")) {
                EventBus.getDefault().post(new Event.LoginOutEvent());
            } else if (name.equals("hideBack")) {
                WebDataInfo<String> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<String>>() {
                });
                if (mHandlerContact != null) {
                    mHandlerContact.hideBack(webDataInfo.param.equals("0"));//是0就是true
                }
            } else if (name.equals("hideTop")) {
                WebDataInfo<String> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<String>>() {
                });
                if (mHandlerContact != null) {
                    // Uses the same mapping as hideBack: only the exact string "0" yields true, so
                    // "1" or any other value yields false.
                    mHandlerContact.hideTop(webDataInfo.param.equals("0"));
                }
            } else if (name.equals("hideLoading")) {
                if (mHandlerContact != null) {
                    mHandlerContact.hideLoading();
                }
            } else if (name.equals("preData")) {
                // Replies with the system init JSON held by PreManager.
                function.onCallBack(PreManager.getInstance().getSysInitJson());
            } else if (name.equals("getDomain")) {
                HttpManager.getInstance();
                function.onCallBack(HttpManager.DEFAULT_DOMAIN);
            } else if (name.equals("setJwToken") && isServicePage()) {
                WebDataInfo<String> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<String>>() {
                });
                // Writes the token into the user info object that UserManager returns and sends no
                // reply.
                UserManager.getInstance().getUserInfo().JWTToken = webDataInfo.param;
            } else if (name.equals("getClipboardContent")) {
                //获取粘贴板内容
                ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                String pasteData = "";
                ClipData clipData = clipboardManager.getPrimaryClip();
                // Reads only the first clip item's text. No clip, zero items or non-text content
                // all reply with an empty string.
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence charSequence = clipData.getItemAt(0).getText();
                    if (charSequence != null) {
                        pasteData = charSequence.toString();
                    }
                }
                function.onCallBack(pasteData);
            } else if (name.equals("appDownload")) {
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                // A missing param or blank url does nothing; otherwise the URL goes to whatever
                // app handles ACTION_VIEW for it.
                if (webDataInfo != null && webDataInfo.param != null && !StringUtil.isBlank(webDataInfo.param.url)) {
                    Uri uri = Uri.parse(webDataInfo.param.url);
                    //将uri赋值给intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }
            } else if (name.equals("interGuaGua")) {
                if (mHandlerContact != null) {
                    mHandlerContact.interGuaGua();
                }
            } else if (name.equals("skipAppTool")) {
                if (mHandlerContact != null) {
                    mHandlerContact.skipAppTool();
                }
            } else if (name.equals("onCommandResult")) {
                WebDataInfo<String> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<String>>() {
                });
                if (mHandlerContact != null && webDataInfo != null) {
                    mHandlerContact.onCommandResult(webDataInfo.param);
                }
            } else if (name.equals("openShare")) { //打开分享面板
                // openShare receives the whole raw message, not only its param.
                if (data != null) {
                    if (mHandlerContact != null) {
                        mHandlerContact.openShare(data);
                    }
                }
            } else if (name.equals("resourceSelect")) {//打开图片、视频的面板,
                WebDataInfo<WebBackInfo> webDataInfo = JsonUtil.parsData(data, new TypeReference<WebDataInfo<WebBackInfo>>() {
                });
                if (webDataInfo != null && webDataInfo.param != null) {
                    if (mHandlerContact != null) {
                        // The callback is passed along so the contact can reply after the user
                        // picks a resource.
                        mHandlerContact.openPicSelect(webDataInfo.param, function);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 用户信息和令牌只交给本服务的页面：接口域名或系统配置页面所在的域名
    private boolean isServicePage() {
        // When the view has no URL yet, String.valueOf yields "null", which parses without a host,
        // so the check fails. A page matches when its host equals DEFAULT_DOMAIN's host (any path
        // on that host) or when PreManager accepts the host.
        String host = Uri.parse(String.valueOf(mBridgeWebView.getUrl())).getHost();
        return host != null && (host.equals(Uri.parse(HttpManager.DEFAULT_DOMAIN).getHost()) || PreManager.getInstance().isAppOpenPageHost(host));
    }

    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            // Shadows the presenter's mAgentWeb; AgentWeb fills this copy through
            // bindAgentWebSupport.
            private AgentWeb mAgentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.mAgentWeb = agentWeb;
            }
        };
    }

    private WebViewClient getWebViewClient() {
        return new com.just.agentweb.WebViewClient() {
            // Built when getWebViewClient runs, so mBridgeWebView must already exist; JsBridge
            // uses it to recognise and consume its own message URLs.
            BridgeWebViewClient mBridgeWebViewClient = new BridgeWebViewClient(mBridgeWebView);

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return mBridgeWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The bridge client looks first, and only URLs it does not consume go to
                // AgentWeb's default handling. The older String overload above returns the bridge
                // client's answer directly, without that fallback.
                if (mBridgeWebViewClient.shouldOverrideUrlLoading(view, request.getUrl().toString())) {
                    return true; // True if the host application wants to handle the url, false otherwise.
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MLog.d("WEBVIEW", "onPageStarted");
                super.onPageStarted(view, url, favicon);
                lastUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MLog.d("WEBVIEW", "onPageFinished" + url);
                // Passing the event on lets JsBridge do its own page-finished work for the bridge.
                mBridgeWebViewClient.onPageFinished(view, url);

                // 检测H5桥是否已就绪
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Diagnostic only: logs the JSON-encoded typeof result, such as "\"object\""
                    // when the bridge object exists or "\"undefined\"" when it does not. Nothing
                    // else depends on it.
                    mBridgeWebView.evaluateJavascript(
                            "(function(){ return typeof window.WebViewJavascriptBridge; })()",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    MLog.e("JSBridge", "H5桥检测(WebViewJavascriptBridge类型): " + value);
                                }
                            });
                }

                // A finished page always asks the contact to hide loading, even if the page never
                // sends hideLoading itself.
                if (mHandlerContact != null) {
                    mHandlerContact.hideLoading();
                }

                // Lifts the image block set in initWeb, using the presenter's mAgentWeb assigned
                // there.
                mAgentWeb.getAgentWebSettings().getWebSettings().setBlockNetworkImage(false);


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
    }

    /**
     * Calls window.<method>(param) in the page with param as a single-quoted string literal. The
     * work is posted to the main looper because WebView calls must run on the UI thread. So this
     * may be called from any thread, and it returns before the script runs. method is inserted
     * unescaped, so it must be a name the page defines on window.
     */
    public void toCallJsMethod(final String method, final String param) {
        Log.i("wyc","调用H5函数method->"+method+" param->"+param);
        if (mBridgeWebView == null) {
            Log.e("wyc","mBridgeWebView is null");
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Backslashes are doubled first so the backslashes added for quotes and newlines
                // are not doubled again; param a'b becomes window.m('a\'b'). A null param throws
                // here and is caught and logged.
                try {
                    // 构建正确的JS调用语句
                    String jsCode = String.format("window.%s('%s')", method,
                            param.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n"));

                    // Below KitKat the script runs through a javascript: URL, and its result is
                    // not observed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Log.e("wyc","jsCode" + jsCode);
                        mBridgeWebView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Log.i("wyc",  method + " 执行结果: " + value);
                            }
                        });
                    } else {
                        // 保留旧版本兼容代码
                        mBridgeWebView.loadUrl("javascript:" + jsCode);
                    }
                } catch (Exception e) {
                    Log.e("wyc", "调用JS失败: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Merges the user's access token and id into the page's param object and then signs it. Map
     * entries overwrite keys of the same name sent by the page. Returns an empty string on a
     * JSONException, such as a message without a param object. Other exceptions reach
     * handleBridgeData's catch, so no reply is sent.
     */
    private String addBaseParameter(String data) {
        String result = "";
        try {
            BaseUserReqInfo reqInfo = new BaseUserReqInfo();
            reqInfo.AccessToken = UserManager.getInstance().getAccessToken();
            reqInfo.UserID = UserManager.getInstance().getUserId();
            Map<String, String> requestMap = reqInfo.mapNoSign();

            JSONObject jsonObject = new JSONObject(data).getJSONObject("param");
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }

            Iterator<Map.Entry<String, String>> iterator = requestMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                jsonObject.put(entry.getKey(), entry.getValue());
            }

            Random random = new Random();
            // r falls in 0 to 6. It goes into SignUtil.sign together with the millisecond
            // timestamp and a random UUID request id, and all three are also returned as strings
            // beside the signature.
            int r = random.nextInt(7);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String requestId = UUID.randomUUID().toString();
            // This snapshot is taken before the signing fields are added, and it is what gets
            // signed and returned under data. For example, param {"a":"1"} plus the user fields
            // yields data holding that merged JSON. The top level keeps those same fields and adds
            // r, data, TimeStamp, RequestID and sign.
            String resultData = jsonObject.toString();

            String signStr = SignUtil.sign(resultData, requestId, timeStamp, r);

            jsonObject.put("r", r + "");
            jsonObject.put("data", resultData);
            jsonObject.put("TimeStamp", timeStamp);
            jsonObject.put("RequestID", requestId);
            jsonObject.put("sign", signStr);

            result = jsonObject.toString();

        } catch (JSONException e) {

            e.printStackTrace();
        }
        return result;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Returns whether AgentWeb consumed the key, for example a back key it can apply to web
        // history.
        return mAgentWeb.handleKeyEvent(keyCode, event);
    }

    public void onResume() {
        // Forwards the host's resume to AgentWeb's web lifecycle; like onPause and onDestroy, it
        // needs build to have run.
        mAgentWeb.getWebLifeCycle().onResume();
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        Log.d(TAG, "onPause");
    }

    /**
     * Takes the first step that applies, in this order. It loads a pending URL, closes when the
     * close flag is set and a contact exists, goes back in web history, or otherwise closes
     * through the contact. After popBackParameter with a URL, the first back loads that URL and
     * clears it. The next back closes the page, because isNeedClose stays true. Without a contact,
     * the flag is ignored and the last step does nothing.
     */
    public void popBack() {
        if (!TextUtils.isEmpty(mPopBackUrl)) {
            mBridgeWebView.loadUrl(mPopBackUrl);
            mPopBackUrl = "";
        } else if (isNeedClose && mHandlerContact != null) {
            mHandlerContact.closeWeb();
        } else if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
        } else {
            if (mHandlerContact != null) {
                try {
                    // These two lines only log; the page is closed whatever URLs they print, and
                    // any exception from them is swallowed.
                    Log.i("wyc", "购买页面" + PreManager.getInstance().getAppOpenPageUrl(8001L));
                    Log.i("wyc", "加载页面" + lastUrl);
                    mHandlerContact.closeWeb();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void onDestroy() {
        // Forwards destruction to AgentWeb's web lifecycle; the presenter should not be used after
        // this.
        mAgentWeb.getWebLifeCycle().onDestroy();
        Log.d(TAG, "onDestroy");
    }

    public void reload() {
        // Reloads the current page through the view held by AgentWeb's web creator.
        mAgentWeb.getWebCreator().getWebView().reload();
    }
}
