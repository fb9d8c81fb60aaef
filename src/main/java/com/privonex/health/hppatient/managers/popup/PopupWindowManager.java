/*
 * Shows a short text bubble beside an anchor view. showSingleTextPopup builds a padded, coloured
 * TextView and wraps it in a focusable PopupWindow that closes on a tap on the text or outside it.
 * It measures the text, then places the bubble on the requested corner of the anchor through
 * drop-down offsets. The popup is returned so the caller can dismiss it earlier.
 */
package com.privonex.health.hppatient.managers.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Shows a short text in a popup beside a view, on the side the pointer position names.
 */
public class PopupWindowManager {

    /** Where the popup sits relative to the view it explains. */
    public enum POP_UP_POSITION {
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final Activity activity;

    public PopupWindowManager(Activity activity) {
        this.activity = activity;
    }

    public PopupWindow showSingleTextPopup(String content, POP_UP_POSITION position, View anchor) {
        TextView text = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setText(content);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(activity.getResources().getColor(R.color.app_title_bar_color));
        final PopupWindow popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // The text is not laid out yet, so it is measured here with no limits; without this the
        // width and height used for the offsets below would be 0.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = text.getMeasuredWidth();
        int height = text.getMeasuredHeight();
        int xOff;
        int yOff;
        // A null position falls into the default branch, bottom-left, which puts the popup right
        // under the anchor with their left edges aligned.
        switch (position == null ? POP_UP_POSITION.BOTTOM_LEFT : position) {
            case TOP_LEFT:
                xOff = 0;
                // Moving up by the anchor's height plus the popup's puts the popup just above the
                // anchor: a 48px anchor and a 100px popup give yOff -148.
                yOff = -(anchor.getHeight() + height);
                break;
            case TOP_RIGHT:
                // Aligns the right edges: a 200px anchor and a 300px popup give xOff -100, so the
                // popup reaches past the anchor's left side.
                xOff = anchor.getWidth() - width;
                yOff = -(anchor.getHeight() + height);
                break;
            case BOTTOM_RIGHT:
                xOff = anchor.getWidth() - width;
                yOff = 0;
                break;
            default:
                xOff = 0;
                yOff = 0;
                break;
        }
        popup.showAsDropDown(anchor, xOff, yOff, Gravity.START);
        return popup;
    }
}
