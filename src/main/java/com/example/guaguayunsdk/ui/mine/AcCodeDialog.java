/*
 * Full-screen dialog that shows either an authorization code to copy (type 1) or an order ID and
 * user ID to read (type 2). The constructor stores all inputs. initData then picks the visible
 * views and the bottom button's label, and onClick uses the same type to decide whether that
 * button copies or closes. Back and outside-touch cancelling are turned off, so the dialog closes
 * through the close icon, a tap on the root area, or OK in type 2.
 */
package com.example.guaguayunsdk.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtedex.utils.StringUtil;
import com.mivatia.sdk.R;
import com.hjq.toast.Toaster;
import com.lib.base.mvp.page.BaseMVPDialog;

public class AcCodeDialog extends BaseMVPDialog<AcCodeContract.Presenter, AcCodeContract.View>
        implements AcCodeContract.View, View.OnClickListener {

    private FrameLayout flRoot;
    private LinearLayout llMain;
    private ImageView ivClose;
    private TextView tvStr1;
    private TextView tvOrderID;
    private TextView tvStr2;
    private TextView tvUserID;
    private TextView tvCodeStr;
    private TextView tvCode;
    private TextView tvOk;

    private long DeviceOrderID;
    private String authorizationCode; //授权码
    private int type;//类型 1 授权码，2 订单及用户ID
    private long userUserID;

    /**
     * Kept so the copy action can reach the clipboard service.
     */
    private Context context;

    public AcCodeDialog(Context context, long DeviceOrderID, int type, long userUserID, String authorizationCode) {
        super(context, R.style.fullscreen_dialog);
        this.context = context;
        this.DeviceOrderID = DeviceOrderID;
        this.type = type;
        this.userUserID = userUserID;
        this.authorizationCode = authorizationCode;
    }

    @Override
    protected void doSomethingBeforeInitView() {
        super.doSomethingBeforeInitView();
        // Closing is left to the explicit handlers in onClick.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected AcCodeContract.Presenter getPresenter() {
        return new AcCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlg_ac_code;
    }

    @Override
    protected void initView() {

        flRoot = findViewById(R.id.fl_dlg_ac_code_root);
        llMain = findViewById(R.id.ll_dlg_ac_code_main);
        ivClose = findViewById(R.id.iv_dlg_ac_code_close);
        tvStr1 = findViewById(R.id.tv_dlg_ac_code_str1);
        tvOrderID = findViewById(R.id.tv_dlg_ac_code_orderid);
        tvStr2 = findViewById(R.id.tv_dlg_ac_code_str2);
        tvUserID = findViewById(R.id.tv_dlg_ac_code_use_uid);
        tvCodeStr = findViewById(R.id.tv_dlg_ac_code_code_str);
        tvCode = findViewById(R.id.tv_dlg_ac_code_code);
        tvOk = findViewById(R.id.tv_dlg_ac_code_ok);

    }

    @Override
    protected void initListener() {
        flRoot.setOnClickListener(this);
        // llMain has a listener but no branch in onClick, so taps inside the panel are used up
        // there and never reach flRoot, which would dismiss the dialog.
        llMain.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Any type other than 1 or 2 leaves the layout's default visibility and button text.
        if (type == 1) {
            tvStr1.setVisibility(View.GONE);
            tvOrderID.setVisibility(View.GONE);
            tvStr2.setVisibility(View.GONE);
            tvUserID.setVisibility(View.GONE);
            tvCodeStr.setVisibility(View.VISIBLE);
            tvCode.setVisibility(View.VISIBLE);
            // A blank code leaves tvCode showing its layout text.
            if (!StringUtil.isBlank(authorizationCode)) {
                tvCode.setText(authorizationCode);
            }

            tvOk.setText(R.string.copy);
        } else if (type == 2) {
            tvStr1.setVisibility(View.VISIBLE);
            tvOrderID.setVisibility(View.VISIBLE);
            tvStr2.setVisibility(View.VISIBLE);
            tvUserID.setVisibility(View.VISIBLE);
            tvCodeStr.setVisibility(View.GONE);
            tvCode.setVisibility(View.GONE);
            // Adding an empty string turns the long values into decimal text.
            tvOrderID.setText(DeviceOrderID + "");
            tvUserID.setText(userUserID + "");

            tvOk.setText(R.string.ok);
        }
    }

    @Override
    protected AcCodeContract.View getMvpView() {
        return this;
    }

    /**
     * The wait and toast callbacks required by the view interface do nothing here.
     */
    @Override
    public void showWait() {

    }

    @Override
    public void showToast(String str) {

    }

    @Override
    public void dismissWait() {

    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.fl_dlg_ac_code_root ||
                viewId == R.id.iv_dlg_ac_code_close) {
            dismiss();
        } else if (viewId == R.id.tv_dlg_ac_code_ok) {
            // Copying does not dismiss; the dialog stays open after the toast.
            if (type == 1) {
                //1 复制授权码
                if (!StringUtil.isBlank(authorizationCode)) {
                    // A blank code skips both the copy and the toast.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(authorizationCode);
                    Toaster.show(getContext().getResources().getString(R.string.copy_clipboard_success));
                }
            } else if (type == 2) {
                dismiss();
            }
        }

    }
}
