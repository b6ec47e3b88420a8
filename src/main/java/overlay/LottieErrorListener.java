/*
 * Takes the throwable from a failed Lottie animation load and logs it at error level, with its
 * stack trace, under a fixed tag.
 */
package overlay;

import android.util.Log;

import com.airbnb.lottie.LottieListener;

public final class LottieErrorListener implements LottieListener<Throwable> {
    public final int kind;

    public LottieErrorListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(Throwable error) {
        Log.e("CrashEliteOverlay", "Failed to load overlay animation", error);
    }
}
