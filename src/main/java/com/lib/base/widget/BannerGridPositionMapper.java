/*
 * Converts between data indices, adapter positions and grid cells for a four-column grid. The
 * banner sits at adapter position 0 and covers cells 2, 3, 6 and 7. Data items fill the remaining
 * cells left to right and top to bottom. Each public method except isBannerPosition rejects
 * negative input with IllegalArgumentException.
 */
package com.lib.base.widget;

import androidx.annotation.CheckResult;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Banner 网格位置映射。
 *
 * <p>业务数据索引不包含 Banner；适配器位置 0 为 Banner，占据前两行的
 * 第 3、4 列，业务项依次填充其余格子。
 */
public final class BannerGridPositionMapper {
  public static final int COLUMN_COUNT = 4;
  public static final int BANNER_ADAPTER_POSITION = 0;
  private static final int BANNER_ROW_SPAN = 2;
  private static final int BANNER_COLUMN_SPAN = 2;
  private static final int BANNER_START_CELL = 2;

  private BannerGridPositionMapper() {
  }

  @CheckResult
  public static int dataPositionToAdapterPosition(int dataPosition) {
    requireNonNegative(dataPosition, "dataPosition");
    // Adds one for the banner slot ahead of all data.
    return dataPosition + 1;
  }

  @CheckResult
  public static int adapterPositionToDataPosition(int adapterPosition) {
    requireNonNegative(adapterPosition, "adapterPosition");
    if (isBannerPosition(adapterPosition)) {
      return RecyclerView.NO_POSITION;
    }
    return adapterPosition - 1;
  }

  @CheckResult
  public static boolean isBannerPosition(int adapterPosition) {
    return adapterPosition == BANNER_ADAPTER_POSITION;
  }

  @CheckResult
  public static int adapterPositionToCell(int adapterPosition) {
    requireNonNegative(adapterPosition, "adapterPosition");
    if (isBannerPosition(adapterPosition)) {
      return BANNER_START_CELL;
    }
    int dataPosition = adapterPositionToDataPosition(adapterPosition);
    // Data 0 and 1 take cells 0 and 1 in the first row.
    if (dataPosition < BANNER_START_CELL) {
      return dataPosition;
    }
    /*
     * 前两项位于第一行左侧，第 3、4 项跳过 Banner 占用的格子进入第二行左侧，
     * 之后的业务项从第三行开始依次排列。
     */
    if (dataPosition < COLUMN_COUNT) {
      // Data 2 and 3 become cells 4 and 5.
      return dataPosition + BANNER_COLUMN_SPAN;
    }
    // Skips all four banner cells, so data 4 lands in cell 8 and data 5 in cell 9.
    return dataPosition + BANNER_ROW_SPAN * BANNER_COLUMN_SPAN;
  }

  @CheckResult
  public static int adapterItemCount(int dataItemCount) {
    requireNonNegative(dataItemCount, "dataItemCount");
    return dataItemCount + 1;
  }

  @CheckResult
  public static int rowCount(int dataItemCount) {
    requireNonNegative(dataItemCount, "dataItemCount");
    // Banner 右下角格子之后的位置，至少占满两行
    int occupiedEndExclusive = BANNER_START_CELL + COLUMN_COUNT + BANNER_COLUMN_SPAN;
    if (dataItemCount > 0) {
      int lastAdapterPosition = dataPositionToAdapterPosition(dataItemCount - 1);
      int lastCell = adapterPositionToCell(lastAdapterPosition);
      occupiedEndExclusive = Math.max(occupiedEndExclusive, lastCell + 1);
    }
    // Ceiling division by four. The last of five data items is cell 8, so the end is 9 and (9 + 3)
    // / 4 = 3 rows. With no data the end stays 8, which gives 2 rows.
    return (occupiedEndExclusive + COLUMN_COUNT - 1) / COLUMN_COUNT;
  }

  private static void requireNonNegative(int value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException(name + " 不能小于 0");
    }
  }
}
