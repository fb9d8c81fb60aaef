package ui;

import android.graphics.Color;

public final class ColorTint {
    // Blends each color channel 80% toward white, keeping the alpha
    public static int lightenColor(int color) {
        // The casts truncate: a channel value of 0 becomes 204, and 100 becomes 224.
        return Color.argb(Color.alpha(color), (int) ((((((float) Color.red(color)) * 0.19999999f) / 255.0f) + 0.8f) * 255.0f), (int) ((((((float) Color.green(color)) * 0.19999999f) / 255.0f) + 0.8f) * 255.0f), (int) ((((((float) Color.blue(color)) * 0.19999999f) / 255.0f) + 0.8f) * 255.0f));
    }
}
