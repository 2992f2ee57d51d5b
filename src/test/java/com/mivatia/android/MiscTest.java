/*
 * Robolectric tests for the shared managers and utilities, each called through its public methods
 * and checked against what the local BackendServer and DeviceServer recorded: analytics,
 * device-token refresh, ping, domain fallback, log folders, the video socket and cloud shot,
 * language choice, a pseudo-IMEI, request parcelling and a timed task. Each test signs in the
 * seeded user first. Tests that change global state, such as system properties or the saved
 * language, reset it in finally.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Parcel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenia.data.bean.base.BasePageReqInfo;
import com.almenia.data.bean.base.BaseUserReqInfo;
import com.almenia.data.bean.req.ChangeNameInfo;
import com.almenia.data.bean.req.DeviceGroupListReqInfo;
import com.almenia.data.bean.resp.DeviceAuthToken;
import com.almenia.data.bean.resp.DeviceConnectReqInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.MobileDeviceToken;
import com.almenia.data.model.LanguageManager;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.DomainModel;
import com.evtedex.api.api.DomainModelCallBack;
import com.evtedex.api.api.HttpManager;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.commcon.manager.PingManager;
import com.evtedex.commcon.manager.TokensManager;
import com.evtedex.utils.CocUtil;
import com.evtedex.utils.DeviceImeiUtil;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.log.LogFile;
import com.evtedex.utils.time.TimeCfgInfo;
import com.evtedex.utils.time.TimeCfgModifiedModel;
import com.example.guaguayunsdk.manager.GGCloudShotManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.SoketVideoManager;
import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** Analytics, device tokens, ping, orphan managers and utilities, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest extends AppTestBase {

    @Before
    public void signIn() {
        signInSeededUser();
    }

    private static JSONObject collected(String action) {
        // Returns the first collected analytics record with a matching DataType, or null if none
        // has arrived yet.
        for (JSONObject o : BackendServer.shared().collected()) if (action.equals(o.getString("DataType"))) return o;
        return null;
    }

    @Test
    public void analyticsEventsCarryTheLastSetIds() throws Exception {
        AppDataColletManager m = AppDataColletManager.getInstance();
        // IDs are set before the first event and cleared before the second, so each event must
        // carry the IDs current when it was sent.
        m.setId(500001, 900001);
        m.toAppDataCollect("connect_start", "a");
        m.setId(0, 0);
        m.toAppDataCollect("tickouterror", "b");
        idleUntil(() -> collected("connect_start") != null && collected("tickouterror") != null);
        JSONObject start = collected("connect_start"), kick = collected("tickouterror");
        assertEquals("a", start.getString("Data"));
        assertEquals(500001, start.getLongValue("DeviceOrderID"));
        assertEquals(900001, start.getLongValue("MobileDeviceID"));
        assertEquals(BackendServer.shared().userId("13800000000"), start.getLongValue("UserID"));
        // Both IDs of the second event are cleared, so their sum is 0.
        assertEquals(0, kick.getLongValue("DeviceOrderID") + kick.getLongValue("MobileDeviceID"));
    }

    /**
     * Builds a token record with an order ID, access token and countdown in seconds.
     */
    private static MobileDeviceToken token(long orderId, String value, long countDown) {
        MobileDeviceToken t = new MobileDeviceToken();
        t.DeviceOrderID = orderId;
        t.DeviceAuthToken = new DeviceAuthToken();
        t.DeviceAuthToken.AccessToken = value;
        t.DeviceAuthToken.ExpireCountDown = countDown;
        return t;
    }

    @Test
    public void tokenRefreshFetchesOnlyTokensDueWithinAMinute() throws Exception {
        TokensManager t = TokensManager.getInstance();
        // Starts from an empty store so earlier tests' tokens do not add requests.
        t.toClearTokens();
        t.toPutToken(token(500001, "old1", 120));
        t.toPutToken(token(500002, "old2", 3600));
        t.toRefreshToken();
        // Refresh runs in the background, so the test waits for the first token's value to change.
        idleUntil(() -> !"old1".equals(t.getTokenObject(500001).AccessToken));
        assertTrue(t.getTokenObject(500001).ExpireCountDown > 3000);
        assertEquals("old2", t.getTokenObject(500002).AccessToken);
        // The second token keeps its value but its countdown drops 60, from 3600 to 3540, the step
        // that brings the first token's 120 down to 60 and due.
        assertEquals(3540, t.getTokenObject(500002).ExpireCountDown);
        // Only the due token is fetched, in a single request.
        assertEquals(1, Collections.frequency(BackendServer.shared().calls(), "device/GetDeviceTokens"));
        t.updateToken(500002L, "new2");
        // Updating an order ID that is not stored does not add a token.
        t.updateToken(7L, "x");
        assertEquals("new2", t.getTokenObject(500002).AccessToken);
        assertNull(t.getTokenObject(7));
        t.toClearTokens();
        assertNull(t.getTokenObject(500001));
    }

    @Test
    public void pingMeasuresLoopbackOnDemandAndPeriodically() throws Exception {
        PingManager p = PingManager.getInstance();
        p.startPing("127.0.0.1");
        // The periodic ping runs in the background, so the test waits for a positive measured time
        // before stopping it.
        idleUntil(() -> p.getPing() > 0);
        p.onDestory();
        // Two pings of loopback with an interval of 1; the average must be positive and under a
        // second.
        float avg = p.ping("127.0.0.1", 2, 1);
        assertTrue(avg > 0 && avg < 1000);
        // A host string with extra characters after the address returns -1.
        assertEquals(-1f, p.ping("127.0.0.1;id", 1, 0), 0);
    }

    @Test
    public void domainModelFallsBackToTheNextCandidateAndFailsWhenNoneAnswers() throws Exception {
        String down;
        // The port is bound and closed, leaving an address where nothing answers.
        try (ServerSocket s = new ServerSocket(0)) {
            down = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        // Success and error counts share one callback across both models.
        int[] successError = new int[2];
        DomainModelCallBack callBack = new DomainModelCallBack() {
            @Override
            public void success() { successError[0]++; }

            @Override
            public void error() { successError[1]++; }
        };
        try {
            // the first candidate is down; the stand-in's domain file names the "app" address, which answers
            System.setProperty("domain.candidates", down + "," + BackendServer.shared().url());
            DomainModel model = new DomainModel();
            model.init(callBack, Arrays.asList("app"));
            model.start();
            idleUntil(() -> successError[0] + successError[1] > 0);
            // Exactly one success and no error.
            assertEquals("1,0", successError[0] + "," + successError[1]);

            System.setProperty("domain.candidates", down);
            DomainModel failing = new DomainModel();
            failing.init(callBack, Arrays.asList("app"));
            failing.start();
            // With only the dead candidate, the error callback fires and the success count stays
            // at 1.
            idleUntil(() -> successError[1] > 0);
            assertEquals(1, successError[0]);
        } finally {
            System.clearProperty("domain.candidates");
        }
    }

    @Test
    public void logFileMakesTodaysFolderAndKeepsOnlyTheLastThreeDays() {
        // the build points ANDROID_DATA into target/, so nothing is written to the host's /data
        File dir = new File(Environment.getDataDirectory(), "com.evtedex.service/Log");
        String yesterday = LogFile.getDirectoryName(new Date(System.currentTimeMillis() - 86400000L));
        String fourDaysAgo = LogFile.getDirectoryName(new Date(System.currentTimeMillis() - 4 * 86400000L));
        // The non-short-circuit OR accepts a folder left by an earlier run, where mkdirs returns
        // false.
        assertTrue(new File(dir, yesterday).mkdirs() | new File(dir, yesterday).isDirectory());
        assertTrue(new File(dir, fourDaysAgo).mkdirs() | new File(dir, fourDaysAgo).isDirectory());
        // Init creates today's folder and removes folders older than three days: yesterday's
        // stays, the one from four days ago is removed.
        LogFile.init();
        assertTrue(new File(dir, LogFile.getDirectoryName(new Date())).isDirectory());
        assertTrue(new File(dir, yesterday).isDirectory());
        assertFalse(new File(dir, fourDaysAgo).exists());
    }

    private static GuaGuaUserMobileDevice device(long orderId) throws Exception {
        // Waits for sys-init to provide the WebSocket base, which socket URLs are built from.
        idleUntil(() -> !PreManager.getInstance().getWebSoket().isEmpty());
        List<GuaGuaUserMobileDevice> list = HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones;
        // Finds the device by order ID in the list fetched from the server, failing the test if it
        // is absent.
        for (GuaGuaUserMobileDevice d : list) if (d.DeviceOrderID == orderId) return d;
        throw new AssertionError("no device " + orderId);
    }

    @Test
    public void videoSocketAndCloudShotReachTheDevice() throws Exception {
        GuaGuaUserMobileDevice dev = device(500001);
        String token = dev.MobileDeviceInfo.DeviceToken.get(1).AccessToken;
        SoketVideoManager v = SoketVideoManager.getInstance();
        // The URL is the WebSocket base, then the device's WebRTC port, a slash, its local IP and
        // a trailing slash.
        v.ConnectSoket(new URI(PreManager.getInstance().getWebSoket() + dev.MobileDeviceInfo.WebRTCPort + "/"
                + dev.MobileDeviceInfo.LocalIP + "/"), token, dev.MobileDeviceInfo.MobileDeviceID, null);
        idleUntil(() -> DeviceServer.shared().received().stream().anyMatch(s -> s.contains(token)));
        // Every received message carrying the token must be the auth message: type 5001, type2 102
        // and the signed-in user's ID.
        for (String s : DeviceServer.shared().received()) {
            if (!s.contains(token)) continue;
            JSONObject auth = JSON.parseObject(s);
            assertEquals("5001", auth.getString("type"));
            assertEquals("102", auth.getString("type2"));
            assertEquals(UserManager.getInstance().getUserId(), auth.getLongValue("userid"));
        }
        v.sendMessage("{\"type\":5004,\"misc\":1}");
        // A sent message reaches the device unchanged.
        idleUntil(() -> DeviceServer.shared().received().contains("{\"type\":5004,\"misc\":1}"));
        v.closeConnection(dev.MobileDeviceInfo.MobileDeviceID);

        GGCloudShotManager g = GGCloudShotManager.getInstance();
        g.setCurrentDevice(dev);
        final Bitmap[] shot = new Bitmap[2];
        g.getCloudShotAsync(b -> shot[0] = b);
        idleUntil(() -> shot[0] != null);
        // The screenshot is decoded into a bitmap 72 pixels wide.
        assertEquals(72, shot[0].getWidth());
        assertTrue(g.getLatestBitmap() != null);
        g.clear();
        assertNull(g.getLatestBitmap());
        // Pre-filled so that the null asserted below can only come from the callback.
        shot[1] = shot[0];
        g.getCloudShotAsync(b -> shot[1] = b);
        // After clear, the callback runs at once with null, before any device reply.
        assertNull(shot[1]);
    }

    @Test
    public void languageIsChineseUnlessEcalcThenFollowsTheSavedChoice() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageManager l = LanguageManager.getInstance();
        try {
            l.saveLanguage("English");
            // Saving a language changes nothing until init is called with true; until then the
            // locale stays Simplified Chinese.
            assertEquals(Locale.SIMPLIFIED_CHINESE, l.getLocal());
            assertEquals("zh-CN", l.getLanguage());
            l.init(app, true);
            // After init with true, the saved English choice is followed.
            assertEquals(Locale.ENGLISH, l.getLocal(app));
            l.saveLanguage("\u7e41\u4f53\u4e2d\u6587");
            // The second saved name maps to the Taiwan locale and the zh-TW tag.
            assertEquals(Locale.TAIWAN, l.getLocal());
            assertEquals("zh-TW", l.getLanguage());
        } finally {
            // Restores the default behaviour and clears the saved choice so other tests see
            // Chinese again.
            l.init(app, false);
            SharedPreUtil.saveClass(app, "language", null);
        }
    }

    @Test
    public void pseudoImeiIsStableAndLuhnValidAndEmulatorCheckReadsBuild() {
        String imei = DeviceImeiUtil.getImei();
        // Fifteen digits: a fixed eight-digit prefix and seven more.
        assertTrue(imei, imei.matches("86632902\\d{7}"));
        // A Luhn sum divisible by 10 means the last digit is a valid check digit.
        assertEquals(0, DeviceImeiUtil.luhnDigit(imei) % 10);
        // Both accessors return the same value.
        assertEquals(imei, DeviceImeiUtil.getIMEI());
        Application app = RuntimeEnvironment.getApplication();
        // The default Robolectric build is not treated as an emulator; setting the product to
        // android_x86 is.
        assertFalse(CocUtil.isEmulator(app));
        ShadowBuild.setProduct("android_x86");
        assertTrue(CocUtil.isEmulator(app));
    }

    @Test
    public void requestsKeepTheUserAndTheirFieldsThroughAParcel() {
        ChangeNameInfo name = new ChangeNameInfo();
        name.Func = 3;
        name.MobileDeviceID = 500001;
        name.Name = "云手机01";
        DeviceGroupListReqInfo groups = new DeviceGroupListReqInfo();
        groups.GroupID = 7;
        // A base request and three subclasses go through the same round trip.
        for (BaseUserReqInfo info : new BaseUserReqInfo[]{new BasePageReqInfo(), name, groups, new DeviceConnectReqInfo()}) {
            info.UserID = UserManager.getInstance().getUserId();
            info.AccessToken = UserManager.getInstance().getAccessToken();
            Parcel p = Parcel.obtain();
            p.writeParcelable(info, 0);
            p.setDataPosition(0);
            // Reads back with the test's class loader so the concrete request class can be found.
            BaseUserReqInfo back = p.readParcelable(getClass().getClassLoader());
            p.recycle();
            assertEquals(info.getClass(), back.getClass());
            // Equal JSON shows every serialised field, including user ID and access token,
            // survived the parcel.
            assertEquals(JSON.toJSONString(info), JSON.toJSONString(back));
        }
    }

    @Test
    public void timedTaskFirstFiresAfterItsFirstDelayThenEveryDelay() {
        TimeCfgModifiedModel m = new TimeCfgModifiedModel(new TimeCfgInfo(3000, 0, 1000));
        StringBuilder fired = new StringBuilder();
        // Seven calls, each passing 1000.
        for (int i = 0; i < 7; i++) fired.append(m.isLegal(1000) ? '1' : '0');
        // Fires on calls 1, 4 and 7, so every third call of 1000 fires, 3000 apart.
        assertEquals("1001001", fired.toString());
    }
}
