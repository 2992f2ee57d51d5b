/*
 * Renewal screen for one authorization record: the presenter reads the record from the intent
 * extras and calls setInfo to show its ID, user, model, code, times and remaining balance. The
 * amount to add lives in the presenter. The minus and plus buttons change it there and the
 * presenter calls setDay back, while typing in the field pushes each change through the text
 * watcher into setAcDay. A dialog switches the unit between days (0) and hours (1). Commit checks
 * that the field isn't empty and then lets the presenter validate and send the request.
 */
package com.example.guaguayunsdk.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.DateUtil;
import com.evtedex.utils.FastClickUtils;
import com.evtedex.utils.StringUtil;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.almenia.data.bean.resp.AuthorizationListBean;

import java.text.SimpleDateFormat;

/*
 * Class Desc:续费管理
 */
public class MimeAcManagerAddDayActivity extends LocalMVPActivity<MimeAcManagerAddDayContract.Presenter, MimeAcManagerAddDayContract.View> implements MimeAcManagerAddDayContract.View, View.OnClickListener {

    private ImageView ivBack;
    private EditText etAcDay;
    private TextView tvTitle;
    private TextView tvUid;
    private TextView tvName;
    private TextView tvOrderID;
    private TextView tvVipType;
    private TextView tvAcCode;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvDayRemaining;
    private TextView tvHasTime;
    private TextView tvCut;
    private TextView tvAdd;
    private TextView tvToAddTime;
    private TextView tvTimeType;


