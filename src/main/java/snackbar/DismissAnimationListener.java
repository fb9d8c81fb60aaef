/*
 * Animator callback for a BaseTransientBottomBar that passes the eventType given at construction
 * to bar.d once the animation ends; it does nothing at the start.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class DismissAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int eventType;

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.d(eventType);
    }

    public DismissAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int i) {
        this.bar = baseTransientBottomBar;
        this.eventType = i;
    }
}
