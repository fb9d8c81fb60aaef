/*
 * Adapts the easypermissions support helper to an AppCompatActivity host, so that permission
 * requests, rationale checks and the context all go through that activity, and helper fragments
 * use its support fragment manager.
 */
package app.permissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.helper.BaseSupportPermissionsHelper;

public final class ActivityPermissionsHelper extends BaseSupportPermissionsHelper<AppCompatActivity> {
    public ActivityPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void directRequestPermissions(int i, @NonNull String... strArr) {
        // The request code i is passed back with the results to the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(getHost(), strArr, i);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Fragments the base helper shows are added to the activity's own manager.
        return getHost().getSupportFragmentManager();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String str) {
        return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), str);
    }

    @Override
    public Context getContext() {
        return getHost();
    }
}
