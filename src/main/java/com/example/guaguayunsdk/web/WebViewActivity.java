/*
 * Hosts a bridged web page inside a title bar whose look, buttons and margins are set first by
 * launch extras and later by page calls. The static toActivity methods put the URL and options
 * into the Intent. The view setup reads those options, builds the CustomWebView with the JS
 * handler and shows a loading overlay, which is removed after three seconds or when the page asks
 * for it. The handler object changes title-bar views and stores JS callbacks in shared fields. The
 * lifecycle methods forward pause, resume, keys and destroy to the web view and pair the HttpTask
 * subscribe with its unsubscribe.
 */
package com.example.guaguayunsdk.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.evtedex.commcon.widget.base.LocalActivity;
import com.evtedex.net.http.HttpTask;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.bean.GooglePayInfo;
import com.example.guaguayunsdk.bean.WebWxPayInfo;
import com.example.guaguayunsdk.manager.GgYunSdkManager;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.mivatia.sdk.R;
import com.gyf.immersionbar.ImmersionBar;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.web.NavBackgroundColorInfo;
import com.almenia.data.bean.web.WebBackInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends LocalActivity implements View.OnClickListener {


    private CustomWebView mBridgeWebView;
    private ImageView mBtnBack;
    private ImageView mBtnClose;
    private TextView mTvTitle;
    private FrameLayout mVgTitle;
    private HttpTask mHttpTask;
    /**
     * Intent extra keys shared by the toActivity overloads and the readers in
     * doSomethingBeforesetContentView, initView, getUrl and initData.
     */
    private static final String WEB_URL = "web_url";
    private static final String WEB_TITLE = "web_title";
    private static final String WEB_CLOSE_TOP_RIGHT = "web_close_top_right";
    private static final String WEB_CLOSE_TOP_RIGHT_Name = "web_close_top_right_name";
    private static final String WEB_HIDE_TOP = "web_hide_top"; //隐藏顶部
    private String mBackUrl;
    /**
     * Holds the JS callback from the most recent wxpay, alipay or googlepay bridge call; each call
     * overwrites the previous one.
     */
    private CallBackFunction mCallBackFunction;
    /**
     * Held weakly so this activity does not keep the registered callback alive.
     */
    private WeakReference<WebViewCallBack> mCallBack;

    private LinearLayout webLayout;
    private TextView tvCloseTopRight;
    private TextView tvRefreshTopRight;

    /**
     * The url is later passed through URLDecoder, so callers should hand in an encoded URL; for
     * example "a+b%3Fc" opens as "a b?c".
     */
    public static void toActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }

    public static void toActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }


    /**
     * showClose is stored, but the top-right button is shown only when closeName is not blank.
     */
    public static void toActivity(Context context, String url, int showClose, String closeName) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_CLOSE_TOP_RIGHT, showClose);
        intent.putExtra(WEB_CLOSE_TOP_RIGHT_Name, closeName);
        context.startActivity(intent);
    }

    public static void toActivity(Context context, String url, boolean hideTop) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_HIDE_TOP, hideTop);
        context.startActivity(intent);
    }


    @Override
    protected void doSomethingBeforesetContentView() {
        // Both branches differ only in the status-bar font and nav-bar icon colour: dark when the
        // top bar is hidden, light otherwise. SOFT_INPUT_ADJUST_PAN pans the window for the
        // keyboard instead of resizing it.
        super.doSomethingBeforesetContentView();
        boolean hideTop = getIntent().getBooleanExtra(WEB_HIDE_TOP, false);
        if (hideTop) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)//  设置状态栏字体颜色
                    .navigationBarDarkIcon(true) //设置导航栏图标颜色
                    .navigationBarColor(com.evtedex.commcon.R.color.tran)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)//  设置状态栏字体颜色
                    .navigationBarDarkIcon(false) //设置导航栏图标颜色
                    .navigationBarColor(com.evtedex.commcon.R.color.tran)
                    .keyboardEnable(true)
                    .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    .init();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agentweb;
    }

    @Override
    protected void initView() {
        boolean hideTop = getIntent().getBooleanExtra(WEB_HIDE_TOP,false);
        int closeTopRight = getIntent().getIntExtra(WEB_CLOSE_TOP_RIGHT, 0);
        String closeTopRightName = getIntent().getStringExtra(WEB_CLOSE_TOP_RIGHT_Name);
        mVgTitle = findViewById(R.id.vg_title);
        webLayout = findViewById(R.id.vg_content);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnClose = findViewById(R.id.btn_close);
        mTvTitle = findViewById(R.id.tv_title);
        tvCloseTopRight = findViewById(R.id.tv_top_right_close);
        tvRefreshTopRight = findViewById(R.id.tv_top_right_refresh);
        // With the top bar shown, the content is pushed down 75 dp, converted by
        // ScreenUtil.dip2px, so the page does not sit under the title bar. With it hidden, the
        // title is made INVISIBLE rather than GONE, so it still takes up layout space.
        if (!hideTop) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webLayout.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.dip2px(this, 75), 0, 0);
            webLayout.setLayoutParams(layoutParams);
            mTvTitle.setVisibility(View.VISIBLE);
            mBtnBack.setImageResource(R.drawable.icon_black_back);

        } else {
            mTvTitle.setVisibility(View.INVISIBLE);
            mBtnBack.setImageResource(R.drawable.icon_web_white_back);

        }

        //右上角按钮
        if (!StringUtil.isBlank(closeTopRightName)) {
            tvCloseTopRight.setVisibility(View.VISIBLE);
            tvCloseTopRight.setText(closeTopRightName);
        }else {
            tvCloseTopRight.setVisibility(View.GONE);
        }
        // Builds the web view inside webLayout and wires the page's bridge calls to
        // mWebHandlerContact, so the handler must already be assigned, which field initialisation
        // ensures.
        mBridgeWebView = CustomWebView.build(this, webLayout, getUrl(), mWebHandlerContact);


        // The overlay is added to android.R.id.content only when that root is a FrameLayout, so it
        // covers the whole screen; its title copies whatever mTvTitle shows at this moment.
        if (loadingView == null) {
            loadingView = View.inflate(this,R.layout.web_loading_page,null);
            ImageView imageView = loadingView.findViewById(R.id.iv_loading);
            TextView tvLoadingTitle = loadingView.findViewById(R.id.tv_loading_title);
            tvLoadingTitle.setText(mTvTitle.getText());
            View rootView = findViewById(android.R.id.content);
            // 将自定义布局添加到根视图中
            if (rootView instanceof FrameLayout) {
                ((FrameLayout) rootView).addView(loadingView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }


            CenterInside centerInside = new CenterInside();
            // Loads the animated loading image with its source data cached on disk.
            // optionalTransform applies CenterInside only when the decoded drawable is a
            // WebpDrawable, and other formats load untransformed.
            RequestBuilder<Drawable> loadGif = Glide.with(this).load(R.drawable.ic_loading)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            loadGif.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(centerInside)).into(imageView);
            if (hideTop) {
                tvLoadingTitle.setVisibility(View.VISIBLE);
            }else {
                tvLoadingTitle.setVisibility(View.GONE);
            }

            // 启动Runnable
            mBridgeWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebHandlerContact.hideLoading();
                }
            },3000);
        }
    }

    /**
     * Decodes percent-escapes and '+' as UTF-8. If the charset is rejected, the empty string is
     * returned and the web view is built with it.
     */
    private String getUrl() {
        String url = "";
        try {
            url = URLDecoder.decode(getIntent().getStringExtra(WEB_URL), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The callback is kept only through a WeakReference, so the caller must hold its own strong
     * reference for it to stay reachable.
     */
    public void setCallBack(WebViewCallBack callBack) {
        mCallBack = new WeakReference<>(callBack);
    }


    private View loadingView;

    /**
     * js交互的具体实现
     */
    private WebHandlerContact mWebHandlerContact = new WebHandlerContact() {

        @Override
        public void wxpay(WebWxPayInfo weChatInfo,CallBackFunction callBackFunction) {
            mCallBackFunction=callBackFunction;
        }

        @Override
        public void alipay(String info,CallBackFunction callBackFunction) {
            // Returns before storing the callback when no app resolves the Alipay scheme, so
            // mCallBackFunction keeps its previous value.
            if (!checkAliPayInstalled(WebViewActivity.this)) {
                return;
            }
            mCallBackFunction=callBackFunction;
        }

        @Override
        public void googlepay(GooglePayInfo googlePayInfo, CallBackFunction callBackFunction) {
            mCallBackFunction=callBackFunction;
        }

        @Override
        public void setTitle(String title) {
            mTvTitle.setText(title);
        }

        @Override
        public void hideBack(boolean hide) {
            mBtnBack.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void closeWeb() {
          finish();
        }

        // Unlike initView, this hides the whole title bar (GONE) and resets the top margin to 0.
        // Showing it again restores the 75 dp margin and the dark back icon.
        @Override
        public void hideTop(boolean hide) {
            if (!hide) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webLayout.getLayoutParams();
                layoutParams.setMargins(0, ScreenUtil.dip2px(WebViewActivity.this, 75), 0, 0);
                webLayout.setLayoutParams(layoutParams);
                mVgTitle.setVisibility(View.VISIBLE);
                mBtnBack.setImageResource(R.drawable.icon_black_back);

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                webLayout.setLayoutParams(layoutParams);
                mVgTitle.setVisibility(View.GONE);
                mBtnBack.setImageResource(R.drawable.icon_web_white_back);
            }
        }

        @Override
        public void setRightBtn(String title) {//设置关闭按钮
            if (!TextUtils.isEmpty(title)) {
                tvCloseTopRight.setVisibility(View.VISIBLE);
                tvCloseTopRight.setText(title);
            } else {
                tvCloseTopRight.setVisibility(View.GONE);
            }
        }

        @Override
        public void setNavBackgroundColor(NavBackgroundColorInfo colorInfo) {
            // Alpha is applied to the whole title bar view, including its buttons, while Color.rgb
            // makes the background colour itself fully opaque.
            mVgTitle.setAlpha(colorInfo.a);
            mVgTitle.setBackgroundColor(Color.rgb(colorInfo.r,colorInfo.g,colorInfo.b));
        }

        @Override
        public void onCommandResult(String json) {
            Log.d("WebViewActivity", "onCommandResult: " + json);
        }

        @Override
        public void openPicSelect(WebBackInfo webBackInfo,CallBackFunction callBackFunction) {
        }

        @Override
        public void openShare(String info) {
        }

        @Override
        public void skipAppTool() {
        }

        @Override
        public void setRightBtnRefresh(boolean enable) {
            if (tvRefreshTopRight!=null) {
                tvRefreshTopRight.setVisibility(enable?View.VISIBLE:View.GONE);
            }
        }

        @Override
        public void interGuaGua() {
            GgYunSdkManager.getInstance().InterGgyunHome(WebViewActivity.this);
        }

        @Override
        public void hideLoading() {
            // removeViewInLayout detaches the overlay without requesting a layout pass. Nulling
            // the field makes later calls, including the 3-second fallback, no-ops.
            if (loadingView != null) {
                ViewGroup parent = (ViewGroup) loadingView.getParent();
                if (parent != null) {
                    parent.removeViewInLayout(loadingView);
                }
                loadingView = null;
            }
        }

        @Override
        public void environmentSwitching(int type) {


        }
    };


    private void realStartFaceVerify() {
    }


    @Override
    protected void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        tvCloseTopRight.setOnClickListener(this);
        tvRefreshTopRight.setOnClickListener(this);
    }

    /**
     * Resumes the web view before the superclass. callOnClick runs webLayout's click listener only
     * if one has been set.
     */
    @Override
    public void onResume() {
        mBridgeWebView.onResumeP();
        webLayout.callOnClick();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPause() {
        mBridgeWebView.onPauseP();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the web view consumes the key, the activity's default handling, such as finishing
        // on back, is skipped.
        if (mBridgeWebView.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // Subscribed here and unsubscribed in onDestroy. A blank title extra leaves whatever the
        // layout or the page has set.
        mHttpTask = new HttpTask();
        mHttpTask.subscribe();
        String title = getIntent().getStringExtra(WEB_TITLE);
        if (!StringUtil.isBlank(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void onDestroy() {
        // Both refresh events are posted before teardown, so subscribers are told whenever this
        // page closes, by any path.
        EventBus.getDefault ().post (new Event.RefreshGuaGuaDevice ());
        EventBus.getDefault ().post (new Event.RefreshMainDevice ());
        super.onDestroy();
        mBridgeWebView.onDestroy();
        if (mHttpTask != null) {
            mHttpTask.unsubscribe();
            mHttpTask = null;
        }
    }


    /**
     * 判断是否安装了支付宝
     *
     * @return true 为已经安装
     */
    public static boolean checkAliPayInstalled(Context context) {
        // An installed handler is detected by resolving an ACTION_VIEW intent for the alipays
        // scheme; a non-null component means some activity accepts it.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    public void onClick(View v) {
        // Back steps through the page history via popBack, both close controls finish the
        // activity, and refresh reloads through the presenter. The ids are distinct, so at most
        // one action runs per click.
        int id = v.getId();
        if (id == R.id.btn_back) {
            mBridgeWebView.popBack();
        } else if (id == R.id.btn_close || id == R.id.tv_top_right_close) {
            finish();
        }
        if (id == R.id.tv_top_right_refresh) {
            mBridgeWebView.getPresenter().reload();
        }
    }
}
