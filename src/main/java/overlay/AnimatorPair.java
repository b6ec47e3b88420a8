/*
 * Draws a filled circle centred in the view, with its radius scaled by pulseScale and its opacity
 * set by pulseAlpha. Two 1.4 s animators that repeat forever in reverse each get an
 * AnimationUpdateListener, tagged 0 for scale and 1 for alpha.
 */
package overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// The pulse behind the animation: two animators drive its scale and alpha, drawn in the state's colour.
public final class AnimatorPair extends View {
    public final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1f);
    public final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.6f, 0.15f);
    /**
     * These start at the animators' first values, so a draw before any update already matches the
     * pulse.
     */
    public float pulseScale = 0.8f;
    public float pulseAlpha = 0.6f;
    public OverlayState state = OverlayState.READY;
    public Paint drawCache;

    public AnimatorPair(Context context) {
        super(context);
        setupAnimator(scaleAnimator, 0);
        setupAnimator(alphaAnimator, 1);
    }

    private void setupAnimator(ValueAnimator animator, int kind) {
        animator.setDuration(1400L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new AnimationUpdateListener(this, kind));
    }

    private static int colorFor(OverlayState state) {
        switch (state) {
            case WAITING:
                return Palette.PURPLE;
            case CASHOUT:
                return Palette.PINK;
            default:
                return Palette.CYAN;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is read from state only when this Paint is made, so a later state change
        // shows only once drawCache is set back to null.
        if (drawCache == null) {
            drawCache = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawCache.setStyle(Paint.Style.FILL);
            drawCache.setColor(colorFor(state));
        }
        // For example, a pulseAlpha of 0.6 gives an alpha of 153 out of 255.
        drawCache.setAlpha((int) (255 * pulseAlpha));
        // For example, a 140×140 view at scale 0.8 gives a radius of 70 × 0.8 = 56.
        float radius = Math.min(getWidth(), getHeight()) / 2f * pulseScale;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, drawCache);
    }
}
