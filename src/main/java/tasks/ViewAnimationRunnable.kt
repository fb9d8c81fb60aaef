/*
 * Performs one of four actions chosen by kind: run a DeferredAction, pass a BEGIN DEFERRED
 * TRANSACTION query to d.c.onQuery, play the SearchBar load animation, or call a(0f) on a
 * FadeViewHelper. The SearchBar branch builds one AnimatorSet that fades the text view, and the
 * secondary menu item if present, from 0 to 1 over 250 ms after a 250 ms delay. It stores that set
 * on the helper, then gives it to an animatable center view, attaches it to the fade-in and
 * fade-out of a plain center view, or starts it directly.
 */
package tasks

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import androidx.room.QueryInterceptorDatabase
import animators.CenterViewFadeListener
import callbacks.AnimatableCallback
import com.google.android.material.animation.AnimatableView
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.internal.MultiViewUpdateListener
import com.google.android.material.internal.ToolbarUtils
import com.google.android.material.search.SearchBar
import com.google.android.material.search.a_2
import com.google.android.material.search.b_2
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.utils.FadeViewHelper

class ViewAnimationRunnable(
    val target: Any,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as DeferredAction).perform()
            1 -> {
                val d = target as QueryInterceptorDatabase
                d.c.onQuery("BEGIN DEFERRED TRANSACTION", emptyList())
            }
            2 -> {
                // search bar on-load animation: fade in text and menu item, flash the center view
                val searchBar = target as SearchBar
                val animationHelper: b_2 = searchBar.b0
                for (callback in animationHelper.a) {
                    // Every callback in the helper's a collection is told the animation starts
                    // before any animator is built.
                    callback.onAnimationStart()
                }
                val textView: View = searchBar.getTextView()
                val navigationIconButton = searchBar.getCenterView()
                val menuItemView: View? =
                    ToolbarUtils.getSecondaryActionMenuItemView(searchBar)
                val searchBarTextAnimationHelper = AnimatorSet()
                searchBarTextAnimationHelper.setStartDelay(250L)
                val textViewAnimator = ValueAnimator.ofFloat(0f, 1f)
                textViewAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(textView))
                textViewAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                textViewAnimator.setDuration(250L)
                searchBarTextAnimationHelper.play(textViewAnimator)
                if (menuItemView != null) {
                    val menuItemAnimator = ValueAnimator.ofFloat(0f, 1f)
                    menuItemAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(menuItemView))
                    menuItemAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    menuItemAnimator.setDuration(250L)
                    searchBarTextAnimationHelper.play(menuItemAnimator)
                }
                searchBarTextAnimationHelper.addListener(a_2(animationHelper))
                animationHelper.d = searchBarTextAnimationHelper
                // Alphas drop to 0 before anything starts, so the views stay hidden during the 250
                // ms start delay rather than flashing at full opacity.
                textView.setAlpha(0f)
                if (menuItemView != null) {
                    menuItemView.setAlpha(0f)
                }
                if (navigationIconButton is AnimatableView) {
                    // An AnimatableView gets the text set wrapped in AnimatableCallback with kind
                    // 1 instead of the manual fade below.
                    navigationIconButton.startAnimation(AnimatableCallback(searchBarTextAnimationHelper, 1))
                } else if (navigationIconButton != null) {
                    navigationIconButton.setAlpha(0f)
                    navigationIconButton.setVisibility(View.VISIBLE)
                    val iconAnimatorIn = ValueAnimator.ofFloat(0f, 1f)
                    iconAnimatorIn.addUpdateListener(
                        MultiViewUpdateListener.alphaListener(navigationIconButton))
                    iconAnimatorIn.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    // With h true the icon fades in from 500 to 750 ms; with h false the duration
                    // and delay are both 0, so it jumps to full opacity at once.
                    iconAnimatorIn.setDuration(
                        (if (animationHelper.h) 250 else 0).toLong())
                    iconAnimatorIn.setStartDelay(
                        (if (animationHelper.h) 500 else 0).toLong())
                    val iconAnimatorOut = ValueAnimator.ofFloat(1f, 0f)
                    iconAnimatorOut.addUpdateListener(
                        MultiViewUpdateListener.alphaListener(navigationIconButton))
                    iconAnimatorOut.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR)
                    iconAnimatorOut.setDuration(250L)
                    iconAnimatorOut.setStartDelay(750L)
                    val iconAnimatorSet = AnimatorSet()
                    // The fade-out begins only after the fade-in ends, then waits its own 750 ms:
                    // with h true it runs from 1500 to 1750 ms, with h false from 750 to 1000 ms.
                    iconAnimatorSet.playSequentially(iconAnimatorIn, iconAnimatorOut)
                    animationHelper.e = iconAnimatorSet
                    iconAnimatorSet.addListener(
                        CenterViewFadeListener(navigationIconButton, searchBarTextAnimationHelper))
                    iconAnimatorSet.start()
                } else {
                    // With no center view, the text set starts right away and still waits its 250
                    // ms delay.
                    searchBarTextAnimationHelper.start()
                }
            }
            else -> (target as FadeViewHelper).a(0f)
        }
    }
}
