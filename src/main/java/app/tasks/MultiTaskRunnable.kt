/*
 * Runs one of four actions chosen by kind on target, cast to the type that action needs. The
 * actions are an app-locale sync, a Room live-data refresh loop, and a deferred action on one of
 * two activities.
 */
package app.tasks

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.room.RoomTrackingLiveData

import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.privonex.health.hppatient.modules.services.ui.ServiceOnlyAppointmentsActivity

public class MultiTaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Context).run {
                // Hand the stored app locales to the framework once the metadata service is enabled
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ) {
                    val componentName = ComponentName(this,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService")
                    val serviceState = packageManager.getComponentEnabledSetting(componentName)
                    // Once the component is enabled this branch is skipped, so locales are copied
                    // to the framework at most once while it stays enabled, and only when the
                    // framework has none yet. DONT_KILL_APP keeps the process running through the
                    // change.
                    if (serviceState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        if (AppCompatDelegate.getApplicationLocales().isEmpty) {
                            val appLocales = androidx.appcompat.app.e_2.b(this)
                            this.getSystemService(Context.LOCALE_SERVICE)?.let {
                                AppCompatDelegate.b_2.b(it, AppCompatDelegate.a_2.a(appLocales))
                            }
                        }
                        packageManager
                            .setComponentEnabledSetting(componentName,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP)
                    }
                }
                // This is set on every API level, after the sync when the sync applies.
                AppCompatDelegate.f = true
            }
            1 -> (target as RoomTrackingLiveData<Any?>).apply {
                // compareAndSet lets only the first run register the weak observer p.
                if (s.compareAndSet(false, true)) {
                    l.invalidationTracker.addWeakObserver(p)
                }

                // Recompute while invalidated and post the latest value
                var value: Any? = null
                var computed: Boolean
                // The outer loop repeats while the last pass computed and q was set again. This
                // catches an invalidation raised by a thread that could not claim r during this
                // pass.
                do {
                    computed = false
                    // Claiming r lets only one thread compute at a time, and a thread that fails
                    // to claim it goes straight to the loop test. The inner loop clears q on each
                    // pass, so several invalidations arriving mid-compute lead to extra calls, but
                    // only the last value is posted.
                    if (r.compareAndSet(false, true)) {
                        try {
                            while (q.compareAndSet(true, false)) {
                                computed = true
                                try {
                                    value = o.call()
                                } catch (e: java.lang.Exception) {
                                    // A failing query is rethrown unchecked, and the finally block
                                    // still releases r.
                                    throw RuntimeException("Exception while computing database live data.", e)
                                }

                            }
                            if (computed) {
                                postValue(value)
                            }
                        } finally {
                            r.set(false)
                        }
                    }
                } while (computed && q.get())
            }
            2 -> BookNewAppointmentUpdated.runDeferredAction(target as BookNewAppointmentUpdated)
            else -> ServiceOnlyAppointmentsActivity.runDeferredAction(target as ServiceOnlyAppointmentsActivity)
        }
    }
}
