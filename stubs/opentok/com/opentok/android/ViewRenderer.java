// Stand-in for the OpenTok Android SDK (com.opentok.android), not the real library.
// A plain stand-in that lets the app run without video: it connects, reports its state through
// the listeners, and hands back what the app gives it.
package com.opentok.android;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/** A renderer that shows an empty view and keeps the styles it is given. */
class ViewRenderer extends BaseVideoRenderer {
    private final View view;
    private final Map<String, String> styles = new HashMap<>();

    ViewRenderer(Context context) {
        this.view = new View(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setStyle(String key, String value) {
        styles.put(key, value);
    }
}
