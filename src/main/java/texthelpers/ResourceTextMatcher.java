package texthelpers;

import android.content.Context;

/**
 * Compares a shown text with a string resource in the current language.
 */
public final class ResourceTextMatcher {

    private ResourceTextMatcher() {
    }

    /** True when the text equals the resource's text, ignoring case and surrounding spaces. */
    public static boolean matchesResourceString(Context context, int resId, String text) {
        return text != null && context.getString(resId).trim().equalsIgnoreCase(text.trim());
    }
}
