/*
 * Robolectric tests for the home activity: they sign a user in against the local BackendServer,
 * open GgYunHomeActivity and drive its device carousel, action sheet, previews, group filter, ads
 * and message popup through real clicks. `signIn` resets the server and shared singletons before
 * each test, and `closeHomes` destroys every home opened through `open`, so EventBus events from
 * one test never reach another. Helpers are layered: `openHome` opens `settled`, which waits for
 * both list loads, then `page` scrolls to a laid-out card, and `refresh`, `sheet` and `dialog`
 * build on `page`. Most assertions count BackendServer or DeviceServer traffic, or read the
 * intent, toast or dialog that a click produced.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.GgyunSysInitRespInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.adpter.GuaGuaCloudDevicePageAdapter;
import com.example.guaguayunsdk.adpter.IndicatorHengRvAdapter;
import com.example.guaguayunsdk.dialog.GGMsgTipDialog;
import com.example.guaguayunsdk.dialog.GGPreDeviceInfoDialog;
import com.example.guaguayunsdk.dialog.YunPhoneGroupDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;
import com.example.guaguayunsdk.ui.home.GgYunHomePresenter;
import com.example.guaguayunsdk.ui.hyunphone.GGPreDevicesFragment;
import com.example.guaguayunsdk.ui.hyunphone.YunPhoneFragment;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.example.guaguayunsdk.ui.mine.AcManagerActivity;
import com.example.guaguayunsdk.ui.mine.MimeAcManagerInfoActivity;
import com.example.guaguayunsdk.ui.yunphone.YunPhoneInfoActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.lib.base.mvp.page.BaseMVPActivity;
import com.lib.base.widget.DevicePreviewDialog;
import com.lib.base.widget.adapter.MyAdapter;
import com.lib.base.widget.dialog.LoadingDialogUtils;
import com.mivatia.sdk.R;
import com.youth.banner.Banner;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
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
import pl.pawelkleczkowski.customgauge.CustomGauge;
import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** Home shell, rental carousel and its actions, ads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {
    private static final String PHONE = "13800000000";
    /**
     * Warning colour that the remaining-time text takes for a device with under three days left or
     * already expired.
     */
    private static final int RED = Color.parseColor("#ff0000");

    @Before
    public void signIn() throws Exception {
        // Clears server state from earlier tests, such as renamed phones, added messages and
        // issued authorisation codes.
        BackendServer.shared().reset();
        // Nulls the cached list so that `settled` can tell when a fresh load has replaced it.
        UserManager.getInstance().setUserMobileDeviceList(null);
        // Closes a wait indicator a previous test may have left up, so
        // `ShadowDialog.getLatestDialog()` below only sees dialogs raised here.
        LoadingDialogUtils.getInstance().dismissProgress();
        // Logs in synchronously by blocking on the observable, so the user and its access token
        // are set before any activity starts.
        UserManager.getInstance().setUserInfo(HttpManager.getInstance().toLogin(6, PHONE, "123456", "").blockingFirst().UserData);
        AdManager.getInstance().load(0, 0);
        // Sys-init arrives on its own; a non-empty URL for page 8001 shows it has landed, and 8001
        // is the page the trailing card's "open" button later targets.
        idleUntil(() -> !PreManager.getInstance().getAppOpenPageUrl(8001).isEmpty()); // sys-init (pages, model icons)
    }

    /** Homes left alive would keep answering EventBus events in later tests. */
    @After
    public void closeHomes() {
        // Pause, stop and destroy are called in lifecycle order, so each home runs its teardown
        // and no longer answers EventBus events.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /**
     * Filled by `open` and drained by `closeHomes` after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private GgYunHomeActivity openHome() throws Exception {
        // Forces rental mode (0), since a previous test may have saved pre-purchase mode (1) under
        // the same key.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "sp_guagua_model", 0);
        return settled(open(new Intent(RuntimeEnvironment.getApplication(), GgYunHomeActivity.class)));
    }

    /** Waits for both start-up loads of the list: the home's own, then the rental page's on RefreshMainDevice. */
    private static GgYunHomeActivity settled(GgYunHomeActivity home) throws Exception {
        // The presenter is a private field of the base activity, so reflection is the only way to
        // reach it.
        Field f = BaseMVPActivity.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        GgYunHomePresenter presenter = (GgYunHomePresenter) f.get(home);
        // Both lists must exist and differ, because the home's own load sets the presenter's list
        // and the rental page's later reload puts a new object into UserManager; equal references
        // mean the second load is still pending.
        idleUntil(() -> presenter.getPhonelist() != null && UserManager.getInstance().getUserMobileDeviceList() != null
                && UserManager.getInstance().getUserMobileDeviceList() != presenter.getPhonelist());
        return home;
    }

    private GgYunHomeActivity open(Intent intent) {
        // `setup()` runs create, start, resume and visible, so the home's start-up loads are
        // already queued when it returns.
        ActivityController<GgYunHomeActivity> c = Robolectric.buildActivity(GgYunHomeActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Device page i of the carousel, once the list (3 phones + trailing page) is shown. */
    private static View page(GgYunHomeActivity home, int i) throws Exception {
        return page(home, i, 4);
    }

    private static View page(GgYunHomeActivity home, int i, int pages) throws Exception {
        Banner<?, ?> banner = home.findViewById(R.id.guagua_home_devices);
        // The expected count includes the trailing page, so a three-phone list gives 4 and a
        // one-phone group gives 2.
        idleUntil(() -> banner.getRealCount() == pages);
        RecyclerView rv = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // scrolled as a swipe is, so the fragment keeps the page when a later load of the list lands
        idleUntil(() -> {
            // The smooth scroll is issued again on each check if the current item is not yet i,
            // because a list reload can reset the pager while waiting.
            if (banner.getViewPager2().getCurrentItem() != i) banner.setCurrentItem(i, true);
            return rv.findViewHolderForAdapterPosition(i) != null;
        });
        // The holder is non-null after the wait above, so itemView is the card as it is currently
        // bound.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the trailing page's refresh and waits until the list is reloaded from the stand-in. */
    private static void refresh(GgYunHomeActivity home) throws Exception {
        // Taken before the click, so the wait below needs exactly one new device-list request
        // rather than any earlier one.
        int loads = calls("uc/UserPhones");
        page(home, 3).findViewById(R.id.guagua_empty_refresh).performClick();
        // The latest dialog right after the click is the wait indicator that the refresh raises.
        Dialog wait = ShadowDialog.getLatestDialog();
        // Both conditions are needed: the request count shows the reload was sent, and the closed
        // indicator shows its response was handled and the cards rebound.
        idleUntil(() -> calls("uc/UserPhones") == loads + 1 && !wait.isShowing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent started(GgYunHomeActivity home) throws Exception {
        Intent[] next = new Intent[1];
        // Consumes the next started intent, so each call returns a new one and repeated clicks in
        // a test are checked in order.
        idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertWebPage(Intent web, String code, String title) {
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("web_url");
        // The URL must hold the page code, a query string whose URL-encoded JSON carries UserID
        // 100001, and a sign parameter; the URL itself is the failure message.
        assertTrue(url, url.startsWith(BackendServer.shared().url() + "page/" + code + "?r=")
                && url.contains("%22UserID%22%3A100001") && url.contains("&sign="));
        assertEquals(title, web.getStringExtra("web_title"));
    }

    private static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        // Waits until the newest dialog is the wanted class and showing, since dialogs can appear
        // after an asynchronous response.
        idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static int calls(String path) {
        // BackendServer records one entry per request path, so repeated loads are counted by
        // frequency.
        return Collections.frequency(BackendServer.shared().calls(), path);
    }

    @Test
    public void homeShellFromLoginSwitchesAndRemembersMode() throws Exception {
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "sp_guagua_model", 0);
        // Drives the real login screen, so the home is reached by the intent the login activity
        // starts.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_activity_login_accout)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_activity_login_pd)).setText("123456");
        // The agreement box is ticked before the login button, which the test relies on for login
        // to proceed.
        login.findViewById(R.id.fl_login_agreement).performClick();
        login.findViewById(R.id.tv_activity_login_to_login).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The same intent is reused later to open a second home in the remembered mode.
        GgYunHomeActivity home = settled(open(next[0]));
        ViewPager vp = home.findViewById(R.id.vp_main);
        IndicatorHengRvAdapter dots = (IndicatorHengRvAdapter) ((RecyclerView) home.findViewById(R.id.main_tab_indicator)).getAdapter();
        // In rental mode the pager and its dot indicator both have two pages, with the rental page
        // first.
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(2, dots.getItemCount());
        assertTrue(((MyAdapter) vp.getAdapter()).getItem(0) instanceof YunPhoneFragment);
        vp.setCurrentItem(1);
        // Moving the pager moves the selected dot, so exactly one of the two is selected.
        assertTrue(dots.getData().get(1).isSelect && !dots.getData().get(0).isSelect);
        vp.setCurrentItem(0);

        // quick tool 2 switches page 0 to pre-purchase mode and saves it
        RecyclerView tools = page(home, 0).findViewById(R.id.guagua_home_tools);
        tools.findViewHolderForAdapterPosition(2).itemView.performClick();
        idleUntil(() -> home.findViewById(R.id.iv_pre_back) != null);
        // Tool 2 writes mode 1 before the pager swaps its first page for the pre-purchase
        // fragment.
        assertEquals(1, SharedPreUtil.getInt(home, "sp_guagua_model", 0));
        assertTrue(((MyAdapter) vp.getAdapter()).getItem(0) instanceof GGPreDevicesFragment);

        // a new home opens in the remembered mode; its back button returns to rental mode
        GgYunHomeActivity again = open(next[0]);
        // The second home reads mode 1 from preferences at start-up, so it shows the pre-purchase
        // back button without any tap.
        idleUntil(() -> again.findViewById(R.id.iv_pre_back) != null);
        again.findViewById(R.id.iv_pre_back).performClick();
        idleUntil(() -> again.findViewById(R.id.guagua_home_devices) != null);
        // The default of 1 means this passes only if the back button really wrote 0.
        assertEquals(0, SharedPreUtil.getInt(home, "sp_guagua_model", 1));
        assertEquals(2, ((ViewPager) again.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void carouselShowsTheUsersPhones() throws Exception {
        // 2 days and 1800 seconds for the third phone, which the renew tip below shows as 48
        // hours, the half hour dropped.
        BackendServer.shared().setRemaining(500003, 2 * 86400 + 1800);
        GgYunHomeActivity home = openHome();
        View first = page(home, 0);
        assertEquals("云手机01", text(first, R.id.tv_main_common_top_name));
        assertEquals("运行中", text(first, R.id.tv_main_common_top_healthstatus));
        ImageView icon = first.findViewById(R.id.iv_main_common_top_model_logo);
        idleUntil(() -> icon.getDrawable() != null); // the model's icon from sys-init
        assertEquals(View.GONE, first.findViewById(R.id.fl_main_common_top_loading).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ll_renew_tip).getVisibility());
        int gauge = ((CustomGauge) first.findViewById(R.id.gague_main_common_top)).getPointSize();
        // A two-point range avoids depending on the exact rounding of the gauge's point count.
        assertTrue("gauge " + gauge, gauge >= 347 && gauge <= 348); // 30 of 31 days
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.guagua_home_indicator)).getAdapter().getItemCount());

        View restarting = page(home, 1);
        assertEquals("重启中", text(restarting, R.id.tv_main_common_top_healthstatus));
        assertEquals(View.VISIBLE, restarting.findViewById(R.id.fl_main_common_top_loading).getVisibility());
        assertEquals("云手机正在重启", text(restarting, R.id.tv_main_common_top_loading));

        View faulty = page(home, 2);
        assertEquals("故障", text(faulty, R.id.tv_main_common_top_healthstatus));
        assertEquals(View.VISIBLE, faulty.findViewById(R.id.fl_main_common_top_error).getVisibility());
        assertEquals("云手机故障", text(faulty, R.id.tv_main_common_top_error));
        // Only the card with under three days left shows the renew tip, and its close button hides
        // it below.
        assertEquals("云手机剩余48小时到期，请及时续费", text(faulty, R.id.tv_renew_tip));
        faulty.findViewById(R.id.iv_renew_tip_close).performClick();
        assertEquals(View.GONE, faulty.findViewById(R.id.ll_renew_tip).getVisibility());

        refresh(home); // trailing page: reloads the list from the stand-in

        // in loop mode each extra page has the view type of the page it repeats (the trailing page, then the first)
        GuaGuaCloudDevicePageAdapter loop = new GuaGuaCloudDevicePageAdapter(UserManager.getInstance().getUserMobileDeviceList(), 0, null, null, null, null);
        // Two extra pages for loop mode give 3 phones plus the trailing page plus 2, six items in
        // all.
        loop.setIncreaseCount(2);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < loop.getItemCount(); i++) types.add(loop.getItemViewType(i));
        // Type 1 is the trailing page and 0 a phone: position 0 repeats the trailing page, 1 to 3
        // are phones, 4 is the trailing page and 5 repeats the first phone.
        assertEquals("[1, 0, 0, 0, 1, 0]", types.toString());
    }

    @Test
    public void remainingTimeTextAndColour() throws Exception {
        // Each of the three phones gets its own remaining time here: over ten days, half an hour
        // and just over two days.
        BackendServer.shared().setRemaining(500001, 10 * 86400 + 1800);
        BackendServer.shared().setRemaining(500002, 1800);
        BackendServer.shared().setRemaining(500003, 2 * 86400 + 1800);
        GgYunHomeActivity home = openHome();
        View more = page(home, 0);
        // 10 days plus 1800 seconds shows as whole days, "10天", drawn in the plain translucent
        // grey rather than red.
        assertEquals("10天", text(more, R.id.tv_main_common_less_day));
        assertEquals(Color.parseColor("#66343434"), ((TextView) more.findViewById(R.id.tv_main_common_top_less_time)).getCurrentTextColor());
        // on the card's light backdrop
        assertTrue(Color.luminance(((GradientDrawable) more.findViewById(R.id.iv_main_common_top_systembg).getBackground()).getColor().getDefaultColor()) > 0.5f);
        View lessThan3Days = page(home, 2);
        assertEquals("2天", text(lessThan3Days, R.id.tv_main_common_less_day));
        assertEquals(RED, ((TextView) lessThan3Days.findViewById(R.id.tv_main_common_top_less_time)).getCurrentTextColor());
        View lessThan1Hour = page(home, 1);
        // Under one hour shows as "<1h" instead of a day count.
        assertEquals("<1h", text(lessThan1Hour, R.id.tv_main_common_less_day));
        assertEquals(RED, ((TextView) lessThan1Hour.findViewById(R.id.tv_main_common_top_less_time)).getCurrentTextColor());
        // 1800 seconds gives 0 in the renew tip, so the hour count is truncated rather than
        // rounded up.
        assertEquals("云手机剩余0小时到期，请及时续费", text(lessThan1Hour, R.id.tv_renew_tip));

        // A negative remaining time makes the second phone already expired on the next reload.
        BackendServer.shared().setRemaining(500002, -60);
        refresh(home);
        View expired = page(home, 1);
        // An expired device shows an empty gauge while keeping the "<1h" label and the red colour.
        assertEquals(0, ((CustomGauge) expired.findViewById(R.id.gague_main_common_top)).getPointSize());
        assertEquals("<1h", text(expired, R.id.tv_main_common_less_day));
        assertEquals(RED, ((TextView) expired.findViewById(R.id.tv_main_common_top_less_time)).getCurrentTextColor());
        String now = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date());
        // The expiry text of an expired device begins with today's date in yyyy.MM.dd form.
        assertTrue(text(expired, R.id.tv_main_common_top_less_time).startsWith(now));
    }

    @Test
    public void previewShowsTheDeviceScreenshotAndEnters() throws Exception {
        GgYunHomeActivity home = openHome();
        View running = page(home, 0);
        // Count of screenshot requests already seen by DeviceServer, so the later check needs at
        // least one new request from this preview.
        int shots = shots();
        running.findViewById(R.id.iv_device_preview).performClick();
        DevicePreviewDialog preview = dialog(DevicePreviewDialog.class);
        assertEquals("云手机01", text(preview.getWindow().getDecorView(), R.id.device_preview_name));
        ImageView image = preview.findViewById(R.id.device_preview_image);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertTrue(shots() > shots);
        Drawable first = image.getDrawable();
        preview.findViewById(R.id.device_preview_refresh).performClick();
        // The refresh button must replace the drawable with a new object, not redraw the same one.
        idleUntil(() -> image.getDrawable() != first);
        Drawable refreshed = image.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // periodic refresh
        idleUntil(() -> image.getDrawable() != refreshed);
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.device_preview_enter).performClick();
        // Enter closes the preview before starting the session activity.
        assertFalse(preview.isShowing());
        Intent session = started(home);
        assertEquals(YunPhoneInfoActivity.class.getName(), session.getComponent().getClassName());
        // The session receives the whole device parcel, read back here by its mobile device ID.
        assertEquals(900001, ((GuaGuaUserMobileDevice) session.getParcelableExtra("info")).MobileDeviceInfo.MobileDeviceID);

        // preview is refused for a restarting device
        page(home, 1).findViewById(R.id.iv_device_preview).performClick();
        // A restarting device is refused before any preview dialog opens, with the same toast as
        // the enter button.
        assertEquals("云手机正在重启中，请稍后再试", toast());
    }

    private static int shots() {
        int n = 0;
        // Counts DeviceServer messages that contain "5007".
        for (String m : DeviceServer.shared().received()) if (m.contains("5007")) n++;
        return n;
    }

    @Test
    public void enterConnectsAndOpensTheSessionButNotWhileRestarting() throws Exception {
        GgYunHomeActivity home = openHome();
        // The second card is the restarting phone, so enter must be refused.
        page(home, 1).findViewById(R.id.enter_yunphone).performClick();
        assertEquals("云手机正在重启中，请稍后再试", toast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Idling above lets any queued work run, so no started activity and no connect request
        // prove the refusal stopped both.
        assertEquals(0, calls("device/ConnectPhone"));

        page(home, 0).findViewById(R.id.enter_yunphone).performClick();
        Intent session = started(home);
        // Exactly one connect request precedes the session, and the session receives the device's
        // order ID and name.
        assertEquals(1, calls("device/ConnectPhone"));
        assertEquals(YunPhoneInfoActivity.class.getName(), session.getComponent().getClassName());
        GuaGuaUserMobileDevice d = session.getParcelableExtra("info");
        assertEquals(500001, d.DeviceOrderID);
        assertEquals("云手机01", d.MobileDeviceInfo.MobileName);
    }

    private static GGPreDeviceInfoDialog sheet(GgYunHomeActivity home, int i) throws Exception {
        // Opens the action sheet from the card's more button and returns it once it is showing.
        page(home, i).findViewById(R.id.more_set_img).performClick();
        return dialog(GGPreDeviceInfoDialog.class);
    }

    @Test
    public void actionSheet() throws Exception {
        GgYunHomeActivity home = openHome();
        GGPreDeviceInfoDialog sheet = sheet(home, 0);
        View root = sheet.getWindow().getDecorView();
        assertEquals("云手机01", text(root, R.id.gg_pre_info_tv_name));
        // The sheet shows the order ID (500001), not the mobile device ID (900001) that the
        // preview's session carries.
        assertEquals("500001", text(root, R.id.gg_pre_info_tv_id));
        sheet.findViewById(R.id.gg_pre_info_tv_copy_id).performClick();
        ClipboardManager cm = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the order ID on the system clipboard and confirms with a toast.
        assertEquals("500001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", toast());

        // Enter closes the sheet and starts the session activity.
        sheet.findViewById(R.id.gg_pre_info_btn_enter).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(YunPhoneInfoActivity.class.getName(), started(home).getComponent().getClassName());

        sheet(home, 0).findViewById(R.id.gg_pre_info_tv_renew).performClick();
        assertWebPage(started(home), "8002", "手机续费");

        sheet(home, 0).findViewById(R.id.gg_pre_info_ll_ac_manager).performClick();
        Intent ac = started(home);
        assertEquals(AcManagerActivity.class.getName(), ac.getComponent().getClassName());
        // Account management receives the device under the extra key "GuaGuaUserMobileDevice".
        assertEquals(500001, ((GuaGuaUserMobileDevice) ac.getParcelableExtra("GuaGuaUserMobileDevice")).DeviceOrderID);

        // an authorised device opens its authorisation details instead
        HttpManager.getInstance().CreatePhoneAuthorizationCode(500001, 1, 0, 1, 0).blockingFirst();
        // The authorisation code was created directly on the server, so the list must be reloaded
        // before IsAuthoriza is seen.
        refresh(home);
        assertTrue(UserManager.getInstance().getUserMobileDeviceList().get(0).IsAuthoriza);
        sheet(home, 0).findViewById(R.id.gg_pre_info_ll_ac_manager).performClick();
        assertEquals(MimeAcManagerInfoActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void renameShowsTheNewNameFromTheStandIn() throws Exception {
        GgYunHomeActivity home = openHome();
        GGPreDeviceInfoDialog sheet = sheet(home, 0);
        // a reload of the list (here RefreshMainDevice, as after login) lands while the sheet is open
        List<GuaGuaUserMobileDevice> before = UserManager.getInstance().getUserMobileDeviceList();
        // The sheet is already open when this reload replaces the device list, so the rename below
        // must still find its device.
        EventBus.getDefault().post(new Event.RefreshMainDevice());
        idleUntil(() -> UserManager.getInstance().getUserMobileDeviceList() != before);
        sheet.findViewById(R.id.gg_pre_info_tv_name).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.edit_name);
        assertEquals("云手机01", name.getText().toString());
        // Leading and trailing spaces are typed on purpose; the card and the server below both
        // show the name trimmed.
        name.setText("  办公机 ");
        edit.findViewById(R.id.ok_tv).performClick();
        assertFalse(edit.isShowing());
        // The card shows the new name without a manual refresh.
        idleUntil(() -> "办公机".equals(text(page(home, 0), R.id.tv_main_common_top_name)));
        // Reads the server's list directly, so the name was saved there and not only drawn
        // locally.
        assertEquals("办公机", HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones.get(0).MobileDeviceInfo.MobileName);
        refresh(home);
        assertEquals("办公机", text(page(home, 0), R.id.tv_main_common_top_name));
    }

    @Test
    public void restartOverTheDeviceSocket() throws Exception {
        GgYunHomeActivity home = openHome();
        // Token index 1 of the first device; the restart command sent to DeviceServer is matched
        // by it below.
        String token = UserManager.getInstance().getUserMobileDeviceList().get(0).MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        sheet(home, 0).findViewById(R.id.gg_pre_info_ll_restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok).performClick();
        // The card shows "restarting" with its overlay right after confirming, before the socket
        // message is seen.
        View card = page(home, 0);
        assertEquals("重启中", text(card, R.id.tv_main_common_top_healthstatus));
        assertEquals(View.VISIBLE, card.findViewById(R.id.fl_main_common_top_loading).getVisibility());
        // The restart reaches the device as a socket message carrying the device's token and type
        // 5005.
        idleUntil(() -> DeviceServer.shared().received().stream().anyMatch(m -> m.contains(token) && m.contains("\"type\":5005")));
        card.findViewById(R.id.enter_yunphone).performClick();
        assertEquals("云手机正在重启中，请稍后再试", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the local restarting state expires
        // After ten simulated seconds the card falls back to the health status from the last list
        // load.
        assertEquals("运行中", text(page(home, 0), R.id.tv_main_common_top_healthstatus));

        // The third card is the faulty phone, so restart is refused with a toast and no confirm
        // dialog; the sheet is dismissed by hand.
        sheet(home, 2).findViewById(R.id.gg_pre_info_ll_restart).performClick(); // faulty: refused
        assertEquals("云手机故障，请联系客服", toast());
        ShadowDialog.getLatestDialog().dismiss();
        // the gateway unreachable: the restart fails with a toast
        Field f = PreManager.class.getDeclaredField("sysInitRespInfo");
        f.setAccessible(true);
        GgyunSysInitRespInfo init = (GgyunSysInitRespInfo) f.get(PreManager.getInstance());
        String gateway = init.WebRtcs.WebSoket;
        // Binding port 0 and closing the socket at once yields a local port with nothing
        // listening, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            init.WebRtcs.WebSoket = "127.0.0.1:" + closed.getLocalPort();
        }
        try {
            sheet(home, 0).findViewById(R.id.gg_pre_info_ll_restart).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok).performClick();
            idleUntil(() -> "重启失败!请重试".equals(toast()));
        } finally {
            // Restored in finally so later steps and tests reach the real gateway again.
            init.WebRtcs.WebSoket = gateway;
        }
        // the device refuses the restart command: the same toast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The toast expected next has the same text as the one just shown, so a rise in the toast
        // count proves a new one appeared.
        int toasts = ShadowToast.shownToastCount();
        DeviceServer.shared().refuseRestart(token);
        sheet(home, 0).findViewById(R.id.gg_pre_info_ll_restart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok).performClick();
        // Once the device is set to refuse restarts for this token, the failure gives the same
        // toast as an unreachable gateway.
        idleUntil(() -> ShadowToast.shownToastCount() > toasts && "重启失败!请重试".equals(toast()));
    }

    @Test
    public void groupFilterReloadsThatGroupsPhones() throws Exception {
        GgYunHomeActivity home = openHome();
        page(home, 0);
        // The rental page is looked up among the activity's fragments because the test calls it
        // directly.
        YunPhoneFragment rental = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof YunPhoneFragment) rental = (YunPhoneFragment) f;
        // Fetches groups from the server and opens the picker with 3 as the total shown in the
        // header.
        rental.showDeviceGroupList(HttpManager.getInstance().getDeviceGroupList().blockingFirst().GroupDatas, 3, null);
        YunPhoneGroupDialog groups = dialog(YunPhoneGroupDialog.class);
        RecyclerView rows = groups.findViewById(R.id.rv_dlg_yun_phone_group_list);
        // Three rows: the "all" row and the two groups.
        idleUntil(() -> rows.getChildCount() == 3);
        assertEquals("全部云手机(3)\n工作组(2)\n游戏组(1)\n", visibleTexts(rows));
        // Row 2 is the group with one phone, and choosing it closes the picker.
        rows.getChildAt(2).performClick();
        assertFalse(groups.isShowing());
        // That group holds only the third phone, so the carousel shrinks to that phone plus the
        // trailing page.
        assertEquals("云手机03", text(page(home, 0, 2), R.id.tv_main_common_top_name));
        assertTrue(BackendServer.shared().calls().contains("device/DeveiceGroups"));
        // the "all" header shows every phone again
        rental.showDeviceGroupList(HttpManager.getInstance().getDeviceGroupList().blockingFirst().GroupDatas, 3, null);
        // The header row reloads every phone, restoring the four-page carousel, which `page` waits
        // for.
        dialog(YunPhoneGroupDialog.class).findViewById(R.id.tv_dlg_yun_phone_group_all).performClick();
        page(home, 0, 4);
    }

    @Test
    public void quickToolsAndAds() throws Exception {
        // The ad list is loaded once in signIn; the home must not open before location 10 has
        // entries.
        idleUntil(() -> calls("sys/Advertise") == 1 && !AdManager.getInstance().getAdList(10).isEmpty());
        GgYunHomeActivity home = openHome();
        RecyclerView tools = page(home, 0).findViewById(R.id.guagua_home_tools);
        int loads = calls("uc/UserPhones");
        // Tool 1 reloads the device list and shows a wait indicator until the reply lands.
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        idleUntil(() -> calls("uc/UserPhones") == loads + 1 && !wait.isShowing());

        // the tools banner shows location 10, the trailing page locations 7 and 8
        Banner<?, ?> toolsAd = tools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.guagua_home_banner);
        // Locations come from the ad list loaded in signIn; each of these banners holds a single
        // ad.
        assertEquals(1, toolsAd.getRealCount());
        clickFirst(toolsAd);
        Intent web = started(home);
        // Ad links open the bare page URL, without the signed query string that renew and buy URLs
        // carry.
        assertEquals(BackendServer.shared().url() + "page/6004", web.getStringExtra("web_url"));
        assertEquals("客服中心", web.getStringExtra("web_title"));
        View last = page(home, 3);
        assertEquals(View.VISIBLE, last.findViewById(R.id.guagua_empty_title).getVisibility());
        Banner<?, ?> hero = last.findViewById(R.id.guagua_empty_hero_banner);
        assertEquals(1, hero.getRealCount());
        clickFirst(hero);
        // The trailing page's banner opens its ad page, identified here by the web title.
        assertEquals("兑换码", started(home).getStringExtra("web_title"));
    }

    private static void clickFirst(Banner<?, ?> banner) throws Exception {
        // A Banner wraps a ViewPager2 whose first child is its RecyclerView; its first laid-out
        // child is the visible ad.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        idleUntil(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
    }

    @Test
    public void renewAndBuyOpenTheSignedServerPages() throws Exception { // and the trailing page's "open"
        GgYunHomeActivity home = openHome();
        // Renew sits on the third card, whose phone has under three days left.
        page(home, 2).findViewById(R.id.tv_main_common_top_renew).performClick();
        assertWebPage(started(home), "8002", "手机续费");
        page(home, 3).findViewById(R.id.guagua_empty_open).performClick();
        assertWebPage(started(home), "8001", "新增手机");
        page(home, 0).findViewById(R.id.fl_yun_phone_rich_banner_list_item_search).performClick();
        assertWebPage(started(home), "6002", "站内信");
    }

    @Test
    public void messagePopupShownOnceAndRedirects() throws Exception {
        // The message ID is returned so the seen marker saved in preferences can be checked.
        long id = BackendServer.shared().addMessage(3, "新公告", "今晚维护", 1, 2, BackendServer.shared().url() + "page/6002");
        GgYunHomeActivity home = openHome();
        // One simulated second lets the first message poll run and its popup appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GGMsgTipDialog tip = dialog(GGMsgTipDialog.class);
        assertEquals("新公告", text(tip.getWindow().getDecorView(), R.id.gg_tv_dlg_msg_tip_title));
        assertEquals("今晚维护", text(tip.getWindow().getDecorView(), R.id.gg_tv_dlg_msg_tip_content));
        // The last shown message ID is saved under a key with the user ID appended, so a later
        // poll skips it.
        assertEquals(id, SharedPreUtil.getLong(home, "splastmsgid100001"));
        tip.findViewById(R.id.gg_fl_dlg_msg_tip_main).performClick();
        assertEquals(BackendServer.shared().url() + "page/6002", started(home).getStringExtra("web_url"));
        tip.findViewById(R.id.gg_iv_dlg_msg_tip_close).performClick();
        assertFalse(tip.isShowing());

        // the next polls: the seen message and a MsgDisplay 0 message are not shown, a newer one is
        poll(home);
        // Added with 0 where the first message had 1; the poll after it must show no popup.
        BackendServer.shared().addMessage(3, "静默公告", "", 0, 0, "");
        poll(home);
        // The latest dialog is still the closed first popup, so neither the seen message nor the
        // silent one opened a new one.
        assertEquals(tip, ShadowDialog.getLatestDialog());
        BackendServer.shared().addMessage(3, "第二条", "内容", 1, 0, "");
        // A newer message with 1 in that place does pop up.
        poll(home);
        assertEquals("第二条", text(dialog(GGMsgTipDialog.class).getWindow().getDecorView(), R.id.gg_tv_dlg_msg_tip_title));
    }

    private static void poll(GgYunHomeActivity home) throws Exception {
        // Taken before advancing the clock, so the wait needs a new MsgCenter request.
        int polls = calls("sys/MsgCenter");
        // Ten simulated minutes are enough to trigger the next periodic poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        idleUntil(() -> calls("sys/MsgCenter") > polls);
        // Runs the main-thread work posted by the poll's response, so any popup exists before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceListFailureClosesTheWaitIndicator() throws Exception {
        // Reset after signIn, so every request with the current token fails.
        BackendServer.shared().reset(); // the signed-in token is no longer known
        // pre-purchase mode: its page closes the indicator only when its own load succeeds
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "sp_guagua_model", 1);
        open(new Intent(RuntimeEnvironment.getApplication(), GgYunHomeActivity.class));
        // The latest dialog right after opening is the wait indicator, identified by its loading
        // image.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.findViewById(R.id.iv_loading) != null);
        idleUntil(() -> calls("uc/UserPhones") > 0);
        // After the device-list request fails, the indicator must still close.
        idleUntil(() -> !wait.isShowing());
    }
}
