/*
 * Animator callback for a BaseTransientBottomBar. When the animation starts, bar.j's content
 * animates out with delay 0 and duration bar.b. When it ends, the stored eventType goes to bar.d.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class HideAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;
    public final int eventType;

    @Override
    public final void onAnimationStart(Animator animator) {
        this.bar.j.animateContentOut(0, this.bar.b);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.d(eventType);
    }

    public HideAnimationListener(BaseTransientBottomBar baseTransientBottomBar, int i) {
        this.bar = baseTransientBottomBar;
        this.eventType = i;
    }
}
