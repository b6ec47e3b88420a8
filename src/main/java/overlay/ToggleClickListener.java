/*
 * Each click flips the shared FloatingOverlay.paused flag. Collapsing hides the body, saves the
 * window height and shrinks the window to its header, while expanding restores the saved height.
 * Both paths then push params to the window manager.
 */
package overlay;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

// The minimise button: shrinks the window to its header and pauses the animations, or restores both.
public final class ToggleClickListener implements View.OnClickListener {
    private static final int HEADER_HEIGHT_DP = 44;

    public final LinearLayout body;
    public final WindowManager.LayoutParams params;
    public final Context context;
    public final TextView button;
    public final AnimatorPair pulse;
    public final LottieAnimationView animation;
    public final WindowManager manager;
    public final LinearLayout layout;
    /**
     * Set by each collapse and read by the next expand, so an expand needs an earlier collapse
     * through this listener.
     */
    public int expandedHeight;

    public ToggleClickListener(LinearLayout body, WindowManager.LayoutParams params, Context context, TextView button,
            AnimatorPair pulse, LottieAnimationView animation, WindowManager manager, LinearLayout layout) {
        this.body = body;
        this.params = params;
        this.context = context;
        this.button = button;
        this.pulse = pulse;
        this.animation = animation;
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (!FloatingOverlay.paused) {
            FloatingOverlay.paused = true;
            body.setVisibility(View.GONE);
            expandedHeight = params.height;
            // dpToPx converts the height so the header keeps its size on any screen density.
            params.height = FloatingOverlay.dpToPx(context, HEADER_HEIGHT_DP);
            button.setText("+");
            // Pausing instead of cancelling lets resume continue the pulse from where it stopped.
            pulse.scaleAnimator.pause();
            pulse.alphaAnimator.pause();
            animation.pauseAnimation();
        } else {
            FloatingOverlay.paused = false;
            body.setVisibility(View.VISIBLE);
            params.height = expandedHeight;
            button.setText("−");
            pulse.scaleAnimator.resume();
            pulse.alphaAnimator.resume();
            animation.resumeAnimation();
        }
        // Changing params alone does not resize an added window; this call applies the change.
        manager.updateViewLayout(layout, params);
    }
}
