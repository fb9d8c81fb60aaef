/*
 * Runs one of four deferred actions chosen by an integer kind. Kind 0 sets up notification
 * delegation for Firebase Messaging, and the other kinds hide a payment layout, call a session
 * hook or mute a WebView player. Kind 0 does its work only while the shared preference
 * "proxy_notification_initialized" is unset or false. It reads the delegation flag from the app
 * manifest's meta-data, falling back to enabled, and passes the flag on along with an executor.
 */
package app.messaging

import android.content.pm.PackageManager
import com.google.firebase.messaging.FirebaseMessaging
import com.privonex.health.hppatient.modules.appointments.ui.BookNewAppointmentUpdated
import com.opentok.android.Session
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer

class MessagingRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val firebaseMessaging = target as FirebaseMessaging
                val context = firebaseMessaging.d
                val applicationContext =
                    context.applicationContext ?: context
                // Mode 0 is Context.MODE_PRIVATE.
                val sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0)
                if (!sharedPreferences.getBoolean("proxy_notification_initialized", false)) {
                    var delegateEnabled = true
                    try {
                        val appContext = context.applicationContext
                        val packageManager = appContext.packageManager
                        if (packageManager != null) {
                            val applicationInfo =
                                packageManager.getApplicationInfo(
                                    appContext.packageName,
                                    PackageManager.GET_META_DATA,
                                )
                            if (applicationInfo != null) {
                                val metadata = applicationInfo.metaData
                                // The key is checked first because getBoolean would return false
                                // for a missing key, and here a missing key should keep delegation
                                // enabled.
                                if (metadata != null && metadata.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                    delegateEnabled =
                                        applicationInfo.metaData.getBoolean(
                                            "firebase_messaging_notification_delegation_enabled",
                                        )
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        // Delegation stays enabled when the package can't be looked up
                    }
                    // The executor runs each command at once on the calling thread, without a
                    // separate thread.
                    ProxyNotifier.setDelegationEnabled(
                        { command -> command.run() },
                        context,
                        delegateEnabled,
                    )
                }
            }

            1 -> BookNewAppointmentUpdated.hidePaymentLayout(target as BookNewAppointmentUpdated)
            2 -> Session.w(target as Session)
            else -> (target as WebViewYouTubePlayer).loadUrl("javascript:mute()")
        }
    }
}
