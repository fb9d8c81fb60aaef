package clicks;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Dialog that remembers whether it may be cancelled and whether a touch outside cancels it
 * (read from the theme once, see ActionClickListener kind 0).
 */
public class CancelableDialog extends AppCompatDialog {

    public boolean cancelable = true;
    public boolean cancelOnTouchOutside = true;
    public boolean cancelOnTouchOutsideResolved;

    public CancelableDialog(Context context) {
        super(context);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (cancel && !cancelable) {
            cancelable = true;
        }
        cancelOnTouchOutside = cancel;
        cancelOnTouchOutsideResolved = true;
    }
}
