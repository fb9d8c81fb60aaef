/*
 * Static helpers that append a JSON value to a caller's builder and show a dialog over a plain
 * colored window background.
 */
package app.ui.helpers;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.privonex.health.hppatient.dialog.FourViewCustomDialog;

import org.json.JSONObject;

public final class UiHelper
{
    public static String appendOptString(JSONObject jsonObject, String key, StringBuilder strBuilder)
    {
        String value=jsonObject.optString(key);
        // The caller's builder is changed, and the whole builder content is returned, not just the
        // value.
        strBuilder.append(value);
        return strBuilder.toString();
    }

    public static void showColoredDialog(int color, Window window, android.app.Dialog dialog)
    {
        window.setBackgroundDrawable(new ColorDrawable(color));
        dialog.show();
    }
}
