/*
 * Animator callback for a BaseTransientBottomBar. When the animation starts, bar.j's content
 * animates in with delay bar.c - bar.a and duration bar.a. When it ends, bar.e() runs.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class ShowAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    @Override
    public final void onAnimationStart(Animator animator) {
        this.bar.j.animateContentIn(this.bar.c - this.bar.a, this.bar.a);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.e();
    }

    public ShowAnimationListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }
}
