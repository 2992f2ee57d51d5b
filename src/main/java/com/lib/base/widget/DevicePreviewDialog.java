/*
 * Dialog showing an enlarged screenshot card for one device, together with its name, a status
 * badge, a refresh button and an enter button. The constructor only stores the data and callbacks.
 * initView looks up the card and image, initData fills them, and initListener wires the clicks.
 * updatePreview can be called again to swap the screenshot, and it resizes the card to the
 * bitmap's aspect ratio at a fixed share of the screen width.
 */
package com.lib.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lib.base.R;
import com.lib.base.widget.dialog.ImmersionDialog;

/**
 * 单台设备的放大预览弹窗。
 *
 * <p>弹窗只负责卡片展示和按钮事件分发。
 */
public class DevicePreviewDialog extends ImmersionDialog {
  /** 预览卡片宽度相对屏幕宽度的比例。 */
  private static final float CARD_WIDTH_RATIO = 0.7277778F;

  private final String deviceName;
  private final int statusBackgroundRes;
  private final Bitmap initialPreview;
  /**
   * Either callback may be null. Refresh then does nothing, and enter only dismisses.
   */
  private final Runnable onRefresh;
  private final Runnable onEnter;
  private ViewGroup previewCard;
  private ImageView previewImage;

  public DevicePreviewDialog(@NonNull Context context, @NonNull String deviceName,
                             int statusBackgroundRes, @Nullable Bitmap initialPreview,
                             @Nullable Runnable onRefresh, @Nullable Runnable onEnter) {
    super(context);
    this.deviceName = deviceName;
    this.statusBackgroundRes = statusBackgroundRes;
    this.initialPreview = initialPreview;
    this.onRefresh = onRefresh;
    this.onEnter = onEnter;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_device_preview;
  }

  @Override
  protected void initView() {
    previewCard = findViewById(R.id.device_preview_card);
    previewImage = findViewById(R.id.device_preview_image);
  }

  @Override
  protected void initData() {
    ((TextView) findViewById(R.id.device_preview_name)).setText(deviceName);
    findViewById(R.id.device_preview_status).setBackgroundResource(statusBackgroundRes);
    // Goes through updatePreview, so it has no effect if the card and image views are not yet
    // found or the bitmap is null.
    updatePreview(initialPreview);
  }

  @Override
  protected void initListener() {
    // 点击遮罩关闭；点击卡片消费事件，避免误关闭。
    findViewById(R.id.device_preview_root).setOnClickListener(v -> dismiss());
    previewCard.setOnClickListener(v -> {});
    findViewById(R.id.device_preview_refresh).setOnClickListener(v -> {
      if (onRefresh != null) {
        // Refresh leaves the dialog open, so a caller can pass the new screenshot to
        // updatePreview.
        onRefresh.run();
      }
    });
    findViewById(R.id.device_preview_enter).setOnClickListener(v -> {
      if (onEnter != null) {
        onEnter.run();
      }
      dismiss();
    });
    // Taps outside the window do not cancel the dialog. Closing from the backdrop goes through the
    // root click listener instead.
    setCanceledOnTouchOutside(false);
  }

  /**
   * 更新弹窗中的设备截图。
   *
   * @param preview 最新截图；为空时保留当前图片，不影响已有内容。
   */
  public void updatePreview(@Nullable Bitmap preview) {
    // Also returns while the views are unset, so calls made before initView are dropped.
    if (previewImage == null || previewCard == null || preview == null) {
      return;
    }
    previewImage.setImageBitmap(preview);
    // A zero-sized bitmap is still shown but leaves the card size unchanged, which avoids dividing
    // by zero.
    if (preview.getWidth() > 0 && preview.getHeight() > 0) {
      DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
      int cardWidth = (int) (metrics.widthPixels * CARD_WIDTH_RATIO);
      ViewGroup.LayoutParams params = previewCard.getLayoutParams();
      params.width = cardWidth;
      // Multiplying before dividing keeps precision. With cardWidth 800 and a 720 x 1280 bitmap,
      // the height is 800 * 1280 / 720 = 1422.
      params.height = cardWidth * preview.getHeight() / preview.getWidth();
      previewCard.setLayoutParams(params);
    }
  }
}
