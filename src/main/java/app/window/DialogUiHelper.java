package app.window;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Colours a dialog's window background, then shows the dialog.
 */
public final class DialogUiHelper {

    private DialogUiHelper() {
    }

    public static void setWindowColor(int color, Window window, Dialog dialog) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        dialog.show();
    }
}
