/*
 * Shows a remote phone's WebRTC video and turns local touches, typed text and control-panel taps
 * into presenter calls that drive that phone. initData reads the device record from the intent and
 * hands its token, device ID, address and port to the presenter. The presenter answers through the
 * view-contract methods (addView, rotateScreen, shwoNetWork, CloseActivity and others), and most
 * of these hop to the UI thread before touching views. The renderer's size comes from two inputs:
 * the content area measured after layout, and the picture size last reported to rotateScreen. The
 * frame sink and the release paths share one lock, so a frame can never be drawn into a released
 * renderer.
 */
package com.example.guaguayunsdk.ui.yunphone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.evtedex.commcon.manager.AppDataColletManager;
import com.evtedex.commcon.widget.base.LocalMVPActivity;
import com.evtedex.utils.SharedPreUtil;
import com.evtedex.utils.log.MLog;
import com.example.guaguayunsdk.dialog.ChooseLineDialog;
import com.example.guaguayunsdk.dialog.GGKickOutDialog;
import com.example.guaguayunsdk.dialog.GGNetworkErrorDialog;
import com.example.guaguayunsdk.dialog.GGTimeOutDialog;
import com.example.guaguayunsdk.dialog.IchooseLineCallback;
import com.example.guaguayunsdk.manager.CameraManager;
import com.example.guaguayunsdk.manager.PreManager;
import com.example.guaguayunsdk.widget.DragImageView;
import com.mivatia.sdk.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lib.base.widget.DragImageViewListener;
import com.lib.base.widget.SvgaLoadingView;
import com.almenia.data.bean.Event;
import com.almenia.data.bean.cmd.CmdTochpointInfo;
import com.almenia.data.bean.resp.GuaGuaUserMobileDevice;
import com.almenia.data.bean.resp.LineConfigInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.EglBase;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

/**
 * MVP view for one remote-device session: it owns the renderer, the control overlay, the
 * soft-keyboard bridge and the session dialogs, and it forwards every user action to the presenter
 * from getPresenter.
 */
public class YunPhoneInfoActivity extends LocalMVPActivity<YunPhoneContract.Presenter, YunPhoneContract.View> implements YunPhoneContract.View, View.OnClickListener {

    private FrameLayout mVideoFlay;
    private SurfaceViewRenderer surfaceViewRenderer;
    /**
     * All of these live inside viewControl, so each run of initFunctionview looks them up again
     * and points them at the newly inflated overlay.
     */
    private RelativeLayout home_lay, restart_lay, back_lay, more_task_lay, shear_lay, shoud_up_lay, should_down_lay, fix_lay,
            rotation_lay, close_while_lay, open_while_lay,fluency_lay,standard_lay,high_q_lay,float_change_line_lay;
    /**
     * viewControl is the inflated control overlay, either the portrait or the landscape layout,
     * held as the only child view that setConfigChangView adds to mCcontrolFlay;
     * flFunctionContainer is the panel inside it that showFunction shows or hides.
     */
    private View viewControl, flFunctionContainer;
    private FrameLayout mCcontrolFlay;
    private DragImageView ivOpenCloseWifi;
    private LinearLayout mute_lay,frash_lay;
    private TextView wifi_text,fluency_text,standard_text,high_text,mute_text,line_tv;
    private ImageView fluency_img,standard_img,high_img,mute_btn,wifi_img;
    /**
     * Written only by setMuteStatus, on the UI thread, to mirror what the mute button currently
     * shows.
     */
    private boolean isMuted = false;

    /**
     * The stream last passed to addView; setStreamMuted and setStreamVolume change the volume of
     * its first audio track.
     */
    private MediaStream mediaStream;
    /**
     * Starts at 1 and is set to 3 whenever setConfigChangView finds a landscape configuration;
     * nothing here sets it back, so from then on the portrait branch also inflates the landscape
     * control layout.
     */
    private int Oritation = 1;
    private CameraManager cameraManager;
    private TextureView textureView;
    /**
     * Picture size last reported through rotateScreen; until the first report, these defaults (a
     * 750 × 1334 ratio) decide the renderer's aspect.
     */
    private int surRWeight = 750;
    private int surRHeight = 1334;
    /**
     * True between the renderer's init in addView and its release; the frame sink and both release
     * paths read or clear it while holding mVideoRenderLock.
     */
    private boolean isRendererInited = false;
    private final Object mVideoRenderLock = new Object();
    private GGTimeOutDialog mTimeOutDialog;
    private GGNetworkErrorDialog mNetworkErrorDialog;
    private SvgaLoadingView mSvgaLoadingView;
    /**
     * A single runnable instance, so showLoading can cancel the pending auto-hide with
     * removeCallbacks before it posts a fresh one.
     */
    private final Runnable loadingHideRunnable = this::hideLoading;
    private VideoSink mVideoSink;
    private VideoTrack mVideoTrack;
    /**
     * Volatile because onFrame reads it on WebRTC's delivery thread. It is set before the sink is
     * detached, which makes any frame already in flight return early; addView clears it just
     * before attaching a new sink.
     */
    private volatile boolean mStoppingVideo;
    private boolean isOpenVoide = true;
    /**
     * Main-looper handler that holds the delayed network-error check posted by CloseActivity, so
     * that check can be cancelled later.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Runnable mDelayedConnectErrorRunnable;
    /**
     * True from a kick-out notice until the kick-out dialog is dismissed; while it is set, media
     * disconnects do not open the network-error dialog.
     */
    private boolean mIsKickOut;
    private GGKickOutDialog mKickOutDialog;


    /**
     * Content area width and height, filled after the first layout; a stream attached earlier is
     * resized then.
     */
    int[] activityWh = new int[2];

