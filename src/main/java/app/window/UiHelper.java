package app.window;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import kotlin.jvm.functions.Function1;

public final class UiHelper {

    /**
     * Applies the function to the char at index i. An out-of-range index throws from charAt.
     */
    public static <T> T invokeOnCharAt(CharSequence charSequence, int i, Function1<? super Character, ? extends T> function1) {
        return function1.invoke(charSequence.charAt(i));
    }

    /**
     * Sets the window background to a solid ColorDrawable built from the given color int.
     */
    public static void setWindowColor(int i, Window window) {
        ColorDrawable colorDrawable = new ColorDrawable(i);
        window.setBackgroundDrawable(colorDrawable);
    }
}
