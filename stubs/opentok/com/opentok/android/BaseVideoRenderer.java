// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

import android.view.View;

public abstract class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";

    public abstract View getView();

    public abstract void setStyle(String key, String value);
}
