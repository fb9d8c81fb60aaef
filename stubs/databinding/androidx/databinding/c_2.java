package androidx.databinding;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Stand-in for a small helper the tracker screens call under the data binding package, not the
 * real library: gives the dialog's window a solid background of the given colour and shows it.
 */
public final class c_2 {

    public static void b(int color, Window window, Dialog dialog) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        dialog.show();
    }
}
