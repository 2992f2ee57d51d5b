/*
 * Lets the user create an authorization code for one device. The screen shows the device's model,
 * name, order ID and remaining time, then takes a code type, a duration count and a unit (day or
 * hour). The activity only gathers input and draws state. AcManagerPresenter holds the type, count
 * and unit and calls back through setType, setDay, setInfo and showCodeDlg. initData passes the
 * launch extras to the presenter before putting 1 in the count field. Every edit to that field is
 * pushed into the presenter by the text watcher, so the presenter's count follows what is typed.
 * Create is checked here for empty fields first; the presenter then checks the count against the
 * remaining time.
 */
package com.example.guaguayunsdk.ui.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.FastClickUtils;
import com.evtedex.utils.StringUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.manager.PreManager;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;

/**
 * 授权码管理
 */
public class AcManagerActivity extends LocalMVPActivity<AcManagerContract.Presenter, AcManagerContract.View> implements AcManagerContract.View, View.OnClickListener {

    /**
     * ExpireTime is read as remaining seconds and split with these constants: under
     * ONE_DAY_SECONDS it is shown as hours and minutes, and under THREE_DAYS_SECONDS it is
     * coloured red.
     */
    private static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    private static final int ONE_HOUR_SECONDS = 60 * 60;
    private static final int THREE_DAYS_SECONDS = 3 * 24 * 60 * 60;
    private static final int COLOR_RED = Color.parseColor("#ff2f2f");
    private static final int COLOR_BLACK = Color.parseColor("#000000");

    private ImageView ivBack;
    private TextView tvType1;
    private TextView tvType2;
    private View line1, line2;
    private FrameLayout flUid;
    private TextView tvName;
    private TextView tvOrderID;
    private TextView tvModelID;
    private TextView tvTime;
    private EditText etUid;
    private EditText etAcDay;
    private ImageView ivCut;
    private ImageView ivAdd;
    private TextView tvTimeType;
    private TextView tvCreate;

    /**
     * The bundle should carry the device under the key "GuaGuaUserMobileDevice", which the
     * presenter reads in initData. Without it, no info is shown and the add and create actions
     * return silently.
     */
    public static void toActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AcManagerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected AcManagerContract.Presenter getPresenter() {
        return new AcManagerPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ac_manager;
    }

    @Override
    protected void initView() {
        super.initView();
        ivBack = findViewById(R.id.iv_activity_ac_manager_back);
        tvType1 = findViewById(R.id.iv_activity_ac_manager_action1);
        tvType2 = findViewById(R.id.iv_activity_ac_manager_action2);
        line1 = findViewById(R.id.iv_activity_ac_manager_action1_line1);
        line2 = findViewById(R.id.iv_activity_ac_manager_action2_line2);
        tvName = findViewById(R.id.tv_activity_ac_manager_name);
        tvOrderID = findViewById(R.id.tv_activity_ac_manager_orderid);
        tvModelID = findViewById(R.id.tv_activity_ac_manager_modelid);
        tvTime = findViewById(R.id.tv_activity_ac_manager_time);
        flUid = findViewById(R.id.fl_activity_authorization_uid);
        etUid = findViewById(R.id.et_activity_authorization_code);
        etAcDay = findViewById(R.id.et_activity_authorization_code_day);
        ivCut = findViewById(R.id.iv_activity_authorization_code_cut);
        ivAdd = findViewById(R.id.iv_activity_authorization_code_add);
        tvTimeType = findViewById(R.id.tv_time_type);
        tvCreate = findViewById(R.id.tv_activity_ac_manager_create);
    }

