/*
 * Offers the line list from PreManager with one line preselected. Confirming saves the Id under
 * "sp_last_connect_line_type" and calls IchooseLineCallback. It also has a tap-to-toggle option
 * that writes a "dont_show_today" flag and "last_check_date" to shared preferences. The toggle is
 * kept in isChoose and saved on every tap through setImage, whichever button later closes the
 * dialog. initView must run before initData, because initData fills and selects inside the adapter
 * created in initView.
 */
package com.example.guaguayunsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.adpter.ChooseLineAdapter;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.LineConfigInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DelayChooseLineDialog extends Dialog {

    private Context mContext;
    private RecyclerView rvLines;
    private TextView yes_btn;
    private TextView no_btn;
    private ImageView back_img;
    private RelativeLayout no_tip_layout;
    private ImageView no_tip_img;
    /**
     * 0 means unchecked and 1 means checked. Every new dialog instance starts at 0; the value is
     * not read back from preferences.
     */
    private int isChoose = 0;//默认不选中

    private ChooseLineAdapter mAdapter;

    private IchooseLineCallback mcallback;

    public DelayChooseLineDialog(@NonNull Context context, IchooseLineCallback mcallback) {
        super(context);
        mContext = context;
        this.mcallback = mcallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.delay_dialog_choose_line_view);
        initView();
        initData();
    }

    /**
     * Formats the current local date as year-month-day in the default locale; this is the value
     * stored as last_check_date.
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Swaps the checkbox image and immediately writes the matching preference pair. A choose of 0
     * stores false for the flag and null for the date. Any other value stores true and today's
     * date.
     */
    private void setImage(int choose) {
        if (choose == 0) {
            no_tip_img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choose_nomal_bg));

            //保存未选中状态
            SharedPreUtil.put(mContext, "dont_show_today", false);
            SharedPreUtil.put(mContext, "last_check_date", null);
        } else {
            no_tip_img.setImageDrawable(getContext().getResources().getDrawable(R.drawable.choose_bg));

            //保存今日不再提示状态和日期
            SharedPreUtil.put(mContext, "dont_show_today", true);
            String today = getTodayDate();
            SharedPreUtil.put(mContext, "last_check_date", today);
        }
    }

    private void initView() {

        no_tip_layout = findViewById(R.id.no_tip_lay);
        no_tip_img = findViewById(R.id.no_tip_img);
        no_btn = findViewById(R.id.no_btn);
        back_img = findViewById(R.id.delay_back_img);
        yes_btn = findViewById(R.id.yes_btn);
        rvLines = findViewById(R.id.rv_lines);


        rvLines.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseLineAdapter();
        rvLines.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LineConfigInfo item = mAdapter.getItem(position);
            if (item != null) {
                mAdapter.setSelectedId(item.Id);
            }
        });

        back_img.setOnClickListener(view -> {
            dismiss();
        });

        // Flips between 0 and 1. A second tap returns to unchecked, which sets the flag to false
        // and stores null for the date again.
        no_tip_layout.setOnClickListener(v -> {
            if (isChoose == 0) {
                isChoose = 1;
            } else {
                isChoose = 0;
            }
            setImage(isChoose);
        });

        // Saves, notifies and closes only when there is a selection and a callback; otherwise the
        // dialog stays open.
        yes_btn.setOnClickListener(v -> {
            LineConfigInfo selected = mAdapter.getSelectedItem();
            if (selected != null) {
                if (mcallback != null) {
                    SharedPreUtil.put(mContext, "sp_last_connect_line_type", selected.Id);
                    mcallback.chooseLine(selected.Id);
                    dismiss();
                }
            }
        });
        // Closing with either the no button or the back image keeps whatever the toggle has
        // already saved.
        no_btn.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Uses the same fallback as the plain picker: a null or empty result from PreManager is
     * replaced by two lines with Ids 1 and 2, so lines.get(0) cannot fail.
     */
    private void initData() {
        List<LineConfigInfo> lines = PreManager.getInstance().getLines();
        if (lines == null || lines.isEmpty()) {
            // 构造模拟数据
            lines = new ArrayList<>();
            LineConfigInfo bjType = new LineConfigInfo();
            bjType.Id = 1;
            bjType.Name = "北方节点";
            lines.add(bjType);
            LineConfigInfo hnType = new LineConfigInfo();
            hnType.Id = 2;
            hnType.Name = "南方节点";
            lines.add(hnType);
        }
        mAdapter.setNewInstance(lines);

        // 上次连接的线路
        int lastConnectedLineType = SharedPreUtil.getInt(mContext, "sp_last_connect_line_type");
        // Example: stored Id 1 with lines [1, 2] selects 1. A stored Id not in the list, or one of
        // zero or below, selects the first entry.
        if (lastConnectedLineType > 0) {
            // 检查存不存在
            boolean isExists = false;
            for (LineConfigInfo line : lines) {
                if (line.Id == lastConnectedLineType) {
                    isExists = true;
                    break;
                }
            }
            if (isExists) {
                mAdapter.setSelectedId(lastConnectedLineType);
            } else {
                mAdapter.setSelectedId(lines.get(0).Id);
            }
        } else {
            // 默认选中第一个线路
            mAdapter.setSelectedId(lines.get(0).Id);
        }
    }

    @Override
    public void show() {
        // On the first show this runs after onCreate, so the centered, full-width layout set here
        // overrides the bottom gravity from onCreate. Color 0 makes the window background
        // transparent.
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
