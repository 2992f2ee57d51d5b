/*
 * Drives the home shell in pre-purchase grid mode against BackendServer and DeviceServer. It
 * covers grid loading and the 60-second refresh, per-user column count, search, sort, batch
 * select/copy/restart, entering a device, the screenshot pager, the expiring banner and the group
 * filter. Every test signs in as 13800000000 and opens the home through open(expected), which
 * waits for a fresh device/DeveiceGroups call and for the grid names to match. Cards are read by
 * position, so the checks rely on the seeded order 云手机01..03 with order ids 500001..500003. The
 * controller is destroyed after each test.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.almenia.data.bean.CommonConstant;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.cloud.GGDeviceRepository;
import com.example.guaguayunsdk.dialog.GGPreDeviceInfoDialog;
import com.example.guaguayunsdk.dialog.GGPreShotScreenDlg;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;
import com.example.guaguayunsdk.ui.hyunphone.YunPhoneFragment;
import com.example.guaguayunsdk.ui.yunphone.YunPhoneInfoActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** Pre-purchase (group-control) mode and the pre side of the group entry, in the real home shell. */
@RunWith(RobolectricTestRunner.class)
public class PreDevicesTest extends AppTestBase {
    /**
     * The three seeded names in default order, each followed by the space that names() appends.
     */
    private static final String ALL = "云手机01 云手机02 云手机03 ";
    /**
     * Only the home from the latest open() is kept, and that one is closed in closeHome.
     */
    private ActivityController<GgYunHomeActivity> controller;
    private GgYunHomeActivity home;
    private RecyclerView grid;

    @Before
    public void reset() {
        // Resetting the shared server restores the seeded devices, health and call log that the
        // counts below rely on.
        BackendServer.shared().reset();
        CommonConstant.isToRenew = false;
        // local restart marks left by an earlier test whose looper (and so their 10 s timers) was dropped
        for (long id = 900001; id <= 900003; id++) GGDeviceRepository.getInstance().markDeviceState(id, 1, 0);
        // Runs the main-thread work queued by the lines above before the login call.
        shadowOf(Looper.getMainLooper()).idle();
        signIn("13800000000");
    }

    /** Closes the home, so no answer still on its way reaches it during a later test. */
    @After
    public void closeHome() {
        if (controller != null) controller.pause().stop().destroy();
    }

    /** As LoginPresenter does: uc/login, UserManager.setUserInfo, then the ads. */
    private static void signIn(String phone) {
        // Unlike MineTest, the ads are loaded with user id 0; open() waits for ad list 1 either
        // way.
        UserManager.getInstance().setUserInfo(HttpManager.getInstance().toLogin(6, phone, "123456", "").blockingFirst().UserData);
        AdManager.getInstance().load(0, 0);
    }

    /** The home shell with pre-purchase mode saved; waits for the first grid load. */
    private void open(String expected) throws Exception {
        // the launcher's sys-init (socket gateway) and the login's ads are in before the home opens
        idleUntil(() -> !AdManager.getInstance().getAdList(1).isEmpty() && !PreManager.getInstance().getWebSoket().isEmpty());
        // Written on every open, because a test may reopen the home after switching user.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "sp_guagua_model", 1);
        // The load count is taken before the activity exists, so open only returns after a load
        // made by this new home.
        int before = loads();
        controller = Robolectric.buildActivity(GgYunHomeActivity.class).setup();
        home = controller.get();
        grid = home.findViewById(R.id.rv_activity_pre_list);
        // Both conditions are needed: a new load happened, and the laid-out names equal the
        // expected text, with "" when the grid is hidden.
        idleUntil(() -> loads() > before && names().equals(expected));
    }

    private static int loads() {
        // Each device/DeveiceGroups call the server logged is one grid load.
        return Collections.frequency(BackendServer.shared().calls(), "device/DeveiceGroups");
    }

    /** Messages of this type the device stand-in received, for one device token or ("") all. */
    private static long sent(int type, String token) {
        // The pattern wants the type value, quoted or not, followed by a non-digit, so 5005
        // matches "type":5005 and "type":"5005" but not "type":50051. (?s) lets the dot cross
        // newlines, and an empty token matches every message.
        return DeviceServer.shared().received().stream()
                .filter(m -> m.matches("(?s).*\"type\":\"?" + type + "\\D.*") && m.contains(token)).count();
    }