    @Override
    protected void initData() {
        // The presenter must load the device first. setDay(1) then writes the field, and the text
        // watcher sends "1" back into the presenter, keeping both counts in step.
        mPresenter.initData(getIntent().getExtras());
        setDay(1);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        tvType1.setOnClickListener(this);
        tvType2.setOnClickListener(this);
        ivCut.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        tvTimeType.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        etAcDay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as 0 in the presenter. The create button is still blocked
                // by its own empty-text check.
                if (s != null && s.length() > 0) {
                    mPresenter.setAcDay(s.toString());
                } else {
                    mPresenter.setAcDay("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "0" is cleared, so the field cannot stay at zero. The clear fires
                // onTextChanged again with empty text, which sets 0 again. "05" has two
                // characters, so it is kept and parses as 5.
                String s = editable.toString();
                if (editable.length() == 1 && s.equals("0")) {
                    editable.clear();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped for every button handled
        // below.
        if (FastClickUtils.IsFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_activity_ac_manager_back) {
            finish();
        } else if (id == R.id.iv_activity_ac_manager_action1) {
            mPresenter.setType(1);
        } else if (id == R.id.iv_activity_ac_manager_action2) {
            mPresenter.setType(2);
        } else if (id == R.id.iv_activity_authorization_code_cut) {
            mPresenter.toCutDay();
        } else if (id == R.id.iv_activity_authorization_code_add) {
            mPresenter.toAddDay();
        } else if (id == R.id.tv_time_type) {
            showTimeTypeDialog();
        } else if (id == R.id.tv_activity_ac_manager_create) {
            // The count must not be empty. A bare zero cannot remain because afterTextChanged
            // clears it.
            if (TextUtils.isEmpty(etAcDay.getText().toString())) {
                Toaster.show(R.string.please_hint_authorization_day);
                return;
            }
            // Only type 2 needs a user ID. Type 1 hides that field and sends 0.
            if (mPresenter.getType() == 2 && TextUtils.isEmpty(etUid.getText().toString())) {
                Toaster.show(R.string.please_hint_authorization_code_uid);
                return;
            }
            // For type 2 the typed ID is parsed as a long. The presenter then rejects a count
            // larger than the device's remaining whole days or hours.
            mPresenter.toCreateCode(
                    mPresenter.getType() == 2 ? Long.parseLong(etUid.getText().toString()) : 0
            );
        }
    }

    /**
     * 显示时间单位选择对话框
     */
    private void showTimeTypeDialog() {
        // Index 0 is day and 1 is hour, matching the presenter's unit values, and the current unit
        // is preselected. Changing the unit keeps the count, which is checked again only on add or
        // create.
        String[] items = new String[]{getString(R.string.ac_time_unit_day), getString(R.string.ac_time_unit_hour)}; // 定义时间单位的选项
        new AlertDialog.Builder(this)
                .setTitle(R.string.ac_time) // 设置对话框标题
                .setSingleChoiceItems(items, mPresenter.getCurrentTimeUnit(), (dialog, which) -> {
                    mPresenter.TimeUnit(which);
                    // 更新 tvTimeType 显示的文本
                    tvTimeType.setText(which == 0 ? R.string.ac_time_unit_day : R.string.ac_time_unit_hour);
                    dialog.dismiss(); // 关闭对话框
                })
                .show(); // 显示对话框
    }

    @Override
    public void setType(int type) {
        // Type 1 hides the user ID row and highlights the first tab and underline; type 2 does the
        // reverse. Any other value changes nothing.
        if (type == 1) {
            flUid.setVisibility(View.GONE);
            tvType1.setTextColor(Color.parseColor("#0289fa"));
            tvType2.setTextColor(Color.parseColor("#000000"));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.INVISIBLE);
        } else if (type == 2) {
            flUid.setVisibility(View.VISIBLE);
            tvType1.setTextColor(Color.parseColor("#000000"));
            tvType2.setTextColor(Color.parseColor("#0289fa"));
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setDay(int day) {
        // Setting the text fires the watcher, so the presenter's count is synced again, and the
        // cursor is moved to the end.
        etAcDay.setText(String.valueOf(day));
        if (!TextUtils.isEmpty(etAcDay.getText().toString())) {
            etAcDay.setSelection(etAcDay.getText().toString().length());
        }
    }

    @Override
    public void setInfo(GuaGuaUserMobileDevice device) {
        if (device != null) {
            tvModelID.setText(PreManager.getInstance().getModelIDName(device.ModelID));
            long ExpireTime = device.ExpireTime;
            MLog.d("剩余秒数：" + ExpireTime);
            // Examples: 5400 s shows 1 hour 30 min in red. 90000 s shows 1 day 1 hour in red.
            // 266400 s shows 3 days 2 hours in black, since it is not below 259200.
            if (ExpireTime < ONE_DAY_SECONDS) {  // 不足一天时

                long hours = ExpireTime / ONE_HOUR_SECONDS;
                long minutes = ExpireTime % ONE_HOUR_SECONDS / 60;
                tvTime.setText(hours + getString(R.string.hour_) + minutes + getString(R.string.min_)); // 显示小时和分钟
                tvTime.setTextColor(COLOR_RED);
            } else {
                long days = ExpireTime / ONE_DAY_SECONDS;
                long hours = (ExpireTime % ONE_DAY_SECONDS) / ONE_HOUR_SECONDS;
                MLog.d("剩余：" + days + "天" + hours + "时");
                tvTime.setText(days + getString(R.string.day_) + hours + getString(R.string.hour_)); // 显示天和小时
                tvTime.setTextColor(ExpireTime < THREE_DAYS_SECONDS ? COLOR_RED : COLOR_BLACK);  // 判断剩余时间是否小于三天
            }
            // The name and order ID are filled only when MobileDeviceInfo is present, even though
            // the order ID itself comes from the device.
            if (device.MobileDeviceInfo != null) {
                tvName.setText(StringUtil.isBlank(device.MobileDeviceInfo.MobileName) ? "" : device.MobileDeviceInfo.MobileName);
                tvOrderID.setText(device.DeviceOrderID + "");
            }
        }
    }

    @Override
    public void showCodeDlg(long orderID, int type, long UseUserID, String code) {
        // Shows the created code together with the order ID, type and user ID that were used to
        // request it.
        new AcCodeDialog(this,orderID,type,UseUserID,code).show();
    }

    @Override
    protected AcManagerContract.View getMvpView() {
        return this;
    }
}
