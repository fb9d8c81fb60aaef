/*
 * Wraps a Snackbar action's click listener. The caller's listener runs first with the clicked
 * view, and then snackbar.a(1) is called. If the caller's listener throws, snackbar.a is not
 * reached.
 */
package snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarActionClickListener implements View.OnClickListener {
    public final Snackbar snackbar;
    public final View.OnClickListener listener;

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
        snackbar.a(1);
    }

    public SnackbarActionClickListener(Snackbar snackbar, View.OnClickListener onClickListener) {
        this.snackbar = snackbar;
        this.listener = onClickListener;
    }
}
