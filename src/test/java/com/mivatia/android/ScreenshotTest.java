/*
 * Checks that CupimgSdkManager fetches a device's screenshot over the gateway socket, caches it
 * per device and fetches it again on a timer until told to stop. Before each test, signIn finds
 * the phone with order 500001, takes its second access token, empties the bitmap cache and records
 * in mark how many messages DeviceServer has already received, so requests() sees only this test's
 * traffic. The shared callback collects every delivery in got, and the tests count those
 * deliveries while advance and idleUntil move the main-looper clock.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenia.data.bean.resp.GuaGuaMobileDevice;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.model.UserManager;
import com.evtedex.api.api.HttpManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.soket.CupimgSdkManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.device.DeviceServer;

/** Device screenshots over the gateway socket (5001 then 5007), cached per device. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest extends AppTestBase {

    /**
     * Stays null if no listed phone has order 500001, and the token lookup in signIn then fails
     * with a NullPointerException.
     */
    private GuaGuaMobileDevice dev;
    private String token;
    /**
     * Index into DeviceServer's received list at the start of the test; messages before it belong
     * to sign-in or to earlier tests.
     */
    private int mark;
    private final List<Object> got = new ArrayList<>();
    /**
     * The looper assertion fails the test if a delivery arrives off the main thread; a null bitmap
     * is recorded as "none" so an answer without a picture still counts as a delivery.
     */
    private final CupimgSdkManager.ImageViewUpdateCallback callback = (bitmap, id) -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        got.add(bitmap == null ? "none" : bitmap);
    };

    @Before
    public void signIn() throws Exception {
        signInSeededUser();
        idleUntil(() -> !PreManager.getInstance().getWebSoket().isEmpty());
        for (GuaGuaUserMobileDevice d : HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones) {
            if (d.DeviceOrderID == 500001) dev = d.MobileDeviceInfo;
        }
        // Index 1 is the token the device accepts for screenshots; the message check in requests()
        // compares against it.
        token = dev.DeviceToken.get(1).AccessToken;
        CupimgSdkManager.getInstance().clearBitmapCache();
        mark = DeviceServer.shared().received().size();
    }

    /**
     * Each message type after mark, with " ?" appended when its deviceToken differs from token, so
     * "[5001, 5007]" shows both the order and that both carried this test's token.
     */
    private List<String> requests() {
        List<String> out = new ArrayList<>();
        List<String> all = DeviceServer.shared().received();
        for (String m : all.subList(mark, all.size())) {
            JSONObject o = JSON.parseObject(m);
            out.add(o.getString("type") + (token.equals(o.getString("deviceToken")) ? "" : " ?"));
        }
        return out;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void screenshotIsFetchedCachedAndRefreshedEveryIntervalUntilStopped() throws Exception {
        CupimgSdkManager m = CupimgSdkManager.getInstance();
        long id = dev.MobileDeviceID;
        m.refreshOnce(id, dev.LocalIP, dev.WebRTCPort, token, callback);
        idleUntil(() -> got.size() == 1);
        Bitmap b = (Bitmap) got.get(0);
        assertEquals("72x128", b.getWidth() + "x" + b.getHeight());
        assertSame(b, m.getCachedBitmap(id));
        assertTrue(m.isBitmapFresh(id, 5000));
        assertEquals("[5001, 5007]", requests().toString());
        assertEquals(UserManager.getInstance().getUserId(),
                JSON.parseObject(DeviceServer.shared().received().get(mark)).getLongValue("userid"));

        // With a 10000 ms interval, 9000 ms of clock brings no new delivery and the next 1000 ms
        // brings the second.
        m.startPeriodicRefresh(id, dev.LocalIP, dev.WebRTCPort, token, 10000, callback);
        advance(9000);
        assertEquals(1, got.size());
        advance(1000);
        idleUntil(() -> got.size() == 2);
        m.stopPeriodicRefresh(id);
        advance(30000);
        // The real sleep gives the socket thread time to answer any fetch the timer might still
        // have started, and the idle then runs its delivery, so the count of 2 shows the timer
        // stopped.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals("[5001, 5007, 5001, 5007]", requests().toString());

        m.clearBitmapCache();
        assertNull(m.getCachedBitmap(id));
        // After the cache is cleared, sendMessage must both deliver a new bitmap and put that same
        // object back in the cache.
        m.sendMessage(id, dev.LocalIP, dev.WebRTCPort, token, callback);
        idleUntil(() -> got.size() == 3 && m.getCachedBitmap(id) == got.get(2));
    }

    @Test
    public void refusedTokenAnswersWithoutAPicture() throws Exception {
        token = "revoked";
        // The device refuses this token after the first message, so no 5007 follows, the callback
        // receives null and nothing is cached.
        CupimgSdkManager.getInstance().refreshOnce(dev.MobileDeviceID, dev.LocalIP, dev.WebRTCPort, token, callback);
        idleUntil(() -> got.size() == 1);
        assertEquals("none", got.get(0));
        assertNull(CupimgSdkManager.getInstance().getCachedBitmap(dev.MobileDeviceID));
        assertEquals("[5001]", requests().toString());
    }
}
