/*
 * Runs a YunPhoneInfoActivity session under Robolectric for devices 500001 and 500002. It checks
 * what DeviceServer receives (JSON messages by numeric type, and raw bytes), what goes out on the
 * WebRTC data channel, what BackendServer collects, and which dialogs show. Before each test,
 * signIn records how many device messages have already arrived, so got() sees only that test's own
 * messages. start and open launch the activity and add its controller to opened, so close() can
 * tear it down. The clock moves only through advance, which runs the main looper's delayed work,
 * and idleUntil waits for conditions; close() also restores the static round-trip time that one
 * test raises.
 */
package com.mivatia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.model.UserManager;
import com.base.webrtc.WebRtcManager;
import com.base.webrtc.WebSocketManager;
import com.evtedex.api.api.HttpManager;
import com.example.guaguayunsdk.dialog.ChooseLineDialog;
import com.example.guaguayunsdk.dialog.DelayChooseLineDialog;
import com.example.guaguayunsdk.dialog.GGKickOutDialog;
import com.example.guaguayunsdk.dialog.GGNetworkErrorDialog;
import com.example.guaguayunsdk.dialog.GGTimeOutDialog;
import com.example.guaguayunsdk.manager.CameraManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.ui.yunphone.YunPhoneInfoActivity;
import com.mivatia.sdk.R;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SurfaceViewRenderer;
import standin.backend.BackendServer;
import standin.device.DeviceServer;

