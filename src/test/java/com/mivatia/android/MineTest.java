/*
 * Checks the signed-in "mine" page of the home shell, the settings, account-security and about
 * screens reached from it, and the app-update dialog, all against the local BackendServer. Sign-in
 * calls HttpManager the way the login flow does. The home activity is then built with
 * sp_guagua_model saved, and minePage moves its pager to page one and waits until that page and
 * its left grid are filled. Navigation is verified by popping each started intent from the
 * activity's shadow, so the order of clicks and checks must match. The backend is reset around
 * every test so call counts and accounts start the same.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.almenia.data.bean.resp.LoginResponse;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AdManager;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.login.ForgetActivity;
import com.example.guaguayunsdk.ui.mine.AboutActivity;
import com.example.guaguayunsdk.ui.mine.AccountSecurityActivity;
import com.example.guaguayunsdk.ui.mine.AuthorizationCodeActivity;
import com.quatenex.VersionUpdateDialog;
import com.youth.banner.Banner;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.example.guaguayunsdk.ui.mine.SetActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestBase {

    /**
     * Runs both before and after each test, because accountCancellation removes an account and the
     * update tests change the reported app version on the shared server.
     */
    @Before
    @After
    public void resetBackend() {
        BackendServer.shared().reset();
    }

    /** Signs in as LoginPresenter does (uc/login, UserManager.setUserInfo, ads for the user). */
    static void signIn(String phone) {
        // blockingFirst waits for the login answer, so setUserInfo gets the user's data
        // synchronously; a failed call is rethrown here as a RuntimeException.
        LoginResponse r = HttpManager.getInstance().toLogin(6, phone, "123456", "").blockingFirst();
        UserManager.getInstance().setUserInfo(r.UserData);
        // Ads are loaded for the signed-in user id; adBanner later waits for list 1 of these
        // before opening the page.
        AdManager.getInstance().load(0, r.UserData.UserID);
    }

    /** The real home shell on its second page; returns the mine page's root view. */
    static View minePage(GgYunHomeActivity home) throws Exception {
        // Waits for UserManager to hold the user's device list before the pager is switched.
        idleUntil(() -> UserManager.getInstance().getUserMobileDeviceList() != null);
        ((ViewPager) home.findViewById(R.id.vp_main)).setCurrentItem(1);
        // The page's views appear only after the pager shows it. Three items in the left grid's
        // adapter means the grid has its data, which matches the three entries serviceGrids reads.
        idleUntil(() -> home.findViewById(R.id.fl_mime_root) != null
                && ((RecyclerView) home.findViewById(R.id.rv_mine_top_left)).getAdapter().getItemCount() == 3);
        return home.findViewById(R.id.fl_mime_root);
    }

    /** Signs the owner in and opens the home shell (pre-purchase page 0). */
    static GgYunHomeActivity openHome() {
        signIn("13800000000");
        // Must be written before buildActivity, because the shell reads the saved model while it
        // is created.
        SharedPreUtil.put(RuntimeEnvironment.getApplication(), "sp_guagua_model", 1);
        return Robolectric.buildActivity(GgYunHomeActivity.class).setup().get();
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip; if nothing was copied,
        // getPrimaryClip is null and the test fails with a NullPointerException.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls see launches
        // in order and return null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void profileHeader() throws Exception {
        GgYunHomeActivity home = openHome();
        View mine = minePage(home);
        // The name and id come from the account seeded for 13800000000; the label is "ID:"
        // followed by user id 100001.
        assertEquals("测试用户", ((TextView) mine.findViewById(R.id.tv_fragment_mime_name)).getText().toString());
        assertEquals("ID:100001", ((TextView) mine.findViewById(R.id.tv_fragment_mime_id)).getText().toString());
        // The copy icon puts only the bare id on the clipboard, without the "ID:" prefix.
        mine.findViewById(R.id.iv_fragment_mime_copy).performClick();
        assertEquals("100001", clip());
        mine.findViewById(R.id.iv_mime_msg).performClick();
        Intent web = next(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The prefix is built from the server's own url, so the check holds whichever loopback
        // port it runs on; the message text shows the actual url on failure.
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").startsWith(BackendServer.shared().url() + "page/6002?r="));
        // Each click is followed at once by its check, because next() pops exactly one intent per
        // click.
        mine.findViewById(R.id.tv_fragment_mime_unlogin).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        mine.findViewById(R.id.iv_mime_set).performClick();
        assertEquals(SetActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void serviceGrids() throws Exception {
        GgYunHomeActivity home = openHome();
        View mine = minePage(home);
        RecyclerView left = mine.findViewById(R.id.rv_mine_top_left), right = mine.findViewById(R.id.rv_mine_top_right);
        // Waits for laid-out child views rather than adapter counts, because getChildAt and
        // performClick below need real rows: three on the left and two on the right.
        idleUntil(() -> left.getChildCount() == 3 && right.getChildCount() == 2);
        assertEquals("购买云机\n订单查询\n客服\n", visibleTexts(left));
        assertEquals("授权码\n兑换码\n", visibleTexts(right));
        left.getChildAt(1).performClick();
        Intent web = next(home);
        String url = web.getStringExtra("web_url");
        // The order page's r parameter carries the user as URL-encoded JSON, so "UserID":100001
        // shows as %22UserID%22%3A100001, followed by a sign parameter.
        assertTrue(url, url.startsWith(BackendServer.shared().url() + "page/6001?r=") && url.contains("%22UserID%22%3A100001")
                && url.contains("&sign="));
        assertEquals("订单查询", web.getStringExtra("web_title"));
        // The first right-hand entry, 授权码, opens a native activity instead of a web page.
        right.getChildAt(0).performClick();
        assertEquals(AuthorizationCodeActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void adBanner() throws Exception {
        GgYunHomeActivity home = openHome();
        // The banner is filled from ad list 1, so this waits for those ads before the page is
        // built.
        idleUntil(() -> !AdManager.getInstance().getAdList(1).isEmpty());
        View mine = minePage(home);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_banner).getVisibility());
        Banner banner = mine.findViewById(R.id.banner_mine);
        assertEquals(1, banner.getRealCount());
        // Banner wraps a ViewPager2 whose first child is a RecyclerView; the pages are that
        // RecyclerView's children, and the test waits until one is laid out.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        idleUntil(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent web = next(home);
        // The ad's link is compared exactly: page/8001 with no query appended.
        assertEquals(BackendServer.shared().url() + "page/8001", web.getStringExtra("web_url"));
        assertEquals("购买云机", web.getStringExtra("web_title"));
    }

    @Test
    public void settings() {
        // Built without signing in; only the two navigation targets are checked.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.fl_activity_set_account_security).performClick();
        assertEquals(AccountSecurityActivity.class.getName(), next(set).getComponent().getClassName());
        set.findViewById(R.id.fl_activity_set_about).performClick();
        assertEquals(AboutActivity.class.getName(), next(set).getComponent().getClassName());
    }

    @Test
    public void accountCancellation() throws Exception {
        // Uses the second seeded account so cancelling it leaves the 13800000000 owner for the
        // other tests.
        signIn("13900000000");
        AccountSecurityActivity a = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        a.findViewById(R.id.fl_activity_account_security_change_password).performClick();
        assertEquals(ForgetActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.fl_activity_account_security_cancellation).performClick();
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.gg_tv_dlg_common_ok);
        // One idle lets the countdown's first tick set the label to "确定(10)".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定(10)", ok.getText().toString());
        // Eleven seconds covers the ten-second countdown, after which the ok button must be
        // clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ok.isClickable());
        ok.performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = next(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so the login screen replaces the whole
        // task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLogin());
        // After cancellation the server refuses this account. blockingFirst rethrows the error as
        // a RuntimeException, and the latest toast must be "用户不存在".
        try {
            HttpManager.getInstance().toLogin(6, "13900000000", "123456", "").blockingFirst();
            fail("cancelled account signed in");
        } catch (RuntimeException e) {
            assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void about() throws Exception {
        // AboutActivity reads its page urls from PreManager, so this waits until page 7003, the
        // last of the three, is known.
        idleUntil(() -> !PreManager.getInstance().getAppOpenPageUrl(7003L).isEmpty());
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V2.0.0.3", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
        int[] ids = {R.id.service_lay, R.id.private_lay, R.id.exceptions_lay};
        String[] titles = {"服务协议", "隐私政策", "免责声明"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            Intent web = next(a);
            // Traced: i = 0 expects page/7001 with 服务协议, i = 1 expects page/7002 with 隐私政策, and i
            // = 2 expects page/7003 with 免责声明.
            assertTrue(web.getStringExtra("web_url").startsWith(BackendServer.shared().url() + "page/700" + (i + 1) + "?r="));
            assertEquals(titles[i], web.getStringExtra("web_title"));
        }
    }

    @Test
    public void appUpdate() throws Exception {
        // Version 2004 with a second argument of 1; with this setting the dialog's close icon is
        // expected to be INVISIBLE.
        BackendServer.shared().setAppVersion(2004, 1);
        GgYunHomeActivity home = openHome();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("发现新版本：v2004"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.iv_dlg_version_update_start_close).getVisibility());
        // Install permission is granted on the shadow package manager before the update click; the
        // test then expects an ACTION_VIEW intent for an APK.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        d.findViewById(R.id.tv_dlg_version_update_start_toupdate).performClick();
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = next(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) d.findViewById(R.id.tv_dlg_version_update_progress)).getText().toString());
        // The download is saved in the files dir under a name taken from the version,
        // 2004demo.apk, with a size of 64 × 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(home.getFilesDir(), "2004demo.apk").length());
        assertTrue(d.isShowing());
    }

    @Test
    public void noUpdateForOlderOrEqualVersion() {
        // The io scheduler is swapped for trampoline, so network calls run on the calling thread
        // and the call count is final after one idle. The finally block restores the default
        // schedulers for later tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            for (int version : new int[]{2003, 2002}) {
                BackendServer.shared().setAppVersion(version, 0);
                // The count is taken before the home opens, so exactly one new sys/GetAppVersion
                // call proves the check ran for this version.
                int asked = Collections.frequency(BackendServer.shared().calls(), "sys/GetAppVersion");
                openHome();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(asked + 1, Collections.frequency(BackendServer.shared().calls(), "sys/GetAppVersion"));
                // getShownDialogs also holds dialogs from the earlier pass, so the second pass
                // checks both passes together.
                for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof VersionUpdateDialog);
            }
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
