// Stand-in for the AgentWeb library (com.just.agentweb.AgentWeb): puts a WebView with the given settings and clients into a parent and loads a URL.
package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class AgentWeb {

    public enum SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    public interface WebCreator {
        WebView getWebView();
    }

    private final AgentBuilder mBuilder;
    private final WebView mWebView;
    private View mErrorView;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.requireActivity());
    }

    private AgentWeb(AgentBuilder b) {
        mBuilder = b;
        mWebView = b.webView != null ? b.webView : new WebView(b.context);
        if (b.settings == null) {
            b.settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        b.settings.toSetting(mWebView);
        if (b.webViewClient instanceof WebViewClient) {
            ((WebViewClient) b.webViewClient).mAgentWeb = this;
        }
        if (b.webViewClient != null) {
            mWebView.setWebViewClient(b.webViewClient);
        }
        if (b.webChromeClient != null) {
            mWebView.setWebChromeClient(b.webChromeClient);
        }
        if (b.parent != null) {
            b.parent.addView(mWebView, b.layoutParams);
        }
        if (b.settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) b.settings).bindAgentWebSupport(this);
        }
    }

    /**
     * Nothing happens here because the constructor has already done all the setup; in the library,
     * createAgentWeb gives a PreAgentWeb, and its ready() does that work.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mBuilder.settings;
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                mWebView.stopLoading();
                if (mWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                }
                mWebView.destroy();
            }
        };
    }

    /** Back key: steps back in the page history when it can; true when handled. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** Main-frame load failure: shows the error layout (if one was given) in place of the page; a click reloads. */
    void showErrorView() {
        final ViewGroup parent = mBuilder.parent;
        // With no error layout set, this stub shows nothing and leaves the failed page in place,
        // whereas the library falls back to its own default error page.
        if (mBuilder.errorLayoutId == 0 || parent == null || mErrorView != null) {
            return;
        }
        mErrorView = LayoutInflater.from(parent.getContext()).inflate(mBuilder.errorLayoutId, parent, false);
        View click = mBuilder.errorClickId == 0 ? mErrorView : mErrorView.findViewById(mBuilder.errorClickId);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(mErrorView);
                mErrorView = null;
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            }
        });
        mWebView.setVisibility(View.GONE);
        parent.addView(mErrorView, mBuilder.layoutParams);
    }

    public static class AgentBuilder {
        final Context context;
        ViewGroup parent;
        ViewGroup.LayoutParams layoutParams;
        IAgentWebSettings settings;
        android.webkit.WebViewClient webViewClient;
        android.webkit.WebChromeClient webChromeClient;
        WebView webView;
        int errorLayoutId, errorClickId;
        SecurityType securityType = SecurityType.DEFAULT_CHECK;

        AgentBuilder(Context context) {
            this.context = context;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        /** No progress bar is drawn by the stand-in, so there is nothing to close. */
        public AgentBuilder closeIndicator() {
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutId, int clickId) {
            this.errorLayoutId = layoutId;
            this.errorClickId = clickId;
            return this;
        }

        /**
         * The type is only stored and never read in this stub, whereas the library applies it to
         * its security checks.
         */
        public AgentBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
