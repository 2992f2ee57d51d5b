/*
 * Compound card that inflates its layout once and then exposes setters that update parts of it
 * with caller-supplied texts, colours, resources and click listeners. The loading and error
 * overlays are mutually exclusive, and hideStateOverlays clears both. setOptionalContentVisible
 * writes the same visibility flags as setRenewAction and setRenewTip, so whichever of them is
 * called last decides what shows.
 */
package com.lib.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lib.base.R;

import pl.pawelkleczkowski.customgauge.CustomGauge;

/**
 * 主界面顶部云机卡片视图。
 * <p>
 * 该类只负责顶部卡片自身的控件装载和局部渲染，文案、颜色和点击行为由调用方传入。
 */
public class DeviceCardView extends FrameLayout {
  private static final String TAG = "DeviceCardView";

  private ImageView modelLogo;
  private TextView deviceName;
  private View statusDot;
  private TextView statusText;
  private TextView expireTime;
  private TextView remainingTime;
  private CustomGauge gauge;
  private ImageView systemBackground;
  private ImageView authorizedDevice;
  private ImageView hasAuthorizedDevice;
  private LinearLayout pingLayout;
  private LinearLayout vpnLayout;
  private TextView buyAction;
  private TextView renewAction;
  private LinearLayout renewTip;
  private TextView renewTipText;
  private ImageView renewTipClose;
  private View loadingOverlay;
  private TextView loadingText;
  private View errorOverlay;
  private TextView errorText;
  private TextView errorAction;

  public DeviceCardView(@NonNull Context context) {
    this(context, null);
  }

