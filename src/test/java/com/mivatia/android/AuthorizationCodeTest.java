/*
 * Drives the authorization-code screens end to end against BackendServer, switching between the
 * owning account and a second account with signIn. Codes are usually created directly through
 * HttpManager, and then the relevant activities are built and tapped. Each assertion checks either
 * a displayed text, a dialog, a toast or the refresh events collected from EventBus. calls()
 * counts server requests, so it can prove that an input was refused locally. The server is reset
 * before and after every test, so each test starts from the seeded devices.
 */
package com.mivatia.android;

import static com.mivatia.android.MineTest.clip;
import static com.mivatia.android.MineTest.next;
import static com.mivatia.android.MineTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.evtedex.api.api.HttpManager;
import com.evtedex.utils.FastClickUtils;
import com.example.guaguayunsdk.dialog.GGPreDeviceInfoDialog;
import com.example.guaguayunsdk.ui.mine.AcCodeDialog;
import com.example.guaguayunsdk.ui.mine.AcManagerActivity;
import com.example.guaguayunsdk.ui.mine.AuthorizationCodeActivity;
import com.example.guaguayunsdk.ui.mine.AuthorizationCodeSuccessDialog;
import com.example.guaguayunsdk.ui.mine.MimeAcManagerActivity;
import com.example.guaguayunsdk.ui.mine.MimeAcManagerAddDayActivity;
import com.example.guaguayunsdk.ui.mine.MimeAcManagerInfoActivity;
import com.mivatia.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;

