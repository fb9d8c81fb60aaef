/*
 * Adds the system window insets to a view's relative padding: the bottom inset goes to the bottom,
 * and the side insets go to start and end according to layout direction. It then applies the
 * padding and returns the insets unchanged.
 */
package app.insets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;

public final class WindowInsetsPaddingListener implements ViewUtils.OnApplyWindowInsetsListener {
    @NonNull
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, @NonNull WindowInsetsCompat windowInsets, @NonNull ViewUtils.RelativePadding relativePadding) {

        relativePadding.bottom += windowInsets.getSystemWindowInsetBottom();

        boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int systemWindowInsetLeft = windowInsets.getSystemWindowInsetLeft();
        int systemWindowInsetRight = windowInsets.getSystemWindowInsetRight();

        // In right-to-left layout the start edge is the right side: with a left inset of 0 and a
        // right inset of 24, start grows by 24 and end by 0.
        relativePadding.start += isRtl ? systemWindowInsetRight : systemWindowInsetLeft;
        relativePadding.end += isRtl ? systemWindowInsetLeft : systemWindowInsetRight;

        relativePadding.applyToView(view);

        return windowInsets;
    }
}
