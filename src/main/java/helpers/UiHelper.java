package helpers;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Shows a dialog on a window background of one colour.
 */
public final class UiHelper {

    private UiHelper() {
    }

    /** The background is set before the dialog is shown. */
    public static void showColoredDialog(int color, Window window, Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }
}
