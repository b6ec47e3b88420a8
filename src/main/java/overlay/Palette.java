package overlay;

import android.graphics.Color;

public abstract class Palette {
    public static final int CYAN = Color.rgb(0, 245, 255);
    public static final int BLUE = Color.rgb(0, 140, 255);
    public static final int PURPLE = Color.rgb(155, 48, 255);
    public static final int BACKGROUND = Color.rgb(6, 16, 31);
    public static final int SURFACE = Color.rgb(12, 28, 48);
    public static final int TEXT_PRIMARY = Color.rgb(232, 243, 255);
    public static final int TEXT_SECONDARY = Color.rgb(132, 157, 185);
    public static final int PINK = Color.rgb(255, 91, 128);
}
