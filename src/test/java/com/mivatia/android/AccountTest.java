/*
 * Robolectric tests that drive the account screens through their real views against the shared
 * BackendServer. They cover start-up sys-init loading, password and SMS sign-in, registration with
 * automatic sign-in, password reset, client-side input checks, agreement links and the privacy
 * consent dialog. Helpers type into fields by ID and click views, then poll for a toast or a
 * started activity, since server answers arrive off the main thread. Assertions check the UI
 * (toasts, dialogs, finishing activities, intents) and effects recorded by the backend, such as
 * calls, saved users and collected events.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import com.almenia.data.bean.resp.AppOpenPageUrlInfo;
import com.almenia.data.bean.resp.GgyunSysInitRespInfo;
import com.almenia.data.bean.resp.UserInfo;
import com.evtedex.utils.SharedPreUtil;
import com.example.guaguayunsdk.dialog.GGAgreeDialog;
import com.example.guaguayunsdk.dialog.GGPolicyDialog;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;
import com.example.guaguayunsdk.ui.login.ForgetActivity;
import com.example.guaguayunsdk.ui.login.LoginActivity;
import com.example.guaguayunsdk.ui.login.ResigerActivity;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.backend.BackendServer;

/** Start-up config, privacy consent, sign in, register, reset password, agreement links. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
    /**
     * signInWithPassword shows this number signs in with the password 123456.
     */
    private static final String PHONE = "13800000000";

    @Before
    public void resetBackend() {
        // The backend instance is shared, so it is reset before each test; otherwise one test's
        // recorded calls or codes could satisfy another test's waits.
        BackendServer.shared().reset();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views, listeners and
        // any dialog shown on creation are ready before the test acts.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static LoginActivity login() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with this text (server answers arrive on other threads). */
    private static void awaitToast(final String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    private static Intent awaitStarted(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns. Assigning it inside the condition
        // keeps the non-null intent for the caller.
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the agreement dialog's OK (the agreement box was unticked). */
    private static void agreeInDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog appears only when the agreement box is unticked; tests that tick
        // fl_login_agreement first never see it.
        assertTrue(d instanceof GGAgreeDialog && d.isShowing());
        d.findViewById(R.id.gg_tv_dlg_agree_ok).performClick();
        assertFalse(d.isShowing());
    }

    private static ClickableSpan span(TextView tv, int index) {
        // Tests take index 0 and 1 as the first and second link in the text.
        return ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[index];
    }

    private static void assertHomeOpened(LoginActivity a) throws Exception {
        Intent next = awaitStarted(a);
        assertEquals(GgYunHomeActivity.class.getName(), next.getComponent().getClassName());
        // Opening home must also finish the login screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void startLoadsSysInitAndServerErrorsReachTheCaller() throws Exception {
        // App start resolves the domain and loads sys-init through PreManager.load()
        idleUntil(() -> BackendServer.shared().calls().contains("sys/SysInit"));
        // Passes once PreManager builds page 7001's address from the backend URL, which shows the
        // sys-init result was stored.
        idleUntil(() -> (BackendServer.shared().url() + "page/7001").equals(PreManager.getInstance().getAppOpenPageUrl(7001)));
        // Code != 0: the error consumer runs (wait dismissed, no home) and HttpError toasts Msg
        LoginActivity a = login();
        type(a, R.id.et_activity_login_accout, PHONE);
        type(a, R.id.et_activity_login_pd, "wrong1");
        // Ticks the agreement box, so no agreement dialog interrupts the request.
        a.findViewById(R.id.fl_login_agreement).performClick();
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        // Right after the click, the latest dialog is the wait dialog shown while the request
        // runs.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        awaitToast("账号或密码错误");
        assertFalse(wait.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An unknown number checks that a different server Msg reaches the toast. The password
        // field still holds wrong1.
        type(a, R.id.et_activity_login_accout, "13711112222");
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        awaitToast("用户不存在");
        assertFalse(a.isFinishing());
    }

    @Test
    public void signInWithPassword() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_activity_login_accout, PHONE);
        type(a, R.id.et_activity_login_pd, "123456");
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        agreeInDialog();
        assertHomeOpened(a);
        // Sign-in stores the user as JSON in shared preferences under the key UserInfo.
        UserInfo saved = SharedPreUtil.jsonToClassT(a, "UserInfo", UserInfo.class);
        assertEquals(BackendServer.shared().userId(PHONE), saved.UserID);
        assertFalse(saved.AccessToken.isEmpty());
        // Both the advert request and the login data event happen asynchronously after sign-in, so
        // the test polls for them.
        idleUntil(() -> BackendServer.shared().calls().contains("sys/Advertise")
                && BackendServer.shared().collected().toString().contains("\"DataType\":\"login\""));
    }

    @Test
    public void signInWithSmsCode() throws Exception {
        LoginActivity a = login();
        type(a, R.id.et_activity_login_accout, PHONE);
        // Switching to SMS mode copies the typed account into the phone field and changes the
        // switch label to account login.
        a.findViewById(R.id.tv_activity_login_text1).performClick();
        assertEquals(PHONE, text(a, R.id.et_activity_login_phone));
        assertEquals("账号登录", text(a, R.id.tv_activity_login_text1));
        a.findViewById(R.id.tv_activity_login_get_code).performClick();
        awaitToast("发送验证码成功");
        // The code button turns into a 60-second countdown.
        assertEquals("60s", text(a, R.id.tv_activity_login_get_code));
        // Advancing the main looper clock by 61 s ends the countdown and restores the original
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(a.getString(R.string.get_code), text(a, R.id.tv_activity_login_get_code));
        // lastCode returns the code the backend issued for this phone.
        type(a, R.id.et_activity_login_msg_code, BackendServer.shared().lastCode(PHONE));
        a.findViewById(R.id.fl_login_agreement).performClick();
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        assertHomeOpened(a);
        assertEquals(BackendServer.shared().userId(PHONE), com.almenia.data.model.UserManager.getInstance().getUserId());
    }

    @Test
    public void registerThenAutoLogin() throws Exception {
        String phone = "13700000001";
        ResigerActivity r = open(ResigerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ResigerActivity.class));
        type(r, R.id.et_activity_resiger_phone, phone);
        r.findViewById(R.id.tv_activity_resiger_get_code).performClick();
        awaitToast("发送验证码成功");
        type(r, R.id.et_activity_resiger_msg_code, BackendServer.shared().lastCode(phone));
        type(r, R.id.et_activity_resiger_pd, "654321");
        r.findViewById(R.id.tv_activity_resiger_to_submit).performClick();
        agreeInDialog();
        // Registration starts an intent carrying the phone as access and the password as pwd.
        Intent back = awaitStarted(r);
        assertEquals("注册成功", toast());
        assertTrue(r.isFinishing());
        assertEquals(phone, back.getStringExtra("access"));
        assertEquals("654321", back.getStringExtra("pwd"));
        // The new LoginActivity gets no typing or clicks, so home must open from the intent extras
        // alone.
        assertHomeOpened(open(LoginActivity.class, back));
        assertEquals(BackendServer.shared().userId(phone), com.almenia.data.model.UserManager.getInstance().getUserId());
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() throws Exception {
        String phone = "13900000000";
        ForgetActivity f = open(ForgetActivity.class, new Intent(RuntimeEnvironment.getApplication(), ForgetActivity.class));
        type(f, R.id.et_activity_forget_phone, phone);
        f.findViewById(R.id.tv_activity_forget_get_code).performClick();
        awaitToast("发送验证码成功");
        type(f, R.id.et_activity_forget_msg_code, BackendServer.shared().lastCode(phone));
        type(f, R.id.et_activity_forget_pd, "abcdef");
        // The confirm field on the reset screen uses the ID et_activity_login_pd_again.
        type(f, R.id.et_activity_login_pd_again, "abcdef");
        f.findViewById(R.id.tv_activity_to_submit).performClick();
        Intent back = awaitStarted(f);
        assertEquals("修改成功", toast());
        // After a reset the app returns to LoginActivity, not to home.
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity a = open(LoginActivity.class, back);
        a.findViewById(R.id.fl_login_agreement).performClick();
        type(a, R.id.et_activity_login_accout, phone);
        // The old password must fail before the new one succeeds.
        type(a, R.id.et_activity_login_pd, "123456");
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        awaitToast("账号或密码错误");
        type(a, R.id.et_activity_login_pd, "abcdef");
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        assertHomeOpened(a);
    }

    @Test
    public void presenterChecksAndWrongCode() throws Exception {
        LoginActivity a = login();
        a.findViewById(R.id.fl_login_agreement).performClick();
        // Empty fields are rejected without a request and the toast appears at once, so no polling
        // is needed.
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        assertEquals("请输入账号", toast());
        type(a, R.id.et_activity_login_accout, PHONE);
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        assertEquals("请输入密码", toast());
        a.findViewById(R.id.tv_activity_login_text1).performClick();
        // Clearing the phone field in SMS mode triggers the empty-phone check.
        type(a, R.id.et_activity_login_phone, "");
        a.findViewById(R.id.tv_activity_login_get_code).performClick();
        assertEquals("手机号不能为空", toast());
        // the mode switch keeps the account typed in account mode
        a.findViewById(R.id.tv_activity_login_text1).performClick();
        assertEquals(PHONE, text(a, R.id.et_activity_login_accout));
        a.findViewById(R.id.tv_activity_login_text1).performClick();
        a.findViewById(R.id.tv_activity_login_get_code).performClick();
        awaitToast("发送验证码成功");
        // Picks whichever of two codes differs from the issued one, so the code is always wrong.
        type(a, R.id.et_activity_login_msg_code, "000000".equals(BackendServer.shared().lastCode(PHONE)) ? "000001" : "000000");
        a.findViewById(R.id.tv_activity_login_to_login).performClick();
        awaitToast("验证码错误或已过期");
        assertNull(shadowOf(a).getNextStartedActivity());
        ForgetActivity f = open(ForgetActivity.class, new Intent(a, ForgetActivity.class));
        type(f, R.id.et_activity_forget_phone, PHONE);
        type(f, R.id.et_activity_forget_msg_code, "123456");
        type(f, R.id.et_activity_forget_pd, "abcdef");
        type(f, R.id.et_activity_login_pd_again, "abcdeg");
        f.findViewById(R.id.tv_activity_to_submit).performClick();
        assertEquals("2次输入的密码不一致", toast());
        // The password mismatch is caught before any request, so the backend never sees
        // uc/ForgotPass.
        assertFalse(BackendServer.shared().calls().contains("uc/ForgotPass"));
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        LoginActivity a = login();
        String pages = BackendServer.shared().url() + "page/";
        idleUntil(() -> !PreManager.getInstance().getAppOpenPageUrl(7002).isEmpty()); // the pages of sys-init
        TextView bottom = a.findViewById(R.id.tv_login_agreement);
        span(bottom, 0).onClick(bottom);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link appends a query to the page address, so only the prefix up to the question mark
        // is fixed. Index 0 opens page 7001 with the title 用户协议; index 1 opens page 7002.
        assertTrue(web.getStringExtra("web_url").startsWith(pages + "7001?"));
        assertEquals("用户协议", web.getStringExtra("web_title"));
        span(bottom, 1).onClick(bottom);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("web_url").startsWith(pages + "7002?"));
        ResigerActivity r = open(ResigerActivity.class, new Intent(a, ResigerActivity.class));
        TextView rb = r.findViewById(R.id.tv_resiger_agreement);
        // The register screen's second link opens the same page 7002.
        span(rb, 1).onClick(rb);
        assertTrue(shadowOf(r).getNextStartedActivity().getStringExtra("web_url").startsWith(pages + "7002?"));
        // the agreement dialog reads its pages from sys-init too
        r.findViewById(R.id.tv_activity_resiger_to_submit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView dt = d.findViewById(R.id.gg_tv_dlg_agreement);
        span(dt, 1).onClick(dt);
        // Unlike the bottom links, the dialog link uses the page address exactly, with no query
        // appended.
        assertEquals(BackendServer.shared().url() + "page/7002", shadowOf(r).getNextStartedActivity().getStringExtra("web_url"));
        // a page address with a query of its own: the parameters follow "&"
        Field f = PreManager.class.getDeclaredField("sysInitRespInfo");
        // Reflection reaches the private sysInitRespInfo so the stored 7001 address can be changed
        // in place.
        f.setAccessible(true);
        AppOpenPageUrlInfo agreement = null;
        for (AppOpenPageUrlInfo p : ((GgyunSysInitRespInfo) f.get(PreManager.getInstance())).AppOpenPageUrls) {
            // If sys-init had no 7001 page, agreement would stay null and the next line would
            // throw.
            if (p.PageCode == 7001) agreement = p;
        }
        agreement.OpenUrl = pages + "7001?lang=zh";
        // finally restores the address even when the assertion fails, leaving the singleton
        // PreManager as sys-init set it.
        try {
            span(bottom, 0).onClick(bottom);
            assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("web_url").startsWith(pages + "7001?lang=zh&"));
        } finally {
            agreement.OpenUrl = pages + "7001";
        }
    }

    @Test
    public void privacyConsentShownUntilAgreed() throws Exception {
        LoginActivity a = login();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GGPolicyDialog && d.isShowing());
        // The consent dialog opens together with the login screen.
        assertTrue(visibleTexts(d.getWindow().getDecorView()).contains("欢迎使用云手机"));
        idleUntil(() -> !PreManager.getInstance().getAppOpenPageUrl(7001).isEmpty());
        TextView intro = d.findViewById(R.id.gg_policy_content_intro);
        span(intro, 0).onClick(intro);
        // Only the part before the question mark is compared, since a query follows it.
        assertEquals(BackendServer.shared().url() + "page/7001", shadowOf(a).getNextStartedActivity().getStringExtra("web_url").split("\\?")[0]);
        // Refusing closes the dialog and finishes the login screen.
        d.findViewById(R.id.gg_policy_refuse).performClick();
        assertTrue(a.isFinishing());
        assertFalse(d.isShowing());
        a = login();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof GGPolicyDialog && d.isShowing());
        d.findViewById(R.id.gg_policy_agree).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        login();
        // Agreeing is remembered: a further login screen shows no new dialog, so the latest dialog
        // is still the one just dismissed.
        assertEquals(d, ShadowDialog.getLatestDialog());
    }
}
