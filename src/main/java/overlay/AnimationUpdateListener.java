package overlay;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Drawable.Callback target;

    public AnimationUpdateListener(Drawable.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                AnimatorPair pulse = (AnimatorPair) this.target;
                pulse.pulseScale = (Float) valueAnimator.getAnimatedValue();
                pulse.invalidate();
                return;
            case 1:
                AnimatorPair pulse2 = (AnimatorPair) this.target;
                pulse2.pulseAlpha = (Float) valueAnimator.getAnimatedValue();
                pulse2.invalidate();
                return;
        }
    }
}
