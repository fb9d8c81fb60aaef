package com.privonex.health.hppatient.managers.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.privonex.health.hppatient.R

/**
 * Kotlin helpers shared by the screens.
 */
class UtilsKT {
    companion object {
        /**
         * Tells the user a permission was refused and offers the app's settings page, where it
         * can be granted. With finishOnCancel the screen closes when the user declines.
         */
        @JvmStatic
        fun showEnablePermissionDialog(activity: Activity, finishOnCancel: Boolean) {
            if (activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.enable_permission_message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.settings)) { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivity(intent)
                }
                .setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
                    dialog.dismiss()
                    if (finishOnCancel) activity.finish()
                }
                .show()
        }
    }
}
