package overlay;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Drawable.Callback target;

    public AnimationUpdateListener(Drawable.Callback obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                AnimatorPair pulse = (AnimatorPair) this.target;
                Object animatedValue = valueAnimator.getAnimatedValue();
                pulse.pulseScale = ((Float) animatedValue).floatValue();
                pulse.invalidate();
                return;
            case 1:
                AnimatorPair pulse2 = (AnimatorPair) this.target;
                Object animatedValue2 = valueAnimator.getAnimatedValue();
                pulse2.pulseAlpha = ((Float) animatedValue2).floatValue();
                pulse2.invalidate();
                return;
        }
    }
}
