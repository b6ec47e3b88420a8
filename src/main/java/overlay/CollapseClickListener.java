package overlay;

import android.view.View;
import android.widget.LinearLayout;

// The close button: hides the overlay and keeps its window, so show() makes it visible again.
public final class CollapseClickListener implements View.OnClickListener {
    public final LinearLayout layout;

    public CollapseClickListener(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        layout.setVisibility(View.GONE);
    }
}
