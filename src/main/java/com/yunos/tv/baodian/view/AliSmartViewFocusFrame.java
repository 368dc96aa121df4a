/*
 * Draws an animated focus frame around whichever view currently holds focus in this view's window.
 * The frame is built from four edge bitmaps and two thin white bars. On each draw, onDraw asks the
 * root view for its focused view. When that view changes, onDraw records the current frameRect as
 * the start, the view's rect relative to this view as the target, and restarts the timing. On
 * later draws it eases frameRect from start to target over animDuration, and it also watches how
 * the focused view moves on screen to decide whether the target should chase it. Key events clear
 * idle and restart a 5-second hideRunnable, and computeScroll keeps a 10 ms redraw loop alive
 * while idle is false.
 */
package com.yunos.tv.baodian.view;

import galritix.Easing;
import galritix.EnableFocusRunnable;
import galritix.FocusFrameHandler;
import galritix.ResourceUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.taobao.de.aligame.http.utils.LogUtils;

import java.util.Date;

public class AliSmartViewFocusFrame extends View implements View.OnKeyListener {

    public static final int DEFAULT_DELAYED_TIME = 1000;
    /**
     * Static, so every instance's setupFrame rewrites these for all frames; with scaleX at 1 they
     * become 38 and 18.
     */
    private static int frameShadowHeight = 13;
    private static int frameMargin = 12;
    /**
     * The four edge bitmaps are static and shared by all instances. setViewFocusBitmap decodes
     * each one only while its slot is still null. onDraw draws them without a null check, so the
     * constructor's call to setupFrame must have loaded them.
     */
    private static Bitmap focusBitmapUp = null;
    private static Bitmap focusBitmapDown = null;
    private static Bitmap focusBitmapLeft = null;
    private static Bitmap focusBitmapRight = null;
    /**
     * Static paint shared by every frame; onDraw rewrites its alpha after each draw, so the pulse
     * is process-wide.
     */
    private static Paint bitmapPaint = new Paint();
    /**
     * Oscillates between 125 and maxAlpha in steps of 3, one step per drawn frame.
     */
    private static int pulseAlpha = 125;
    private Context context = null;
    /**
     * Rectangle the frame is animating toward, in this view's own coordinates.
     */
    private Rect targetRect;
    /**
     * Rectangle actually drawn on each frame; interpolated between startFrameRect and targetRect.
     */
    private Rect frameRect = new Rect();
    /**
     * Value of frameRect at the moment the current animation began; the fixed start point of the
     * interpolation.
     */
    private Rect startFrameRect = new Rect();
    private Rect screenFrameRect = new Rect();
    private Rect lastTargetRect = new Rect();
    /**
     * Screen rect of the focused view as of the previous frame; subtracting it from the current
     * rect gives the per-frame movement.
     */
    private Rect lastFocusScreenRect = new Rect();
    private Rect focusScreenRect = new Rect();
    private Rect frameScreenRef = new Rect();
    private Rect topBarRect = new Rect();
    private Rect bottomBarRect = new Rect();
    private Rect drawRect = new Rect();
    private Rect lineRect = new Rect();
    private Rect outerRect;

    private int screenWidth = 1920;
    private int screenHeight = 1080;
    /**
     * Computed once from the default sizes at field initialization: 960 and 540.
     */
    int centerX = screenWidth / 2;
    int centerY = screenHeight / 2;
    private int[] locationBuffer = new int[2];

    /**
     * Default 600 ms. It is copied into animDuration at each focus change, so changing it affects
     * the next change only.
     */
    private long animTimeTotal = 600;
    private long elapsedTime = 0;
    private long startTime;
    private long lastUpdateTime;
    private boolean animOn = true;
    /**
     * While true, onDraw requests another invalidate after each frame. When animOn is false, the
     * next draw snaps the frame to the target and clears the flag.
     */
    private boolean startAnimPending = false;
    private boolean focusVisible = true;

    private float scaleX = 1;
    private float scaleY = 1;
    private int verticalOffset = 0;
    private int horizontalOffset = 0;
    private Paint barPaint = new Paint();
    private int arrowHeight = 0;
    private boolean drawFromMiddle = false;
    private int maxAlpha = 255;
    private boolean alphaIncreasing = true;
    private boolean initialized = false;
    /**
     * While false, computeScroll keeps posting invalidates. Key events and focus changes set it
     * back to false.
     */
    public boolean idle = false;

