/*
 * Two static view helpers: a trimmed text length and a builder append.
 */
package app.login.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.privonex.health.hppatient.customview.edittext.FloatingEditText;

public final class ViewUtils {

    /**
     * Counts characters after trimming, so "  12 " gives 2.
     */
    public static int getTextLength(FloatingEditText view) {
        return view.getText().toString().trim().length();
    }

    /**
     * Changes the passed builder in place and returns its whole contents, including earlier text.
     */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder stringBuilder) {
        stringBuilder.append(recyclerView.toString());
        return stringBuilder.toString();
    }
}
