/*
 * Adapter base that puts a banner at adapter position 0, ahead of the subclass's data items, and
 * hides that offset from subclasses. Every RecyclerView callback here is final and routes through
 * BannerGridPositionMapper. Subclasses therefore create and bind banner and data holders
 * separately and only ever see data positions. The notifyData helpers and getDataPosition convert
 * back the other way, so change events and click handlers stay aligned with the shifted list.
 */
package com.lib.base.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 4 列网格适配器。
 *
 * <p>业务层只维护数据 Adapter，本类负责把数据位置转换为网格位置，并校验
 * Banner 类型保留值。
 */
public abstract class BannerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Reserved view type for the banner. getItemViewType rejects a data type equal to it, because
   * onCreateViewHolder could not then tell the two apart.
   */
  private static final int VIEW_TYPE_BANNER = Integer.MIN_VALUE;

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_BANNER) {
      return onCreateBannerViewHolder(parent);
    }
    return onCreateDataViewHolder(parent, viewType);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (BannerGridPositionMapper.isBannerPosition(position)) {
      onBindBannerViewHolder(holder);
      return;
    }
    // Non-banner positions shift down by one, so adapter position 3 binds data position 2.
    onBindDataViewHolder(holder, BannerGridPositionMapper.adapterPositionToDataPosition(position));
  }

  @Override
  public final int getItemViewType(int position) {
    if (BannerGridPositionMapper.isBannerPosition(position)) {
      return VIEW_TYPE_BANNER;
    }
    int dataViewType = getDataItemViewType(BannerGridPositionMapper.adapterPositionToDataPosition(position));
    if (dataViewType == VIEW_TYPE_BANNER) {
      throw new IllegalArgumentException("业务 item 类型不能使用 Integer.MIN_VALUE");
    }
    return dataViewType;
  }

  @Override
  public final int getItemCount() {
    // One more than the data count, so with no data the list still holds the banner alone.
    return BannerGridPositionMapper.adapterItemCount(getDataItemCount());
  }

  /**
   * 获取业务数据位置，不包含 Banner 占用的适配器位置。
   */
  public final int getDataPosition(@NonNull RecyclerView.ViewHolder holder) {
    // Returns NO_POSITION while the holder is unbound or when it is the banner, so callers must
    // check before indexing their data.
    int adapterPosition = holder.getBindingAdapterPosition();
    if (adapterPosition == RecyclerView.NO_POSITION || BannerGridPositionMapper.isBannerPosition(adapterPosition)) {
      return RecyclerView.NO_POSITION;
    }
    return BannerGridPositionMapper.adapterPositionToDataPosition(adapterPosition);
  }

  public final void notifyDataItemChanged(int dataPosition) {
    // Data position 0 maps to adapter position 1. A negative position throws
    // IllegalArgumentException from the mapper.
    notifyItemChanged(BannerGridPositionMapper.dataPositionToAdapterPosition(dataPosition));
  }

  public final void notifyDataItemInserted(int dataPosition) {
    notifyItemInserted(BannerGridPositionMapper.dataPositionToAdapterPosition(dataPosition));
  }

  public final void notifyDataItemRemoved(int dataPosition) {
    notifyItemRemoved(BannerGridPositionMapper.dataPositionToAdapterPosition(dataPosition));
  }

  @NonNull
  protected abstract RecyclerView.ViewHolder onCreateBannerViewHolder(@NonNull ViewGroup parent);

  protected abstract void onBindBannerViewHolder(@NonNull RecyclerView.ViewHolder holder);

  @NonNull
  protected abstract RecyclerView.ViewHolder onCreateDataViewHolder(@NonNull ViewGroup parent, int viewType);

  protected abstract void onBindDataViewHolder(@NonNull RecyclerView.ViewHolder holder, int dataPosition);

  protected abstract int getDataItemCount();

  /**
   * Subclasses with several item types override this. Any value except Integer.MIN_VALUE is
   * accepted.
   */
  protected int getDataItemViewType(int dataPosition) {
    return 0;
  }
}