    /**
     * The device record travels under the "info" key, which initData reads back with
     * getParcelableExtra, so the record has to arrive as a Parcelable.
     */
    public static void toYunPhoneInfoActivity(Context context, GuaGuaUserMobileDevice params) {
        Intent intent = new Intent(context, YunPhoneInfoActivity.class);
        intent.putExtra("info", params);
        context.startActivity(intent);
    }

    /**
     * 强制设置音频流为 MUSIC
     *
     * @param context Context 对象
     */
    public static void forceSetAudioStreamToMusic(Context context) {
        // AudioSystem.setParameters is reached through reflection. Any failure along the way
        // (class not found, method missing, invocation refused) is caught and only printed, so
        // callers never see an exception. The parameter string is passed to the platform exactly
        // as written.
        try {
            // 获取 AudioManager 实例
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // 反射调用 `setParameters()` 强制修改音频流路由
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            Method setParametersMethod = audioSystemClass.getMethod("setParameters", String.class);
            setParametersMethod.invoke(null, "music_stream_type_for_wb=true");

        } catch (Exception e) {
            e.printStackTrace();// 失败时输出错误日志
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yunphone_info;
    }

    @Override
    protected void initView() {
        // Hides the status bar and uses light status-bar text, giving the remote screen the full
        // window.
        ImmersionBar.with(this).statusBarDarkFont(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        mVideoFlay = findViewById(R.id.vg_play);
        mCcontrolFlay = findViewById(R.id.fl_control);
        surfaceViewRenderer = findViewById(R.id.video_surface);
        mSvgaLoadingView = findViewById(R.id.svga_loading_view);
        // This must come after mCcontrolFlay is found, because setConfigChangView adds the overlay
        // to that container.
        initFunctionview();

        initHeight();
        inticamare();
        // Registered here and unregistered in onDestroy; toScanevent is the subscriber it enables.
        EventBus.getDefault().register(this); // 扫码事件（5028）
    }


    // 布局完成后记录内容区域的宽高
    private void initHeight() {
        final View contentView = findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the size is captured once per layout;
                // onConfigurationChanged registers it again for the new orientation.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Pixel size of the content view. adjustSurfaceViewRendererSize and
                // adjustLayoutParams fit and centre the renderer inside this area.
                activityWh[0] = contentView.getWidth();
                activityWh[1] = contentView.getHeight();
                MLog.d("yjg", "width=" + activityWh[0] + "   height=" + activityWh[1]);
                if (isRendererInited) adjustSurfaceViewRendererSize(surRWeight, surRHeight, true); // 画面已到达时按首次布局或旋转后测得的尺寸补算
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every resume, so the audio parameter and speaker routing are applied again
        // after the screen returns from the background.
        super.onResume();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.setParameters("audio-param-stream-type=3;");
        audioManager.setSpeakerphoneOn(true);
    }


    /**
     * The camera is only wired up here: the singleton draws into the texture view and passes each
     * frame to the presenter. Capture starts later, on a scan event or a permission grant.
     */
    private void inticamare() {
        cameraManager = CameraManager.getInstance();
        textureView = findViewById(R.id.texture_camera);
        cameraManager.setTextureView(textureView);
        cameraManager.setOnCameraFrameListener(frame -> {
            // The null check means frames delivered while no presenter is attached are simply
            // dropped.
            if (mPresenter != null) {
                mPresenter.sendCamare(frame);
            }
        });
    }

    // 统一的权限请求逻辑，传入上下文
    public void checkAndRequestCameraPermission(Context context) {
        // The context is cast to Activity, so a non-activity context fails with
        // ClassCastException. The request is made only when permission is missing, and code 100 is
        // the one matched in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，则请求权限
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA},
                    100); // 请求码
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 扫码时授予相机权限后再开启相机
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraManager.startCamera();
        }
    }

    /**
     * Runs once from initView and again from onConfigurationChanged after the old overlay is
     * removed. Every control field is re-resolved from the fresh viewControl, so listeners must be
     * registered again afterwards.
     */
    public void initFunctionview() {
        setConfigChangView();
        ivOpenCloseWifi = viewControl.findViewById(R.id.guagua_iv_activity_yun_phone_info_open_close_wifi);
        flFunctionContainer = viewControl.findViewById(R.id.guagua_fl_activity_yun_phone_info_float_container);
        home_lay = viewControl.findViewById(R.id.home_lay);
        restart_lay = viewControl.findViewById(R.id.restart_lay);
        back_lay = viewControl.findViewById(R.id.back_lay);
        more_task_lay = viewControl.findViewById(R.id.more_task_lay);
        shear_lay = viewControl.findViewById(R.id.shear_lay);
        shoud_up_lay = viewControl.findViewById(R.id.shoud_up_lay);
        should_down_lay = viewControl.findViewById(R.id.should_down_lay);
        fix_lay = viewControl.findViewById(R.id.fix_lay);
        rotation_lay = viewControl.findViewById(R.id.rotation_lay);
        close_while_lay = viewControl.findViewById(R.id.close_while_lay);
        open_while_lay = viewControl.findViewById(R.id.open_while_lay);
        fluency_lay = viewControl.findViewById(R.id.fluency_lay);
        standard_lay = viewControl.findViewById(R.id.standard_lay);
        high_q_lay = viewControl.findViewById(R.id.high_q_lay);
        float_change_line_lay = viewControl.findViewById(R.id.float_change_line_lay);
        frash_lay = viewControl.findViewById(R.id.frash_lay);
        mute_lay = viewControl.findViewById(R.id.mute_lay);
        mute_btn = viewControl.findViewById(R.id.mute_btn);
        mute_text = viewControl.findViewById(R.id.mute_text);
        wifi_img = viewControl.findViewById(R.id.wifi_img);
        wifi_text = viewControl.findViewById(R.id.wifi_text);
        fluency_text = viewControl.findViewById(R.id.fluency_text);
        standard_text = viewControl.findViewById(R.id.standard_text);
        high_text = viewControl.findViewById(R.id.high_text);
        fluency_img = viewControl.findViewById(R.id.fluency_img);
        standard_img = viewControl.findViewById(R.id.standard_img);
        high_img = viewControl.findViewById(R.id.high_img);
        line_tv = viewControl.findViewById(R.id.line_tv);
        updateLineName();
        // The saved mute flag is keyed per device by appending MobileDeviceID, defaults to false,
        // and is only restored when the device record is already present.
        if (deviceInfo != null && deviceInfo.MobileDeviceInfo != null) {
            boolean isMute = SharedPreUtil.getBoolean(this, "sp_device_mute" + deviceInfo.MobileDeviceInfo.MobileDeviceID, false);
            setMuteStatus(isMute);
        }

    }

    /**
     * Picks the name of the stored line whose Id equals the saved last line type. Failing that it
     * takes the first line's name, and failing that a fixed default. Example: lines [{Id 2, "A"},
     * {Id 5, "B"}] give "B" for a saved 5 and "A" for a saved 9; a null or empty list gives the
     * default.
     */
    private void updateLineName() {
        if (line_tv == null) return;
        String lineName = null;
        List<LineConfigInfo> lines = PreManager.getInstance().getLines();
        int lastId = SharedPreUtil.getInt(this, "sp_last_connect_line_type");
        if (lines != null) {
            for (LineConfigInfo lineConfigInfo : lines) {
                if (lineConfigInfo != null && lineConfigInfo.Id == lastId) {
                    lineName = lineConfigInfo.Name;
                    break;
                }
            }
            if (lineName == null && !lines.isEmpty()) {
                LineConfigInfo lineConfigInfo = lines.get(0);
                if (lineConfigInfo != null) {
                    lineName = lineConfigInfo.Name;
                }
            }
        }
        // Also reached when the matching line, or the first line, has a null Name.
        if (lineName == null) lineName = "广州";
        line_tv.setText("连接节点：" + lineName);
    }

    private GuaGuaUserMobileDevice deviceInfo;

    @Override
    protected void initData() {
        // Without the extra nothing starts: there is no loading view and no presenter call.
        deviceInfo = getIntent().getParcelableExtra("info");
        if (deviceInfo != null ) {
            // The loading view goes up before the presenter starts, and its 32-second auto-hide
            // clears it even if no frame ever arrives.
            showLoading();
            // The token is the AccessToken of the second DeviceToken entry when the list has at
            // least two entries, and an empty string otherwise. MobileDeviceInfo is dereferenced
            // without a check, so it must be non-null.
            mPresenter.initData(((deviceInfo.MobileDeviceInfo.DeviceToken!=null&&deviceInfo.MobileDeviceInfo.DeviceToken.size()>1)?deviceInfo.MobileDeviceInfo.DeviceToken.get(1).AccessToken:""), deviceInfo.MobileDeviceInfo.MobileDeviceID,deviceInfo.MobileDeviceInfo.LocalIP,deviceInfo.MobileDeviceInfo.WebRTCPort);
        }
    }

    @Override
    protected void initListener() {
        // Every control routes to onClick. onConfigurationChanged calls this again because the
        // rebuilt overlay contains new view instances.
        close_while_lay.setOnClickListener(this);
        open_while_lay.setOnClickListener(this);
        // These two controls are null-checked, so an overlay layout without them still binds all
        // the other controls.
        if (frash_lay != null) {
            frash_lay.setOnClickListener(this);
        }
        if (mute_lay != null) {
            mute_lay.setOnClickListener(this);
        }
        rotation_lay.setOnClickListener(this);
        flFunctionContainer.setOnClickListener(this);
        fix_lay.setOnClickListener(this);
        should_down_lay.setOnClickListener(this);
        shoud_up_lay.setOnClickListener(this);
        shear_lay.setOnClickListener(this);
        more_task_lay.setOnClickListener(this);
        back_lay.setOnClickListener(this);
        home_lay.setOnClickListener(this);
        restart_lay.setOnClickListener(this);
        fluency_lay.setOnClickListener(this);
        standard_lay.setOnClickListener(this);
        high_q_lay.setOnClickListener(this);
        float_change_line_lay.setOnClickListener(this);

        // A release that ends a drag is not treated as a tap; only a real tap asks the presenter
        // to show the function panel.
        ivOpenCloseWifi.setDragListener(new DragImageViewListener() {


            @Override
            public void clickMenu() {
                if (!ivOpenCloseWifi.isDrag()) {
                    MLog.d("wyc", "触发点击");
                    mPresenter.showFunction();
                }

            }

            @Override
            public void toCustomer() {

            }
        });

        // Returning true for every action keeps this view as the gesture's target, so later move
        // and up events come here too. Moves reuse handleActionDown, so each move sends every
        // pointer on screen.
        surfaceViewRenderer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        handleActionDown(event);
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        handleActionUp(event);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        handleActionDown(event);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    // 统一的 handleActionDown 方法
    private void handleActionDown(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            actionMasked = MotionEvent.ACTION_UP;
        }
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            actionMasked = MotionEvent.ACTION_DOWN;
        }
        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            actionMasked = MotionEvent.ACTION_UP;
        }

        // After the remapping above, a down or move event fills this list with every pointer
        // currently on screen.
        List<CmdTochpointInfo> list = new ArrayList<>();

        for (int i = 0; i < event.getPointerCount(); i++) {
            int pointId = event.getPointerId(i);

            // 仅在按下和抬起时仅处理当前触摸的点
            if ((actionMasked == MotionEvent.ACTION_POINTER_DOWN || actionMasked == MotionEvent.ACTION_POINTER_UP)
                    && pointId != event.getActionIndex()) {
                continue;
            }

            // 获取触摸点坐标
            float x = event.getX(i);
            float y = event.getY(i);

            // 归一化处理为比例
            float relativeX = x / surfaceViewRenderer.getWidth();
            float relativeY = y / surfaceViewRenderer.getHeight();

            if (Oritation == 1) { // 竖屏时的处理
                list.add(new CmdTochpointInfo(pointId, relativeX, relativeY));
            } else { // 横屏时的处理
                list.add(new CmdTochpointInfo(pointId, relativeX, relativeY));
            }
        }

        if (mPresenter != null) {
            // The action index is passed along with the list so the presenter knows which pointer
            // triggered the event.
            mPresenter.toSenTouchEvent(actionMasked, event.getActionIndex(), list);
        }
    }

    // 统一的 handleActionUp 方法
    private void handleActionUp(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // The id and the position both come from the action index, so a secondary pointer lifting
        // reports its own position.
        int pointId = event.getPointerId(event.getActionIndex());

        if (actionMasked == MotionEvent.ACTION_CANCEL) {
            actionMasked = MotionEvent.ACTION_UP;
        }
        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            actionMasked = MotionEvent.ACTION_UP;
        }

        if (mPresenter != null) {
            List<CmdTochpointInfo> list = new ArrayList<>();

            float x = event.getX(event.getActionIndex());
            float y = event.getY(event.getActionIndex());

            // 归一化处理为比例
            float relativeX = x / surfaceViewRenderer.getWidth();
            float relativeY = y / surfaceViewRenderer.getHeight();

            list.add(new CmdTochpointInfo(pointId, relativeX, relativeY));

            mPresenter.toSenTouchEvent(actionMasked, event.getActionIndex(), list);
        }
    }

    /**
     * Sets the AutoSize design size first (780 × 360 dp landscape, 360 × 780 dp portrait), so the
     * overlay inflated next is scaled for that orientation. For any other orientation value
     * nothing is inflated and viewControl keeps its previous value.
     */
    private void setConfigChangView() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Oritation = 3;
            AutoSizeConfig.getInstance()
                    .setDesignWidthInDp(780)
                    .setDesignHeightInDp(360);

            MLog.d("yuninfo", "初始化切换成横屏");
            // 加载横屏布局
            viewControl = LayoutInflater.from(this).inflate(R.layout.guagua_activity_yun_phone_info_control_land, null);
            mCcontrolFlay.addView(viewControl);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSizeConfig.getInstance()
                    .setDesignWidthInDp(360)
                    .setDesignHeightInDp(780);
            MLog.d("yuninfo", "初始化切换成竖屏");
            // 加载竖屏布局
            if (Oritation == 1) {
                viewControl = LayoutInflater.from(this).inflate(R.layout.guagua_activity_yun_phone_info_control, null);
                mCcontrolFlay.addView(viewControl);
            } else {
                viewControl = LayoutInflater.from(this).inflate(R.layout.guagua_activity_yun_phone_info_control_land, null);
                mCcontrolFlay.addView(viewControl);
            }
        }
    }

    private void adjustFrameLayoutForLandscape() {
        Configuration configuration = getResources().getConfiguration();
        int screenWidth = configuration.screenWidthDp;
        int screenHeight = configuration.screenHeightDp;

        // 交换宽度和高度
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                screenHeight * getResources().getDisplayMetrics().densityDpi / 160,
                screenWidth * getResources().getDisplayMetrics().densityDpi / 160);
        mCcontrolFlay.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mCcontrolFlay.removeAllViews();
        initFunctionview();
        initListener();
        // This resize still uses the old content size; initHeight measures the new orientation's
        // layout and resizes again.
        initHeight();
        adjustSurfaceViewRendererSize(surRWeight, surRHeight, true);
    }

    @Override
    protected YunPhoneContract.Presenter getPresenter() {
        return new YunPhoneInfoPresenter();
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                if (mSvgaLoadingView != null) {
                    mSvgaLoadingView.show("goin.svga");
                    mSvgaLoadingView.removeCallbacks(loadingHideRunnable);
                    mSvgaLoadingView.postDelayed(loadingHideRunnable, 32000L);
                }
            }
        });
    }

    @Override
    public void showSwitching() {
        showLoading();
    }

    /**
     * Posted through runOnUiThread because the frame sink calls it from WebRTC's delivery thread.
     */
    private void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSvgaLoadingView != null) {
                    mSvgaLoadingView.hide();
                }
            }
        });
    }

    @Override
    public void releaseVideoView() {
        mStoppingVideo = true;
        detachVideoSink();
        runOnUiThread(() -> {
            synchronized (mVideoRenderLock) {
                if (isRendererInited && surfaceViewRenderer != null) {
                    isRendererInited = false;
                    surfaceViewRenderer.release();
                }
            }
        });
    }

    @Override
    public void showFunction(boolean isShow) {
        if (imm != null && dummyView != null) {
            imm.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
        }
        flFunctionContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * @param type          旋转类型
     * @param surRealWeight 真实屏幕宽
     * @param surRealHigh   真实屏幕高
     */
    @Override
    public void rotateScreen(int type, int surRealWeight, int surRealHigh) {
        // The screen size is only logged. The new picture size is stored and the renderer is
        // fitted to it at once, so the picture and the touch points keep its aspect.
        int width1 = ScreenUtils.getScreenWidth();
        int height1 = ScreenUtils.getScreenHeight();
        surRWeight = surRealWeight;
        surRHeight = surRealHigh;
        Log.e("计算rotateScreen", "surRWeight" + surRWeight + "surRHeight" +
                surRHeight + "Oritation" + Oritation + "width1" + width1 + "height1" + height1
                + "type" + type);
        // For example, a report of 1334 × 750 turns a 2340 × 1080 area into a 1921 × 1080
        // renderer, centred with a 209 px left margin.
        adjustSurfaceViewRendererSize(surRWeight, surRHeight, true);
    }

    @Override
    public void shwoNetWork(int delay) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                if (wifi_text != null) {
                    wifi_text.setText(String.valueOf(delay) + "ms");
                }
                if (delay >= 0 && delay <= 100) {
                    if (wifi_img != null) {
                        wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.wifi_img_g));
                    }
                    if (wifi_text != null) {
                        wifi_text.setTextColor(getResources().getColor(R.color.wifi_g));
                    }
                } else if (100 < delay && delay <= 200) {
                    if (wifi_img != null) {
                        wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.wifi_img_m));
                    }
                    if (wifi_text != null) {
                        wifi_text.setTextColor(getResources().getColor(R.color.wifi_m));
                    }
                } else {
                    if (wifi_img != null) {
                        wifi_img.setImageDrawable(getResources().getDrawable(R.drawable.wifi_img_bad));
                    }
                    if (wifi_text != null) {
                        wifi_text.setTextColor(getResources().getColor(R.color.wifi_bad));
                    }
                }
                if (ivOpenCloseWifi != null) {
                    ivOpenCloseWifi.setTips(delay);
                }
            }
        });
    }

    @Override
    public void showFbluency(int type) {
        runOnUiThread(()->{
            if (type == 2) {
                fluency_img.setVisibility(View.GONE);
                fluency_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
                standard_img.setVisibility(View.VISIBLE);
                standard_text.setTextColor(getResources().getColor(R.color.whiles));
                high_img.setVisibility(View.GONE);
                high_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
            } else if (type == 3) {
                fluency_img.setVisibility(View.GONE);
                fluency_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
                standard_img.setVisibility(View.GONE);
                standard_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
                high_img.setVisibility(View.VISIBLE);
                high_text.setTextColor(getResources().getColor(R.color.whiles));
            } else {
                fluency_img.setVisibility(View.VISIBLE);
                fluency_text.setTextColor(getResources().getColor(R.color.whiles));
                standard_img.setVisibility(View.GONE);
                standard_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
                high_img.setVisibility(View.GONE);
                high_text.setTextColor(getResources().getColor(R.color.fbl_noclick));
            }
        });

    }

    /**
     * Created lazily the first time the keyboard is requested, so it is null until
     * showPhoneKeyboard(true) runs.
     */
    private InputMethodManager imm; // 输入法管理器
    /**
     * A 1 × 1 px view that reports itself as a text editor, which lets the input method attach to
     * it without a visible text field. It is recreated whenever it is no longer attached, for
     * example after the overlay container was cleared.
     */
    private FrameLayout dummyView;     // 虚拟编辑框用于弹起输入法

    @Override
    public void showPhoneKeyboard(boolean flag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    if (imm == null) {
                        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    if (dummyView == null || !dummyView.isAttachedToWindow()) {
                        dummyView = new FrameLayout(YunPhoneInfoActivity.this) {
                            @Override
                            public boolean onCheckIsTextEditor() {
                                return true;
                            }

                            @Override
                            public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
                                // Plain text input with a Done action; performEditorAction in
                                // CustomInputConnection reacts to that Done.
                                outAttrs.inputType = InputType.TYPE_CLASS_TEXT;
                                outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
                                return new CustomInputConnection(this, true);
                            }
                        };

                        dummyView.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                        dummyView.setFocusableInTouchMode(true);
                        mCcontrolFlay.addView(dummyView);
                        dummyView.requestFocus();
                    }
                    Log.d("yjg-YunPhoneInfoActivity", "dummyView: " + dummyView.isAttachedToWindow());
                    dummyView.postDelayed(() -> {
                        // 延迟确保布局完成
                        Log.d("yjg-YunPhoneInfoActivity", "requestFocus: " + dummyView.requestFocus());
                        if (dummyView.requestFocus()) {
                            imm.showSoftInput(dummyView, InputMethodManager.SHOW_FORCED);
                        }
                    }, 300);
                } else {
                    if (imm != null && dummyView != null) {
                        imm.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
                    }
                }
            }
        });
    }

    // 在 Activity 中拦截退格和回车键逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleDeleteEvent();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleEnterEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleInputText(String input) {
        MLog.d("wyc输入法", "handleInputText: " + input);
        mPresenter.setInputText(input);
    }

    private void handleDeleteEvent() {
        MLog.d("wyc输入法", "handleDeleteEvent:删除 ");
        mPresenter.setInputText("Backspace");
    }

    private void handleEnterEvent() {
        MLog.d("wyc输入法", "Enter:回车 ");
        mPresenter.setInputText("Enter");
    }

    private void handleInputTextCompleted(String input) {
        MLog.d("wyc输入法", "handleInputTextCompleted: " + input);
    }

    /**
     * Input bridge between the input method and the presenter. Text committed within 10 ms of the
     * previous commit is sent as one string: "a" at 0 ms and "b" at 5 ms produce a single "ab" at
     * 15 ms. Deletes and Done bypass this batching.
     */
    private class CustomInputConnection extends BaseInputConnection {
        private static final long COMMIT_FLUSH_DELAY_MILLIS = 10;
        private final View targetView;
        private final StringBuilder committedText = new StringBuilder();
        private final Runnable flushCommittedTextRunnable = new Runnable() {
            @Override
            public void run() {
                flushCommittedText();
            }
        };

        public CustomInputConnection(View targetView, boolean fullEditor) {
            super(targetView, fullEditor);
            this.targetView = targetView;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // 合并短时间内连续提交的文本后再发送
            if (text != null && text.length() > 0) {
                // Each new commit cancels the pending flush and reschedules it, so the 10 ms
                // window is measured from the latest commit.
                committedText.append(text);
                targetView.removeCallbacks(flushCommittedTextRunnable);
                targetView.postDelayed(flushCommittedTextRunnable, COMMIT_FLUSH_DELAY_MILLIS);
            }
            // Still delegated so the base connection's own editable and composing state stay
            // consistent for the input method.
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean performEditorAction(int actionCode) {
            if (actionCode == EditorInfo.IME_ACTION_DONE) {
                // 完成
                flushCommittedText();
                imm.hideSoftInputFromWindow(dummyView.getWindowToken(), 0);
            }
            return super.performEditorAction(actionCode);
        }

        private void flushCommittedText() {
            // Cancelling the pending run means a flush triggered by Done is not followed by an
            // empty, redundant second flush.
            targetView.removeCallbacks(flushCommittedTextRunnable);
            if (committedText.length() == 0) {
                return;
            }
            mPresenter.setInputText(committedText.toString());
            committedText.setLength(0);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the down half of a delete is forwarded, so each key press sends exactly one
            // "Backspace".
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                handleDeleteEvent();
                return true;
            }
            return super.sendKeyEvent(event);
        }
    }


    @Override
    public void addView(MediaStream mediaStream, EglBase eglBase) {
        // The stream is stored before the UI-thread hop, so setStreamMuted works even if this activity
        // is already finishing.
        this.mediaStream = mediaStream;
        // The renderer is initialised only once per lifetime, then refitted to the current picture
        // size. Any earlier sink is detached so exactly one sink feeds the renderer. The stopping
        // flag is cleared before addSink so the first frames are not dropped. eglBase must be
        // non-null on the first call.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (surfaceViewRenderer == null) {
                return;
            }
            if (!isRendererInited) {
                surfaceViewRenderer.init(eglBase.getEglBaseContext(), null);
                //填充满视图，保持视频比例，超出部分裁剪
                surfaceViewRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                //启用硬件缩放
                surfaceViewRenderer.setEnableHardwareScaler(true);
                //是否镜像翻转
                surfaceViewRenderer.setMirror(false);
                isRendererInited = true;
            }
            adjustSurfaceViewRendererSize(surRWeight, surRHeight, true);
            if (mediaStream.videoTracks.size() > 0) {
                detachVideoSink();
                mVideoTrack = mediaStream.videoTracks.get(0);
                mVideoSink = createFirstFrameVideoSink();
                mStoppingVideo = false;
                mVideoTrack.addSink(mVideoSink);
            } else {
                // With no video track no frame will ever arrive, so the loading view is hidden at
                // once instead of waiting 32 seconds.
                hideLoading();
            }
        });
    }

    /**
     * Each sink has its own firstFrame flag, so every newly attached track hides the loading view
     * on its first frame. Rendering holds mVideoRenderLock, which makes it mutually exclusive with
     * the release code in releaseVideoView and onDestroy.
     */
    private VideoSink createFirstFrameVideoSink() {
        return new VideoSink() {
            private boolean firstFrame = true;

            @Override
            public void onFrame(VideoFrame videoFrame) {
                synchronized (mVideoRenderLock) {
                    if (mStoppingVideo || !isRendererInited || surfaceViewRenderer == null) {
                        return;
                    }
                    if (firstFrame) {
                        firstFrame = false;
                        hideLoading();
                    }
                    surfaceViewRenderer.onFrame(videoFrame);
                }
            }
        };
    }

    /**
     * The fields are cleared before removeSink is called, so a second call finds nulls and does
     * nothing; addView, releaseVideoView and onDestroy can each call it freely.
     */
    private void detachVideoSink() {
        VideoTrack videoTrack = mVideoTrack;
        VideoSink videoSink = mVideoSink;
        mVideoTrack = null;
        mVideoSink = null;
        if (videoTrack != null && videoSink != null) {
            videoTrack.removeSink(videoSink);
        }
    }

    public void setStreamMuted(boolean mute) {
        // Has no effect until a stream with at least one audio track has been added; only the
        // first audio track is changed.
        if (mediaStream != null && mediaStream.audioTracks.size() != 0) {
            if (mute) {
                // mute=true means volume 0. Otherwise the volume is set back to the track's
                // normal gain 1 (its range is 0 to 10), and isOpenVoide tracks whether sound is on.
                mediaStream.audioTracks.get(0).setVolume(0.0D);
                isOpenVoide = false;
            } else {
                mediaStream.audioTracks.get(0).setVolume(1D);
                isOpenVoide = true;
            }
        }
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        setStreamMuted(!enabled);
    }

    @Override
    public void setMuteStatus(boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                    return;
                }
                isMuted = muted;
                if (mute_btn != null) {
                    mute_btn.setImageResource(muted ? R.drawable.guagua_icon_unmute : R.drawable.guagua_icon_mute);
                }
                if (mute_text != null) {
                    mute_text.setText(muted ? "取消静音" : "静音");
                    mute_text.setTextColor(muted ? Color.parseColor("#5B7BFA") : Color.WHITE);
                }
            }
        });
    }

    /**
     * Passes v directly as the first audio track's volume. Unlike setStreamMuted it expects
     * mediaStream to be set already.
     */
    public void setStreamVolume(int v) {
        if (mediaStream.audioTracks.size() > 0) {
            mediaStream.audioTracks.get(0).setVolume(v);
        }
    }

    /**
     * Fits the largest box with the picture's aspect inside the measured area, rounding up.
     * Example: area 1080 × 2340 and picture 750 × 1334 give a ratio of 0.5622 and a height of
     * ceil(1920.96) = 1921, which fits, so the result is 1080 × 1921. If the area has not been
     * measured yet (0 × 0) the result is 0 × 0, and the layout listener refits later.
     */
    private void adjustSurfaceViewRendererSize(int realWidth, int realHeight, boolean keepAspectRatio) {
        int areaWidth = activityWh[0];
        int areaHeight = activityWh[1];
        if (keepAspectRatio) {
            double videoRatio = (double) realWidth / realHeight;
            int heightByWidth = (int) Math.ceil(areaWidth / videoRatio);
            int widthByHeight = (int) Math.ceil(areaHeight * videoRatio);

            int finalWidth;
            int finalHeight;

            if (heightByWidth <= areaHeight) {
                finalWidth = areaWidth;
                finalHeight = heightByWidth;
            } else {
                finalWidth = widthByHeight;
                finalHeight = areaHeight;
            }
            adjustLayoutParams(finalWidth, finalHeight);
        } else {
            adjustLayoutParams(areaWidth, areaHeight);
        }
    }

    // 设置根据计算结果调整大小
    private void adjustLayoutParams(int width, int height) {
        Log.e("计算adjustLayoutParams", "width" + width +
                "height" + height + "ScreenUtils.getScreenWidth()"
                + ScreenUtils.getScreenWidth() + "ScreenUtils.getScreenHeight()"
                + ScreenUtils.getScreenHeight());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) surfaceViewRenderer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // 计算视频居中的位置
        int areaWidth = activityWh[0];
        int areaHeight = activityWh[1];
        int horizontalPadding = (areaWidth - width) / 2;
        int verticalPadding = (areaHeight - height) / 2;

        lp.leftMargin = horizontalPadding;
        lp.topMargin = verticalPadding;

        surfaceViewRenderer.setLayoutParams(lp);
    }
    // 获取导航栏高度，大于 0 时减去 32
    private int getNavigationBarHeight() {
        int navBarHeight = ImmersionBar.getNavigationBarHeight(this);
        if (navBarHeight > 0) {
            navBarHeight -= 32;
        }
        Log.d("yjg", "getNavigationBarHeight:" + navBarHeight);
        return navBarHeight;
    }

    private int getScreenWidth() {
        // 获取屏幕宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    private int getScreenHeight() {
        // 获取屏幕高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getHeight();
    }


    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public SurfaceViewRenderer getVideoView() {
        return surfaceViewRenderer;
    }

    @Override
    public void CloseActivity(boolean easyclose, int type) {
        if (easyclose) {
            EventBus.getDefault().post(new Event.ReconnectEvent());
            finish();
            return;
        }
        if (type == 1) {
            mMainHandler.removeCallbacks(mDelayedConnectErrorRunnable);
            if (!mIsKickOut) {
                mIsKickOut = true;
                showKickOutDialog();
            }
            return;
        }

        if (mIsKickOut) {
            return;
        }

        MLog.e("连接排查", "CloseActivity type=2（媒体断开）：延迟 600ms 后弹网络异常弹窗（等可能的互踢事件）");
        
        // Each disconnect replaces the previous pending check, so several disconnects in a row
        // produce one check, 600 ms after the last of them.
        mMainHandler.removeCallbacks(mDelayedConnectErrorRunnable);
        mDelayedConnectErrorRunnable = () -> {
            if (!mIsKickOut) {
                showConnectError();
            }
        };
        mMainHandler.postDelayed(mDelayedConnectErrorRunnable, 600);
    }

    @Override
    public void timeout() {
        // At most one timeout dialog at a time. The dismiss listener clears the field so the next
        // timeout can show a dialog again; continuing asks the presenter to restart its idle
        // timer, and exiting closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed() || mTimeOutDialog != null && mTimeOutDialog.isShowing()) {
                    return;
                }
                mTimeOutDialog = new GGTimeOutDialog(YunPhoneInfoActivity.this, new GGTimeOutDialog.OnTimeOutDialogListener() {
                    @Override
                    public void exit() {
                        finish();
                    }

                    @Override
                    public void goon() {
                        mPresenter.restartIdleTimer();
                    }
                });
                mTimeOutDialog.setOnDismissListener(dialog -> mTimeOutDialog = null);
                mTimeOutDialog.show();
            }
        });
    }

    @Override
    public void showConnectError() {
        // Follows the same single-instance pattern as the timeout dialog. Reconnect shows the
        // loading view before calling the presenter, so the 32-second auto-hide covers the
        // attempt.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed() || mNetworkErrorDialog != null && mNetworkErrorDialog.isShowing()) {
                    return;
                }
                mNetworkErrorDialog = new GGNetworkErrorDialog(YunPhoneInfoActivity.this, new GGNetworkErrorDialog.OnNetworkErrorDialogListener() {
                    @Override
                    public void reconnect() {
                        showLoading();
                        mPresenter.reconnect();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
                mNetworkErrorDialog.setOnDismissListener(dialog -> mNetworkErrorDialog = null);
                mNetworkErrorDialog.show();
            }
        });
    }

    public void reConnet() {
    }

    //打开线路选择弹窗
    @Override
    public void showChangeling() {
        // Posted to the UI thread and skipped while finishing, so it may be called from any
        // thread; the chosen line id goes straight to the presenter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                new ChooseLineDialog(YunPhoneInfoActivity.this,lineId->{
                    mPresenter.sendFCmd(5030,lineId);
                }).show();
            }
        });

    }

    private void showKickOutDialog() {
        // Any dismissal, whether reconnect, cancel or otherwise, clears mIsKickOut, so later media
        // disconnects show the network-error dialog again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed() || mKickOutDialog != null && mKickOutDialog.isShowing()) {
                    return;
                }
                mKickOutDialog = new GGKickOutDialog(YunPhoneInfoActivity.this, new GGKickOutDialog.OnKickOutDialogListener() {
                    @Override
                    public void reconnect() {
                        showLoading();
                        mPresenter.reconnect();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
                mKickOutDialog.setOnDismissListener(dialog -> {
                    mIsKickOut = false;
                    mKickOutDialog = null;
                });
                mKickOutDialog.show();
            }
        });
    }

    /**
     * 扫码事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toScanevent(Event.ScanEvent event) {
        if (event.mtype == 0) {
            checkAndRequestCameraPermission(this);
            cameraManager.startCamera();
        } else if (event.mtype == 1) {
            cameraManager.stopCamera();
        }
    }

    @Override
    public void onClick(View v) {
        int tagId = v.getId();
        if (tagId == home_lay.getId()) {
            mPresenter.sendCmd(5004);
        } else if (tagId == restart_lay.getId()) {
            mPresenter.sendCmd(5005);
        } else if (tagId == home_lay.getId()) {
            mPresenter.sendCmd(5005);
        } else if (tagId == back_lay.getId()) {
            finish();
        } else if (tagId == more_task_lay.getId()) {
            mPresenter.sendCmd(5009);
        } else if (tagId == shear_lay.getId()) {
            mPresenter.sendCmd(5008);
        } else if (tagId == shoud_up_lay.getId()) {
            mPresenter.sendCmd(5012);
        } else if (tagId == should_down_lay.getId()) {
            mPresenter.sendCmd(5013);
        } else if (tagId == rotation_lay.getId()) {
            mPresenter.sendCmd(5016);
        } else if (tagId == fix_lay.getId()) {
            mPresenter.sendCmd(5015);
        } else if (tagId == close_while_lay.getId()) {
            mPresenter.sendCmd(5006);
        } else if (tagId == open_while_lay.getId()) {
            mPresenter.sendCmd(500700);
        }else if (tagId == fluency_lay.getId()) {
            showFbluency(1);
            mPresenter.sendFCmd(5027, 1);
        }else if (tagId == standard_lay.getId()) {
            showFbluency(2);
            mPresenter.sendFCmd(5027, 2);
        }else if (tagId == high_q_lay.getId()) {
            showFbluency(3);
            mPresenter.sendFCmd(5027, 3);
        } else if(frash_lay != null && tagId == frash_lay.getId()){
            // 刷新重连
            showLoading();
            mPresenter.reconnect();
        } else if (mute_lay != null && tagId == mute_lay.getId()) {
            // 静音切换
            mPresenter.toClickMute();
        } else if (tagId == float_change_line_lay.getId()) {
            new ChooseLineDialog(YunPhoneInfoActivity.this, new IchooseLineCallback() {
                @Override
                public void chooseLine(int lineId) {
                    // The label is refreshed from the stored preferences before the new line id is
                    // sent.
                    updateLineName();
                    if (mPresenter != null) {
                        mPresenter.sendFCmd(5030, lineId);
                    }
                }
            }).show();
        }
        // The panel stays open only for volume and quality buttons. Every other click, including
        // ones that finish the screen, closes it through the presenter, so its toggle stays in step.
        if (!(tagId == shoud_up_lay.getId() || tagId == should_down_lay.getId() || tagId == fluency_lay.getId()
                || tagId == standard_lay.getId() || tagId == high_q_lay.getId())) mPresenter.showFunction();
    }



    // 获取当前日期
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (mPresenter != null) {
            mPresenter.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (mSvgaLoadingView != null) {
            mSvgaLoadingView.removeCallbacks(loadingHideRunnable);
        }
        mMainHandler.removeCallbacks(mDelayedConnectErrorRunnable);
        if (mTimeOutDialog != null) {
            mTimeOutDialog.dismiss();
            mTimeOutDialog = null;
        }
        if (mNetworkErrorDialog != null) {
            mNetworkErrorDialog.dismiss();
            mNetworkErrorDialog = null;
        }
        if (mKickOutDialog != null) {
            mKickOutDialog.dismiss();
            mKickOutDialog = null;
        }
        mStoppingVideo = true;
        detachVideoSink();
        synchronized (mVideoRenderLock) {
            if (surfaceViewRenderer != null && isRendererInited) {
                isRendererInited = false;
                surfaceViewRenderer.release();
            }
            surfaceViewRenderer = null;
        }
        if (cameraManager != null) {
            cameraManager.releaseCamera();
        }
        EventBus.getDefault().unregister(this);
        // Both collector ids are reset to 0 when the session screen goes away.
        AppDataColletManager.getInstance().setId(0L, 0L);
        EventBus.getDefault().post(new Event.RefreshMainDevice());
        super.onDestroy();
    }

    @Override
    protected YunPhoneContract.View getMvpView() {
        return this;
    }

    private void processImage(Image image) {
    }
}
