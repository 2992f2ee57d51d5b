/*
 * Settings screen that binds three views to one click handler. Back closes the screen; the other
 * two rows open the account security and about screens.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtedex.commcon.widget.base.LocalActivity;
import com.mivatia.sdk.R;

/**
 * 设置：账号与安全、关于我们
 */
public class SetActivity extends LocalActivity implements View.OnClickListener {

    private TextView backView;
    private FrameLayout accountSecurityView;
    private FrameLayout aboutView;

    /**
     * Uses a plain explicit intent with no extras.
     */
    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        // These IDs must match the ones checked in onClick, because a single listener serves all
        // three views.
        backView = findViewById(R.id.tv_activity_set_back);
        accountSecurityView = findViewById(R.id.fl_activity_set_account_security);
        aboutView = findViewById(R.id.fl_activity_set_about);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for all three views, so onClick tells them apart by
        // view ID.
        backView.setOnClickListener(this);
        accountSecurityView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_activity_set_back) {
            finish();
        } else if (id == R.id.fl_activity_set_account_security) {
            AccountSecurityActivity.toActivity(this);
        } else if (id == R.id.fl_activity_set_about) {
            AboutActivity.toAboutActivity(this);
        }
    }
}
