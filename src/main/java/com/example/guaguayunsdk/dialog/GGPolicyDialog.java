/*
 * Shows the app's terms prompt: a welcome line and two paragraphs built from string resources that
 * take the app name, plus refuse and agree buttons. In both paragraphs, every occurrence of the
 * three bracketed document titles becomes a clickable span that calls the matching PolicyCallback
 * method. No button or link closes the dialog, so the owner of the callback decides when to
 * dismiss it. The back key and outside taps cannot cancel it either.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivatia.sdk.R;
import com.lib.base.widget.dialog.ImmersionDialog;

public class GGPolicyDialog extends ImmersionDialog {

    /**
     * This is an ARGB hex value with full alpha, which Color.parseColor parses each time a span is
     * drawn.
     */
    private static final String LINK_COLOR = "#FF5B7BFD";

    private final String mAppName;
    private final PolicyCallback mCallback;

    private TextView tvWelcome;
    private TextView tvIntro;
    private TextView tvFooter;
    private TextView tvRefuse;
    private TextView tvAgree;

    public interface PolicyCallback {
        void onRefuse();

        void onAgree();

        void onUserAgreementClick();

        void onPrivacyPolicyClick();

        void onNetSecurityAnnouncementClick();
    }

    public GGPolicyDialog(Context context, String appName, PolicyCallback callback) {
        super(context);
        this.mAppName = appName;
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gg_dialog_policy;
    }

    @Override
    protected void initView() {
        tvWelcome = findViewById(R.id.gg_policy_content_welcome);
        tvIntro = findViewById(R.id.gg_policy_content_intro);
        tvFooter = findViewById(R.id.gg_policy_content_footer);
        tvRefuse = findViewById(R.id.gg_policy_refuse);
        tvAgree = findViewById(R.id.gg_policy_agree);
    }

    @Override
    protected void initData() {
        tvWelcome.setText(getContext().getString(R.string.gg_policy_welcome, mAppName));

        // The intro format takes the app name twice, and the welcome and footer formats take it
        // once each.
        CharSequence introText = createLinkText(getContext().getString(R.string.gg_policy_intro, mAppName, mAppName));
        tvIntro.setText(introText);

        CharSequence footerText = createLinkText(getContext().getString(R.string.gg_policy_footer, mAppName));
        tvFooter.setText(footerText);
        // LinkMovementMethod is what delivers taps to a ClickableSpan; without it the links are
        // drawn but do nothing.
        tvIntro.setMovementMethod(LinkMovementMethod.getInstance());
        tvFooter.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuse only reports the choice and does not dismiss the dialog.
                if (mCallback != null) {
                    mCallback.onRefuse();
                }
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onAgree();
                }
            }
        });
    }

    /**
     * Applies the three keywords in turn to one builder; a keyword that does not appear in the
     * text adds no span.
     */
    private SpannableStringBuilder createLinkText(String text) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        addClickableSpan(spannableString, text, "《用户协议》", new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onUserAgreementClick();
                }
            }
        });

        addClickableSpan(spannableString, text, "《隐私政策》", new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onPrivacyPolicyClick();
                }
            }
        });

        addClickableSpan(spannableString, text, "《关于净网行动相关公告》", new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onNetSecurityAnnouncementClick();
                }
            }
        });

        return spannableString;
    }

    private void addClickableSpan(SpannableStringBuilder spannableString, String fullText,
                                  String keyword, final Runnable action) {
        // Searches the plain string, whose indices match the builder because the builder is never
        // edited.
        int start = fullText.indexOf(keyword);
        while (start >= 0) {
            // Example: in "请阅读《隐私政策》" the keyword starts at index 3 and has length 6, so the span
            // covers 3 to 9.
            final int end = start + keyword.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    action.run();
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // The superclass applies the default link color and underline; the lines below
                    // replace the color, remove the underline and clear any shadow.
                    super.updateDrawState(paint);
                    paint.setColor(Color.parseColor(LINK_COLOR));
                    paint.setUnderlineText(false);
                    paint.clearShadowLayer();
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from end finds later occurrences without overlap, and -1 ends the
            // loop.
            start = fullText.indexOf(keyword, end);
        }
    }
}
