/*
 * Shows the details of one authorization code passed in the launch extras and lets the user copy
 * the code, extend its time or cancel it. toActivity starts the screen with a Bundle. initData
 * hands the extras to the presenter, which takes the bean out and calls setInfo to fill the views.
 * Taps on the back icon, the code text and the two bottom buttons go through onClick to the
 * presenter, and cancelling is confirmed in a dialog first. setInfo can run again when the
 * presenter receives a refreshed bean.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.DateUtil;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.dialog.GGCommonConfirmDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;
import com.almenia.data.bean.resp.AuthorizationListBean;

import java.text.SimpleDateFormat;

/**
 * 授权码详情
 */
public class MimeAcManagerInfoActivity extends LocalMVPActivity<MimeAcManagerInfoContract.Presenter, MimeAcManagerInfoContract.View> implements MimeAcManagerInfoContract.View, View.OnClickListener {
    private TextView tvStatus;
    private TextView tvUid;
    private TextView tvName;
    private TextView tvOrderID;
    private TextView tvVipType;
    private TextView tvAcType;
    private TextView tvAcCode;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvCancelTime;
    private LinearLayout llBottom;
    private TextView tvToAddTime;
    private TextView tvToCancel;
    private TextView tvHasTime;
    private ImageView ivBack;
    /**
     * The bundle's contents become the intent extras, and the presenter reads the bean under the
     * key "AuthorizationListBean", so callers must store it under that key.
     */
    public static void toActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MimeAcManagerInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected MimeAcManagerInfoContract.Presenter getPresenter() {
        // Returns a new presenter instance on every call.
        return new MimeAcManagerInfoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mime_ac_manager_info;
    }

    @Override
    protected void initView() {
        // The ids must exist in activity_mime_ac_manager_info; otherwise findViewById returns null
        // and the later setText calls crash.
        super.initView();
        ivBack = findViewById(R.id.iv_activity_mime_ac_manager_info_back);
        tvStatus = findViewById(R.id.tv_activity_mime_ac_manager_info_status);
        tvAcType = findViewById(R.id.tv_activity_mime_ac_manager_info_type);
        tvUid = findViewById(R.id.tv_activity_mime_ac_manager_info_uid);
        tvName = findViewById(R.id.tv_activity_mime_ac_manager_info_device_name);
        tvOrderID = findViewById(R.id.tv_activity_mime_ac_manager_info_device_orderid);
        tvVipType = findViewById(R.id.tv_activity_mime_ac_manager_info_modelid);
        tvAcCode = findViewById(R.id.tv_activity_mime_ac_manager_info_ac_code);
        tvStartTime = findViewById(R.id.tv_activity_mime_ac_manager_info_starttime);
        tvEndTime = findViewById(R.id.tv_activity_mime_ac_manager_info_endtime);
        tvCancelTime = findViewById(R.id.tv_activity_mime_ac_manager_info_canceltime);
        llBottom = findViewById(R.id.ll_activity_mime_ac_manager_info_bottom);
        tvToAddTime = findViewById(R.id.tv_activity_mime_ac_manager_info_to_addtime);
        tvToCancel = findViewById(R.id.tv_activity_mime_ac_manager_info_to_cancel_ac);
        tvHasTime = findViewById(R.id.tv_activity_mime_ac_manager_info_has_time);
    }

