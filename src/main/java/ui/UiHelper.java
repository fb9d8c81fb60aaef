package ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Sets a window's background colour (e.g. transparent for the app's custom dialogs).
 */
public final class UiHelper {

    private UiHelper() {
    }

    public static void setWindowColor(int color, Window window) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
