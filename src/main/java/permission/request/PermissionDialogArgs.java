/*
 * Unpacks the settings of a permission-rationale dialog from a Bundle into public fields in a
 * single constructor call.
 */
package permission.request;

import android.os.Bundle;

public final class PermissionDialogArgs {
    public String rationaleMessage;
    public String positiveButton;
    public String negativeButton;
    public int theme;
    public String[] permissions;
    public int requestCode;

    /**
     * Missing keys are not errors: an absent string or permissions array becomes null, and an
     * absent int becomes 0.
     */
    public PermissionDialogArgs(Bundle bundle) {
        positiveButton = bundle.getString("positiveButton");
        negativeButton = bundle.getString("negativeButton");
        rationaleMessage = bundle.getString("rationaleMsg");
        theme = bundle.getInt("theme");
        requestCode = bundle.getInt("requestCode");
        permissions = bundle.getStringArray("permissions");
    }
}
