/*
 * Binds line configuration entries to rows that show a name and a check icon, and checks each row
 * whose Id matches one stored selected Id. Changing the selection redraws all rows. Lookups scan
 * the current data for that Id. Every row except the last gets a bottom gap.
 */
package com.example.guaguayunsdk.adpter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.LineConfigInfo;

public class ChooseLineAdapter extends BaseQuickAdapter<LineConfigInfo, BaseViewHolder> {

    /**
     * Starts at -1, so no row is checked until setSelectedId is called, unless an item's Id is -1.
     */
    private int selectedId = -1;

    public ChooseLineAdapter() {
        super(R.layout.item_choose_line);
    }

    @Override
    protected void convert(BaseViewHolder holder, LineConfigInfo item) {
        TextView tvName = holder.getView(R.id.tv_line_name);
        ImageView ivCheck = holder.getView(R.id.iv_line_check);
        RelativeLayout rlRoot = holder.getView(R.id.rl_line_root);

        tvName.setText(item.Name != null ? item.Name : "");

        boolean isSelected = (item.Id == selectedId);
        ivCheck.setImageResource(isSelected ? R.drawable.choose_bg : R.drawable.choose_nomal_bg);

        // Spacing below every item except the last one
        int position = holder.getAdapterPosition();
        // With 3 items, positions 0 and 1 get the dp8 margin and position 2 gets 0. A position of
        // -1 also gets 0.
        int bottom = (position >= 0 && position < getData().size() - 1)
                ? getContext().getResources().getDimensionPixelSize(R.dimen.dp8)
                : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rlRoot.getLayoutParams();
        // Without existing params, the row is given full width and dp48 height.
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp48));
        }
        // Set on every bind because a recycled row may still carry the margin from its previous
        // position.
        lp.bottomMargin = bottom;
        rlRoot.setLayoutParams(lp);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // A full refresh also unchecks the previously selected row.
        notifyDataSetChanged();
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Returns the first item with the selected Id, or null when no item matches.
     */
    public LineConfigInfo getSelectedItem() {
        for (LineConfigInfo item : getData()) {
            if (item.Id == selectedId) {
                return item;
            }
        }
        return null;
    }
}
