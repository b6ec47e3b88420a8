package overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.onexhacks.crashelite.R;

import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Ref;
import kotlin.random.Random;

public final class FloatingOverlay {
    private static final String TAG = "CrashEliteOverlay";
    private static final int BASE_SIZE_DP = 242;
    private static final int PULSE_SIZE_DP = 140;
    private static final int ANIMATION_SIZE_DP = 115;
    private static final int CASHOUT_ANIMATION_SIZE_DP = 70;
    private static final int CONTROL_BUTTON_SIZE_DP = 27;
    private static final long CASHOUT_LEAD_TIME_MS = 2000L;
    private static final String IDLE_ANIMATION = "idle.json";
    private static final String CASHOUT_ANIMATION = "cashout.json";
    private static final String WAITING_ANIMATION = "waiting.json";

    public static WindowManager windowManager;
    public static LinearLayout overlayLayout;
    public static AnimatorPair pulseView;
    public static LottieAnimationView animationView;
    public static TextView actionButton;
    public static OverlayState state = OverlayState.READY;
    public static boolean paused;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static long generation = 0L;
    public static CashoutRunnable pendingTask;

    // Lets the overlay window be dragged by touching the given view.
    public static void attachDragListener(Context context, View view, LinearLayout layout, WindowManager manager,
            WindowManager.LayoutParams params) {
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Ref.FloatRef touchStartX = new Ref.FloatRef();
        Ref.FloatRef touchStartY = new Ref.FloatRef();
        Ref.IntRef windowStartX = new Ref.IntRef();
        Ref.IntRef windowStartY = new Ref.IntRef();
        Ref.BooleanRef dragging = new Ref.BooleanRef();
        view.setOnTouchListener(new DragTouchListener(touchStartX, touchStartY, windowStartX, params, windowStartY,
                dragging, touchSlop, context, manager, layout));
    }

