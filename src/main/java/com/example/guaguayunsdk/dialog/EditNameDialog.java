/*
 * Centered dialog for renaming a device. It prefills the device's current mobile name, and on
 * confirm passes the device with the trimmed new name to IEdixtCall.Rename. setInfo has to be
 * called before the first show, because the prefill happens once, in onCreate.
 */
package com.example.guaguayunsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

public class EditNameDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private TextView CencleTv;
    private TextView Oktv;
    private GuaGuaUserMobileDevice minfo;
    private IEdixtCall mCallback;
    private EditText editName;
    /**
     * Receives the device given to setInfo and a trimmed, non-empty new name.
     */
    public interface IEdixtCall{
        public void Rename(GuaGuaUserMobileDevice info, String name);
    }

    public EditNameDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public void setCallBack(IEdixtCall mCallback) {
        this.mCallback = mCallback;
    }
    public void setInfo(GuaGuaUserMobileDevice info) {
        this.minfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_editext_view);
        initView();
        // Runs once per dialog, when it is first shown. A later setInfo changes the device passed
        // to Rename but not the text already in the field.
        if(editName != null && minfo != null) {
            editName.setText(minfo.MobileDeviceInfo.MobileName);
        }
        initlisener();

    }

    private void initlisener() {
        Oktv.setOnClickListener(this);
        CencleTv.setOnClickListener(this);
    }

    private void initView() {
        CencleTv=findViewById(R.id.cancel_tv);
        Oktv = findViewById(R.id.ok_tv);
        editName = findViewById(R.id.edit_name);

    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(p);
        }
    }

    @Override
    public void onClick(View v) {
        // Input that trims to empty, including whitespace only, shows a toast and keeps the dialog
        // open. Otherwise the callback, if set, receives the name and the dialog closes.
        if (v.getId() == Oktv.getId()) {
            String name = editName.getText().toString().trim();
            if(TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入修改名称");
                return;
            }
            if(mCallback != null) {
                mCallback.Rename(minfo,name);
            }
            dismiss();
        } else if (v.getId() == CencleTv.getId()) {
            dismiss();
        }

    }
}
