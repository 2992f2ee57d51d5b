/*
 * Feeds a RecyclerView of page-indicator dots: submitCount sets how many dots exist and resets the
 * highlight to the first one, and select moves the highlight. At bind time, only whether a
 * position is the selected one matters, and that decides its background and height.
 */
package com.lib.base.widget;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.R;

public class IndicatorRvAdapter extends RecyclerView.Adapter<IndicatorRvAdapter.IndicatorHolder> {
    private static final String TAG = "IndicatorRvAdapter";
    private int count;
    private int selectedPosition;

    @NonNull
    @Override
    public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_page_indicator_item, parent, false);
        return new IndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
        holder.bind(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public void submitCount(int count) {
        // Negative counts become zero, leaving the list empty.
        this.count = Math.max(count, 0);
        // Every new count restarts at the first dot, so a previous selection past the new range
        // cannot survive.
        this.selectedPosition = 0;
        notifyDataSetChanged();
        Log.d(TAG, "更新设备页指示器数量：count=" + this.count);
    }

    public void select(int position) {
        // Out-of-range or unchanged positions are ignored, so notifications fire only for a real
        // move.
        if (position < 0 || position >= count || position == selectedPosition) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Rebinding just the old and new rows swaps the highlight without redrawing every dot.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
        Log.d(TAG, "更新设备页指示器位置：position=" + position);
    }

    static class IndicatorHolder extends RecyclerView.ViewHolder {
        private final View dot;

        IndicatorHolder(@NonNull View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.view_page_indicator_dot);
        }

        void bind(boolean selected) {
            dot.setBackgroundResource(selected
                    ? R.drawable.view_page_indicator_selected
                    : R.drawable.view_page_indicator_normal);
            ViewGroup.LayoutParams layoutParams = dot.getLayoutParams();
            // Heights are in dp: at density 3.0 the selected dot is 36 px tall and the others 18
            // px; the width is left as the layout sets it.
            layoutParams.height = (int) ((selected ? 12 : 6)
                    * itemView.getResources().getDisplayMetrics().density);
            dot.setLayoutParams(layoutParams);
        }
    }
}
