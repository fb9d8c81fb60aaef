/*
 * Animator callback that calls bar.e() on the BaseTransientBottomBar given at construction when
 * the animation ends; it does nothing at the start.
 */
package snackbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public final class ShownAnimationListener extends AnimatorListenerAdapter {
    public final BaseTransientBottomBar bar;

    @Override
    public final void onAnimationEnd(Animator animator) {
        bar.e();
    }

    public ShownAnimationListener(BaseTransientBottomBar baseTransientBottomBar) {
        this.bar = baseTransientBottomBar;
    }
}