    View previousFocusView;
    View currentFocusView;

    int speedX;
    int speedY;

    /**
     * Sum of the absolute per-frame screen movements of the focused view since the last focus
     * change, compared against the eased expected distance.
     */
    int accumulatedDistanceX;
    int accumulatedDistanceY;

    /**
     * Absolute distance between the centers of the start frame and the target, measured at the
     * focus change. It is zeroed once the animation completes.
     */
    int totalDistanceX;
    int totalDistanceY;
    /**
     * Time of the last focus change; the base for the linear progress used to compute expected
     * distances.
     */
    long focusStartTime;
    int lastFocusLeft;
    int lastFocusTop;

    boolean focusChanging = false;
    Interpolator interpolator = Easing.exponential;

    /**
     * Posted 5 seconds after the last key event or focus change; each new event removes the
     * pending copy before posting again.
     */
    Runnable hideRunnable = new EnableFocusRunnable(this);
    private boolean resetPending = false;
    /**
     * Length in ms of the draw-from-middle opening effect, independent of animDuration.
     */
    private int drawDuration = 300;
    private Rect focusedViewRect = new Rect();
    private Rect rootViewRect = new Rect();
    private View lastFocusedView;
    /**
     * When true, the target follows the focused view's live rect on that axis. When false, the
     * target is re-centered on the frame's current position, so the frame holds still while the
     * view shifts.
     */
    boolean chasingFocusX = true;
    boolean chasingFocusY = true;
    float progress = 0;
    private long animDuration;
    private AnimateEndListener animateEndListener;
    private int focusWidth;
    private boolean focusMoving;
    boolean animating = false;

    /**
     * Receives message 0 or 1 from setFocusVisible(boolean, int).
     */
    private Handler handler = new FocusFrameHandler(this);

    /**
     * Each constructor stores the context before calling setupFrame, which reads this.context to
     * load the bitmaps.
     */
    public AliSmartViewFocusFrame(Context context) {
        super(context);
        this.context = context;
        setupFrame(context);
    }

