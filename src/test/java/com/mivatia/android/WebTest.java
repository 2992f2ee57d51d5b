/*
 * Drives the in-app web page activity under Robolectric against a local backend. It opens pages by
 * intent, sends JSON messages through the page-to-app bridge, and checks what the activity does to
 * its title bar, navigation, started activities, event bus and bridge answers. Helpers build the
 * start intent, find the web view, sign in so user data exists, and post signed forms straight to
 * the backend. Answers and bus events collect in two lists read by position, so the order of calls
 * and of bus registration decides each index.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.resp.UserInfo;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import com.example.guaguayunsdk.ui.home.GgYunHomeActivity;
import com.example.guaguayunsdk.web.CustomWebView;
import com.example.guaguayunsdk.web.WebViewActivity;
import com.mivatia.sdk.R;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import standin.backend.BackendServer;

/**
 * Robolectric's WebView loads nothing and runs no JavaScript: the test fetches the page, fires the WebViewClient
 * callbacks the real WebView would fire and plays the page's bridge calls through BridgeWebView.callHandlerFromPage.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestBase {

    /**
     * Filled only while the test is registered on the bus, so the register/unregister window
     * decides which events are counted.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Bridge answers in call order; the second test reads them by index, so a handler that starts
     * or stops answering shifts every later index.
     */
    private final List<String> answers = new ArrayList<>();

    @Subscribe
    public void on(Event.RefreshMainDevice e) { events.add(e); }

    @Subscribe
    public void on(Event.RefreshGuaGuaDevice e) { events.add(e); }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes as
     * UTF-8; the stream is closed even when reading throws.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = i.read(b)) > 0; ) o.write(b, 0, n);
            return o.toString("UTF-8");
        }
    }

    /**
     * Expects the web view to be the first child of vg_content; any other view placed first makes
     * this cast fail.
     */
    private static CustomWebView web(WebViewActivity a) {
        return (CustomWebView) ((ViewGroup) a.findViewById(R.id.vg_content)).getChildAt(0);
    }

    /**
     * Pastes param in raw, so string params must arrive already quoted: name hideBack with param
     * "\"0\"" gives {"name":"hideBack","param":"0"}.
     */
    private void call(WebViewActivity a, String name, String param) {
        web(a).callHandlerFromPage("JSGuaGuaY", "{\"name\":\"" + name + "\",\"param\":" + param + "}", answers::add);
    }

    /**
     * The URL goes into web_url URL-encoded, and setup() runs the activity through create, start
     * and resume before returning.
     */
    private static ActivityController<WebViewActivity> open(String url) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("web_url", URLEncoder.encode(url, "utf-8"));
        return Robolectric.buildActivity(WebViewActivity.class, in).setup();
    }

    /**
     * Blocks on the first emission of the login call and stores the user, so bridge handlers that
     * read user data find it; the token is returned for later comparison.
     */
    private static String signIn() {
        UserInfo u = HttpManager.getInstance().toLogin(6, "13800000000", "123456", "").blockingFirst().UserData;
        UserManager.getInstance().setUserInfo(u);
        return u.AccessToken;
    }

    /**
     * Sends the five fields in a fixed order as a form body, each value URL-encoded, and returns
     * the Code field of the JSON reply.
     */
    private static String post(String path, JSONObject form) throws Exception {
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"r", "data", "TimeStamp", "RequestID", "sign"}) {
            b.append(k).append('=').append(URLEncoder.encode(form.getString(k), "utf-8")).append('&');
        }
        // With setDoOutput(true), HttpURLConnection sends the request as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.shared().url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        // getInputStream throws on an HTTP error status, so a rejected sign has to come back as a
        // Code inside a successful reply.
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(read(in)).getString("Code");
        }
    }

    @Test
    public void pageOpensBridgeTitlesItBackWalksHistoryThenCloses() throws Exception {
        String page = BackendServer.shared().url() + "page/bridge";
        ActivityController<WebViewActivity> c = open(page + "?q=a b");
        WebViewActivity a = c.get();
        CustomWebView wv = web(a);
        ShadowWebView sw = shadowOf(wv);
        // The shadow records the URL with its space intact, so the activity decodes the web_url
        // extra before loading it.
        assertEquals(page + "?q=a b", sw.getLastLoadedUrl());
        View content = a.findViewById(android.R.id.content);
        // The loading image stays in the view tree until onPageFinished removes it.
        assertTrue(content.findViewById(R.id.iv_loading) != null);
        // the page as the WebView gets it calls the bridge once the bridge is ready
        Matcher m = Pattern.compile("callHandler\\('(\\w+)',(\\{[^}]*\\})").matcher(read(new URL(page).openStream()));
        // The pattern keeps the first callHandler('name',{...}) in the page source; the object may
        // not contain '}', so a nested object would not match.
        assertTrue(m.find());
        sw.getWebViewClient().onPageFinished(wv, page);
        assertNull(content.findViewById(R.id.iv_loading));
        // Replays the page's own call with a null callback, so no answer is recorded.
        wv.callHandlerFromPage(m.group(1), m.group(2), null);
        TextView title = a.findViewById(R.id.tv_title);
        assertEquals("桥接页面", title.getText().toString());
        // unknown handler names are ignored
        call(a, "noSuch", "\"x\"");
        // A message to a handler other than JSGuaGuaY, even with a known name like closeWeb, must
        // change nothing: no answer, same title, activity still open.
        wv.callHandlerFromPage("Other", "{\"name\":\"closeWeb\"}", answers::add);
        assertEquals("桥接页面", title.getText().toString());
        assertTrue(answers.isEmpty() && !a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_top_right_refresh).getVisibility()); // shown for every page
        // Each click on refresh must reload the web view once.
        a.findViewById(R.id.tv_top_right_refresh).performClick();
        assertEquals(1, sw.getReloadInvocations());
        // a link inside the page (the shadow keeps no history by itself), then back, back
        sw.pushEntryToHistory(page + "?q=a b");
        // loadUrl adds no history entry on the shadow, so entries are pushed by hand around it to
        // give the first back an earlier page.
        wv.loadUrl(page + "?step=2");
        sw.pushEntryToHistory(page + "?step=2");
        // The first back walks the history; the second has nothing to go back to and closes the
        // activity.
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        // Registered only around teardown, so both counted events come from pause, stop and
        // destroy.
        EventBus.getDefault().register(this);
        c.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        assertEquals(2, events.size());
        // popBackParameter: back loads the given page once, the next back closes
        a = open(page).get();
        // After popBackParameter, the first back loads the given URL instead of closing, and only
        // the following back finishes.
        call(a, "popBackParameter", "{\"url\":\"" + page + "?back=1\"}");
        a.findViewById(R.id.btn_back).performClick();
        assertEquals(page + "?back=1", shadowOf(web(a)).getLastLoadedUrl());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bridgeAnswersPageAndSignsParameters() throws Exception {
        // A reset backend gives a clean collected list and a known user id for the signed-in
        // number.
        BackendServer.shared().reset();
        String token = signIn();
        long uid = BackendServer.shared().userId("13800000000");
        WebViewActivity a = open(BackendServer.shared().url() + "page/8001").get();
        call(a, "getUserInfo", "\"\"");
        call(a, "getBaseParameter", "\"\"");
        // Answers 0 and 1, from getUserInfo and getBaseParameter, must both carry the same UserID
        // and AccessToken.
        for (int i = 0; i < 2; i++) {
            assertEquals(uid, JSON.parseObject(answers.get(i)).getLongValue("UserID"));
            assertEquals(token, JSON.parseObject(answers.get(i)).getString("AccessToken"));
        }
        // addBaseParameter: the page's fields + the user's, signed; the backend's sign check accepts it
        call(a, "addBaseParameter", "{\"DataType\":\"h5\"}");
        // Answer 2 holds the signed form; the backend answers Code "0" when its sign check passes.
        JSONObject signed = JSON.parseObject(answers.get(2));
        assertEquals("0", post("sys/AppDataCollect", signed));
        // The newest collected record is the one just posted and holds both the page's DataType
        // and the user id.
        JSONObject got = BackendServer.shared().collected().get(BackendServer.shared().collected().size() - 1);
        assertEquals("h5", got.getString("DataType"));
        assertEquals(String.valueOf(uid), got.getString("userid"));
        // Changing "h5" to "h6" in data after signing must give Code "8004", so the sign covers
        // the data field.
        signed.put("data", signed.getString("data").replace("h5", "h6"));
        assertEquals("8004", post("sys/AppDataCollect", signed));
        call(a, "getDomain", "\"\"");
        assertEquals(BackendServer.shared().url(), answers.get(3));
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "abc"));
        call(a, "getClipboardContent", "\"\"");
        assertEquals("abc", answers.get(4));
        // page look
        call(a, "setNavBackgroundColor", "{\"a\":0.5,\"r\":255,\"g\":0,\"b\":0}");
        View bar = a.findViewById(R.id.vg_title);
        assertEquals(0.5f, bar.getAlpha(), 0.001);
        assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
        call(a, "setNavRightButton", "{\"closeName\":\"完成\"}");
        assertEquals("完成\n", visibleTexts(a.findViewById(R.id.tv_top_right_close)));
        // hideBack "0" makes the back button INVISIBLE, which keeps its space; hideTop "0" makes
        // the whole bar GONE.
        call(a, "hideBack", "\"0\"");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_back).getVisibility());
        call(a, "hideTop", "\"0\"");
        assertEquals(View.GONE, bar.getVisibility());
        // new pages and apps
        call(a, "openNewWeb", "{\"url\":\"page/6001\",\"showClose\":1,\"closeName\":\"关闭\"}");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The new page receives the URL exactly as the page passed it, still relative.
        assertEquals("page/6001", next.getStringExtra("web_url"));
        call(a, "openBrowser", "{\"url\":\"http://127.0.0.1/x\"}");
        call(a, "appDownload", "{\"url\":\"http://127.0.0.1/apk/a.apk\"}");
        // The loop expects the download's intent first and the browser's second; joining action
        // and data checks both in one assertion.
        for (String u : new String[]{"http://127.0.0.1/apk/a.apk", "http://127.0.0.1/x"}) {
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + u, next.getAction() + next.getDataString());
        }
        call(a, "interGuaGua", "\"\"");
        assertEquals(GgYunHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Registered only around upDevices, so the first event here is the one that call posts.
        EventBus.getDefault().register(this);
        call(a, "upDevices", "\"\"");
        EventBus.getDefault().unregister(this);
        assertTrue(events.get(0) instanceof Event.RefreshMainDevice);
        // payments keep the page's callback, pay nothing and answer nothing
        call(a, "wxpay", "{\"Body\":\"{}\"}");
        call(a, "alipay", "{\"Body\":\"order=1\"}");
        call(a, "googlepay", "{}");
        // The payment calls add nothing, so the count stays at the five answers from indexes 0 to
        // 4.
        assertEquals(5, answers.size());
        // Earlier intents were already taken, so null means the payment calls started no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        // a page of another site, reached from a link, gets neither the user's data nor a say over the token
        String jwt = UserManager.getInstance().getUserInfo().JWTToken;
        // The page now sits on a host other than the backend page's host.
        web(a).loadUrl("http://localhost/other");
        for (String name : new String[]{"getUserInfo", "getBaseParameter", "addBaseParameter"}) call(a, name, "{}");
        call(a, "setJwToken", "\"forged\"");
        // None of the three data handlers answered the foreign page.
        assertEquals(5, answers.size());
        // setJwToken from that page must leave the stored token untouched.
        assertEquals(jwt, UserManager.getInstance().getUserInfo().JWTToken);
        call(a, "closeWeb", "\"\"");
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenErrorClosesHome() throws Exception {
        BackendServer.shared().reset();
        signIn();
        // created only: the home registers for the logout event in onCreate
        ActivityController<GgYunHomeActivity> home = Robolectric.buildActivity(GgYunHomeActivity.class,
                new Intent().putExtra("token", "token")).create();
        WebViewActivity a = open(BackendServer.shared().url() + "page/6001").get();
        // tokenError must finish the home activity while the web page that sent it stays open.
        call(a, "tokenError", "\"\"");
        assertTrue(home.get().isFinishing());
        assertFalse(a.isFinishing());
        // The home was only created, so destroying it here ends its lifecycle inside this test.
        home.destroy();
    }
}
