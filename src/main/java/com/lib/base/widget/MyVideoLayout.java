/*
 * Rotates through a list of ads in one slot. Image ads show for five seconds; video ads are first
 * downloaded through Glide and then played in the `VideoView`. Each advance is a delayed
 * `LAYOUT_NEXT_PAGE` message on a main-thread handler, and `setCurrentItem` is the single place
 * that picks an item, refreshes the tag strip and schedules the next step. Playback is gated by
 * two flags: page visibility (`setPageVisible`) and activity foreground (lifecycle callbacks).
 * `mediaPlayer` holds the prepared player only while a video can be resumed, which lets a resume
 * choose between restarting playback and rebuilding the item. `bindMagicIndicator` must come
 * before `setDatas` for the tag strip to be built.
 */
package com.lib.base.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lib.base.R;
import com.almenia.data.bean.resp.AdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频广告轮播
 */
public class MyVideoLayout extends RelativeLayout
    implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener {
    private ImageView ivVideoLoading;
    private VideoView mVideoView;
    private ImageView mImg;
    /**
     * Index of the selected ad in `mInfos`; it can briefly equal `mInfos.size()` before
     * `setCurrentItem` wraps it to 0.
     */
    private int mCurrentIndex;

    private static final String TAG = "MyVideoLayout";
    /**
     * 跳转下一页
     */
    private static final int LAYOUT_NEXT_PAGE = 999;

    private List<VideoADBean> mInfos;
    private RecyclerView mMagicIndicator;
    private View mBtnVoiceControl;

    /**
     * 页面当前是否可见
     */
    private boolean mPageVisible = true;
    private boolean mActivityForeground = true;
    /**
     * True means muted; every newly prepared player is given this volume.
     */
    private boolean muteAudio = true;
    /**
     * Set in `onPrepared` and cleared whenever the current video ends, fails, is replaced or
     * becomes invalid; null makes a resume rebuild the item instead of calling `start`.
     */
    private MediaPlayer mediaPlayer;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (LAYOUT_NEXT_PAGE == msg.what) {
                if (mInfos == null) {
                    return;
                }
                // Stepping past the last index is wrapped by `setCurrentItem`: with three ads,
                // index 2 becomes 3 and is then reset to 0.
                if (mCurrentIndex >= mInfos.size()) {
                    mCurrentIndex = 0;
                } else {
                    ++mCurrentIndex;
                }
                setCurrentItem(mCurrentIndex);
            }
        }
    };

    public MyVideoLayout(Context context) {
        super(context);
        init();
    }

    public MyVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_banner_video_holder, this);
        mVideoView = findViewById(R.id.vv_ad_video);
        ivVideoLoading = findViewById(R.id.iv_video_ad_loading);
        mImg = findViewById(R.id.iv_ad_img);

        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnPreparedListener(this);

        // The view's context is cast to `Activity`, so the view must be created with an activity
        // context.
        ActivityUtils.addActivityLifecycleCallbacks((Activity) getContext(),
            new Utils.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    super.onActivityResumed(activity);
                    mActivityForeground = true;
                    if (mPageVisible) {
                        resumeCurrentItem();
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    super.onActivityPaused(activity);
                    mActivityForeground = false;
                    // Only pauses the video; the player reference is kept so that
                    // `onActivityResumed` can continue it.
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.pause();
                    }
                }
            });
        mBtnVoiceControl = findViewById(R.id.btn_voice_control);
        mBtnVoiceControl.setSelected(muteAudio);
        mBtnVoiceControl.setVisibility(VISIBLE);
        // The button's selected state mirrors mute; a click flips both.
        mBtnVoiceControl.setOnClickListener(v -> {
            boolean isMuteNow = v.isSelected();
            v.setSelected(!isMuteNow);
            muteAudio(!isMuteNow);
        });
    }

    /**
     * Stores the flag even with no player, so `onPrepared` can apply it to the next video.
     */
    private void muteAudio(boolean muteAudio) {
        this.muteAudio = muteAudio;
        float volume = muteAudio ? 0f : 1f;
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            try {
                player.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // An invalid player is dropped only if it is still the current one, so a newer
                // player stored meanwhile is kept.
                if (mediaPlayer == player) {
                    mediaPlayer = null;
                }
                Log.w(TAG, "播放器状态已失效，忽略本次音量切换", e);
            }
        }
    }

    public void setDatas(List<AdInfo> video) {
        // Cancels the old list's pending advance so it cannot fire against the new list.
        mHandler.removeMessages(LAYOUT_NEXT_PAGE);
        mInfos = new ArrayList<>();
        for (AdInfo item : video) {
            mInfos.add(new VideoADBean(item));
        }
        // Runs before the empty check so that an empty list also hides the tag strip.
        initMagicIndicator();
        if (mInfos == null || mInfos.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setCurrentItem(0);
        setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any pending advance before selecting, so each selection has at most one timer of its
     * own.
     */
    public void setCurrentItem(int index) {
        mHandler.removeMessages(LAYOUT_NEXT_PAGE);
        mCurrentIndex = index;
        if (mInfos == null) {
            return;
        }
        if (index >= mInfos.size()) {
            mCurrentIndex = 0;
        }
        VideoADBean current = mInfos.get(mCurrentIndex);
        // The tag strip is updated even while the page is hidden, so the selection stays in step;
        // loading and playback wait for visibility.
        updateVideoADBean(mCurrentIndex);
        if (!mPageVisible) {
            return;
        }
        // AdType 1 shows an image for five seconds, and AdType 2 downloads and plays a video. Any
        // other type changes no view and schedules no advance.
        if (current.adInfo.AdType == 1) {
            ivVideoLoading.setVisibility(View.GONE);
            // Clearing the player makes a later resume rebuild this image item and restart its
            // timer.
            mediaPlayer = null;
            mVideoView.pause();
            mVideoView.setVisibility(View.INVISIBLE);
            mImg.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(current.adInfo.AdUrl).into(mImg);
            mHandler.sendEmptyMessageDelayed(LAYOUT_NEXT_PAGE, 5 * 1000);
        } else if (current.adInfo.AdType == 2) {
            ivVideoLoading.setVisibility(View.VISIBLE);
            //loading
            try {
                Glide.with(getContext())
                    .asGif()
                    .load(R.drawable.video_loading)
                    .into(ivVideoLoading);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //缓存视频
            try {
                // `downloadOnly` fetches the file through Glide's cache and hands back a local
                // `File` path for the `VideoView`.
                Glide.with(this)
                    .downloadOnly()
                    .load(current.adInfo.AdUrl)
                    .addListener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                            Target<File> target, boolean isFirstResource) {
                            // A failed download skips to the next ad after 1 second, unless another
                            // ad was chosen meanwhile.
                            if (isCurrent(current)) {
                                mHandler.sendEmptyMessageDelayed(LAYOUT_NEXT_PAGE, 1000);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model,
                            Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // 获取异步回调时的实时状态，防止页面不可见或Activity已退后台后仍启动视频播放
                            if (mPageVisible && mActivityForeground && isCurrent(current)) {
                                mediaPlayer = null;
                                mVideoView.resume();
                                mVideoView.setVideoPath(resource.toString());
                                mVideoView.start();
                                mVideoView.setVisibility(View.VISIBLE);
                                mImg.setVisibility(View.INVISIBLE);
                            }
                            return false;
                        }
                    }).preload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Whether this ad is still the selected one, so a late download callback for another is dropped. */
    private boolean isCurrent(VideoADBean ad) {
        return mInfos != null && mCurrentIndex < mInfos.size() && mInfos.get(mCurrentIndex) == ad;
    }

    /**
     * 设置当前页面是否可见
     * 仅在页面可见时，执行事件，防止不可见时播放视频
     */
    public void setPageVisible(boolean visible) {
        if (mPageVisible == visible) {
            return;
        }
        mPageVisible = visible;
        if (visible) {
            resumeCurrentItem();
            Log.d(TAG, "广告页面已显示，恢复当前广告");
            return;
        }
        // Removes every pending advance and the 400 ms resume check, so nothing changes while
        // hidden.
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        Log.d(TAG, "广告页面已隐藏，暂停视频播放并保留播放器");
    }

    /**
     * Continues playback only when both flags allow it and nothing is already playing.
     */
    private void resumeCurrentItem() {
        if (!mActivityForeground || !mPageVisible) {
            return;
        }
        if (mInfos == null || mInfos.isEmpty() || mVideoView == null || mVideoView.isPlaying()) {
            return;
        }
        // A null player (image item, finished, failed or not yet prepared video) means rebuilding
        // the item from scratch.
        if (mediaPlayer == null) {
            setCurrentItem(mCurrentIndex);
            return;
        }
        mVideoView.start();
        // After 400 ms, if `start` did not take effect, the item is rebuilt, which downloads and
        // prepares the video again.
        mHandler.postDelayed(() -> {
            if (mActivityForeground && mPageVisible && mVideoView != null
                && !mVideoView.isPlaying()) {
                Log.d(TAG, "视频续播失败，重建当前广告重播");
                setCurrentItem(mCurrentIndex);
            }
        }, 400);
    }

    /**
     * Sets `isSelect` on the chosen index and clears the one previously selected, remembering its
     * position for the strip refresh; it stays −1 when no other item was selected.
     */
    private void updateVideoADBean(int index) {
        int preSelect = -1;
        for (int i = 0; i < mInfos.size(); i++) {
            VideoADBean adBean = mInfos.get(i);
            if (i == index) {
                adBean.isSelect = true;
                continue;
            }
            if (adBean.isSelect) {
                adBean.isSelect = false;
                preSelect = i;
            }
        }
        if (mMagicIndicator != null && mMagicIndicator.getAdapter() != null) {
            mMagicIndicator.getAdapter().notifyItemChanged(preSelect);
            mMagicIndicator.getAdapter().notifyItemChanged(index);
            mMagicIndicator.scrollToPosition(index);
        }
    }

    /**
     * Hides the loading animation and re-applies the mute flag so that each new video follows the
     * current toggle.
     */
    @Override public void onPrepared(MediaPlayer mp) {
        if (ivVideoLoading != null) {
            ivVideoLoading.setVisibility(GONE);
        }
        mediaPlayer = mp;
        muteAudio(muteAudio);
    }

    /**
     * Advances one second after the video ends; the player is cleared because it cannot be
     * resumed.
     */
    @Override public void onCompletion(MediaPlayer mp) {
        mHandler.sendEmptyMessageDelayed(LAYOUT_NEXT_PAGE, 1000);
        mediaPlayer = null;
    }

    /**
     * Returning true marks the error as handled, so `VideoView` neither shows its own error dialog
     * nor calls `onCompletion`; this listener schedules the advance itself.
     */
    @Override public boolean onError(MediaPlayer mp, int what, int extra) {
        mHandler.sendEmptyMessageDelayed(LAYOUT_NEXT_PAGE, 1000);
        mediaPlayer = null;
        return true;
    }

    /**
     * Stops every timer, releases video playback and unregisters the lifecycle callbacks kept for
     * the hosting activity.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mediaPlayer = null;
        ActivityUtils.removeActivityLifecycleCallbacks((Activity) getContext());
    }

    /**
     * Pairs an ad with its highlight flag for the tag strip; after `updateVideoADBean`, only the
     * chosen index is true.
     */
    public static class VideoADBean {
        AdInfo adInfo;
        boolean isSelect;

        VideoADBean(AdInfo adInfo) {
            this.adInfo = adInfo;
            this.isSelect = false;
        }
    }

    public void bindMagicIndicator(RecyclerView magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    /**
     * The adapter wraps `mInfos` itself, so `isSelect` changes appear as soon as items are
     * notified; a fresh adapter and horizontal layout are set for each new list.
     */
    private void initMagicIndicator() {
        if (mMagicIndicator == null) {
            return;
        }
        if (mInfos == null || mInfos.isEmpty()) {
            mMagicIndicator.setVisibility(View.INVISIBLE);
            return;
        }
        mMagicIndicator.setVisibility(View.VISIBLE);
        BaseQuickAdapter<VideoADBean, BaseViewHolder> adapter = createTagAdapter();
        mMagicIndicator.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mMagicIndicator.setLayoutManager(layoutManager);
    }

    private BaseQuickAdapter<VideoADBean, BaseViewHolder> createTagAdapter() {
        BaseQuickAdapter<VideoADBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<VideoADBean, BaseViewHolder>(R.layout.item_rich_last_ad_tag,
                mInfos) {
                @Override protected void convert(@NonNull BaseViewHolder helper,
                    VideoADBean videoADBean) {
                    helper.setText(R.id.tv_content, videoADBean.adInfo.JumpTitle);
                    helper.getView(R.id.tv_content).setSelected(videoADBean.isSelect);
                }
            };

        // Tapping a tag jumps straight to that ad and restarts the rotation from there.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            setCurrentItem(position);
        });
        return adapter;
    }
}
