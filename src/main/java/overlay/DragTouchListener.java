/*
 * On ACTION_DOWN it records the raw finger position and the window's params position. Each later
 * move sets the window to that start plus the finger's offset, clamped to the display, and applies
 * it through the window manager. Movement counts as a drag only after it leaves the touch slop on
 * either axis, and the drag ends on up or cancel.
 */
package overlay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Ref;

// Moves the overlay window with the finger once the touch has passed the touch slop.
public final class DragTouchListener implements View.OnTouchListener {
    /**
     * Mutable holders supplied by the creator keep the gesture's start values and drag flag
     * between events.
     */
    public final Ref.FloatRef touchStartX;
    public final Ref.FloatRef touchStartY;
    public final Ref.IntRef windowStartX;
    public final WindowManager.LayoutParams params;
    public final Ref.IntRef windowStartY;
    public final Ref.BooleanRef dragging;
    public final int touchSlop;
    public final Context context;
    public final WindowManager manager;
    public final LinearLayout layout;

    public DragTouchListener(Ref.FloatRef touchStartX, Ref.FloatRef touchStartY, Ref.IntRef windowStartX,
            WindowManager.LayoutParams params, Ref.IntRef windowStartY, Ref.BooleanRef dragging, int touchSlop,
            Context context, WindowManager manager, LinearLayout layout) {
        this.touchStartX = touchStartX;
        this.touchStartY = touchStartY;
        this.windowStartX = windowStartX;
        this.params = params;
        this.windowStartY = windowStartY;
        this.dragging = dragging;
        this.touchSlop = touchSlop;
        this.context = context;
        this.manager = manager;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX.element = event.getRawX();
                touchStartY.element = event.getRawY();
                // Every move is measured from these start values rather than from the previous
                // move, so int truncation does not build up.
                windowStartX.element = params.x;
                windowStartY.element = params.y;
                dragging.element = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - touchStartX.element;
                float dy = event.getRawY() - touchStartY.element;
                // The slop applies only before the drag starts; after that even a 1 px move shifts
                // the window.
                if (!dragging.element && Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    return true;
                }
                dragging.element = true;
                // Keeps the window on the screen.
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The position is clamped to 0..(screen size − window size), so a start x of 0
                // with dx 20 gives x 20, and a window wider than the screen is pinned at x 0.
                params.x = Math.max(0, Math.min(windowStartX.element + (int) dx, metrics.widthPixels - params.width));
                params.y = Math.max(0, Math.min(windowStartY.element + (int) dy, metrics.heightPixels - layout.getHeight()));
                manager.updateViewLayout(layout, params);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging.element;
                dragging.element = false;
                // The up event is consumed only when it ended a drag, and the flag is cleared for
                // the next gesture.
                return wasDragging;
            default:
                return false;
        }
    }
}
