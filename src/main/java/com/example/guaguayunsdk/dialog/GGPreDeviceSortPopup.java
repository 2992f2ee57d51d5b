/*
 * Dropdown popup for choosing the device list's sort direction (ascending or descending) and sort
 * key (create time, name or finish time). The constructor inflates the layout, reads the persisted
 * direction and key from GGDeviceRepository and highlights them. Each tap changes one of the two,
 * saves both back through GGDeviceRepository, re-highlights, notifies OnSortListener and closes.
 * The static helpers delegate to the same repository so callers can read the saved choice or sort
 * a list without creating the popup.
 */
package com.example.guaguayunsdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.guaguayunsdk.cloud.GGDeviceRepository;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

import java.util.List;

public class GGPreDeviceSortPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Direction values passed to saveSortConfig; updateSortUI treats any value other than SORT_ASC
     * as descending.
     */
    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;

    /**
     * Key values; a saved key outside 1 to 3 leaves no key row highlighted.
     */
    public static final int SORT_TYPE_CREATE_TIME = 1;
    public static final int SORT_TYPE_NAME = 2;
    public static final int SORT_TYPE_FINISH_TIME = 3;

    private TextView tvSortASC;
    private TextView tvSortDESC;
    private TextView tvSortOrderFinishTime;
    private TextView tvSortOrderName;
    private TextView tvSortOrderCreate;

    private int currentSort; // 0 升序，1 降序
    private int currentSortType; // 按什么排序

    private OnSortListener mListener;

    private static final int COLOR_SELECTED = Color.parseColor("#0289fa");
    private static final int COLOR_NORMAL = Color.parseColor("#000000");

    public interface OnSortListener {
        /**
         * Called after the new choice is saved, so a listener can re-read it through
         * getSortDirection, getSortType or sortDevices.
         */
        void onSortChanged();
    }

    public GGPreDeviceSortPopup(Context context, OnSortListener listener) {
        this.mListener = listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pp_gg_pre_device_sort, null);
        setContentView(contentView);

        // 134dp converted to pixels with the screen density, e.g. 268px at density 2.0; the int
        // cast drops any fraction.
        int width = (int) (134 * context.getResources().getDisplayMetrics().density);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it; transparency keeps the layout's own background visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        tvSortASC = contentView.findViewById(R.id.tv_sort_asc);
        tvSortDESC = contentView.findViewById(R.id.tv_sort_desc);
        tvSortOrderFinishTime = contentView.findViewById(R.id.tv_order_finish_time);
        tvSortOrderName = contentView.findViewById(R.id.tv_order_name);
        tvSortOrderCreate = contentView.findViewById(R.id.tv_order_create);

        tvSortASC.setOnClickListener(this);
        tvSortDESC.setOnClickListener(this);
        tvSortOrderFinishTime.setOnClickListener(this);
        tvSortOrderName.setOnClickListener(this);
        tvSortOrderCreate.setOnClickListener(this);

        // Seeded from the repository so the popup opens showing the persisted choice.
        currentSort = getSortDirection();
        currentSortType = getSortType();

        updateSortUI();
    }

    public static int getSortDirection() {
        return GGDeviceRepository.getSortDirection();
    }

    public static int getSortType() {
        return GGDeviceRepository.getSortType();
    }

    public static List<GuaGuaUserMobileDevice> sortDevices(List<GuaGuaUserMobileDevice> deviceList) {
        return GGDeviceRepository.sortDevices(deviceList);
    }

    private void updateSortUI() {
        // Clearing all five rows first means only the current direction and current key stay
        // highlighted, with nothing left over from a previous choice.
        resetAllSortViews();

        if (currentSort == SORT_ASC) {
            setSelectedSortView(tvSortASC);
        } else {
            setSelectedSortView(tvSortDESC);
        }

        if (currentSortType == SORT_TYPE_FINISH_TIME) {
            setSelectedSortView(tvSortOrderFinishTime);
        } else if (currentSortType == SORT_TYPE_NAME) {
            setSelectedSortView(tvSortOrderName);
        } else if (currentSortType == SORT_TYPE_CREATE_TIME) {
            setSelectedSortView(tvSortOrderCreate);
        }
    }

    private void resetAllSortViews() {
        resetSortView(tvSortASC);
        resetSortView(tvSortDESC);
        resetSortView(tvSortOrderFinishTime);
        resetSortView(tvSortOrderName);
        resetSortView(tvSortOrderCreate);
    }

    private void resetSortView(TextView tv) {
        tv.setTextColor(COLOR_NORMAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void setSelectedSortView(TextView tv) {
        tv.setTextColor(COLOR_SELECTED);
        // Selected rows get blue text plus a trailing check icon; resetSortView removes both.
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_sort_check, 0);
    }

    private void saveSortConfig() {
        GGDeviceRepository.saveSortConfig(currentSort, currentSortType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tap changes only one field: with descending by name, tapping create time gives
        // descending by create time.
        if (id == R.id.tv_sort_asc) {
            currentSort = SORT_ASC;
        } else if (id == R.id.tv_sort_desc) {
            currentSort = SORT_DESC;
        } else if (id == R.id.tv_order_finish_time) {
            currentSortType = SORT_TYPE_FINISH_TIME;
        } else if (id == R.id.tv_order_name) {
            currentSortType = SORT_TYPE_NAME;
        } else if (id == R.id.tv_order_create) {
            currentSortType = SORT_TYPE_CREATE_TIME;
        } else {
            // Taps from unrecognised views return before saving, notifying or dismissing.
            return;
        }

        // Both fields are saved together, even when only one changed.
        saveSortConfig();
        updateSortUI();

        if (mListener != null) {
            mListener.onSortChanged();
        }

        // The popup closes after every recognised tap, so setting both a direction and a key takes
        // two openings.
        dismiss();
    }
}