    public static void show(Context context, String mode) {
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.VISIBLE);
            return;
        }

        Context appContext = context.getApplicationContext();
        if (!Settings.canDrawOverlays(appContext)) {
            throw new SecurityException("Overlay permission is required.");
        }

        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        layout.setPadding(
                dpToPx(appContext, 10),
                dpToPx(appContext, 8),
                dpToPx(appContext, 10),
                dpToPx(appContext, 8)
        );
        layout.setBackground(
                createBackground(appContext, Palette.BACKGROUND, 21, Color.rgb(43, 82, 125))
        );
        layout.setElevation(dpToPx(appContext, 12));

        FrameLayout header = new FrameLayout(appContext);
        header.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        LinearLayout handle = new LinearLayout(appContext);
        handle.setOrientation(LinearLayout.HORIZONTAL);
        handle.setGravity(Gravity.CENTER_VERTICAL);
        handle.setClickable(true);
        handle.setFocusable(true);
        handle.setContentDescription("Drag injector");

        for (int i = 0; i < 3; i++) {
            boolean accent = i == 1;
            View line = new View(appContext);
            GradientDrawable lineBackground;
            if (accent) {
                int[] colors = {Palette.CYAN, Palette.BLUE, Palette.PURPLE};
                lineBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                lineBackground.setCornerRadius(dpToPx(appContext, 10));
            } else {
                lineBackground = createBackground(appContext, Color.rgb(47, 82, 117), 10, null);
            }
            line.setBackground(lineBackground);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    dpToPx(appContext, accent ? 15 : 6),
                    dpToPx(appContext, 4)
            );
            lineParams.rightMargin = dpToPx(appContext, 4);
            handle.addView(line, lineParams);
        }

        header.addView(handle, new FrameLayout.LayoutParams(
                dpToPx(appContext, 54),
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.START
        ));

        TextView title = createLabel(appContext, "CRASH ELITE", 11f, Palette.TEXT_PRIMARY);
        title.setLetterSpacing(0.05f);
        title.setSingleLine(true);
        title.setClickable(true);
        title.setFocusable(true);
        title.setContentDescription("CRASH ELITE - Drag injector");
        header.addView(title, new FrameLayout.LayoutParams(
                dpToPx(appContext, 90),
                dpToPx(appContext, 28),
                Gravity.CENTER
        ));

        LinearLayout controls = new LinearLayout(appContext);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        TextView minimize = createButton(appContext, "−");
        minimize.setContentDescription("Minimize injector");
        LinearLayout.LayoutParams minimizeParams = new LinearLayout.LayoutParams(
                dpToPx(appContext, CONTROL_BUTTON_SIZE_DP),
                dpToPx(appContext, CONTROL_BUTTON_SIZE_DP)
        );
        minimizeParams.rightMargin = dpToPx(appContext, 6);
        controls.addView(minimize, minimizeParams);
        TextView close = createButton(appContext, "×");
        close.setContentDescription("Close injector");
        controls.addView(close, new LinearLayout.LayoutParams(
                dpToPx(appContext, CONTROL_BUTTON_SIZE_DP),
                dpToPx(appContext, CONTROL_BUTTON_SIZE_DP)
        ));
        header.addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_VERTICAL | Gravity.END
        ));
        layout.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(appContext, 28)
        ));

        LinearLayout body = new LinearLayout(appContext);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout visualsContainer = new FrameLayout(appContext);
        AnimatorPair pulse = new AnimatorPair(appContext);
        ValueAnimator pulseScale = pulse.scaleAnimator;
        ValueAnimator pulseAlpha = pulse.alphaAnimator;
        pulseView = pulse;
        visualsContainer.addView(pulse, new FrameLayout.LayoutParams(
                dpToPx(appContext, PULSE_SIZE_DP),
                dpToPx(appContext, PULSE_SIZE_DP),
                Gravity.CENTER
        ));

        ContextThemeWrapper animationContext = new ContextThemeWrapper(
                appContext,
                R.style.Theme_AppCompat_Light_NoActionBar
        );
        LottieAnimationView lottieView = new LottieAnimationView(animationContext);
        lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setFailureListener(new LottieErrorListener(0));
        lottieView.setAnimation(IDLE_ANIMATION);
        lottieView.playAnimation();
        animationView = lottieView;
        visualsContainer.addView(lottieView, new FrameLayout.LayoutParams(
                dpToPx(appContext, ANIMATION_SIZE_DP),
                dpToPx(appContext, ANIMATION_SIZE_DP),
                Gravity.CENTER
        ));

        LinearLayout.LayoutParams visualParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(appContext, PULSE_SIZE_DP)
        );
        visualParams.topMargin = dpToPx(appContext, 7);
        body.addView(visualsContainer, visualParams);

        TextView action = createLabel(appContext, "START", 14f, Palette.BACKGROUND);
        action.setLetterSpacing(0.12f);
        GradientDrawable actionBackground = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Palette.CYAN, Palette.BLUE, Palette.PURPLE}
        );
        actionBackground.setCornerRadius(dpToPx(appContext, 11));
        action.setBackground(actionBackground);
        action.setClickable(true);
        action.setFocusable(true);
        action.setContentDescription("Start or reset round");
        actionButton = action;
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(appContext, 40)
        );
        actionParams.topMargin = dpToPx(appContext, 7);
        body.addView(action, actionParams);
        layout.addView(body);

        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        int overlaySize = dpToPx(appContext, BASE_SIZE_DP);
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                overlaySize,
                overlaySize,
                windowType,
                flags,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = Math.max(0, (metrics.widthPixels - overlaySize) / 2);
        params.y = Math.max(0, metrics.heightPixels / 4);

        attachDragListener(appContext, handle, layout, wm, params);
        attachDragListener(appContext, title, layout, wm, params);

        minimize.setOnClickListener(
                new ToggleClickListener(body, params, appContext, minimize, pulse, lottieView, wm, layout)
        );
        close.setOnClickListener(new CollapseClickListener(layout));
        action.setOnClickListener(new ReadyClickListener());

        try {
            wm.addView(layout, params);
            windowManager = wm;
            overlayLayout = layout;
            setState("ready");
            if (!pulseScale.isStarted()) {
                pulseScale.start();
            }
            if (!pulseAlpha.isStarted()) {
                pulseAlpha.start();
            }
            layout.setAlpha(0f);
            layout.setScaleX(0.93f);
            layout.setScaleY(0.93f);
            layout.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(260L)
                    .start();
        } catch (Exception error) {
            Log.e(TAG, "Failed to show floating overlay", error);
            pulseScale.cancel();
            pulseAlpha.cancel();
            lottieView.cancelAnimation();
            try {
                wm.removeViewImmediate(layout);
            } catch (Exception ignored) {
            }
            windowManager = null;
            overlayLayout = null;
            pulseView = null;
            animationView = null;
            actionButton = null;
            pendingTask = null;
            state = OverlayState.READY;
            paused = false;
            throw error;
        }
    }

    public static void hide() {
        generation++;
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        pendingTask = null;

        if (pulseView != null) {
            pulseView.scaleAnimator.cancel();
            pulseView.alphaAnimator.cancel();
        }
        if (animationView != null) {
            animationView.cancelAnimation();
        }
        if (overlayLayout != null) {
            ViewPropertyAnimator animator = overlayLayout.animate();
            if (animator != null) {
                animator.cancel();
            }
        }

        if (overlayLayout != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(overlayLayout);
            } catch (Exception ignored) {
            }
        }

        windowManager = null;
        overlayLayout = null;
        pulseView = null;
        animationView = null;
        actionButton = null;
        pendingTask = null;
        state = OverlayState.READY;
        paused = false;
    }

    public static void setState(String nextState) {
        if (overlayLayout == null) {
            throw new IllegalStateException("Overlay is not visible.");
        }

        // Trims ASCII whitespace as well as Unicode space characters.
        int start = 0;
        int end = nextState.length() - 1;
        boolean startFound = false;
        while (start <= end) {
            char current = nextState.charAt(startFound ? end : start);
            boolean blank = Character.isWhitespace(current) || Character.isSpaceChar(current);
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    start++;
                }
            } else if (!blank) {
                break;
            } else {
                end--;
            }
        }
        String normalized = nextState.substring(start, end + 1).toLowerCase(Locale.ROOT);
        OverlayState targetState;
        switch (normalized) {
            case "ready":
                targetState = OverlayState.READY;
                break;
            case "cashout":
                targetState = OverlayState.CASHOUT;
                break;
            case "waiting":
                targetState = OverlayState.WAITING;
                break;
            default:
                throw new IllegalArgumentException("Invalid overlay state: " + nextState);
        }

        generation++;
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        pendingTask = null;
        state = targetState;

        switch (targetState) {
            case READY:
                if (actionButton != null) {
                    actionButton.setText("START");
                }
                playAnimation(IDLE_ANIMATION);
                break;
            case WAITING: {
                if (actionButton != null) {
                    actionButton.setText("RESET");
                }
                playAnimation(WAITING_ANIMATION);
                long startTime = SystemClock.elapsedRealtime();
                long scheduledGeneration = generation;
                // Random target multiplier, turned into a delay capped at 60.8 s.
                Random random = Random.Default;
                int roll = random.nextInt(100);
                double multiplier = (roll < 70 ? random.nextInt(120, 251)
                        : roll < 90 ? random.nextInt(180, 701)
                        : random.nextInt(200, 901)) / 100.0;
                if (multiplier > 34.95) {
                    multiplier = 34.95;
                }
                long targetDelay = 0L;
                if (multiplier > 1.0) {
                    targetDelay = (long) (Math.sqrt((multiplier - 1.0) * 1E09 / 55.0145) / 0.7);
                    if (targetDelay < 0L) {
                        targetDelay = 0L;
                    } else if (targetDelay > 60800L) {
                        targetDelay = 60800L;
                    }
                }
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                long delay = targetDelay - Math.max(0L, elapsed) - CASHOUT_LEAD_TIME_MS;
                pendingTask = new CashoutRunnable(scheduledGeneration);
                mainHandler.postDelayed(pendingTask, Math.max(0L, delay));
                break;
            }
            case CASHOUT:
                if (actionButton != null) {
                    actionButton.setText("RESET");
                }
                playAnimation(CASHOUT_ANIMATION);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        AnimatorPair pulse = pulseView;
        if (pulse != null) {
            pulse.state = targetState;
            pulse.drawCache = null;
            pulse.invalidate();
        }

        if (paused) {
            LottieAnimationView animation = animationView;
            if (animation != null) {
                animation.pauseAnimation();
            }
        }
    }

    public static void playAnimation(String animation) {
        LottieAnimationView lottieView = animationView;
        if (lottieView == null) {
            return;
        }

        int targetSize = animation.equals(CASHOUT_ANIMATION)
                ? CASHOUT_ANIMATION_SIZE_DP
                : ANIMATION_SIZE_DP;
        int pixelSize = dpToPx(lottieView.getContext(), targetSize);
        ViewGroup.LayoutParams lottieParams = lottieView.getLayoutParams();
        FrameLayout.LayoutParams frameParams = lottieParams instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) lottieParams
                : null;
        if (frameParams != null && (frameParams.width != pixelSize || frameParams.height != pixelSize)) {
            frameParams.width = pixelSize;
            frameParams.height = pixelSize;
            frameParams.gravity = Gravity.CENTER;
            lottieView.setLayoutParams(frameParams);
        }

        lottieView.cancelAnimation();
        lottieView.setAnimation(animation);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setProgress(0f);
        lottieView.playAnimation();
    }

    public static GradientDrawable createBackground(Context context, int color, int radiusDp, Integer stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(context, radiusDp));
        if (stroke != null) {
            drawable.setStroke(dpToPx(context, 1), stroke);
        }
        return drawable;
    }

    public static TextView createLabel(Context context, String value, float size, int color) {
        TextView label = new TextView(context);
        label.setText(value);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        label.setTextColor(color);
        label.setGravity(Gravity.CENTER);
        label.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        label.setIncludeFontPadding(false);
        return label;
    }

    public static TextView createButton(Context context, String text) {
        TextView button = createLabel(context, text, 20f, Palette.TEXT_SECONDARY);
        button.setBackground(createBackground(context, Palette.SURFACE, 8, null));
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