    public AliSmartViewFocusFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupFrame(context);
    }

    public AliSmartViewFocusFrame(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupFrame(context);
    }

    /**
     * Returns a new rect on each call. A null view yields the empty rect (0,0,0,0).
     */
    private static Rect getViewScreenRect(View view) {
        Rect rect = new Rect();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(),
                    location[1] + view.getHeight());
        }
        return rect;
    }

    /**
     * Loads the shared bitmaps, derives the margin sizes from scaleX and arms the start animation.
     * It runs from every constructor.
     */
    private void setupFrame(Context ctx) {

        this.setViewFocusBitmap(this.context.getResources(),
                ResourceUtils.getResourceId(ctx, "ali_de_bd_focus_up",
                        "drawable"),
                ResourceUtils.getResourceId(ctx, "ali_de_bd_focus_down",
                        "drawable"),
                ResourceUtils.getResourceId(ctx, "ali_de_bd_focus_left",
                        "drawable"),
                ResourceUtils.getResourceId(ctx, "ali_de_bd_focus_right",
                        "drawable"));

        frameShadowHeight = (int) (38 * scaleX);
        frameMargin = (int) (18 * scaleX);
        // With frameMargin 18 and the default 1920x1080 screen, this is (-18,-18,1938,1098).
        // outerRect keeps that value, while targetRect is zeroed a few lines below.
        targetRect = new Rect(-frameMargin, -frameMargin, screenWidth
                + frameMargin, screenHeight + frameMargin);
        this.outerRect = new Rect(-frameMargin, -frameMargin, screenWidth
                + frameMargin, screenHeight + frameMargin);

        this.invalidate();

        pulseAlpha = 125;
        alphaIncreasing = true;

        startFrameRect.set(this.frameRect);
        // The target stays empty until onDraw sees a focused view, which sets a real target before
        // the first visible frame is initialized.
        targetRect.set(0, 0, 0, 0);
        this.animDuration = this.animTimeTotal;
        elapsedTime = 0;
        startTime = new Date().getTime();
        // Keeps onDraw invalidating each frame. If animation is off, the next draw jumps the frame
        // to the target instead.
        startAnimPending = true;

        if (this.animateEndListener != null) {
            this.animateEndListener.getClass();
        }

        this.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listening to key event, each key event will restart the
        // runnable. The root is known only once the frame is attached.
        this.getRootView().setOnKeyListener(this);
    }

    /**
     * Searches leftward from the given view within the root. A null result means nothing focusable
     * lies to the left. If the root is not a ViewGroup, or the search throws, the root itself is
     * returned, which is never null.
     */
    private View findNextFocusView(View focusView) {
        View result;
        try {
            result = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(),
                    focusView, View.FOCUS_LEFT);
        } catch (Exception e) {
            result = getRootView();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // computeScroll is called during each draw pass, so posting an invalidate here keeps
        // redrawing every 10 ms until idle is set.
        if (idle == false) {
            // Try to run onDraw constantly to make the movement smooth.
            postInvalidateDelayed(10);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key event will trigger this method
        idle = false;
        // Restart the idle timer so that "hideRunnable" runs 5 seconds after
        // the last key event
        this.removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5 * 1000);
        return super.dispatchKeyEvent(event); // this will trigger key events on
                                              // views.
    }

    public long getAnimTimeTotal() {
        return this.animTimeTotal;
    }

    /**
     * Subtracts this view's window location from v's window location and uses v's measured size.
     * For example, self at (100,50) and v at (300,200) with a 200x120 measured size give
     * (200,150,400,270).
     */
    public void getViewRectRelativeToSelf(View v, Rect rect) {
        int[] location = new int[2];
        int selfOffsetLeftInWindow = 0, selfOffsetTopInWindow = 0;
        this.getLocationInWindow(location);
        selfOffsetLeftInWindow = location[0];
        selfOffsetTopInWindow = location[1];

        v.getLocationInWindow(location);
        int location_left = location[0];
        int location_top = location[1];

        int offsetLeft = location_left - selfOffsetLeftInWindow;
        int offsetTop = location_top - selfOffsetTopInWindow;
        rect.set(offsetLeft, offsetTop, offsetLeft + v.getMeasuredWidth(),
                offsetTop + v.getMeasuredHeight());
    }

    public boolean isAnimOn() {
        return animOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Searches the whole window for focus. With nothing focused, it only schedules another
        // draw and draws no frame.
        View focusedView = getRootView().findFocus();
        if (focusedView == null) {
            this.invalidate();
        } else {

            if (focusedView != null) {

                // Identity comparison: the animation restarts only when a different view object
                // takes focus, not when the same view moves.
                if (focusedView != lastFocusedView) {
                    previousFocusView = currentFocusView;
                    lastFocusedView = focusedView;
                    currentFocusView = focusedView;
                    // Target rect is in this view's coordinates, which is what the canvas uses.
                    getViewRectRelativeToSelf(focusedView, focusedViewRect);

                    lastFocusScreenRect = getViewScreenRect(focusedView);
                    focusScreenRect.set(lastFocusScreenRect);

                    // Converts frameRect into screen coordinates by adding this view's screen
                    // location.
                    Rect fRect = this.frameRect;
                    if (fRect != null) {
                        int[] location = new int[2];
                        this.getLocationOnScreen(location);
                        int l = location[0] + fRect.left;
                        int t = location[1] + fRect.top;
                        int r = l + fRect.width();
                        int b = t + fRect.height();
                        screenFrameRect.set(l, t, r, b);
                    }

                    frameScreenRef = screenFrameRect;
                    // Set the start position to the current frame position
                    startFrameRect.set(this.frameRect);
                    // Set the target position to the focused view
                    targetRect.set(focusedViewRect);
                    lastTargetRect.set(targetRect);

                    lastFocusLeft = focusedView.getLeft();
                    lastFocusTop = focusedView.getTop();

                    // Restarts the focus animation clock. animDuration picks up the latest
                    // animTimeTotal here.
                    elapsedTime = 0;
                    startTime = new Date().getTime();
                    this.animDuration = this.animTimeTotal;

                    // Calc and run on focus change
                    speedX = 0;
                    speedY = 0;
                    accumulatedDistanceX = 0;
                    accumulatedDistanceY = 0;
                    // Center distances decide the chasing logic below. For example, a start frame
                    // spanning 100..300 (center 200) and a target spanning 600..800 (center 700)
                    // give a totalDistanceX of 500.
                    int targetRectCenterX = (targetRect.left + targetRect.right) / 2;
                    int startRectCenterX = (startFrameRect.left + startFrameRect.right) / 2;
                    int targetRectCenterY = (targetRect.top + targetRect.bottom) / 2;
                    int startRectCenterY = (startFrameRect.top + startFrameRect.bottom) / 2;
                    totalDistanceX = Math.abs(targetRectCenterX
                            - startRectCenterX);
                    totalDistanceY = Math.abs(targetRectCenterY
                            - startRectCenterY);

                    // Initialize the timer
                    idle = false;
                    // remove the last timer and start a new one

                    this.removeCallbacks(hideRunnable);
                    postDelayed(hideRunnable, 5 * 1000);
                    LogUtils.d("AliSmartViewFocusFrame", "focus changed");
                    // Makes the first per-frame elapsed value equal to the time since the focus
                    // change.
                    lastUpdateTime = startTime;
                    focusStartTime = startTime;
                    progress = 0;
                    // Both axes start in the non-chasing state. The same-view branch decides on
                    // each frame whether to switch to chasing.
                    chasingFocusX = chasingFocusY = focusMoving = false;
                    animating = true;

                } else {
                    // The same view is still focused: follow it while it moves
                    long now = System.currentTimeMillis();
                    long elapsed = now - lastUpdateTime;
                    float linearprogress = (now - focusStartTime) * 1f
                            / animDuration;
                    if (linearprogress > 1)
                        linearprogress = 1;
                    Rect currentRect = getViewScreenRect(focusedView);
                    getViewRectRelativeToSelf(focusedView, focusedViewRect);

                    float easedProgress = interpolator
                            .getInterpolation(linearprogress);
                    // Expected distances are the eased fraction of the total. For example, eased
                    // 0.4 of 500 gives 200.
                    int expectedDistanceX = (int) (easedProgress * totalDistanceX);
                    int expectedDistanceY = (int) (easedProgress * totalDistanceY);

                    // SpeedX and SpeedY are calculated
                    speedX = (int) (50f * (currentRect.left - lastFocusScreenRect.left) / elapsed);
                    speedY = (int) (50f * (currentRect.top - lastFocusScreenRect.top) / elapsed);

                    // Nonzero when the focused view itself moves on screen, for example when its
                    // container scrolls after the focus change.
                    int viewXMove = currentRect.left - lastFocusScreenRect.left;
                    int viewYMove = currentRect.top - lastFocusScreenRect.top;
                    if (viewXMove != 0)
                        LogUtils.d("AliSmartViewFocusFrame",
                                "ViewMovingDistanceX  = " + currentRect.left
                                        + " - " + lastFocusScreenRect.left);
                    if (viewYMove != 0)
                        LogUtils.d("AliSmartViewFocusFrame",
                                "ViewMovingDistanceY  = " + currentRect.top
                                        + " - " + lastFocusScreenRect.top);

                    lastUpdateTime = now;
                    accumulatedDistanceX += Math.abs(viewXMove);
                    accumulatedDistanceY += Math.abs(viewYMove);
                    // X switches to chasing in three cases. First, nothing is focusable to the
                    // left of the current or previous focus. Second, the view was moving and has
                    // now stopped horizontally. Third, the view has covered less than the expected
                    // distance, which must exceed 5% of the total. For example, with a total of
                    // 500, expected 200 and accumulated 120, it chases.
                    if (!chasingFocusX
                            && (focusedView != null && this
                                    .findNextFocusView(focusedView) == null || previousFocusView != null
                                    && this.findNextFocusView(previousFocusView) == null)) {
                        chasingFocusX = true;
                    } else if (focusMoving && totalDistanceX != 0
                            && viewXMove == 0) {
                        LogUtils.d("AliSmartViewFocusFrame",
                                "changing chasingFocusX to true");
                        chasingFocusX = true;
                        focusMoving = false;
                    } else if (!chasingFocusX
                            && expectedDistanceX > 0.05 * totalDistanceX
                            && accumulatedDistanceX < expectedDistanceX) {
                        LogUtils.d("AliSmartViewFocusFrame",
                                "changing chasingFocusX to true totalDistanceX  = "
                                        + totalDistanceX
                                        + " focusViewAccmulateDistanceX = "
                                        + accumulatedDistanceX
                                        + " expectedDistanceX = "
                                        + expectedDistanceX);
                        chasingFocusX = true;
                    }

                    // Y switches to chasing when a moving view stops vertically. It also switches
                    // when the view lags: expected must exceed 35% of the total and accumulated
                    // must be below 95% of expected. For example, with a total of 400, expected
                    // 200 and accumulated 150, 150 < 190, so it chases.
                    if (focusMoving && viewYMove == 0) {
                        LogUtils.d("AliSmartViewFocusFrame",
                                "changing chasingFocusY to true");
                        chasingFocusY = true;
                        focusMoving = false;
                    } else if (focusMoving
                            && !chasingFocusY
                            && expectedDistanceY > 0.35 * totalDistanceY
                            && accumulatedDistanceY < expectedDistanceY * 0.95) {
                        LogUtils.d("AliSmartViewFocusFrame",
                                "changing chasingFocusY to true totalDistanceY  = "
                                        + totalDistanceY
                                        + " focusViewAccmulateDistanceY = "
                                        + accumulatedDistanceY
                                        + " expectedDistanceY = "
                                        + expectedDistanceY);
                        chasingFocusY = true;
                    }

                    if (totalDistanceY != 0)
                        LogUtils.d("AliSmartViewFocusFrame", "totalDistanceY  = "
                                + totalDistanceY);

                    // Moving vertically or horizontally or both
                    if (totalDistanceX != 0 && chasingFocusX) {
                        lastFocusScreenRect.set(currentRect);
                        targetRect.set(focusedViewRect);
                        focusMoving = true;
                        LogUtils.d("AliSmartViewFocusFrame",
                                "switch00: focused view is moving X direction Style chasingFocusX");
                    } else if (totalDistanceX != 0 && !chasingFocusX) {
                        // Keeps the target's width but centers it on the frame's current
                        // horizontal center. For example, a frame spanning 100..300 with a target
                        // width of 200 gives a target of 100..300.
                        focusMoving = true;
                        getViewRectRelativeToSelf(getRootView(),
                                rootViewRect);
                        int blockRect_center = (frameRect.left + frameRect.right) / 2;
                        int targetRect_width = targetRect.width();

                        targetRect.set(blockRect_center - targetRect_width / 2,
                                targetRect.top, blockRect_center
                                        + targetRect_width / 2,
                                targetRect.bottom);
                        lastFocusScreenRect.set(currentRect);
                        LogUtils.d("AliSmartViewFocusFrame",
                                "switch01:focused view is moving X direction !chasingFocusX");
                    } else if (focusMoving && totalDistanceX != 0) {
                        startFrameRect.set(frameRect);
                        targetRect.set(focusedViewRect);
                        focusMoving = false;
                        lastFocusScreenRect.set(currentRect);
                        LogUtils.d("AliSmartViewFocusFrame",
                                "switch02:focusMoving && totalDistanceX != 0");
                    } else if (totalDistanceY != 0 && chasingFocusY) {
                        focusMoving = true;
                        lastFocusScreenRect.set(currentRect);
                        targetRect.set(focusedViewRect);
                        LogUtils.d("AliSmartViewFocusFrame",
                                "switch03:chasingFocusY");
                    } else if (totalDistanceY != 0 && !chasingFocusY) {
                        // Same as the horizontal case on the vertical axis: the target keeps its
                        // height but is centered on the frame's current vertical center.
                        focusMoving = true;
                        getViewRectRelativeToSelf(getRootView(),
                                rootViewRect);
                        int blockRect_center = (frameRect.top + frameRect.bottom) / 2;
                        int targetRect_height = targetRect.height();

                        targetRect.set(targetRect.left, blockRect_center
                                - targetRect_height / 2, targetRect.right,
                                blockRect_center + targetRect_height / 2);
                        lastFocusScreenRect.set(currentRect);
                        LogUtils.d("AliSmartViewFocusFrame",
                                "switch04:!chasingFocusY");
                    } else if (totalDistanceX == 0 && totalDistanceY == 0) {
                        lastFocusScreenRect.set(currentRect);
                        focusMoving = false;
                        elapsedTime = new Date().getTime() - startTime;
                        chasingFocusX = chasingFocusY = false;
                    }

                    lastFocusScreenRect.set(currentRect);

                    // Measured from startTime, which equals focusStartTime at a focus change;
                    // setDrawFromMiddle also resets startTime.
                    elapsedTime = new Date().getTime() - startTime;

                    double doubleprogress = (double) elapsedTime
                            / this.animDuration;

                    // Once the animation is complete, the frame snaps to the view and all tracking
                    // is reset. Every later frame with the same focus also lands here, so the
                    // frame follows the view without easing.
                    if (doubleprogress >= 1) {
                        targetRect.set(focusedViewRect);
                        frameRect.set(targetRect);
                        startFrameRect.set(frameRect);
                        lastFocusScreenRect.set(currentRect);
                        speedX = speedY = 0;
                        accumulatedDistanceX = 0;
                        accumulatedDistanceY = 0;
                        totalDistanceX = totalDistanceY = 0;
                        focusStartTime = 0;
                        if (this.animateEndListener != null) {
                            this.animateEndListener
                                    .getClass();
                        }
                        chasingFocusX = chasingFocusY = focusMoving = animating = false;
                    } else {
                        // Each edge moves by the eased fraction of its own distance. For example,
                        // a start left of 100, a target left of 600 and eased progress 0.4 give a
                        // left of 300.
                        double progress = interpolator
                                .getInterpolation((float) doubleprogress);
                        focusWidth = targetRect.right - targetRect.left;

                        // The distance between start and end
                        int diffLeft = (int) ((targetRect.left - startFrameRect.left) * progress);
                        int diffTop = (int) ((targetRect.top - startFrameRect.top) * progress);
                        int diffRight = (int) ((targetRect.right - startFrameRect.right) * progress);
                        int diffBottom = (int) ((targetRect.bottom - startFrameRect.bottom) * progress);

                        int left = startFrameRect.left + diffLeft;
                        int top = startFrameRect.top + diffTop;
                        int right = startFrameRect.right + diffRight;
                        int bottom = startFrameRect.bottom + diffBottom;

                        frameRect.set(left, top, right, bottom);
                    }

                }

            }

            // The frame-state updates above run even when hidden, so the frame is already in place
            // when it is shown again.
            if (focusVisible) {

                // On the first visible draw, the frame starts at the target instead of growing
                // from the empty rect.
                if (!this.initialized) {
                    // initialize both frame and its starting point to target
                    this.frameRect.set(targetRect);
                    startFrameRect.set(targetRect);
                    this.initialized = true;
                }

                // startDrawFromMiddle overwrites frameRect with the opening effect's width for
                // this frame.
                if (drawFromMiddle && animOn) {
                    this.startDrawFromMiddle();
                }

                else if (startAnimPending && this.animOn == false) {
                    // animation is off: jump straight to the target
                    this.frameRect.set(targetRect);
                    startFrameRect.set(frameRect);
                    startAnimPending = false;
                }

                // Draw from middle to left and right ends,thus draw from inside to outside.
                // When the frame size is wider than targetRect, return to normal
                // frame animating
                if (drawFromMiddle
                        && frameRect.right - frameRect.left > targetRect.right
                        - targetRect.left) {
                    drawFromMiddle = false;
                    startAnimPending = false;
                    this.frameRect.set(targetRect);
                    startFrameRect.set(frameRect);
                }

                // Set by resetAnimation. It snaps the frame only when animation is off, and the
                // flag is cleared either way.
                if (resetPending) {
                    if (animOn == false) {
                        this.frameRect.set(targetRect);
                        startFrameRect.set(this.frameRect);
                        startAnimPending = false;
                    }
                    resetPending = false;
                }

                topBarRect.set(0, 0, 100, frameShadowHeight + frameMargin);
                bottomBarRect.set(0, 0, 100, frameShadowHeight + frameMargin);

                // draw up arrow
                drawRect.set(this.frameRect.left + 0, this.frameRect.top
                        - frameShadowHeight - verticalOffset + 8,
                        this.frameRect.right + 0, this.frameRect.top
                        + frameMargin - verticalOffset + 8);
                canvas.drawBitmap(focusBitmapUp, null, drawRect, bitmapPaint);
                arrowHeight = drawRect.bottom - drawRect.top;

                // draw up line
                drawRect.set(this.frameRect.left + 0, this.frameRect.top
                        + frameMargin - verticalOffset - 30,
                        this.frameRect.right + 0, this.frameRect.top
                        + frameMargin - verticalOffset - 10);
                canvas.drawBitmap(focusBitmapDown, null, drawRect, bitmapPaint);
                lineRect.set(this.frameRect.left + 0, this.frameRect.top
                        + frameMargin - verticalOffset - 24,
                        this.frameRect.right + 0, this.frameRect.top
                        + frameMargin - verticalOffset - 20);
                barPaint.setColor(Color.WHITE);
                barPaint.setAlpha(185);
                canvas.drawRect(lineRect, barPaint);

                // draw up left arrow
                drawRect.set(this.frameRect.left + 0 - 30, this.frameRect.top
                        + frameMargin - horizontalOffset - 50, this.frameRect.left
                        + 0, this.frameRect.top + frameMargin - verticalOffset);
                canvas.drawBitmap(focusBitmapLeft, null, drawRect, bitmapPaint);
                // up right arrow
                drawRect.set(this.frameRect.right + 0, this.frameRect.top
                        + frameMargin - horizontalOffset - 50, this.frameRect.right
                        + 30, this.frameRect.top + frameMargin - verticalOffset);
                canvas.drawBitmap(focusBitmapRight, null, drawRect, bitmapPaint);

                // draw bottom arrow
                drawRect.set(this.frameRect.left + 0, this.frameRect.bottom
                        - frameMargin + verticalOffset + 5, this.frameRect.right
                        + 0, this.frameRect.bottom - frameMargin + verticalOffset
                        + arrowHeight - 10);
                canvas.drawBitmap(focusBitmapUp, null, drawRect, bitmapPaint);

                // draw bottom line
                drawRect.set(this.frameRect.left + 0, this.frameRect.bottom
                        - frameMargin + verticalOffset - 3, this.frameRect.right
                        + 0, this.frameRect.bottom + frameShadowHeight
                        + verticalOffset - 15);
                canvas.drawBitmap(focusBitmapDown, null, drawRect, bitmapPaint);
                // draw bottom line
                lineRect.set(this.frameRect.left + 0, this.frameRect.bottom
                        - frameMargin + verticalOffset + 20,
                        this.frameRect.right + 0, this.frameRect.bottom
                        - frameMargin + verticalOffset + 24);
                canvas.drawRect(lineRect, barPaint);

                // bottom left arrow
                drawRect.set(this.frameRect.left + 0 - 30,
                        this.frameRect.bottom - frameMargin + verticalOffset + 10,
                        this.frameRect.left + 0, this.frameRect.bottom
                        - frameMargin + verticalOffset + 42);
                canvas.drawBitmap(focusBitmapLeft, null, drawRect, bitmapPaint);
                // bottom right arrow
                drawRect.set(this.frameRect.right + 0,
                        this.frameRect.bottom - frameMargin + verticalOffset + 10,
                        this.frameRect.right + 30, this.frameRect.bottom
                        - frameMargin + verticalOffset + 42);
                canvas.drawBitmap(focusBitmapRight, null, drawRect, bitmapPaint);

                // The alpha is set after drawing, so it applies to the next frame. A sweep from
                // 125 to 255 takes about 44 draws.
                if (alphaIncreasing) {
                    pulseAlpha += 3;
                    if (pulseAlpha > maxAlpha) {
                        alphaIncreasing = false;
                        pulseAlpha = maxAlpha;
                    }
                } else {
                    pulseAlpha -= 3;
                    if (pulseAlpha < 125) {
                        alphaIncreasing = true;
                        pulseAlpha = 125;
                    }
                }
                bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                bitmapPaint.setAlpha(pulseAlpha);

                // Forces continuous redraws during the opening effect or a pending start.
                // Otherwise redraws come from the computeScroll loop.
                if (this.drawFromMiddle) {
                    this.invalidate();
                } else if (startAnimPending) {
                    this.invalidate();
                }

            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Returns false so the key still reaches normal handling; this only restarts the idle
        // timer.
        idle = false;
        // remove the last timer and start a new one
        this.removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5 * 1000);
        return false;
    }

    /**
     * Acts only during the draw-from-middle effect. It ends the effect and defers the snap to
     * onDraw through resetPending.
     */
    public void resetAnimation() {
        if (this.drawFromMiddle) {
            this.resetPending = true;
            this.drawFromMiddle = false;
        }
    }

    /**
     * startAnimPending follows the new value, so turning animation on keeps onDraw invalidating
     * every frame.
     */
    public void setAnimOn(boolean animOn) {
        this.animOn = animOn;
        startAnimPending = animOn;
        this.invalidate();
    }

    public void setAnimTimeTotal(long animTimeTotal) {
        this.animTimeTotal = animTimeTotal;
    }

    public void setAnimateEndListener(AnimateEndListener listener) {
        this.animateEndListener = listener;
    }

    /**
     * Collapses the frame to zero width at the target's horizontal center, even when false is
     * passed. For example, a target spanning 100..300 gives 200..200. startTime restarts, and the
     * focus-tracking timing reads it too.
     */
    public void setDrawFromMiddle(boolean drawFromMiddle) {
        this.drawFromMiddle = drawFromMiddle;
        int left = targetRect.left
                + (targetRect.right - targetRect.left) / 2;
        int right = targetRect.right
                - (targetRect.right - targetRect.left) / 2;
        this.frameRect.set(left, targetRect.top, right, targetRect.bottom);
        elapsedTime = 0;
        startTime = new Date().getTime();
    }

    /**
     * Left and right are kept. Top is moved down by 5*scaleY and bottom up by 9*scaleY, so
     * (100,100,300,200) becomes (100,105,300,191). Start and frame are set too, so the frame jumps
     * there with no animation.
     */
    public void setFocusRect(int left, int top, int right, int bottom) {
        // Set the target rectangle
        // Set left and right offset for left and right end
        // Set top and down offset for top and bottom end
        targetRect.set((int) (left + 0 * scaleX), (int) (top + 5 * scaleY),
                (int) (right - 0 * scaleX), (int) (bottom - 9 * scaleY));
        this.startFrameRect.set(targetRect);
        this.frameRect.set(targetRect);
    }

    public void setFocusRect(Rect rect) {
        setFocusRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Uses screen coordinates, unlike onDraw, which targets rects relative to this view.
     */
    public void setFocusRect(View view) {
        if (view != null) {
            int[] location = new int[2];
            Rect rect = new Rect(this.screenFrameRect);
            view.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + view.getWidth(), location[1]
                    + view.getHeight());
            setFocusRect(rect);
        }
    }

    public void setFocusVisible(boolean focusVisible) {
        this.focusVisible = focusVisible;
        invalidate();
    }

    /**
     * Negative delays are clamped to 0. Showing posts message 0 and hiding posts message 1 to the
     * handler after the delay.
     */
    public void setFocusVisible(boolean focusVisible, int ms) {
        if (ms < 0) {
            ms = 0;
        }
        if (focusVisible) {
            handler.sendEmptyMessageDelayed(0, ms);
        } else {
            handler.sendEmptyMessageDelayed(1, ms);
        }
    }

    /**
     * A bitmap that is already loaded is kept, so resource ids passed after the first load have no
     * effect on any instance.
     */
    public void setViewFocusBitmap(Resources resources, int upBitmapResId,
            int dnBitmapResId, int lfBitmapResId, int rtBitmapResId) {
        if (focusBitmapUp == null) {
            focusBitmapUp = BitmapFactory.decodeResource(resources,
                    upBitmapResId);
        }
        if (focusBitmapDown == null) {
            focusBitmapDown = BitmapFactory.decodeResource(resources,
                    dnBitmapResId);
        }
        if (focusBitmapLeft == null) {
            focusBitmapLeft = BitmapFactory.decodeResource(resources,
                    lfBitmapResId);
        }
        if (focusBitmapRight == null) {
            focusBitmapRight = BitmapFactory.decodeResource(resources,
                    rtBitmapResId);
        }
    }

    /**
     * Width grows as 2*focusWidth*progress around the center. For example, with a width of 200, a
     * left of 100 and progress 0.25, the frame spans 150..250. The effect ends once the width
     * exceeds focusWidth-5, at progress above about 0.49, roughly 146 ms into the 300 ms.
     */
    public void startDrawFromMiddle() {
        elapsedTime = System.currentTimeMillis() - startTime;

        double progress = (double) elapsedTime / drawDuration;
        if (progress >= 1) {
            drawFromMiddle = false;
            this.frameRect.set(targetRect);

            startFrameRect.set(this.frameRect);
        } else {
            focusWidth = targetRect.right - targetRect.left;

            int left = (int) (targetRect.left + (focusWidth / 2.0F
                    - (float) focusWidth * progress));
            int right = (int) (progress * (float) focusWidth
                    + focusWidth / 2.0F + targetRect.left);

            if (right - left > focusWidth - 5) {
                drawFromMiddle = false;

                this.frameRect.set(targetRect);

                startFrameRect.set(this.frameRect);
            } else {
                this.frameRect.set(left, targetRect.top, right,
                        targetRect.bottom);
            }

        }

    }

    /**
     * Declares no methods; the frame only stores the reference given to setAnimateEndListener.
     */
    public static interface AnimateEndListener {

    }
}
