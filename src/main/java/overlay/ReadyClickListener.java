package overlay;

import android.view.View;

// The action button: START begins a round, RESET goes back to ready.
public final class ReadyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        FloatingOverlay.setState(FloatingOverlay.state == OverlayState.READY ? "waiting" : "ready");
    }
}
