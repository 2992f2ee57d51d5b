/*
 * Floating latency badge that the user can drag around the screen; after four idle seconds it
 * folds itself against a side edge. setTips stores a value and shows it as text, coloured by band
 * (0–100, 101–200, anything else). When the badge is folded, setTips instead reposts the fold so
 * the edge icon takes the new band. Touches on the icon, the text and the background all reach
 * onTouch, which unfolds the badge to 64dp, moves it by rewriting margins clamped to the screen
 * size cached in onMeasure, and on release either schedules a refold or, for a tap, calls the
 * listener. The Handler that carries both runnables is dropped on detach and rebuilt on attach.
 */
package com.example.guaguayunsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evtedex.utils.ScreenUtil;
import com.evtedex.utils.log.MLog;
import com.lib.base.R;
import com.lib.base.widget.DragImageViewListener;

import me.jessyan.autosize.AutoSizeConfig;

public class DragImageView extends FrameLayout implements View.OnTouchListener {
    private final Context context;
    private ImageView iv1;
    private TextView tvTips;
    private int width, height;

    private int screenWidth, screenHeight;//屏幕宽高
    private float downX, downY;
    private boolean isDrag = false; //是否拖动
    /**
     * Runs the fold and re-enable runnables on the thread that built the view. It is null while
     * the view is detached.
     */
    private Handler handler = new Handler();//用于延时贴边
    private FrameLayout view;
    private int myOrientation;//是否横屏，0竖屏，1横屏
    private FrameLayout flRoot;
    private DragImageViewListener listener;
    /**
     * True while the badge is folded against an edge. setTips checks it to choose between
     * refolding and updating the full badge.
     */
    private boolean isWelt = false;
    private View bgView;
    private boolean isFirst = true;
    private int mTips;

    public boolean isDrag() {
        return isDrag;
    }

    public DragImageView(@NonNull Context context) {
        this(context, null);
    }