/** Authorization codes between the owner 13800000000 (100001) and the second user 13900000000 (100002). */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationCodeTest extends AppTestBase {
    static final String OWNER = "13800000000", OTHER = "13900000000";
    /**
     * Every refresh event posted while this test instance is registered; several tests expect
     * exactly two after one successful action.
     */
    final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        BackendServer.shared().reset();
        // Registering per instance matters because JUnit makes a new instance for each test;
        // unregistering in tearDown stops an old instance from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        BackendServer.shared().reset();
    }

    @Subscribe
    public void onMain(Event.RefreshMainDevice e) { events.add(e); }

    @Subscribe
    public void onGuaGua(Event.RefreshGuaGuaDevice e) { events.add(e); }

    /**
     * Searches the device list of whoever is signed in and returns null when the order is not
     * there, which is how a cancelled grant is shown to remove access.
     */
    static GuaGuaUserMobileDevice device(long order) {
        for (GuaGuaUserMobileDevice d : HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones) {
            if (d.DeviceOrderID == order) return d;
        }
        return null;
    }

    static String create(long order, int n, int unit, int type, long uid) {
        // Creates the code as the signed-in account and blocks for the reply; the arguments go to
        // the server unchanged.
        return HttpManager.getInstance().CreatePhoneAuthorizationCode(order, n, unit, type, uid).blockingFirst().AuthorizationCode;
    }

    static int calls(String path) {
        // Counts how often the server saw this request path since the last reset; the tests
        // compare counts before and after a tap to prove nothing was sent.
        return Collections.frequency(BackendServer.shared().calls(), path);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the device sheet on a plain activity and taps its access management entry. */
    static Intent sheetAccessManagement(GuaGuaUserMobileDevice dev) throws Exception {
        // A bare Activity is enough as the host, because the sheet only needs a context to show
        // itself and to start the next activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new GGPreDeviceInfoDialog(host, dev, null).show();
        // Idling lets the sheet finish showing, so that getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.gg_pre_info_ll_ac_manager).performClick();
        // The sheet may look up data before it navigates, so the test waits until an activity has
        // actually been started.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host);
    }

    /** A tap as a user makes it, slower than FastClickUtils' 500 ms guard. */
    static void tap(View v) throws Exception {
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // lastClickTime is static, so null is the receiver; zero makes the guard see a long gap,
        // whereas back-to-back taps in a test would otherwise fall within 500 ms and be ignored.
        last.setLong(null, 0);
        v.performClick();
    }

    static void chooseUnit(Activity a, int which) throws Exception {
        tap(a.findViewById(R.id.tv_time_type));
        // The unit picker must be an AlertDialog; clickOnItem selects the given row, and the idle
        // applies the choice to the screen.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void redeemCode() throws Exception {
        signIn(OWNER);
        // The owner creates a code with no user ID, so any account can redeem it.
        String code = create(500001, 1, 0, 1, 0);
        signIn(OTHER);
        AuthorizationCodeActivity a = Robolectric.buildActivity(AuthorizationCodeActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_activity_authorization_code)).setText(code);
        tap(a.findViewById(R.id.tv_activity_authorization_code_commit));
        // Redeeming goes through the server, so the test waits for the success dialog instead of
        // asserting straight away.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AuthorizationCodeSuccessDialog);
        Dialog ok = ShadowDialog.getLatestDialog();
        assertEquals("500001", ((TextView) ok.findViewById(R.id.tv_dlg_ac_success_orderid)).getText().toString());
        ok.findViewById(R.id.iv_dlg_ac_success_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog posts the two refresh events.
        assertEquals(2, events.size());
        // After redeeming, the device appears in the second account's own list, with GetType 4.
        assertEquals(4, device(500001).GetType);
        // a code is activated once only
        tap(a.findViewById(R.id.tv_activity_authorization_code_commit));
        idleUntil(() -> "授权码已使用或已失效".equals(ShadowToast.getTextOfLatestToast()));
        int successDialogs = 0;
        // Counts every dialog shown in this test; a second success dialog would mean the reused
        // code was accepted.
        for (Dialog d : ShadowDialog.getShownDialogs()) successDialogs += d instanceof AuthorizationCodeSuccessDialog ? 1 : 0;
        assertEquals(1, successDialogs);
        tap(a.findViewById(R.id.tv_activity_authorization_record));
        assertEquals(MimeAcManagerActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void recordsPages() throws Exception {
        signIn(OWNER);
        // Eleven codes are created, and each one is immediately passed to AuthorizationCodeManage,
        // so every record already has a status; the first row later reads as cancelled.
        for (int i = 1; i <= 11; i++) {
            create(500001, 1, 0, 1, 0);
            HttpManager.getInstance().AuthorizationCodeManage(1, i, 0, 0).blockingFirst();
        }
        MimeAcManagerActivity m = Robolectric.buildActivity(MimeAcManagerActivity.class).setup().get();
        RecyclerView rv = m.findViewById(R.id.rv_activity_mime_ac_manager_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        idleUntil(() -> adapter.getData().size() == 11 && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        // Eleven records take exactly two list requests; the short second page ends load-more.
        assertEquals(2, calls("device/GetAuthorizationList"));
        assertTrue(visibleTexts(rv.getChildAt(0)).contains("状态：已取消"));
        ((SmartRefreshLayout) m.findViewById(R.id.refresh_activity_mime_ac_manager_list)).autoRefresh();
        // The refresh layout starts its refresh after an animation, so the clock is advanced by a
        // second before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A refresh reloads both pages, for four requests in all. It replaces the data rather than
        // appending, so the count stays at eleven, not twenty-two.
        idleUntil(() -> calls("device/GetAuthorizationList") == 4 && adapter.getData().size() == 11
                && adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
    }

    @Test
    public void recordDetailAndCancel() throws Exception {
        signIn(OWNER);
        // Binding the code to user ID 100002 at creation makes its record show as already used
        // below.
        String code = create(500001, 1, 0, 2, 100002);
        MimeAcManagerActivity m = Robolectric.buildActivity(MimeAcManagerActivity.class).setup().get();
        RecyclerView rv = m.findViewById(R.id.rv_activity_mime_ac_manager_list);
        // Waits until the first row is bound, not merely laid out, before tapping it.
        idleUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.tv_mime_ac_manager_item_status) != null);
        rv.getChildAt(0).performClick();
        MimeAcManagerInfoActivity info = Robolectric.buildActivity(MimeAcManagerInfoActivity.class, next(m)).setup().get();
        assertEquals("已使用", text(info, R.id.tv_activity_mime_ac_manager_info_status));
        assertEquals("用户ID授权", text(info, R.id.tv_activity_mime_ac_manager_info_type));
        assertEquals("100002", text(info, R.id.tv_activity_mime_ac_manager_info_uid));
        assertEquals("云手机01", text(info, R.id.tv_activity_mime_ac_manager_info_device_name));
        assertEquals("500001", text(info, R.id.tv_activity_mime_ac_manager_info_device_orderid));
        // The code field shows the code followed by a copy label; tapping it puts only the code on
        // the clipboard.
        assertEquals(code + " 复制", text(info, R.id.tv_activity_mime_ac_manager_info_ac_code));
        assertFalse(text(info, R.id.tv_activity_mime_ac_manager_info_starttime).isEmpty());
        info.findViewById(R.id.tv_activity_mime_ac_manager_info_ac_code).performClick();
        assertEquals(code, clip());
        info.findViewById(R.id.tv_activity_mime_ac_manager_info_to_cancel_ac).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling asks for confirmation first; the OK button of the common dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok).performClick();
        idleUntil(() -> "已取消".equals(text(info, R.id.tv_activity_mime_ac_manager_info_status)));
        assertEquals(View.GONE, info.findViewById(R.id.ll_activity_mime_ac_manager_info_bottom).getVisibility());
        // The list activity is still alive and must show the new status too, so the cancel reaches
        // both screens.
        idleUntil(() -> visibleTexts(rv.getChildAt(0)).contains("状态：已取消"));
        assertEquals(2, events.size());
        signIn(OTHER);
        // Once the grant is cancelled, the device is gone from the second account's list.
        assertNull(device(500001));
    }

    @Test
    public void extendWithinRemainingTime() throws Exception {
        // The device has 2 days and 30 minutes left; this sets the limit that every grant below is
        // checked against.
        BackendServer.shared().setRemaining(500003, 2 * 86400 + 1800);
        signIn(OWNER);
        // One unit-1 grant; the display below shows 2 days 30 minutes less this grant as 1天23时,
        // which bears out that unit 1 is hours.
        create(500003, 1, 1, 2, 100002);
        android.os.Bundle b = new android.os.Bundle();
        // The detail screen takes the record as a parcelable extra; the test passes the only
        // record directly instead of tapping through the list.
        b.putParcelable("AuthorizationListBean", HttpManager.getInstance().GetAuthorizationList(1).blockingFirst().AuthorizationList.get(0));
        MimeAcManagerInfoActivity info = Robolectric.buildActivity(MimeAcManagerInfoActivity.class, new Intent().putExtras(b)).setup().get();
        info.findViewById(R.id.tv_activity_mime_ac_manager_info_to_addtime).performClick();
        MimeAcManagerAddDayActivity a = Robolectric.buildActivity(MimeAcManagerAddDayActivity.class, next(info)).setup().get();
        assertEquals("1天23时", text(a, R.id.tv_activity_mime_ac_manager_ad_days_remaining));
        EditText amount = a.findViewById(R.id.et_activity_mime_ac_manager_ad_day);
        // Adding one more to the amount would exceed the remaining time, so the step is refused
        // and the field stays at 1.
        tap(a.findViewById(R.id.tv_activity_mime_ac_manager_ad_add));
        assertEquals("授权时长不能超过云手机剩余时长", ShadowToast.getTextOfLatestToast());
        assertEquals("1", amount.getText().toString());
        tap(a.findViewById(R.id.tv_activity_mime_ac_manager_ad_to_addtime));
        // Extending by the default unit takes a day from the remaining time: 1天23时 becomes 0天23时.
        idleUntil(() -> "0天23时".equals(text(a, R.id.tv_activity_mime_ac_manager_ad_days_remaining)));
        assertEquals("延长授权成功", ShadowToast.getTextOfLatestToast());
        // The detail screen is still open and shows the longer grant.
        assertTrue(text(info, R.id.tv_activity_mime_ac_manager_info_has_time).startsWith("1天"));
        int manage = calls("device/AuthorizationCodeManage");
        // With only 23 hours left, this second one-day extension and the 24-hour one below are
        // both refused without a request, as the unchanged count shows.
        tap(a.findViewById(R.id.tv_activity_mime_ac_manager_ad_to_addtime));
        chooseUnit(a, 1);
        amount.setText("24");
        tap(a.findViewById(R.id.tv_activity_mime_ac_manager_ad_to_addtime));
        assertEquals(manage, calls("device/AuthorizationCodeManage"));
        amount.setText("23");
        tap(a.findViewById(R.id.tv_activity_mime_ac_manager_ad_to_addtime));
        // Twenty-three hours uses up the rest, leaving 0天0时.
        idleUntil(() -> "0天0时".equals(text(a, R.id.tv_activity_mime_ac_manager_ad_days_remaining)));
        signIn(OTHER);
        // The grant totals 1 h + 1 day + 23 h = 2 days; the 60 s margin allows for time that
        // passes during the test.
        assertTrue(device(500003).ExpireTime > 2 * 86400 - 60);
    }

    @Test
    public void createCodeForMyDevice() throws Exception {
        // 2 days minus 60 s leaves 1 day 23 hours 59 minutes, so 2 days or 48 hours is too much,
        // while 47 hours fits.
        BackendServer.shared().setRemaining(500003, 2 * 86400 - 60);
        signIn(OWNER);
        // The sheet's access-management entry opens the creation screen for a device that has no
        // code yet.
        AcManagerActivity a = Robolectric.buildActivity(AcManagerActivity.class, sheetAccessManagement(device(500001))).setup().get();
        assertEquals("云手机01", text(a, R.id.tv_activity_ac_manager_name));
        tap(a.findViewById(R.id.tv_activity_ac_manager_create));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AcCodeDialog);
        Dialog dlg = ShadowDialog.getLatestDialog();
        // The dialog must show exactly the code the server issued last.
        String code = BackendServer.shared().lastAuthCode();
        assertEquals(code, ((TextView) dlg.findViewById(R.id.tv_dlg_ac_code_code)).getText().toString());
        dlg.findViewById(R.id.tv_dlg_ac_code_ok).performClick();
        // Confirming the code dialog copies the code.
        assertEquals(code, clip());
        assertEquals(2, events.size());
        // bounded by the device's remaining time (1 day 23 hours 59 minutes), type 2 needs a user ID
        AcManagerActivity b = Robolectric.buildActivity(AcManagerActivity.class, sheetAccessManagement(device(500003))).setup().get();
        EditText amount = b.findViewById(R.id.et_activity_authorization_code_day);
        int created = calls("device/CreatePhoneAuthorizationCode");
        amount.setText("2");
        tap(b.findViewById(R.id.tv_activity_ac_manager_create));
        assertEquals("授权时长不能超过云手机剩余时长", ShadowToast.getTextOfLatestToast());
        chooseUnit(b, 1);
        amount.setText("48");
        // 48 hours is also refused; the count check further down covers this tap too.
        tap(b.findViewById(R.id.tv_activity_ac_manager_create));
        // This switches the grant to the type that is bound to a user ID.
        tap(b.findViewById(R.id.iv_activity_ac_manager_action2));
        amount.setText("47");
        tap(b.findViewById(R.id.tv_activity_ac_manager_create));
        assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());
        // Four refused taps, and not one create request was sent.
        assertEquals(created, calls("device/CreatePhoneAuthorizationCode"));
        ((EditText) b.findViewById(R.id.et_activity_authorization_code)).setText("100002");
        tap(b.findViewById(R.id.tv_activity_ac_manager_create));
        // The earlier code dialog may still be the latest, so the test waits for a different one.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dlg && ShadowDialog.getLatestDialog() instanceof AcCodeDialog);
        Dialog bound = ShadowDialog.getLatestDialog();
        assertEquals("500003", ((TextView) bound.findViewById(R.id.tv_dlg_ac_code_orderid)).getText().toString());
        assertEquals("100002", ((TextView) bound.findViewById(R.id.tv_dlg_ac_code_use_uid)).getText().toString());
        signIn(OTHER);
        // The bound grant appears in the second account's list with GetType 4, as a redeemed code
        // does.
        assertEquals(4, device(500003).GetType);
    }

    @Test
    public void grantOpensDetail() throws Exception {
        signIn(OWNER);
        String code = create(500002, 1, 0, 1, 0);
        GuaGuaUserMobileDevice dev = device(500002);
        // Creating a code marks the device as authorized, and that flag changes where the sheet's
        // entry leads.
        assertTrue(dev.IsAuthoriza);
        // For an authorized device, the same entry opens the existing grant's detail instead of
        // the creation screen.
        MimeAcManagerInfoActivity info = Robolectric.buildActivity(MimeAcManagerInfoActivity.class, sheetAccessManagement(dev)).setup().get();
        assertEquals("未使用", text(info, R.id.tv_activity_mime_ac_manager_info_status));
        assertEquals(code + " 复制", text(info, R.id.tv_activity_mime_ac_manager_info_ac_code));
    }
}
