/*
 * Adapts one object, held in target, to seven listener interfaces. Each callback casts target to
 * the one type it needs, so an instance serves only the callback that matches what it was built
 * with, and any other callback throws ClassCastException. Four callbacks hand off to static
 * handlers on activities or to ResultHandler. The other three do their work inline: padding a
 * search view for window insets, passing IME-committed content to a view, and writing a dropdown
 * choice as text.
 */
package app.adapters

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.ViewUtils
import com.google.android.material.search.SearchView
import com.privonex.health.hppatient.customview.dropdown.CalteVanView
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView
import com.privonex.health.hppatient.customview.weekcalendar.listener.OnWeekChangeListener
import com.privonex.health.hppatient.models.DropDownModel
import com.privonex.health.hppatient.modules.myphr.activitys.socialhistory.ui.SocialHistoryActivity
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity

import app.messaging.ResultHandler

import org.joda.time.DateTime

class ListenerAdapter(val target: Any) : ViewUtils.OnApplyWindowInsetsListener, InputConnectionCompat.OnCommitContentListener, OnWeekChangeListener, CalteVanView.OnItemSelectedListener, RadioButtonCustom.OnCheckedChangeListener, OnCompleteListener<Any?>, CustomRecyclerView.OnPageEndListner {
    override fun onEnd() {
        VideoConsultationListActivity.handlePageEnd(target as VideoConsultationListActivity)
    }

    override fun OnItemSelected(item: DropDownModel) {
        (target as CalteVanView).apply {

            // Keeps only the first comma-separated field and prefixes a plus sign, so a value of
            // "91,India" is shown as "+91". getObject() must return a String, and it must hold at
            // least one non-empty field before any run of trailing empty ones, or there is no
            // element at index 0.
            this.setText("+" + (item.getObject() as String).split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()[0])
        }

    }

    override fun onWeekChange(dateTime: DateTime?, forward: Boolean) {
        ServiceOnlyAppointmentsActivity.handleWeekChange(target as ServiceOnlyAppointmentsActivity, dateTime, forward)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat, initialPadding: ViewUtils.RelativePadding): WindowInsetsCompat {
        (target as SearchView).apply {   // Handle padding of the views
            // In RTL layouts start and end swap sides, so with start 16 and end 8 an RTL view gets
            // left 8 and right 16 before the system window insets are added. Top and bottom keep
            // their initial values.
            val rtl = ViewUtils.isLayoutRtl(g)
            val leftPadding = if (rtl) initialPadding.end else initialPadding.start
            val rightPadding = if (rtl) initialPadding.start else initialPadding.end
            g.setPadding(
                leftPadding + insets.systemWindowInsetLeft,
                initialPadding.top,
                rightPadding + insets.systemWindowInsetRight,
                initialPadding.bottom
            )
        }
        return insets
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        return (target as View).run {
            var newOpts = opts
            // Read permission for the content URI is requested first. If that throws, the return
            // inside this inline run block leaves onCommitContent itself with false, so nothing is
            // handed to the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                try {
                    inputContentInfo.requestPermission()
                } catch (e: Exception) {
                    Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed",
                        e)
                    return false // return early
                }

                val inputContentInfoCompat = inputContentInfo.unwrap() as InputContentInfo
                // The caller's opts bundle is copied, not modified, before the platform
                // InputContentInfo is stored in it.
                val b = if (opts == null) Bundle() else Bundle(opts)
                b.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfoCompat)
                newOpts = b
            }

            val clip = ClipData(inputContentInfo.description, ClipData.Item(inputContentInfo.contentUri))
            val payload: ContentInfoCompat = ContentInfoCompat.Builder(clip,
                ContentInfoCompat.SOURCE_INPUT_METHOD)
                .setLinkUri(inputContentInfo.linkUri)
                .setExtras(newOpts)
                .build()
            // performReceiveContent returns whatever part of the payload no receiver consumed, so
            // true means the view took all of it.
            return ViewCompat.performReceiveContent(this, payload) == null
        }

    }

    override fun onComplete(task: Task<Any?>) {
        // The task and its outcome are ignored, and target must be an Intent.
        ResultHandler.handleIntent(target as Intent)

    }

    override fun onCheckedChanged(isChecked: Boolean) {
        return SocialHistoryActivity.handleCheckedChange(target as SocialHistoryActivity, isChecked)
    }

}
