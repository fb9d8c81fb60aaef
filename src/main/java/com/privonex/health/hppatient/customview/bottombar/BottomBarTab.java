/*
 * Builds one tab view in code: a vertical stack with an icon frame on top and a title line below
 * it, where the frame also holds a count badge pinned to its top end corner. The constructor sets
 * the view id, which BottomBar compares against when it looks up or reports a tab. setBadgeCount
 * and getTitle later change or read the views made here.
 */
package com.privonex.health.hppatient.customview.bottombar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of a BottomBar: its icon, its title and a small count badge over the icon. The tab's
 * view id is the id the tab XML gives it.
 */
public class BottomBarTab extends LinearLayout {

    public final ImageView iconView;
    public final TextView titleView;
    public final TextView badgeView;
    /**
     * Holds the last value passed to setBadgeCount, including zero or negative ones; it starts at
     * 0 while the badge is hidden.
     */
    public int badgeCount = 0;

    public BottomBarTab(Context context, int id, int icon, String title) {
        super(context);
        // BottomBar finds this tab and reports it to its listener through getId(), so this id must
        // be unique within the bar.
        setId(id);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // Converts 4 dp to pixels, so a density of 2.0 gives 8 px; the cast drops any fraction.
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        // An icon of 0 leaves the image empty instead of loading resource 0.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        // The icon is a 24 dp square, for example 72 px at a density of 3.0.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        iconFrame.addView(iconView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        badgeView = new TextView(context);
        badgeView.setTextSize(10);
        // The badge starts hidden, and only a positive count passed to setBadgeCount shows it.
        badgeView.setVisibility(View.GONE);
        iconFrame.addView(badgeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(11);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the count on the badge; 0 or less hides the badge.
     */
    public void setBadgeCount(int count) {
        badgeCount = count;
        // Clearing the text as well as hiding the badge keeps a hidden badge empty.
        if (count <= 0) {
            badgeView.setText("");
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setText(String.valueOf(count));
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }
}