    private String names() {
        // A hidden grid counts as empty, which is how open("") and the no-result search match.
        if (grid.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        // Only laid-out children are read, so the names are those of the cards on screen, in
        // adapter order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            b.append(((TextView) grid.getChildAt(i).findViewById(R.id.gg_pre_item_tv_phone_name)).getText()).append(' ');
        }
        return b.toString();
    }

    private View card(int i) {
        return grid.getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private Intent next() {
        // Pops the intent, like MineTest.next, so each navigation click is checked once.
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertWeb(String page, String title) {
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url must start with the server's page path plus an r query; the url itself is shown
        // if it does not.
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").startsWith(BackendServer.shared().url() + "page/" + page + "?r="));
        assertEquals(title, web.getStringExtra("web_title"));
    }

    @Test
    public void gridLoadsAndRefreshesEvery60sWhileShown() throws Exception {
        // 171000 s is 47.5 hours, which is 1 day and 23.5 hours; the card shows "剩余：1天23时",
        // dropping the half hour.
        BackendServer.shared().setRemaining(500003, 171000);
        open(ALL);
        assertEquals("全部云手机(3)", text(R.id.tv_activity_pre_device_group));
        assertEquals(View.GONE, home.findViewById(R.id.fl_pre_empty).getVisibility());
        // Card 2 (500003) starts with the error overlay and card 1 starts as restarting, as
        // seeded.
        assertEquals(View.VISIBLE, card(2).findViewById(R.id.gg_pre_item_fl_error).getVisibility());
        assertEquals("云手机正在重启", ((TextView) card(1).findViewById(R.id.gg_pre_item_tv_loading)).getText().toString());
        assertEquals("剩余：1天23时", ((TextView) card(2).findViewById(R.id.gg_pre_item_tv_expire_time)).getText().toString());

        int n = loads();
        BackendServer.shared().setHealth(500003, 1);
        // At 59 seconds no new load has happened, and one more second triggers it, so the period
        // is 60 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(n, loads());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reload picks up health 1 for 500003, which hides card 2's error overlay.
        idleUntil(() -> loads() == n + 1 && card(2).findViewById(R.id.gg_pre_item_fl_error).getVisibility() == View.GONE);

        // While paused the timer does not load: 61 seconds pass with the count unchanged.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(n + 1, loads());
        controller.resume();

        BackendServer.shared().setHealth(500002, 1);
        // The refresh icon loads at once, outside the timer; health 1 for 500002 clears card 1's
        // restarting overlay.
        click(R.id.iv_pre_refresh);
        idleUntil(() -> loads() == n + 2 && card(1).findViewById(R.id.gg_pre_item_fl_loading).getVisibility() == View.GONE);
        SmartRefreshLayout pull = home.findViewById(R.id.refresh_activity_pre_list);
        // autoRefresh(0) starts pull-to-refresh with no delay; the wait covers both the load and
        // the end of the refresh animation.
        pull.autoRefresh(0);
        idleUntil(() -> loads() == n + 3 && !pull.isRefreshing());
    }

    @Test
    public void columnsRememberedPerUserAndEmptyGrid() throws Exception {
        open(ALL);
        // Two columns by default.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        click(R.id.iv_pre_count);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_pre_count).getVisibility());
        // Picking a count closes the chooser panel and applies the new span right away.
        click(R.id.tv_activity_pre_4);
        assertEquals(View.GONE, home.findViewById(R.id.ll_pre_count).getVisibility());
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        click(R.id.tv_activity_pre_3);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Reopening as the same user restores the last choice, 3, so it is stored.
        open(ALL);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        signIn("13900000000");
        // This user has no devices, so the grid is hidden and names() gives "".
        open("");
        idleUntil(() -> home.findViewById(R.id.fl_pre_empty).getVisibility() == View.VISIBLE); // the answer reached the grid
        // This user never chose a count, so the grid falls back to 2 columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("全部云手机(0)", text(R.id.tv_activity_pre_device_group));
        // With no devices, the expiring-devices banner stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.fl_pre_less_count).getVisibility());
        click(R.id.fl_pre_empty);
        assertWeb("8003", "新增手机");
    }

    @Test
    public void searchByNameOrOrderId() throws Exception {
        open(ALL);
        click(R.id.iv_search);
        EditText et = home.findViewById(R.id.et_pre_keyword);
        assertEquals(View.VISIBLE, et.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_activity_pre_device_group).getVisibility());
        // "02" matches by name, "500003" by order id, "5000" is part of every order id and so
        // matches all three, and a name with no match empties the grid.
        String[][] cases = {{"02", "云手机02 "}, {"500003", "云手机03 "}, {"5000", ALL}, {"无此设备", ""}};
        for (String[] c : cases) {
            et.setText(c[0]);
            et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idleUntil(() -> names().equals(c[1]));
        }
        // The last case left no result, so the empty view is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_pre_empty).getVisibility());
        et.setText("01");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The header becomes 搜索结果(1) as soon as the search action runs, with no wait.
        assertEquals("搜索结果(1)", text(R.id.tv_activity_pre_device_group));
        int n = loads();
        click(R.id.iv_pre_refresh);
        // A refresh during a search reloads from the server but keeps the filter.
        idleUntil(() -> loads() == n + 1);
        assertEquals("云手机01 ", names());
        // Cancelling hides the search box and restores the all-devices header and the full list.
        click(R.id.tv_keyword_cancel);
        assertEquals(View.GONE, et.getVisibility());
        assertEquals("全部云手机(3)", text(R.id.tv_activity_pre_device_group));
        idleUntil(() -> names().equals(ALL));
    }

    private void sort(int option, String expected) throws Exception {
        click(R.id.iv_sort);
        // The popup is found through the shadow application; picking an option must also close it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        idleUntil(() -> names().equals(expected));
    }

    @Test
    public void sortOrdersAppliedAndRemembered() throws Exception {
        BackendServer.shared().setRemaining(500003, 40 * 86400L); // finish: 02 < 01 < 03; created: 03 < 02 < 01
        open(ALL);
        // Field and direction are kept apart: after desc, switching to name keeps desc (03 02 01),
        // and asc then gives ALL. Created ascending is 03 02 01, so desc gives ALL again.
        sort(R.id.tv_order_finish_time, "云手机02 云手机01 云手机03 ");
        sort(R.id.tv_sort_desc, "云手机03 云手机01 云手机02 ");
        sort(R.id.tv_order_name, "云手机03 云手机02 云手机01 ");
        sort(R.id.tv_sort_asc, ALL);
        sort(R.id.tv_order_create, "云手机03 云手机02 云手机01 ");
        sort(R.id.tv_sort_desc, ALL);

        open(ALL);
        click(R.id.iv_sort);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The reopened popup marks the saved choices, desc and created, in #0289fa and leaves the
        // others black; asc then gives created ascending.
        assertEquals(Color.parseColor("#0289fa"), ((TextView) popup.findViewById(R.id.tv_sort_desc)).getCurrentTextColor());
        assertEquals(Color.parseColor("#0289fa"), ((TextView) popup.findViewById(R.id.tv_order_create)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) popup.findViewById(R.id.tv_order_name)).getCurrentTextColor());
        sort(R.id.tv_sort_asc, "云手机03 云手机02 云手机01 ");
    }

