/*
 * Static helpers that count a NumericEditText's text chars and pass two strings, joined with no
 * separator, to print.d under a tag.
 */
package app.ui.helpers;

import com.privonex.health.hppatient.customview.edittext.NumericEditText;
import com.privonex.health.hppatient.managers.utils.print;

public final class InputLogUtils {

    public static int getTextLength(NumericEditText editText)
    {
        return editText.getText().toString().length();
    }

    public static void logMessage(String message,String message2,String tag)
    {
        print.d(tag, message + message2);
    }

}
