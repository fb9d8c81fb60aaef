package dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Colours a dialog's window background, then shows the dialog.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showColoredDialog(int color, Window window, Dialog dialog) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        dialog.show();
    }
}
