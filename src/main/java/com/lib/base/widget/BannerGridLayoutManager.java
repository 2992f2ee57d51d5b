/*
 * Lays out a fixed four-column grid of square cells whose side is the inner width divided by four.
 * The adapter's first item spans two by two cells and every other item takes one cell. Cell
 * positions come from BannerGridPositionMapper, so this manager and the adapter agree on where
 * each item lands. onMeasure derives the height from the mapper's row count, and onLayoutChildren
 * binds, measures and places every item in one pass.
 */
package com.lib.base.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 固定 4 列网格，第一项 Banner 占 2x2，其余业务项占 1x1。
 */
public class BannerGridLayoutManager extends RecyclerView.LayoutManager {
  /**
   * Reused for each child to receive its decoration insets, so no Rect is allocated per item.
   */
  private final Rect itemDecorations = new Rect();

  @Override
  public RecyclerView.LayoutParams generateDefaultLayoutParams() {
    // These sizes do not affect measurement, because measureChildExactly passes EXACTLY specs. The
    // params still supply the margins.
    return new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.MATCH_PARENT
    );
  }

  @Override
  public boolean isAutoMeasureEnabled() {
    return true;
  }

  @Override
  public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                        int widthSpec, int heightSpec) {
    int width = View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
        ? getMinimumWidth()
        : View.MeasureSpec.getSize(widthSpec);
    int availableWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
    int cellSize = availableWidth / BannerGridPositionMapper.COLUMN_COUNT;
    // Excludes the banner. With zero items this is also zero and rowCount still returns two rows,
    // so the measured height keeps room for the banner.
    int dataItemCount = Math.max(0, state.getItemCount() - 1);
    // Example: a 400 px inner width gives 100 px cells. Five data items need three rows, so the
    // height is 300 px plus padding.
    int height = getPaddingTop() + getPaddingBottom()
        + BannerGridPositionMapper.rowCount(dataItemCount) * cellSize;
    setMeasuredDimension(width, View.resolveSize(Math.max(getMinimumHeight(), height), heightSpec));
  }

  @Override
  public void onLayoutChildren(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state) {
    // All views are scrapped and re-added from position 0, so each layout pass rebuilds the whole
    // grid.
    detachAndScrapAttachedViews(recycler);
    if (state.getItemCount() == 0) {
      return;
    }

    int cellSize = (getWidth() - getPaddingLeft() - getPaddingRight())
        / BannerGridPositionMapper.COLUMN_COUNT;
    for (int position = 0; position < state.getItemCount(); position++) {
      View child = recycler.getViewForPosition(position);
      addView(child);
      Rect rect = itemBounds(position, cellSize);
      // Measuring before layout makes the child's size match the decorated, margin-aware bounds
      // passed next.
      measureChildExactly(child, rect.width(), rect.height());
      layoutDecoratedWithMargins(child, rect.left, rect.top, rect.right, rect.bottom);
    }
  }

  @NonNull
  private Rect itemBounds(int adapterPosition, int cellSize) {
    // Example: adapter position 3 is data item 2 and cell 4, so column 0, row 1. The banner is
    // cell 2, column 2, row 0, and it extends two cells right and two down.
    int cell = BannerGridPositionMapper.adapterPositionToCell(adapterPosition);
    int column = cell % BannerGridPositionMapper.COLUMN_COUNT;
    int row = cell / BannerGridPositionMapper.COLUMN_COUNT;
    // Banner 横向、纵向各占 2 格
    int spanX = BannerGridPositionMapper.isBannerPosition(adapterPosition)
        ? 2
        : 1;
    int spanY = BannerGridPositionMapper.isBannerPosition(adapterPosition)
        ? 2
        : 1;
    int left = getPaddingLeft() + column * cellSize;
    int top = getPaddingTop() + row * cellSize;
    return new Rect(left, top, left + spanX * cellSize, top + spanY * cellSize);
  }

  private void measureChildExactly(@NonNull View child, int width, int height) {
    calculateItemDecorationsForChild(child, itemDecorations);
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
    int horizontalInsets = itemDecorations.left + itemDecorations.right
        + params.leftMargin + params.rightMargin;
    int verticalInsets = itemDecorations.top + itemDecorations.bottom
        + params.topMargin + params.bottomMargin;
    // Decorations and margins are taken out of the cell so that the child plus its insets fills
    // the rect exactly. The size is clamped at zero when the insets exceed the cell.
    int childWidth = Math.max(0, width - horizontalInsets);
    int childHeight = Math.max(0, height - verticalInsets);
    child.measure(
        View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY)
    );
  }
}