    @Override
    protected void initData() {
        // The presenter calls setInfo only while its view reference is set, so the fields stay at
        // their layout defaults until the view is attached.
        mPresenter.init(getIntent().getExtras());
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        // The code text is clickable because its label ends with a copy link and tapping it copies
        // the code.
        tvAcCode.setOnClickListener(this);
        tvToAddTime.setOnClickListener(this);
        tvToCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_activity_mime_ac_manager_info_back) {//退出页面
            finish();

        }else if (id == R.id.tv_activity_mime_ac_manager_info_ac_code) {//复制授权码
             mPresenter.toCopyCode(this);
        }else if (id == R.id.tv_activity_mime_ac_manager_info_to_addtime) {//延长时间
             mPresenter.toAddTime(this);
        }else if (id == R.id.tv_activity_mime_ac_manager_info_to_cancel_ac) {//取消授权码
             //提示框
            GGCommonConfirmDialog dialog = new GGCommonConfirmDialog(this,  getResources().getString(R.string.ac_cancel), getResources().getString(R.string.ac_cancel_dlg_tip)
                    , false, new GGCommonConfirmDialog.GGCommonDialogListener() {
                // Only the confirm button sends the cancel request, and the updated bean returns
                // to this screen through the presenter's refresh event.
                @Override
                public void commit() {
                   mPresenter.toCancelAc();
                }

                // Declining sends no request and leaves the code unchanged.
                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void setInfo(AuthorizationListBean info) {
        // A null bean leaves every view as it was. Only states 3 (cancelled) and 4 (expired) hide
        // the bottom action bar, and any other state value leaves the status text unchanged.
        // Nothing in this method makes the bar visible again, so once it is hidden it stays hidden
        // for this screen's lifetime.
        if (info != null) {
            if (info.State == 1) {
                tvStatus.setText(R.string.un_use);
                tvStatus.setTextColor(Color.parseColor("#252525"));
            } else if (info.State == 2) {
                tvStatus.setText(R.string.has_use);
                tvStatus.setTextColor(Color.parseColor("#252525"));
            } else if (info.State == 3) {
                tvStatus.setText(R.string.has_cancel);
                tvStatus.setTextColor(Color.parseColor("#252525"));
                llBottom.setVisibility(View.GONE);
            } else if (info.State == 4) {
                tvStatus.setText(R.string.has_timeout);
                tvStatus.setTextColor(Color.parseColor("#ff2c2c"));
                llBottom.setVisibility(View.GONE);

            }

            // Type 1 and type 2 get their own labels, and any other value leaves the field
            // unchanged.
            if (info.AuthorizationType == 1) {
                tvAcType.setText(R.string.code_authorization);
            } else if (info.AuthorizationType == 2) {
                tvAcType.setText(R.string.user_code_authorization);
            }

            // Concatenating with an empty string turns the value into text, because passing an int
            // straight to setText is read as a string resource id.
            tvUid.setText(""+info.UseUserID);

            // A blank name keeps whatever text the layout already shows.
            if (!StringUtil.isBlank(info.MobiledeviceName)) {
                tvName.setText(info.MobiledeviceName);
            }

            tvOrderID.setText(""+info.DeviceOrderID);


            tvVipType.setText(PreManager.getInstance().getModelIDName(info.ModelID));

            // The code is shown in dark text, followed by a space and the copy label in blue, so
            // the field works as both the value and the copy link.
            String htmlText="<font color='#252525'>"+info.AuthorizationCode+"</font>"+
                    "<font color='#5b7bfa'>"+" "+getResources().getString(R.string.copy)+"</font>";
            tvAcCode.setText(Html.fromHtml(htmlText));
            // Times arrive in seconds and are multiplied by 1000L so the milliseconds are computed
            // in long arithmetic, because 1,700,000,000 × 1000 is too large for an int. A zero or
            // negative value leaves the field blank.
            if (info.UseTime > 0) {
                tvStartTime.setText(DateUtil.getStringDate(info.UseTime * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
            }
            if (info.ExpirateTime > 0) {
                tvEndTime.setText(DateUtil.getStringDate(info.ExpirateTime * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));

            }

            // The bar is hidden once the expiry is now or in the past. This includes an
            // ExpirateTime of 0, since 0 is never greater than the current time.
            if (info.ExpirateTime*1000L <= System.currentTimeMillis()) {
                llBottom.setVisibility(View.GONE);
            }

            if (info.CancelTime > 0) {
                tvCancelTime.setText(DateUtil.getStringDate(info.CancelTime * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
            }
            // Remaining time is built as days, day label, hours, hour label; for example Days 3
            // and Hours 5 give "3", the day label, "5" and the hour label.
            tvHasTime.setText(""+info.Days+getString(R.string.day_)+info.Hours+getString(R.string.hour_));

        }
    }

    @Override
    protected MimeAcManagerInfoContract.View getMvpView() {
        return this;
    }

    @Override
    public void toFinish() {
        // Lets the presenter close the screen through the view contract.
        finish();
    }
}
