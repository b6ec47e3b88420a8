/*
 * Exercises the floating overlay through the channel and through its own controls. Showing the
 * overlay needs the permission, and states change by call or by the action button. A round cashes
 * out on a timer unless it is reset. The window can be dragged, minimised and closed, and the
 * pulse colour follows the state. Each test builds a new activity, and @After hides the overlay
 * because FloatingOverlay keeps its state in static fields.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieTask;
import com.onexhacks.crashelite.MainActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatingOverlayTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Else one idle() runs whole animations, which Robolectric plays once however often they repeat.
        ShadowChoreographer.setPaused(true);
        // Lottie parses animations on the calling thread, so each is loaded when the call returns.
        LottieTask.EXECUTOR = Runnable::run;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        // Hiding removes the window and returns the state to READY, so the next test starts with
        // no window.
        FloatingOverlay.hide();
    }

    private ChannelHandlerTest.Answer call(String method, Map<String, ?> arguments) {
        return ChannelHandlerTest.call(activity, method, arguments);
    }

    /**
     * The permission is granted first, because showOverlay refuses without it.
     */
    private void show() {
        ShadowSettings.setCanDrawOverlays(true);
        assertNull(call("showOverlay", Map.of("mode", "pro")).error);
        settle();
    }

    // The window's first traversal, then the animation's first frames.
    private static void settle() {
        // Ten 16 ms steps advance 160 ms of simulated time, running due tasks after each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String animation() {
        // Returns the first line of the first layer's text, which the tests compare with idle,
        // waiting or cashout.
        return FloatingOverlay.animationView.getComposition().getLayers().get(0).toString().split("\n")[0];
    }

    /**
     * Picks the child numbered header in the layout's first child, then that child's own child at
     * index, or the header child itself when index is negative; (0, −1) is the drag handle, (2, 0)
     * minimise and (2, 1) close.
     */
    private static View control(int header, int index) {
        View view = ((ViewGroup) FloatingOverlay.overlayLayout.getChildAt(0)).getChildAt(header);
        return index < 0 ? view : ((ViewGroup) view).getChildAt(index);
    }

    @Test
    public void showNeedsPermissionThenAddsTheWindowAndShowsItAgainAfterClose() {
        // Without the permission no layout is made and the app stays in front.
        assertEquals("OVERLAY_PERMISSION_REQUIRED", call("showOverlay", null).error);
        assertNull(FloatingOverlay.overlayLayout);
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        show();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        View layout = FloatingOverlay.overlayLayout;
        assertTrue(layout.isAttachedToWindow());
        assertEquals("START", FloatingOverlay.actionButton.getText().toString());
        assertEquals("idle", animation());

        // Close hides the layout but keeps it attached, and a second showOverlay makes the same
        // layout visible again.
        control(2, 1).performClick();
        assertEquals(View.GONE, layout.getVisibility());
        assertTrue(layout.isAttachedToWindow());
        assertNull(call("showOverlay", null).error);
        assertSame(layout, FloatingOverlay.overlayLayout);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void setStateTakesTrimmedAnyCaseStatesAndHideResets() {
        show();
        // The state name is trimmed and matched in any case.
        assertNull(call("setOverlayState", Map.of("state", " Waiting ")).error);
        assertEquals(OverlayState.WAITING, FloatingOverlay.state);
        assertEquals("RESET", FloatingOverlay.actionButton.getText().toString());
        assertEquals("waiting", animation());
        assertNull(call("setOverlayState", Map.of("state", "CASHOUT")).error);
        assertEquals(OverlayState.CASHOUT, FloatingOverlay.state);
        assertEquals("cashout", animation());

        // An unknown name reports an error and keeps the current state.
        assertEquals("OVERLAY_STATE_FAILED", call("setOverlayState", Map.of("state", "bogus")).error);
        assertEquals(OverlayState.CASHOUT, FloatingOverlay.state);

        View layout = FloatingOverlay.overlayLayout;
        assertNull(call("hideOverlay", null).error);
        assertFalse(layout.isAttachedToWindow());
        assertEquals(OverlayState.READY, FloatingOverlay.state);
        // With the window gone, setting a state fails, even for ready.
        assertEquals("OVERLAY_STATE_FAILED", call("setOverlayState", Map.of("state", "ready")).error);
    }

    @Test
    public void actionButtonStartsRoundThatCashesOutUnlessReset() {
        show();
        // From READY the button starts a round: the state becomes WAITING and a cash-out is
        // scheduled.
        FloatingOverlay.actionButton.performClick();
        assertEquals(OverlayState.WAITING, FloatingOverlay.state);
        // 61 s of simulated time is enough for the scheduled cash-out to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(OverlayState.CASHOUT, FloatingOverlay.state);
        FloatingOverlay.actionButton.performClick();
        assertEquals(OverlayState.READY, FloatingOverlay.state);
        assertEquals("START", FloatingOverlay.actionButton.getText().toString());

        // This starts a round and resets it at once, so that round's cash-out finds a newer
        // generation and the state stays READY.
        FloatingOverlay.actionButton.performClick();
        FloatingOverlay.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(OverlayState.READY, FloatingOverlay.state);
        // A cash-out from an earlier generation that runs anyway changes nothing.
        new CashoutRunnable(FloatingOverlay.generation - 1).run();
        assertEquals(OverlayState.READY, FloatingOverlay.state);
    }

    @Test
    public void draggingPastTheSlopMovesTheWindow() {
        show();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatingOverlay.overlayLayout.getLayoutParams();
        int x = params.x;
        int y = params.y;
        View handle = control(0, -1);
        touch(handle, MotionEvent.ACTION_DOWN, 100, 100);
        // A move of 2 px across and 1 px down stays inside the slop, so the window does not move.
        touch(handle, MotionEvent.ACTION_MOVE, 102, 101);
        assertEquals(x, params.x);
        // Moving 20 px across and 30 px down passes the slop and moves the window by the same
        // amounts.
        touch(handle, MotionEvent.ACTION_MOVE, 120, 130);
        touch(handle, MotionEvent.ACTION_UP, 120, 130);
        assertEquals(x + 20, params.x);
        assertEquals(y + 30, params.y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the last argument is the meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void minimiseHidesBodyAndPausesUntilPressedAgain() {
        show();
        View body = FloatingOverlay.overlayLayout.getChildAt(1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) FloatingOverlay.overlayLayout.getLayoutParams();
        // The height is saved to check that expanding restores it exactly.
        int height = params.height;
        TextView minimise = (TextView) control(2, 0);

        assertTrue(FloatingOverlay.animationView.isAnimating());
        minimise.performClick();
        assertEquals(View.GONE, body.getVisibility());
        assertTrue(params.height < height);
        assertEquals("+", minimise.getText().toString());
        assertTrue(FloatingOverlay.paused);
        assertTrue(FloatingOverlay.pulseView.scaleAnimator.isPaused());
        assertFalse(FloatingOverlay.animationView.isAnimating());

        minimise.performClick();
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(height, params.height);
        assertFalse(FloatingOverlay.paused);
        assertFalse(FloatingOverlay.pulseView.scaleAnimator.isPaused());
        assertTrue(FloatingOverlay.animationView.isAnimating());
    }

    @Test
    public void pulseDrawsInTheStateColour() {
        show();
        AnimatorPair pulse = FloatingOverlay.pulseView;
        // After settle, both animators have moved their values off the start values.
        assertTrue(pulse.pulseScale > 0.8f && pulse.pulseAlpha < 0.6f);
        Canvas canvas = new Canvas(Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888));
        pulse.draw(canvas);
        // ORing in full alpha drops the alpha the pulse sets, leaving only the colour to compare.
        int ready = pulse.drawCache.getColor() | 0xFF000000;
        FloatingOverlay.setState("waiting");
        pulse.draw(canvas);
        int waiting = pulse.drawCache.getColor() | 0xFF000000;
        assertEquals(Palette.CYAN, ready);
        assertTrue(waiting != ready);
    }
}