    public static void toActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MimeAcManagerAddDayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected MimeAcManagerAddDayContract.Presenter getPresenter() {
        return new MimeAcManagerAddDayPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mime_ac_manager_add_day;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_activity_mime_ac_manager_ad_back);
        tvTitle = findViewById(R.id.tv_activity_mime_ac_manager_ad_title);
        tvUid = findViewById(R.id.tv_activity_mime_ac_manager_ad_uid);
        tvName = findViewById(R.id.tv_activity_mime_ac_manager_ad_device_name);
        tvOrderID = findViewById(R.id.tv_activity_mime_ac_manager_ad_device_orderid);
        tvVipType = findViewById(R.id.tv_activity_mime_ac_manager_ad_modelid);
        tvAcCode = findViewById(R.id.tv_activity_mime_ac_manager_ad_ac_code);
        tvStartTime = findViewById(R.id.tv_activity_mime_ac_manager_ad_starttime);
        tvEndTime = findViewById(R.id.tv_activity_mime_ac_manager_ad_endtime);
        tvDayRemaining = findViewById(R.id.tv_activity_mime_ac_manager_ad_days_remaining);
        tvHasTime = findViewById(R.id.tv_activity_mime_ac_manager_ad_days_has_time);
        tvCut = findViewById(R.id.tv_activity_mime_ac_manager_ad_cut);
        tvAdd = findViewById(R.id.tv_activity_mime_ac_manager_ad_add);
        etAcDay = findViewById(R.id.et_activity_mime_ac_manager_ad_day);
        tvToAddTime = findViewById(R.id.tv_activity_mime_ac_manager_ad_to_addtime);
        tvTimeType = findViewById(R.id.tv_time_type);

    }

    @Override
    protected void initData() {
        // Fills the record first, then shows 1, matching the presenter's default count of 1.
        mPresenter.init(getIntent().getExtras());
        setDay(1);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvAcCode.setOnClickListener(this);
        tvCut.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvToAddTime.setOnClickListener(this);
        tvTimeType.setOnClickListener(this);
        // Every edit is copied into the presenter, so the count it validates and sends follows the
        // field's current text.
        etAcDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is sent as "0", so the presenter doesn't keep the previous count;
                // commit is still stopped by the empty check in onClick.
                if (s != null && s.length() > 0) {
                    mPresenter.setAcDay(s.toString());
                } else {
                    mPresenter.setAcDay("0");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // A lone "0" is cleared, which fires onTextChanged again with empty text and
                // leaves the presenter at 0 with a blank field; a leading zero as in "05" is kept
                // and parses to 5.
                if (s.toString().length() == 1 && s1.equals("0")) {
                    s.clear();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The guard covers every button here, including commit, so a repeated tap caught by
        // FastClickUtils is ignored instead of sending the renewal twice.
        if (FastClickUtils.IsFastClick()) {//防止快速点击
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_activity_mime_ac_manager_ad_back) {//返回
            finish();
        } else if (id == R.id.tv_activity_mime_ac_manager_ad_ac_code) {
            mPresenter.toCopyCode(this);
        } else if (id == R.id.tv_activity_mime_ac_manager_ad_cut) {//天数减1
            mPresenter.toCutDay();
        } else if (id == R.id.tv_activity_mime_ac_manager_ad_add) {//天数添加1
            mPresenter.toAddDay();
        } else if (id == R.id.tv_time_type) { // 时间单位切换
            showTimeTypeDialog();
        } else if (id == R.id.tv_activity_mime_ac_manager_ad_to_addtime) {//修改时间

            // Without this check, a cleared field would leave the presenter's count at 0, which
            // passes its upper-limit checks and would be submitted.
            if (TextUtils.isEmpty(this.etAcDay.getText().toString())) {
                Toaster.show(R.string.please_hint_authorization_day);
                return;
            }

            mPresenter.toAddCommit();
        }
    }

    private void showTimeTypeDialog() {
        // The index order matters: position 0 is days and 1 is hours, the same values the
        // presenter stores as its time unit.
        String[] timeUnits = {getString(R.string.ac_time_unit_day), getString(R.string.ac_time_unit_hour)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.ac_time)
                .setSingleChoiceItems(timeUnits, mPresenter.getCurrentTimeUnit(), (dialog, which) -> {
                    // Switching units keeps the number, so 30 days becomes 30 hours; the
                    // presenter's limits for the new unit apply on the next plus or commit.
                    mPresenter.TimeUnit(which);
                    tvTimeType.setText(which == 0 ? R.string.ac_time_unit_day : R.string.ac_time_unit_hour);
                    dialog.dismiss();
                }).show();
    }

    @Override
    protected MimeAcManagerAddDayContract.View getMvpView() {
        return this;
    }

    @Override
    public void setDay(int day) {
        // setText fires the text watcher, which feeds the same value back into the presenter; the
        // cursor is then moved to the end so further typing appends.
        etAcDay.setText(String.valueOf(day));
        if (!TextUtils.isEmpty(this.etAcDay.getText())) {
            etAcDay.setSelection(this.etAcDay.getText().length());
        }
    }

    @Override
    public void setInfo(AuthorizationListBean bean) {
        if (bean == null) {
            return;
        }
        try {
            tvTitle.setText(getResources().getString(R.string.authorization_code_manager) + "-" + getResources().getString(R.string.device_id) + "：" + bean.DeviceOrderID);
            tvUid.setText(String.valueOf(bean.UseUserID));
            if (!StringUtil.isBlank(bean.MobiledeviceName)) {
                tvName.setText(bean.MobiledeviceName);
            }
            tvOrderID.setText(bean.DeviceOrderID + "");
            // The model name is looked up by PreManager from ModelID rather than shown as the raw
            // number.
            tvVipType.setText(PreManager.getInstance().getModelIDName(bean.ModelID));
            // The code and a trailing copy label are drawn in two colors; a tap anywhere on this
            // view calls toCopyCode.
            String ac = "<font color='#252525'>" + bean.AuthorizationCode + "</font>" + "<font color='#5b7bfa'> " + getResources().getString(R.string.copy) + "</font>";
            tvAcCode.setText(Html.fromHtml(ac));

            // Times arrive in seconds and are multiplied by 1000L to get milliseconds in long
            // arithmetic, e.g. 86400 becomes 86400000; zero or negative values leave the field at
            // its layout default.
            if (bean.UseTime > 0) {
                String startTime = DateUtil.getStringDate(bean.UseTime * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvStartTime.setText(startTime);
            }

            if (bean.ExpirateTime > 0) {
                String endTime = DateUtil.getStringDate(bean.ExpirateTime * 1000L, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                tvEndTime.setText(endTime);
            }

            // Balances are shown as days plus hours, e.g. RemainDays 3 and RemainHours 5 give 3,
            // the day label, 5 and the hour label.
            tvDayRemaining.setText(bean.RemainDays + getString(R.string.day_) + bean.RemainHours + getString(R.string.hour_));
            tvHasTime.setText(bean.Days + getString(R.string.day_) + bean.Hours + getString(R.string.hour_));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void toFinish() {
        finish();
    }
}
