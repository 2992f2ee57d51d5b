/*
 * Bottom action menu for one device entry. It can copy the device's order Id, or hand the device
 * to an IDeviceDetialCallback to enter, restart, renew or edit it, and each of these actions
 * closes the menu. Callers supply the device and its list position through setInfo and the
 * listener through setMcallback. Both are read only when a row is tapped. onCreate binds the six
 * rows in initView, then initlisener routes all their clicks to onClick.
 */
package com.example.guaguayunsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.evtedex.utils.ClipboardUtils;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public class DeviceDetialDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private GuaGuaUserMobileDevice minfo;
    /**
     * List index of the device; only the edit action passes it back, unchanged.
     */
    private int mPositon;
    private RelativeLayout mCopylay;
    private RelativeLayout mIntenLay;
    private RelativeLayout mRestartLay;
    private RelativeLayout mReNewLay;
    private RelativeLayout mRemakeLay;
    private RelativeLayout mCanclLay;
    private IDeviceDetialCallback mcallback;
    public DeviceDetialDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }
    /**
     * Must be called before any row is tapped, because every action except cancel uses minfo and
     * copy reads minfo.DeviceOrderID directly.
     */
    public void setInfo(GuaGuaUserMobileDevice minfo, int position) {
        this.minfo = minfo;
        this.mPositon = position;
    }
    public void setMcallback(IDeviceDetialCallback mcallback) {
        this.mcallback = mcallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_devicedetial_view);
        initView();
        initlisener();
    }
    private void initlisener() {
        mCopylay.setOnClickListener(this);
        mIntenLay.setOnClickListener(this);
        mRestartLay.setOnClickListener(this);
        mReNewLay.setOnClickListener(this);
        mRemakeLay.setOnClickListener(this);
        mCanclLay.setOnClickListener(this);
    }
    private void initView() {
        mCopylay = findViewById(R.id.copy_lay);
        mIntenLay = findViewById(R.id.inten_lay);
        mRestartLay = findViewById(R.id.restart_lay);
        mReNewLay = findViewById(R.id.renew_lay);
        mRemakeLay = findViewById(R.id.remake_lay);
        mCanclLay = findViewById(R.id.cancle_lay);
    }
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.BOTTOM;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_choose_lay);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == mCopylay.getId()) {
            // Appending an empty string turns the order Id into text for the clipboard.
            ClipboardUtils.copyText(minfo.DeviceOrderID + "");
            ToastUtils.showShort("复制成功");
            dismiss();
        } else if (v.getId() == mIntenLay.getId()) {
            if (mcallback != null) {
                mcallback.interYun(minfo);
            }
            dismiss();
        } else if (v.getId() == mRestartLay.getId()) {
            if (mcallback != null) {
                mcallback.restart(minfo);
            }
            dismiss();
        } else if (v.getId() == mReNewLay.getId()) {
            if (mcallback != null) {
                mcallback.buy(minfo);
            }
            dismiss();
        } else if (v.getId() == mRemakeLay.getId()) {
            if (mcallback != null) {
                mcallback.edit(minfo,mPositon);
            }
            dismiss();
        } else if (v.getId() == mCanclLay.getId()) {
            dismiss();
        }
    }
}