  public DeviceCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DeviceCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Attaching to this FrameLayout makes the inflated views its children, so every field below is
    // set during construction, before any public setter can be used.
    LayoutInflater.from(getContext()).inflate(R.layout.view_device_card, this, true);
    modelLogo = findViewById(R.id.iv_main_common_top_model_logo);
    deviceName = findViewById(R.id.tv_main_common_top_name);
    statusDot = findViewById(R.id.view_main_common_top_healthstatus);
    statusText = findViewById(R.id.tv_main_common_top_healthstatus);
    expireTime = findViewById(R.id.tv_main_common_top_less_time);
    remainingTime = findViewById(R.id.tv_main_common_less_day);
    gauge = findViewById(R.id.gague_main_common_top);
    systemBackground = findViewById(R.id.iv_main_common_top_systembg);
    authorizedDevice = findViewById(R.id.iv_main_common_top_ac_device);
    hasAuthorizedDevice = findViewById(R.id.iv_main_common_top_has_ac);
    pingLayout = findViewById(R.id.ll_main_common_top_ping);
    vpnLayout = findViewById(R.id.ll_main_common_top_vpn);
    buyAction = findViewById(R.id.tv_main_common_top_buy);
    renewAction = findViewById(R.id.tv_main_common_top_renew);
    renewTip = findViewById(R.id.ll_renew_tip);
    renewTipText = findViewById(R.id.tv_renew_tip);
    renewTipClose = findViewById(R.id.iv_renew_tip_close);
    loadingOverlay = findViewById(R.id.fl_main_common_top_loading);
    loadingText = findViewById(R.id.tv_main_common_top_loading);
    errorOverlay = findViewById(R.id.fl_main_common_top_error);
    errorText = findViewById(R.id.tv_main_common_top_error);
    errorAction = findViewById(R.id.tv_main_common_top_error_fix);
  }

  /**
   * 更新“设备名称”局部属性。
   */
  public void setDeviceName(@NonNull CharSequence name) {
    deviceName.setText(name);
  }

  /**
   * 更新“状态”局部属性。
   */
  public void setStatus(@NonNull CharSequence text, int dotRes) {
    statusText.setText(text);
    // dotRes is applied as a background resource, so any drawable resource works, not only an
    // image.
    statusDot.setBackgroundResource(dotRes);
  }

  /**
   * 隐藏加载和错误遮罩，用于恢复普通状态。
   */
  public void hideStateOverlays() {
    loadingOverlay.setVisibility(GONE);
    errorOverlay.setVisibility(GONE);
    Log.d(TAG, "隐藏云机卡片状态遮罩");
  }

  /**
   * 展示运行中遮罩。
   */
  public void showLoadingOverlay(@NonNull CharSequence message, int drawableRes) {
    loadingOverlay.setVisibility(VISIBLE);
    // Hiding the error overlay here keeps at most one overlay visible.
    errorOverlay.setVisibility(GONE);
    setTopDrawable(loadingText, message, drawableRes);
    Log.d(TAG, "展示云机卡片运行中遮罩：message=" + message);
  }

  /**
   * 展示故障遮罩。
   */
  public void showErrorOverlay(@NonNull CharSequence message, int drawableRes) {
    loadingOverlay.setVisibility(GONE);
    errorOverlay.setVisibility(VISIBLE);
    // This class only ever hides the fix action, so the error overlay shows its message and icon
    // alone.
    errorAction.setVisibility(GONE);
    setTopDrawable(errorText, message, drawableRes);
    Log.d(TAG, "展示云机卡片故障遮罩：message=" + message);
  }

  /**
   * 更新遮罩文字和顶部图标。
   */
  private void setTopDrawable(@NonNull TextView textView, @NonNull CharSequence text,
      int drawableRes) {
    textView.setText(text);
    // The resource goes in the top slot only. Passing 0 for the other slots leaves them empty, and
    // a drawableRes of 0 removes the top icon.
    textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
  }

  /**
   * 更新“到期时间”局部属性。
   */
  public void setExpireTime(@NonNull CharSequence time) {
    expireTime.setText(time);
  }

  /**
   * 更新到期文案颜色。
   */
  public void setExpireTimeColor(@ColorInt int color) {
    expireTime.setTextColor(color);
    Log.d(TAG, "更新云机卡片到期时间文字颜色");
  }

  /**
   * 更新“剩余时间”局部属性。
   */
  public void setRemainingTime(@NonNull CharSequence time) {
    remainingTime.setText(time);
  }

  /**
   * 更新到期进度。
   *
   * @param point 0 到 360 的进度值，超出范围会被截断。
   */
  public void setGaugeProgress(int point) {
    // Clamped to 0..360 before reaching the gauge: 400 becomes 360 and -5 becomes 0.
    gauge.setPointSize(Math.max(0, Math.min(360, point)));
  }

  /**
   * 更新进度环的起止颜色。
   */
  public void setGaugeColors(@ColorInt int startColor, @ColorInt int endColor) {
    gauge.setPointStartColor(startColor);
    gauge.setPointEndColor(endColor);
    Log.d(TAG, "更新云机卡片圆环颜色");
  }

  /**
   * 更新“型号图标”局部属性。
   */
  public void setModelIcon(int drawableRes) {
    modelLogo.setImageResource(drawableRes);
  }

  /**
   * 更新“型号图标”局部属性。
   */
  public void setModelIcon(String url) {
    // TextUtils.isEmpty also treats null as empty.
    if (TextUtils.isEmpty(url)) {
      // 地址为空时清除图标
      modelLogo.setImageDrawable(null);
      return;
    }
    // Glide loads the image asynchronously and sets it into the view when ready, scoped to the
    // lifecycle of this view's context.
    Glide.with(getContext()).load(url).into(modelLogo);
  }

  /**
   * 绑定设备名称点击事件，只影响名称控件自身点击。
   */
  public void setOnNameClickListener(@Nullable OnClickListener listener) {
    deviceName.setOnClickListener(listener);
  }

  /**
   * 绑定或隐藏“立即续费”入口。
   */
  public void setRenewAction(@Nullable OnClickListener listener) {
    // Visibility follows the listener. Null hides the entry and clears its click handler, so a
    // single call both shows the entry and wires it.
    renewAction.setVisibility(listener == null ? GONE : VISIBLE);
    renewAction.setOnClickListener(listener);
    Log.d(TAG, "更新云机卡片续费入口：visible=" + (listener != null));
  }

  /**
   * 展示或隐藏临期提醒气泡。
   *
   * @param text 已由调用方格式化好的提示文案；为空时隐藏气泡。
   * @param closeClickListener 点击关闭按钮时的回调。
   */
  public void setRenewTip(@Nullable CharSequence text,
      @Nullable OnClickListener closeClickListener) {
    // Null and empty text both hide the bubble, and the text and close handler are cleared along
    // with it.
    boolean visible = !TextUtils.isEmpty(text);
    renewTip.setVisibility(visible ? VISIBLE : GONE);
    renewTipText.setText(visible ? text : null);
    renewTipClose.setOnClickListener(visible ? closeClickListener : null);
    Log.d(TAG, "更新云机卡片临期提示：visible=" + visible);
  }

  /**
   * 控制授权设备、网络状态、购买和续费等可选区域的显示，并隐藏临期提醒气泡。
   *
   * @param visible true 显示可选区域，false 隐藏。
   */
  public void setOptionalContentVisible(boolean visible) {
    int visibility = visible ? VISIBLE : GONE;
    authorizedDevice.setVisibility(visibility);
    hasAuthorizedDevice.setVisibility(visibility);
    pingLayout.setVisibility(visibility);
    vpnLayout.setVisibility(visibility);
    buyAction.setVisibility(visibility);
    // This shows renewAction even when no listener was set, so call setRenewAction afterwards to
    // restore listener-driven visibility.
    renewAction.setVisibility(visibility);
    // The tip is hidden in either case, so call setRenewTip after this method to show it.
    renewTip.setVisibility(GONE);
    Log.d(TAG, "更新云机卡片可选区域：visible=" + visible);
  }
}
