/*
 * RecyclerView that installs BannerGridLayoutManager from every constructor, so the banner grid
 * applies whether the view is inflated or created in code. Item animations and the overscroll
 * effect are turned off.
 */
package com.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使用 {@link BannerGridLayoutManager} 的 Banner 网格容器。
 */
public class BannerGridRecyclerView extends RecyclerView {
  public BannerGridRecyclerView(@NonNull Context context) {
    super(context);
    init();
  }

  public BannerGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BannerGridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    setLayoutManager(new BannerGridLayoutManager());
    // 关闭条目动画
    setItemAnimator(null);
    // Disables the overscroll glow at the list edges.
    setOverScrollMode(OVER_SCROLL_NEVER);
  }
}
