/*
 * Routes a click to one of three targets chosen by `mode`. Mode 0 steps the registration screen
 * back from its second page to its first, 1 forwards to the health profile page's static handler,
 * and any other value toggles play and pause on a player UI controller. `target` must match the
 * mode's type, or the cast throws ClassCastException.
 */
package app.registration.listeners

import android.view.View
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

/**
 * Click listener shared by several screens; `mode` selects which handler of `target` runs.
 */
class ClickDispatchListener(val target: Any, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> (target as ContinuousCareRegistration).run {
                // Going back from the second registration step to the first one
                if (isSecondPage) {
                    isSecondPage = false
                    this.layoutFirst.visibility = View.VISIBLE
                    this.layoutSecond.visibility = View.GONE
                    // Each tint is applied only when `themeColor` is non-null; otherwise these
                    // views keep their current colors. On the first page the whole click does
                    // nothing.
                    themeColor?.let { color ->
                        realNumber2.background.setTint(color.toInt())
                    }
                    themeColor?.let { color ->
                        viewIdetify.setBackgroundColor(color.toInt())
                    }
                }
            }
            1 -> MyHealthProfileDetailPage.onHealthProfileClick(target as MyHealthProfileDetailPage, v)
            else -> {
                val ctrl = target as DefaultPlayerUiController
                if (ctrl.isPlaying) ctrl.youTubePlayer.pause() else ctrl.youTubePlayer.play()
            }
        }
    }
}
