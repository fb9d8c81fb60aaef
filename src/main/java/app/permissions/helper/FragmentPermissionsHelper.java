/*
 * Adapts the easypermissions support helper to a Fragment host; requests and rationale checks go
 * through the fragment itself, so results come back to that fragment.
 */
package app.permissions.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.helper.BaseSupportPermissionsHelper;

public final class FragmentPermissionsHelper extends BaseSupportPermissionsHelper<Fragment> {
    public FragmentPermissionsHelper(@NonNull Fragment host) {
        super(host);
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so the context can be null
        // then.
        return this.getHost().getActivity();
    }

    @Override
    public void directRequestPermissions(int i, @NonNull String... strArr) {
        // Requesting through the fragment rather than its activity sends the results to the
        // fragment's onRequestPermissionsResult.
        this.getHost().requestPermissions(strArr, i);
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        // The child manager keeps helper fragments scoped to this fragment.
        return this.getHost().getChildFragmentManager();
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String str) {
        return this.getHost().shouldShowRequestPermissionRationale(str);
    }
}