    public DragImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(context, attrs);
        // 4秒后自动贴边
        if (handler != null) {
            // Schedules the first fold four seconds after construction. Removing first keeps at
            // most one pending fold.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 4000);
        }
    }

    private final boolean isMFirst = true;

    public void setDragListener(DragImageViewListener listener) {
        this.listener = listener;
    }

    public void setTips(int tips) {
        // Stored for the fold runnable, which reads it to pick the edge icon.
        this.mTips = tips;
        // When folded, the fold is posted at once so it re-picks the edge icon from mTips. The
        // text is not rewritten in this branch.
        if (isWelt) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
            }
        } else {

            tvTips.setText(String.valueOf(tips) + "ms");

            // Example: 150 fails the first test and passes 100 < 150 <= 200, giving the middle
            // icon and colour. Negative values and anything above 200 fall to the last branch.
            if (0 <= tips && tips <= 100) {
                iv1.setImageDrawable(getResources().getDrawable(com.mivatia.sdk.R.drawable.wifi_img_g));
                tvTips.setTextColor(getResources().getColor(com.mivatia.sdk.R.color.wifi_g));

            } else if (100 < tips && tips <= 200) {
                iv1.setImageDrawable(getResources().getDrawable(com.mivatia.sdk.R.drawable.wifi_img_m));
                tvTips.setTextColor(getResources().getColor(com.mivatia.sdk.R.color.wifi_m));

            } else {
                iv1.setImageDrawable(getResources().getDrawable(com.mivatia.sdk.R.drawable.wifi_img_bad));
                tvTips.setTextColor(getResources().getColor(com.mivatia.sdk.R.color.wifi_bad));

            }

        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragImageView);
        // This initial value is overwritten on every measure pass from the current screen
        // orientation.
        myOrientation = typedArray.getInt(R.styleable.DragImageView_myOrientation, 0);
        // Inflating with this as root attaches the layout and returns this view itself, so the
        // cast to FrameLayout holds.
        view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_drag_image, this);
        view.setClipChildren(false);
        bgView = view.findViewById(R.id.bg_view);
        flRoot = view.findViewById(R.id.fl_root);
        iv1 = view.findViewById(R.id.iv1);
        tvTips = view.findViewById(R.id.tv_tips);

        iv1.setOnTouchListener(this);
        tvTips.setOnTouchListener(this);
        bgView.setOnTouchListener(this);

        // Posted so it runs once the view sits in a parent and getLayoutParams is non-null; the
        // cast assumes that parent is a FrameLayout. It builds the unfolded 64dp badge, with the
        // icon near the top and the text below it.
        view.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params1 = (LayoutParams) getLayoutParams();
                bgView.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                params1.height = SizeUtils.dp2px(64);
                params1.width = SizeUtils.dp2px(64);
                setLayoutParams(params1);


                LayoutParams lp = new LayoutParams(SizeUtils.dp2px(36), SizeUtils.dp2px(25));

                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = SizeUtils.dp2px(11);
                iv1.setLayoutParams(lp);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER_HORIZONTAL;
                params2.topMargin = SizeUtils.dp2px(38);
                tvTips.setLayoutParams(params2);

                LayoutParams params3 = new FrameLayout.LayoutParams(SizeUtils.dp2px(64), SizeUtils.dp2px(64));
                bgView.setLayoutParams(params3);
                flRoot.setLayoutParams(params3);

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each measure pass sets the global AutoSize design size for the current orientation and
        // caches the screen bounds used for clamping. In landscape, the two ScreenUtil values are
        // assigned the other way round.
        myOrientation = ScreenUtils.isPortrait() ? 0 : 1;
        if (ScreenUtils.isPortrait()) {
            AutoSizeConfig.getInstance().setDesignWidthInDp(375).setDesignHeightInDp(812);
            screenWidth = ScreenUtil.getScreenWidth(getContext());
            screenHeight = ScreenUtil.getScreenHeight(getContext());

        } else {
            AutoSizeConfig.getInstance().setDesignWidthInDp(812).setDesignHeightInDp(375);
            screenWidth = ScreenUtil.getScreenHeight(getContext());
            screenHeight = ScreenUtil.getScreenWidth(getContext());
        }
        // Cached measured size, used by drag clamping as the badge's width and height.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    public int getStatusBarHeight() {
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Posted 300ms after a release to accept touches again. While the view is disabled, onTouch
     * returns false.
     */
    Runnable runnableEnable = new Runnable() {
        @Override
        public void run() {
            DragImageView.this.setEnabled(true);
        }
    };

    /**
     * Raw screen X of the last drag release, which the fold uses to pick a side. A tap does not
     * update it, so a tap keeps the previous side, and a badge that was never dragged folds to the
     * left.
     */
    private float RawX = 0f;

    // 贴边并收起为半圆图标
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Icon size in the folded state: 25dp wide by 50dp high.
            LayoutParams lp = new LayoutParams(SizeUtils.dp2px(25), SizeUtils.dp2px(50));

            // The integer division happens before the float conversion, so a width of 1081 gives
            // 540.
            float xDest = screenWidth / 2;
            LayoutParams localLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // Left fold: the badge shrinks to 50dp square at the start edge, hides the text and
            // background, and shows the left-hand icon for the current band.
            if (RawX <= xDest) {
                localLayoutParams.setMarginStart(0);
                localLayoutParams.gravity = Gravity.START;
                localLayoutParams.height = SizeUtils.dp2px(50);
                localLayoutParams.width = SizeUtils.dp2px(50);
                bgView.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                if (0 <= mTips && mTips <= 100) {
                    iv1.setImageResource(R.drawable.left_log_g);

                } else if (100 < mTips && mTips <= 200) {
                    iv1.setImageResource(R.drawable.left_log_m);

                } else {
                    iv1.setImageResource(R.drawable.left_log_bad);

                }


                lp.gravity = Gravity.START;
                lp.setMarginStart(0);
                iv1.setLayoutParams(lp);


            } else {

                // Right fold: the same shrink at the end edge, with the icon's start margin of
                // 25dp placing it in the right half of the 50dp frame.
                localLayoutParams.height = SizeUtils.dp2px(50);
                localLayoutParams.width = SizeUtils.dp2px(50);
                bgView.setVisibility(View.GONE);
                tvTips.setVisibility(View.GONE);
                localLayoutParams.gravity = Gravity.END;

                lp.setMarginStart(SizeUtils.dp2px(25));
                if (0 <= mTips && mTips <= 100) {
                    iv1.setImageResource(R.drawable.right_log_g);

                } else if (100 < mTips && mTips <= 200) {
                    iv1.setImageResource(R.drawable.right_log_m);

                } else {
                    iv1.setImageResource(R.drawable.right_log_bad);

                }

                iv1.setLayoutParams(lp);

            }

            setLayoutParams(localLayoutParams);
            // Marks the folded state, so the next setTips refolds instead of updating the text.
            isWelt = true;
            invalidate();

        }
    };

    /**
     * 立即贴边
     */

    public void toMoveRound() {
        if (handler != null) {
            // Cancels any delayed fold and folds on the next pass of the message loop.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Drops every pending fold and re-enable runnable for this view.
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler stops later posts; a new one is created on the next attach.
            handler = null;
        }
    }

    public void showCustomTip() {
        // Posts a fold without cancelling one that is already queued.
        handler.post(runnable);

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While disabled, the touch is declined and not consumed.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MLog.d("kid", "ACTION_DOWN");
                // A press unfolds the badge: it returns to 64dp with no gravity, so only the
                // margins position it. The start margin is capped so the full badge fits; with a
                // screen of 1080 and 64dp at 168px, any margin above 912 becomes 912.
                isFirst = false;
                isDrag = false;
                isWelt = false;
                // Coordinates are relative to the touched child and serve as the origin for the
                // move deltas.
                downX = event.getX();
                downY = event.getY();

                LayoutParams localLayoutParams1 = (FrameLayout.LayoutParams) getLayoutParams();
                localLayoutParams1.height = SizeUtils.dp2px(64);
                localLayoutParams1.width = SizeUtils.dp2px(64);
                localLayoutParams1.gravity = Gravity.NO_GRAVITY;

                if (localLayoutParams1.getMarginStart() > screenWidth - SizeUtils.dp2px(64)) {
                    localLayoutParams1.setMarginStart(screenWidth - SizeUtils.dp2px(64));
                }


                bgView.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                MLog.d("kid", "ACTION_MOVE");
                //取消贴边
                handler.removeCallbacks(runnable);
                //移动的距离
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                // Movement of at most 20px on both axes counts as jitter, so a tap stays a tap.
                // For example, dx 15 with dy 25 counts as a drag because 25 > 20.
                if (Math.abs(moveX) > 20 || Math.abs(moveY) > 20) { // 避免长按时抖动的像素
                    MLog.d("kid", "Drag");
                    isDrag = true;
                    // The new edges are the current left and top plus the finger's offset from the
                    // press point, each clamped so the badge stays inside the cached screen
                    // bounds. Example: screenWidth 1080, width 168 and l 950 give r 1118 > 1080,
                    // so l becomes 912.
                    int l = (int) (getLeft() + moveX);
                    int r = l + width;
                    int t = (int) (getTop() + moveY);
                    int b = t + height;
                    // 检查左（右）边是否到达屏幕边缘
                    if (l < 0) {
                        l = 0;
                    } else if (r > screenWidth) {
                        l = screenWidth - width;
                    }

                    // 检查上（下）边是否到达屏幕边缘
                    if (t < 0) {
                        t = 0;
                    } else if (b > screenHeight) {
                        t = screenHeight - height;
                    }
                    // Repeats the right-edge check after the vertical clamp.
                    if (l + width > screenWidth) {
                        l = screenWidth - width;
                    }

                    MLog.d("kid", "l==>" + l);


                    LayoutParams lp = new LayoutParams(SizeUtils.dp2px(36), SizeUtils.dp2px(25));

                    lp.gravity = Gravity.CENTER_HORIZONTAL;
                    lp.topMargin = SizeUtils.dp2px(11);
                    // During a drag the icon returns to its unfolded layout and the green image,
                    // whatever mTips holds.
                    iv1.setImageResource(R.drawable.wifi_img_g);

                    iv1.setLayoutParams(lp);
                    FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) getLayoutParams();
                    // Position is set only through start and top margins on the parent's layout
                    // params.
                    params1.setMarginStart(l);
                    params1.topMargin = t;
                    params1.height = SizeUtils.dp2px(64);
                    params1.width = SizeUtils.dp2px(64);
                    bgView.setVisibility(View.VISIBLE);
                    tvTips.setVisibility(View.VISIBLE);
                    setLayoutParams(params1);
                    MLog.d("kidACTION_Move", "" + SizeUtils.dp2px(50));
                    MLog.d("kidACTION_Movenew", "" + SizeUtils.dp2px(50));

                }
                break;
            case MotionEvent.ACTION_UP:
                moveX = event.getX() - downX;
                moveY = event.getY() - downY;

                // Release recomputes the left edge from the final offset. Only the horizontal
                // value is clamped, and only l is read later, to pick a side on a tap.
                int l = (int) (getLeft() + moveX);
                int r = l + width;
                int t = (int) (getTop() + moveY);
                int b = t + height;
                // 检查左（右）边是否到达屏幕边缘
                if (l < 0) {
                    l = 0;
                } else if (r > screenWidth) {
                    l = screenWidth - width;
                }
                if (l + width > screenWidth) {
                    l = screenWidth - width;
                }
                LayoutParams lp = new LayoutParams(SizeUtils.dp2px(36), SizeUtils.dp2px(25));

                lp.gravity = Gravity.CENTER_HORIZONTAL;
                lp.topMargin = SizeUtils.dp2px(11);
                iv1.setImageResource(R.drawable.wifi_img_g);

                iv1.setLayoutParams(lp);


                MLog.d("kid", "ACTION_UP");
                setPressed(false);
                Log.d("kid", isDrag ? "移动" : "未移动");
                if (isDrag) {

                    // After a drag, the release point is kept so that the fold four seconds later
                    // goes to that side.
                    RawX = event.getRawX();


                    // 4秒后重新贴边
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 4000);
                    // Disabling makes onTouch reject touches until runnableEnable runs 300ms
                    // later.
                    setEnabled(false);
                    handler.postDelayed(runnableEnable, 300); // 减少按钮的误触
                    isDrag = false;
                } else if (!isDrag) { // 单击事件
                    // On a tap, the badge's gravity snaps to END when its left edge lies past half
                    // the screen width, and to START otherwise.
                    float xDest = screenWidth / 2;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    if (l > xDest) {
                        layoutParams.gravity = Gravity.END;
                    } else {
                        layoutParams.gravity = Gravity.START;
                    }

                    setLayoutParams(layoutParams);

                    if (listener != null) {
                        int id = v.getId();
                        // These are the ids of the three views this class registers, so with a
                        // listener set, any tap on the badge calls clickMenu.
                        if (id == R.id.iv1 ||
                                id == R.id.tv_tips ||
                                id == R.id.bg_view
                        ) {
                            listener.clickMenu();
                        }
                    }


                    // 4秒后重新贴边
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 4000);
                    setEnabled(false);
                    handler.postDelayed(runnableEnable, 300); // 减少按钮的误触
                }
                break;
            // Cancel only clears the pressed state and schedules no fold, so a fold removed by an
            // earlier move stays removed.
            case MotionEvent.ACTION_CANCEL:
                MLog.d("kid", "ACTION_CANCEL");
                setPressed(false);
                break;
        }
        // Every accepted event is consumed, so the touched child's own touch handling does not
        // run.
        return true;
    }

}