    private View bottom(int i) {
        // Bottom actions by position, as used here: 0 toggles batch mode, 1 copies, 2 restarts.
        RecyclerView rv = home.findViewById(R.id.rv_pre_bottom_function_list1);
        return rv.getChildAt(i);
    }

    private String selection() {
        return text(R.id.tv_pre_batch_select_count);
    }

    @Test
    public void batchSelectCopyAndRestartRefusingFaultyDevices() throws Exception {
        // Health 1 makes 500002 (card 1) usable, while 500003 (card 2) stays faulty.
        BackendServer.shared().setHealth(500002, 1);
        open(ALL);
        bottom(1).performClick();
        // Copy before batch mode is refused with a toast.
        assertEquals("请先开启批量操作", toast());
        bottom(0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_pre_batch_top).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fl_pre_no_batch_top).getVisibility());
        card(2).performClick();
        // A faulty card cannot be selected; the count stays 0/3.
        assertEquals("云手机故障，请联系客服", toast());
        assertEquals("已选择0/3台云手机", selection());
        click(R.id.tv_pre_batch_all_select_action);
        // Select-all takes only the two usable devices, 2/3.
        assertEquals("已选择2/3台云手机", selection());
        click(R.id.tv_pre_batch_all_unselect_action);
        assertEquals("已选择0/3台云手机", selection());
        card(0).performClick();
        card(1).performClick();
        assertEquals("已选择2/3台云手机", selection());

        bottom(1).performClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The selected order ids are copied in card order, each followed by a newline.
        assertEquals("500001\n500002\n", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Baselines for restart messages (type 5005, any token) and toasts, so the checks below
        // count only this batch.
        long restarts = sent(5005, "");
        int toasts = ShadowToast.shownToastCount();
        bottom(2).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("重启过程中云手机将无法使用，确定重启吗？", ((TextView) confirm.findViewById(R.id.gg_tv_dlg_common_content)).getText().toString());
        // Eleven seconds covers the confirm dialog's ten-second countdown before the ok button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        confirm.findViewById(R.id.gg_tv_dlg_common_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            // Both selected cards show the restarting overlay as soon as the confirmation runs.
            assertEquals(View.VISIBLE, card(i).findViewById(R.id.gg_pre_item_fl_loading).getVisibility());
        }
        // One 5005 message per selected device, +2 in all, then the batch-restart toast.
        idleUntil(() -> sent(5005, "") == restarts + 2 && ShadowToast.shownToastCount() > toasts && "正在批量重启设备".equals(toast()));
        int n = loads();
        click(R.id.iv_pre_refresh);
        idleUntil(() -> loads() == n + 1);
        // After a server refresh card 0 still shows the local restart mark; ten seconds later the
        // marks expire and both overlays hide.
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.gg_pre_item_fl_loading).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, card(i).findViewById(R.id.gg_pre_item_fl_loading).getVisibility());
        }
    }

    @Test
    public void enterRunningDeviceOnly() throws Exception {
        open(ALL);
        card(1).performClick();
        // A restarting card and a faulty card each refuse entry with their own toast, and no
        // activity starts.
        assertEquals("云手机正在重启中，请稍后再试", toast());
        card(2).performClick();
        assertEquals("云手机故障，请联系客服", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        // The running card calls device/ConnectPhone and then opens YunPhoneInfoActivity, with the
        // device passed as the parcelable "info".
        card(0).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent in = next();
        assertEquals(YunPhoneInfoActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(500001, ((GuaGuaUserMobileDevice) in.getParcelableExtra("info")).DeviceOrderID);
        assertTrue(BackendServer.shared().calls().contains("device/ConnectPhone"));
    }

    private static View page(ViewPager vp, long mobileDeviceId) {
        // Pager pages are tagged with a Long MobileDeviceID, so callers pass 900001L, since a
        // boxed int tag would not be equal. The loop then climbs from the tagged view to the
        // pager's direct child and throws NullPointerException if no view has the tag.
        View v = vp.findViewWithTag(mobileDeviceId);
        while (v.getParent() != vp) v = (View) v.getParent();
        return v;
    }

    @Test
    public void coversAndScreenshotPager() throws Exception {
        open(ALL);
        // Every card must have a cover before the screenshot-request baseline is taken.
        idleUntil(() -> {
            for (int i = 0; i < 3; i++) {
                if (((ImageView) card(i).findViewById(R.id.gg_pre_item_iv_cover)).getDrawable() == null) return false;
            }
            return true;
        });
        // Baseline of type 5007 messages sent to any device; this test counts them as screenshot
        // requests.
        long shots = sent(5007, "");
        grid.getAdapter().notifyDataSetChanged();
        idleUntil(() -> !grid.isLayoutRequested());
        assertNotNull(((ImageView) card(0).findViewById(R.id.gg_pre_item_iv_cover)).getDrawable());
        assertEquals(shots, sent(5007, "")); // fresh covers (< 5 s) are reused
        CupimgSdkManager.getInstance().clearBitmapCache();
        grid.getAdapter().notifyDataSetChanged();
        // With the cache cleared, rebinding asks every card again: exactly three more.
        idleUntil(() -> !grid.isLayoutRequested() && sent(5007, "") == shots + 3);
        // Token of the third device from the all-groups list (-1), used to count only that
        // device's requests.
        String token3 = HttpManager.getInstance().getGroupPhoneList(-1).blockingFirst().UserPhones.get(2).MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        long shots3 = sent(5007, token3);

        card(0).findViewById(R.id.gg_pre_item_iv_shot_screen).performClick();
        GGPreShotScreenDlg dlg = (GGPreShotScreenDlg) ShadowDialog.getLatestDialog();
        ViewPager vp = dlg.findViewById(R.id.gg_vp_dlg_pre_shot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, vp.getCurrentItem());
        idleUntil(() -> ((ImageView) page(vp, 900001L).findViewById(R.id.gg_iv_pre_shot_item_cover)).getDrawable() != null);
        // From page 0, left toasts "first". The first two rights reach page 2 and the third toasts
        // "last", so the pager ends on item 2.
        dlg.findViewById(R.id.gg_iv_dlg_pre_shot_left).performClick();
        assertEquals("当前已经是第一台云机了", toast());
        dlg.findViewById(R.id.gg_iv_dlg_pre_shot_right).performClick();
        dlg.findViewById(R.id.gg_iv_dlg_pre_shot_right).performClick();
        dlg.findViewById(R.id.gg_iv_dlg_pre_shot_right).performClick();
        assertEquals("当前已经是最后一台云机了", toast());
        assertEquals(2, vp.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("云手机03", ((TextView) page(vp, 900003L).findViewById(R.id.gg_tv_pre_shot_item_name)).getText().toString());

        // Showing device 3's page asks for one shot, and ten seconds later another is requested.
        idleUntil(() -> sent(5007, token3) == shots3 + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        idleUntil(() -> sent(5007, token3) == shots3 + 2);

        // The page's more icon opens the device info dialog, which is dismissed before moving on.
        page(vp, 900003L).findViewById(R.id.gg_iv_pre_shot_item_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GGPreDeviceInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();
        // Jumps back to page 0 without animation; its enter button opens YunPhoneInfoActivity.
        vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        page(vp, 900001L).findViewById(R.id.gg_tv_pre_shot_item_goin).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(YunPhoneInfoActivity.class.getName(), next().getComponent().getClassName());
        dlg.dismiss();
    }

    @Test
    public void expiringBannerMessagesAndBackToRental() throws Exception {
        open(ALL);
        // One seeded device is close to expiry, so the banner shows "1台". Tapping it opens renewal
        // page 8004 and hides the banner.
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_pre_less_count).getVisibility());
        assertEquals("1台", text(R.id.tv_pre_less_count));
        click(R.id.fl_pre_less_count);
        assertWeb("8004", "手机续费");
        assertEquals(View.GONE, home.findViewById(R.id.fl_pre_less_count).getVisibility());
        click(R.id.iv_pre_msg);
        assertWeb("6002", "站内信");
        click(R.id.iv_pre_buy);
        assertWeb("8003", "新增手机");

        click(R.id.iv_pre_back);
        shadowOf(Looper.getMainLooper()).idle();
        // The default of 1 passed to getInt means a 0 here proves the back button wrote the rental
        // mode.
        assertEquals(0, SharedPreUtil.getInt(home, "sp_guagua_model", 1));
        // Back to rental mode counts as done once a YunPhoneFragment is resumed in the home.
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof YunPhoneFragment && f.isResumed()) return true;
            return false;
        });
    }

    @Test
    public void groupFilterReloadsGrid() throws Exception {
        open(ALL);
        click(R.id.tv_activity_pre_device_group);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof YunPhoneGroupDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.rv_dlg_yun_phone_group_list);
        // Three group rows; the third, index 2, is 游戏组 with one device, 云手机03.
        idleUntil(() -> groups.getChildCount() == 3);
        assertEquals("全部云手机(3)", ((TextView) dialog.findViewById(R.id.tv_dlg_yun_phone_group_all)).getText().toString());
        groups.getChildAt(2).performClick();
        idleUntil(() -> names().equals("云手机03 "));
        assertEquals("游戏组(1)", text(R.id.tv_activity_pre_device_group));

        click(R.id.tv_activity_pre_device_group);
        // A second YunPhoneGroupDialog must be a new instance, not the first one; its "all" entry
        // restores the full grid and header.
        idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof YunPhoneGroupDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dlg_yun_phone_group_all).performClick();
        idleUntil(() -> names().equals(ALL));
        assertEquals("全部云手机(3)", text(R.id.tv_activity_pre_device_group));
    }
}