/** A session on the running device 500001 against the device and WebRTC stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    /** The device's camera service: it refuses to open the camera until the CAMERA permission is granted. */
    @Implements(Camera.class)
    public static class PermissionCheckedCamera extends ShadowCamera {
        /**
         * Robolectric calls this in place of Camera.open(). Without the application's CAMERA grant
         * it throws a RuntimeException; with it, it returns ShadowCamera's camera 0. The scan test
         * relies on this to find CameraManager's camera field still null before the grant and
         * previewing after it.
         */
        @Implementation
        protected static Camera open() {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(0);
        }
    }

    /**
     * Every activity controller that start() builds, in launch order. Tests index it
     * (opened.get(0), get(1), get(2)) to change configuration or to stop one particular session,
     * and close() walks it.
     */
    private final List<ActivityController<YunPhoneInfoActivity>> opened = new ArrayList<>();
    /**
     * Size of DeviceServer's received list at the end of signIn. got() reads only from this index
     * on, so messages from sign-in or from earlier tests never match.
     */
    private int mark;

    /**
     * Signs in the seeded user and waits until PreManager holds a non-empty web socket value
     * before recording mark, so the test's message window starts after sign-in.
     */
    @Before
    public void signIn() throws Exception {
        signInSeededUser();
        idleUntil(() -> !PreManager.getInstance().getWebSoket().isEmpty());
        mark = DeviceServer.shared().received().size();
    }

    @After
    public void close() {
        // roundTripTime is static, so the 0.12 set by the delay dialog test would otherwise carry
        // into later tests; 0.02 s is what shows as "20ms" in the quality test.
        PeerConnection.roundTripTime = 0.02;
        for (ActivityController<YunPhoneInfoActivity> c : opened) {
            // Controllers the test already destroyed itself, as in the mute test, are skipped so
            // their lifecycle is not driven twice.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /**
     * Looks the device up by DeviceOrderID in HttpManager's phone list, blocking for its first
     * emission. An unknown id fails the test with an AssertionError rather than returning null.
     */
    private static GuaGuaUserMobileDevice device(long orderId) {
        for (GuaGuaUserMobileDevice d : HttpManager.getInstance().getAllYunPhoneListPre().blockingFirst().UserPhones) {
            if (d.DeviceOrderID == orderId) return d;
        }
        throw new AssertionError("no device " + orderId);
    }

    /** Enters the device as the device pages do, without waiting for the stream. */
    private ActivityController<YunPhoneInfoActivity> start(GuaGuaUserMobileDevice dev) {
        // A plain Activity acts as the caller. toYunPhoneInfoActivity starts its intent from
        // there, and the shadow's next started intent is then used to build and set up (create,
        // start, resume) the real activity, so it gets exactly the extras the launch code puts in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        YunPhoneInfoActivity.toYunPhoneInfoActivity(from, dev);
        ActivityController<YunPhoneInfoActivity> c =
                Robolectric.buildActivity(YunPhoneInfoActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        opened.add(c);
        return c;
    }

    /**
     * Combines start() with waitStream at zero frames, so it returns only once a first frame, an
     * open data channel and a hidden loading layer are all present.
     */
    private YunPhoneInfoActivity open(long orderId) throws Exception {
        YunPhoneInfoActivity a = start(device(orderId)).get();
        waitStream(a, 0);
        return a;
    }

    /** Until a frame after the first {@code frames} is shown, the data channel is open and the loading layer gone. */
    private static void waitStream(YunPhoneInfoActivity a, int frames) throws Exception {
        // Passing the frame count taken before a reconnect makes the wait need a new frame, so an
        // already streaming renderer does not satisfy it; with 0, any first frame does.
        SurfaceViewRenderer r = a.findViewById(R.id.video_surface);
        idleUntil(() -> r.frames.size() > frames && channel() != null && channel().state() == DataChannel.State.OPEN
                && a.findViewById(R.id.svga_loading_view).getVisibility() == View.GONE);
    }

    private static int frames(YunPhoneInfoActivity a) {
        return ((SurfaceViewRenderer) a.findViewById(R.id.video_surface)).frames.size();
    }

    private static DataChannel channel() {
        // Yields null at each missing link (no peer connection manager, no pc, or no data channel
        // yet), so waitStream can poll it before the session is built. Otherwise it returns the
        // first data channel, which the entry test expects to be labelled chumo.
        PeerConnection pc = WebRtcManager.getInstance().getPeerConnectionManager() == null ? null
                : WebRtcManager.getInstance().getPeerConnectionManager().getPc();
        return pc == null || pc.dataChannels.isEmpty() ? null : pc.dataChannels.get(0);
    }

    /** Messages the device received since the test began, of the types from..to. */
    private List<JSONObject> got(int from, int to) {
        // Both bounds are inclusive: got(5004, 5016) takes every type from 5004 through 5016. Each
        // message is parsed anew and kept in arrival order.
        List<JSONObject> out = new ArrayList<>();
        List<String> all = DeviceServer.shared().received();
        for (String m : all.subList(mark, all.size())) {
            JSONObject o = JSON.parseObject(m);
            if (o.getIntValue("type") >= from && o.getIntValue("type") <= to) out.add(o);
        }
        return out;
    }

    private List<JSONObject> got(int type) {
        return got(type, type);
    }

    /**
     * count is 1-based: waitGot(5001, 2) waits until the second 5001 since mark has arrived and
     * returns it. This is how tests detect a reconnect.
     */
    private JSONObject waitGot(int type, int count) throws Exception {
        idleUntil(() -> got(type).size() >= count);
        return got(type).get(count - 1);
    }

    /**
     * Moves the main looper's clock forward by millis and runs each task that falls due. This is
     * how tests reach the 30 s network dialog or the 180 s idle dialog without real waiting.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Only the latest dialog counts, and only while it is showing; a dismissed one reads as null.
     */
    private static Dialog showing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses and releases (after moving through the given points) on a view, through the activity. */
    private static void touch(Activity a, View v, float... xy) {
        // xy holds x,y pairs relative to the view; adding the view's window location turns them
        // into window coordinates for the activity's dispatch. The first pair is ACTION_DOWN, the
        // last ACTION_UP and any in between ACTION_MOVE, so repeating a point (53, 94, 53, 94)
        // gives a tap, while a single pair sends only a DOWN. Event times step by i, that is 2 ms
        // per pair.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, at[0] + xy[i], at[1] + xy[i + 1], 0));
        }
    }

    /** The ChuKongReq messages on the data channel after the first {@code from}, as "status:id:x,y". */
    private static List<String> taps(int from, int count) throws Exception {
        // from counts the texts already sent on the channel, so taps(n, 5) reads the five sent
        // after index n. Each text must be type 5002, and only its first TapPoints entry is read;
        // in the expectations, TapStatus 0 follows a down, 2 a move and 1 an up.
        idleUntil(() -> channel().sentTexts().size() >= from + count);
        List<String> out = new ArrayList<>();
        for (String s : channel().sentTexts().subList(from, from + count)) {
            JSONObject o = JSON.parseObject(s);
            assertEquals(5002, o.getIntValue("type"));
            JSONObject p = o.getJSONArray("TapPoints").getJSONObject(0);
            out.add(o.getIntValue("TapStatus") + ":" + p.getIntValue("tId") + ":" + p.getFloatValue("x") + "," + p.getFloatValue("y"));
        }
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void entersTheDeviceAndShowsItsStream() throws Exception {
        GuaGuaUserMobileDevice dev = device(500001);
        YunPhoneInfoActivity a = start(dev).get();
        waitStream(a, 0);

        // The first 5001 after sign-in must carry the AccessToken at DeviceToken index 1, the
        // signed-in user id and type2 "102".
        JSONObject auth = waitGot(5001, 1);
        assertEquals(dev.MobileDeviceInfo.DeviceToken.get(1).AccessToken, auth.getString("deviceToken"));
        assertEquals(UserManager.getInstance().getUserId(), auth.getLongValue("userid"));
        assertEquals("102", auth.getString("type2"));
        // The 5101 offer must have audio, video and application (data) sections, and the first
        // 5102 candidate must belong to media id "0".
        String offer = got(5101).get(0).getJSONObject("sdp").getString("sdp");
        assertTrue(offer.contains("m=audio") && offer.contains("m=video") && offer.contains("m=application"));
        assertEquals("0", JSON.parseObject(got(5102).get(0).getString("ice")).getString("sdpMid"));
        assertEquals("chumo", channel().label());

        // the renderer fits the 750x1334 picture into the 320x470 screen, centred
        SurfaceViewRenderer r = a.findViewById(R.id.video_surface);
        // Fitting 750x1334 into 320x470 is bound by height: 750 × 470 / 1334 ≈ 264, shown as 265
        // wide, and (320 − 265) / 2 = 27.5 gives a left edge of 27.
        assertEquals("27,0 265x470", r.getLeft() + "," + r.getTop() + " " + r.getWidth() + "x" + r.getHeight());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fluency_img).getVisibility());
        List<String> events = new ArrayList<>();
        // Three events are needed; sorting makes the comparison independent of the order in which
        // they arrive.
        idleUntil(() -> BackendServer.shared().collected().size() >= 3);
        for (JSONObject e : BackendServer.shared().collected()) events.add(e.getString("DataType"));
        java.util.Collections.sort(events);
        assertEquals("[connect_media_success, connect_msg_success, connect_start]", events.toString());
        // the host turns to landscape: the picture is fitted into the new 470x320 screen
        RuntimeEnvironment.setQualifiers("+land");
        // configurationChange applies the +land qualifier to the running activity, and waiting for
        // height 320 lets layout run again before the check.
        opened.get(0).configurationChange();
        idleUntil(() -> r.getHeight() == 320);
        // Height bounds the fit again: 750 × 320 / 1334 ≈ 180 wide, and (470 − 180) / 2 = 145 on
        // the left.
        assertEquals("145,0 180x320", r.getLeft() + "," + r.getTop() + " " + r.getWidth() + "x" + r.getHeight());
    }

    @Test
    public void tapAndDragGoOverTheDataChannelNormalised() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        SurfaceViewRenderer r = a.findViewById(R.id.video_surface);
        int n = channel().sentTexts().size();
        // On the 265x470 picture, 53/265 = 0.2 and 94/470 = 0.2. The drag from 0,0 through
        // 132.5,235 (0.5, 0.5) ends at the far corner, 1.0, 1.0.
        touch(a, r, 53, 94, 53, 94);
        touch(a, r, 0, 0, 132.5f, 235, 265, 470);
        assertEquals("[0:0:0.2,0.2, 1:0:0.2,0.2, 0:0:0.0,0.0, 2:0:0.5,0.5, 1:0:1.0,1.0]", taps(n, 5).toString());
        // a second finger lifts while the first stays: the lift is sent at the second finger's place
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[0].id = 0;
        ids[1].id = 1;
        at[1].x = 265;
        at[1].y = 470;
        long t = SystemClock.uptimeMillis();
        // These events go straight to the renderer rather than through the activity, so
        // coordinates are already view-relative. Pointer 0 goes down at 0,0, then pointer index 1
        // (id 1, at 265,470) lifts, which is expected as 1:1:1.0,1.0.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        assertEquals("[0:0:0.0,0.0, 1:1:1.0,1.0]", taps(n + 5, 2).toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void touchIsNormalisedToThePictureInLandscapeAndAfterTheDeviceRotates() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        SurfaceViewRenderer r = a.findViewById(R.id.video_surface);
        assertEquals("145,0 180x320", r.getLeft() + "," + r.getTop() + " " + r.getWidth() + "x" + r.getHeight());
        int n = channel().sentTexts().size();
        // Under the land qualifier the picture is 180x320, so its far corner 180,320 maps to
        // 1.0,1.0.
        touch(a, r, 0, 0, 180, 320);
        assertEquals("[0:0:0.0,0.0, 1:0:1.0,1.0]", taps(n, 2).toString());

        // 5003: the device turned to a 1280x720 picture; the renderer follows it
        DeviceServer.shared().sendToAll("{\"type\":5003,\"Orientation\":1,\"Width\":1280,\"Height\":720}");
        idleUntil(() -> r.getWidth() == 470);
        // The 1280x720 picture is width-bound in 470x320: 470 × 720 / 1280 ≈ 264, shown as 265
        // tall, and (320 − 265) / 2 = 27.5 gives a top edge of 27. Then 235,132.5 is the centre,
        // 0.5,0.5.
        assertEquals("0,27 470x265", r.getLeft() + "," + r.getTop() + " " + r.getWidth() + "x" + r.getHeight());
        touch(a, r, 235, 132.5f, 470, 265);
        assertEquals("[0:0:0.5,0.5, 1:0:1.0,1.0]", taps(n + 2, 2).toString());
    }

    @Test
    public void keysAndTextGoAsKeyPressOrImeText() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        // Key presses go through the activity's dispatch and are expected as 5019 with data
        // Backspace and Enter.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.showPhoneKeyboard(true); // nothing in the screen opens the keyboard (left as found)
        ViewGroup control = a.findViewById(R.id.fl_control);
        InputConnection ic = control.getChildAt(control.getChildCount() - 1).onCreateInputConnection(new EditorInfo());
        // Expected result: "a" goes as a 5019 like a key, while "ab" and "中" go as 5020 text.
        // Advancing 20 ms after each commit runs what it scheduled before the next commit.
        for (String text : new String[]{"a", "ab", "中"}) {
            ic.commitText(text, 1);
            advance(20);
        }
        List<String> sent = new ArrayList<>();
        // Waits for exactly five messages in 5019..5020 and keeps their arrival order.
        idleUntil(() -> got(5019, 5020).size() == 5);
        for (JSONObject o : got(5019, 5020)) sent.add(o.getIntValue("type") + " " + o.getString("data"));
        assertEquals("[5019 Backspace, 5019 Enter, 5019 a, 5020 ab, 5020 中]", sent.toString());
    }

    @Test
    public void panelButtonsSendTheirCommands() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        View panel = a.findViewById(R.id.guagua_fl_activity_yun_phone_info_float_container);
        View badge = a.findViewById(R.id.guagua_iv_activity_yun_phone_info_open_close_wifi);
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", "本地剪贴板"));
        // The ten buttons are clicked in this order. The shear button is expected to send the
        // clipboard text set just above, as "5008 本地剪贴板".
        int[] ids = {R.id.home_lay, R.id.restart_lay, R.id.more_task_lay, R.id.shear_lay, R.id.shoud_up_lay, R.id.should_down_lay,
                R.id.rotation_lay, R.id.fix_lay, R.id.close_while_lay, R.id.open_while_lay};
        for (int id : ids) {
            // When the previous click closed the panel, a tap on the badge at 32,32 plus 400 ms of
            // delayed work brings the panel back before the next button.
            if (panel.getVisibility() != View.VISIBLE) {
                touch(a, badge, 32, 32, 32, 32);
                advance(400);
            }
            assertEquals(View.VISIBLE, panel.getVisibility());
            a.findViewById(id).performClick();
            // volume keeps the panel open, the others close it
            assertEquals(id == R.id.shoud_up_lay || id == R.id.should_down_lay ? View.VISIBLE : View.GONE, panel.getVisibility());
        }
        List<String> sent = new ArrayList<>();
        // close_while and open_while both send 5006, so the arrival of two 5006 messages means the
        // last click's message is in.
        idleUntil(() -> got(5006).size() == 2);
        // state is appended as "/state" only when non-zero, and text only when non-empty, so
        // close_while reads 5006 and open_while 5006/1, in click order.
        for (JSONObject o : got(5004, 5016)) {
            sent.add(o.getIntValue("type") + (o.getIntValue("state") != 0 ? "/" + o.getIntValue("state") : "")
                    + (o.getString("text") != null && !o.getString("text").isEmpty() ? " " + o.getString("text") : ""));
        }
        assertEquals("[5004, 5005, 5009, 5008 本地剪贴板, 5012, 5013, 5016, 5015, 5006, 5006/1]", sent.toString());
    }

    @Test
    public void qualityAndLineAreSentAndTheSessionReconnectsOnce() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        TextView delay = a.findViewById(R.id.wifi_text);
        advance(1000);
        // Each poll moves the clock one more second until the readout shows 20ms, which matches a
        // 0.02 s roundTripTime.
        idleUntil(() -> { advance(1000); return delay.getText().toString().equals("20ms"); });

        // Frame count before the switch, so the waitStream below needs a frame from the new
        // connection.
        int f = frames(a);
        a.findViewById(R.id.standard_lay).performClick();
        // The standard quality button must send 5027 with quality 2; a second 5001 then shows the
        // session reconnected.
        assertEquals(2, waitGot(5027, 1).getIntValue("quality"));
        waitGot(5001, 2);
        waitStream(a, f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.standard_img).getVisibility());

        a.findViewById(R.id.float_change_line_lay).performClick();
        ChooseLineDialog d = (ChooseLineDialog) showing();
        RecyclerView lines = d.findViewById(R.id.rv_lines);
        advance(100);
        assertEquals("北方节点\n南方节点\n", visibleTexts(lines));
        // Choosing the second line and confirming must send 5030 with ExportArea 2, update line_tv
        // and reconnect once more (the third 5001).
        lines.getChildAt(1).performClick();
        f = frames(a);
        d.findViewById(R.id.change_btn).performClick();
        assertEquals(2, waitGot(5030, 1).getIntValue("ExportArea"));
        assertEquals("连接节点：南方节点", ((TextView) a.findViewById(R.id.line_tv)).getText().toString());
        waitGot(5001, 3);
        waitStream(a, f);
        // The WebSocketManager after that reconnect; the assertSame below expects it not to have
        // been replaced 2 s later.
        WebSocketManager session = WebRtcManager.getInstance().getWebSocketManager();
        advance(2000); // the device's echo cancelled the 800 ms fallback: no second reconnect
        assertSame(session, WebRtcManager.getInstance().getWebSocketManager());
    }

    @Test
    public void delayDialogOffersALineWhenTheLatencyStaysHighUnlessDismissedForToday() throws Exception {
        // A 0.12 s round trip shows as 120ms, and keeping it there while the clock steps a second
        // at a time must bring up the delay dialog.
        PeerConnection.roundTripTime = 0.12;
        YunPhoneInfoActivity a = open(500001);
        idleUntil(() -> { advance(1000); return showing() instanceof DelayChooseLineDialog; });
        assertEquals("120ms", ((TextView) a.findViewById(R.id.wifi_text)).getText().toString());
        Dialog d = showing();
        // no_tip comes before no; after that, the dialog must stay away for the following 40 s.
        d.findViewById(R.id.no_tip_lay).performClick();
        d.findViewById(R.id.no_btn).performClick();
        for (int i = 0; i < 40; i++) {
            advance(1000);
            // The short real sleep between clock steps gives work outside the main looper real
            // time to post its results.
            Thread.sleep(10);
        }
        assertNull(showing());
    }

    @Test
    public void muteIsRememberedPerDevice() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        MediaStream s = (MediaStream) field(a, "mediaStream");
        // Muting sets the stream's first audio track to volume 0 and the label to 取消静音. After
        // destroying and reopening 500001 both must be restored, while 500002 must start unmuted.
        a.findViewById(R.id.mute_lay).performClick();
        assertEquals(0.0, s.audioTracks.get(0).getVolume(), 0);
        assertEquals("取消静音", ((TextView) a.findViewById(R.id.mute_text)).getText().toString());
        opened.get(0).pause().stop().destroy();

        YunPhoneInfoActivity again = open(500001);
        assertEquals(0.0, ((MediaStream) field(again, "mediaStream")).audioTracks.get(0).getVolume(), 0);
        assertEquals("取消静音", ((TextView) again.findViewById(R.id.mute_text)).getText().toString());
        opened.get(1).pause().stop().destroy();

        YunPhoneInfoActivity other = open(500002);
        AudioTrack t = ((MediaStream) field(other, "mediaStream")).audioTracks.get(0);
        assertEquals(1.0, t.getVolume(), 0); // the track's normal gain (its range is 0 to 10)
        assertEquals("静音", ((TextView) other.findViewById(R.id.mute_text)).getText().toString());
        // Pausing and stopping the unmuted session drops its volume to 0, and restart brings back
        // 1.0.
        opened.get(2).pause().stop();
        assertEquals(0.0, t.getVolume(), 0); // in the background the sound stops
        opened.get(2).restart();
        assertEquals(1.0, t.getVolume(), 0);
    }

    @Test
    public void refusedTokenEndsInTheNetworkErrorDialogAndReconnectWorks() throws Exception {
        GuaGuaUserMobileDevice dev = device(500001);
        // nanoTime makes the token unique and not yet allowed by DeviceServer, so the device
        // refuses it; allowToken later lets the same token through.
        dev.MobileDeviceInfo.DeviceToken.get(1).AccessToken = "revoked-" + System.nanoTime();
        YunPhoneInfoActivity a = start(dev).get();
        waitGot(5001, 1);
        Thread.sleep(300); // let the device's refusal reach the client before the clock moves
        shadowOf(Looper.getMainLooper()).idle();
        // The network error dialog must not show at 29 s and must show once the clock reaches 30
        // s.
        advance(29000);
        assertNull(showing());
        advance(1000);
        Dialog d = showing();
        assertTrue(d instanceof GGNetworkErrorDialog);
        DeviceServer.shared().allowToken(dev.MobileDeviceInfo.DeviceToken.get(1).AccessToken, dev.MobileDeviceInfo.MobileDeviceID);
        d.findViewById(R.id.gg_tv_dlg_net_error_reconnect).performClick();
        waitStream(a, 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void idleSessionAsksToGoOnAndExitsAfterTheCountdown() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        // Nothing shows after 179 s idle; the dialog comes at 180 s, with the exit button counting
        // down from 10S.
        advance(179000);
        assertNull(showing());
        advance(1000);
        Dialog d = showing();
        assertTrue(d instanceof GGTimeOutDialog);
        TextView exit = d.findViewById(R.id.gg_tv_dlg_timeout_exit);
        assertTrue(exit.getText().toString().endsWith("(10S)"));
        // 3 s later it must read 7S, one step per second.
        advance(3000);
        assertTrue(exit.getText().toString().endsWith("(7S)"));
        d.findViewById(R.id.gg_tv_dlg_timeout_goon).performClick();
        assertNull(showing());
        // A touch 170 s after go-on resets the idle time, so the next dialog needs a full 180 s
        // counted from the touch, not from go-on.
        advance(170000);
        touch(a, a.findViewById(R.id.video_surface), 10, 10, 10, 10); // a touch restarts the idle time
        advance(179000);
        assertNull(showing());
        advance(1000);
        assertTrue(showing() instanceof GGTimeOutDialog);
        // 11 s covers the 10 s countdown, after which the activity must finish without any click.
        advance(11000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void kickOutWinsOverANetworkDropThatArrivesWithIt() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        // a drop alone: the network dialog after 600 ms; reconnect
        WebRtcManager.getInstance().getPeerConnectionManager().getPc().simulateIceConnectionChange(PeerConnection.IceConnectionState.DISCONNECTED);
        idleUntil(() -> collectedCount("tickouterror") == 1);
        advance(500);
        assertNull(showing());
        advance(100);
        assertTrue(showing() instanceof GGNetworkErrorDialog);
        int f = frames(a);
        showing().findViewById(R.id.gg_tv_dlg_net_error_reconnect).performClick();
        waitGot(5001, 2);
        waitStream(a, f);

        // a drop, then the device's 5010 kick-out: only the kick-out dialog
        WebRtcManager.getInstance().getPeerConnectionManager().getPc().simulateIceConnectionChange(PeerConnection.IceConnectionState.FAILED);
        idleUntil(() -> collectedCount("tickouterror") == 2);
        DeviceServer.shared().sendToAll("{\"type\":5010}");
        idleUntil(() -> showing() instanceof GGKickOutDialog);
        advance(2000);
        assertTrue(showing() instanceof GGKickOutDialog);
        showing().findViewById(R.id.gg_tv_dlg_kick_out_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Counts collected BackendServer events whose DataType equals type; the kick-out test uses it
     * to know a connection drop was reported before moving the clock.
     */
    private static int collectedCount(String type) {
        int n = 0;
        for (JSONObject e : BackendServer.shared().collected()) if (type.equals(e.getString("DataType"))) n++;
        return n;
    }

    @Test
    @Config(shadows = SessionTest.PermissionCheckedCamera.class)
    public void scanWaitsForTheCameraPermissionThenItsFramesGoToTheDevice() throws Exception {
        YunPhoneInfoActivity a = open(500001);
        TextureView texture = a.findViewById(R.id.texture_camera);
        // The preview surface is put on texture_camera before the 5028 message arrives.
        texture.setSurfaceTexture(new SurfaceTexture(0)); // the preview surface is ready
        DeviceServer.shared().sendToAll("{\"type\":5028}");
        // Waits until the activity has requested CAMERA. Because PermissionCheckedCamera refused
        // to open the camera, CameraManager's camera field is still null.
        idleUntil(() -> Manifest.permission.CAMERA.equals(shadowOf(a).getLastRequestedPermission() == null ? null
                : shadowOf(a).getLastRequestedPermission().requestedPermissions[0]));
        assertNull(field(CameraManager.getInstance(), "camera")); // refused: no permission yet
        // The grant must come before onRequestPermissionsResult, because PermissionCheckedCamera
        // checks the application's grant state, not the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Camera camera = (Camera) field(CameraManager.getInstance(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        int n = DeviceServer.shared().receivedBytes().size();
        // A three-byte preview frame must reach DeviceServer unchanged, as the first binary
        // message after index n.
        shadowOf(camera).invokePreviewCallback(new byte[]{1, 2, 3});
        idleUntil(() -> DeviceServer.shared().receivedBytes().size() > n);
        assertEquals("[1, 2, 3]", java.util.Arrays.toString(DeviceServer.shared().receivedBytes().get(n)));
    }
}
