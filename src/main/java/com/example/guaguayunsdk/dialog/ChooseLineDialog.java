/*
 * Shows a selectable list of connection lines in a dialog. On confirm it saves the chosen Id and
 * reports it through IchooseLineCallback. onCreate inflates the layout and runs initView, which
 * creates and wires the adapter and buttons. It then runs initData, which fills that adapter and
 * sets a selection, so the two calls must stay in this order. The current selection lives only in
 * ChooseLineAdapter: rows set it with setSelectedId, and the confirm button reads it back with
 * getSelectedItem.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.adpter.ChooseLineAdapter;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.LineConfigInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseLineDialog extends Dialog {

    private Context mContext;
    private RecyclerView rvLines;
    private TextView changeBtn;
    private ImageView backImg;

    private ChooseLineAdapter mAdapter;

    /**
     * Needed to confirm: when it is null, the confirm button neither saves nor dismisses.
     */
    private IchooseLineCallback mCallback;

    public ChooseLineDialog(@NonNull Context context,IchooseLineCallback mCallback) {
        super(context);
        mContext = context;
        this.mCallback=mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_choose_line_view);
        initView();
        initData();
    }

    private void initView() {
        rvLines = findViewById(R.id.rv_lines);
        changeBtn = findViewById(R.id.change_btn);
        backImg=findViewById(R.id.back_img);

        rvLines.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChooseLineAdapter();
        rvLines.setAdapter(mAdapter);
        // Tapping a row only moves the selection; nothing is saved until the confirm button is
        // pressed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LineConfigInfo item = mAdapter.getItem(position);
            if (item != null) {
                mAdapter.setSelectedId(item.Id);
            }
        });

        changeBtn.setOnClickListener(v -> {
            LineConfigInfo selected = mAdapter.getSelectedItem();
            if (selected != null) {
                if (mCallback != null) {
                    // The Id is stored before the callback runs, so the next dialog reopens on
                    // this line even if the callback throws. initData reads the same key.
                    SharedPreUtil.put(mContext, "sp_last_connect_line_type", selected.Id);
                    mCallback.chooseLine(selected.Id);
                    dismiss();
                }
            }
        });
        backImg.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * Loads lines from PreManager. When that returns null or an empty list, it falls back to a
     * fixed list of two lines with Ids 1 and 2, so lines is never empty and lines.get(0) below
     * cannot fail.
     */
    private void initData() {
        List<LineConfigInfo> lines = PreManager.getInstance().getLines();
        if (lines == null || lines.isEmpty()) {
            // 构造模拟数据
            lines = new ArrayList<>();
            LineConfigInfo bjType = new LineConfigInfo();
            bjType.Id=1;
            bjType.Name = "北方节点";
            lines.add(bjType);
            LineConfigInfo hnType = new LineConfigInfo();
            hnType.Id=2;
            hnType.Name = "南方节点";
            lines.add(hnType);
        }
        mAdapter.setNewInstance(lines);

        // 上次连接的线路
        int lastConnectedLineType = SharedPreUtil.getInt(mContext, "sp_last_connect_line_type");
        // Only a positive stored Id is looked up. Example: stored 2 with lines [1, 2] selects 2;
        // stored 5 is not found, so the first line, Id 1, is selected.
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
        // On the first call super.show() creates the dialog and runs onCreate, so the attributes
        // set here override the bottom gravity set there. The window ends centered, full width and
        // as tall as its content.
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            // Color 0 is fully transparent ARGB, which removes the default dialog window
            // background.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
