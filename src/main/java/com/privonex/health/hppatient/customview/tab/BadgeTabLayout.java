/*
 * Lets a caller change one tab through a Builder: with(position) looks up the tab, the setters
 * record an icon, a tint and a badge count, and build() applies them in that order. When the
 * position is out of range, getTabAt gives null and every step then does nothing.
 */
package com.privonex.health.hppatient.customview.tab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab layout whose tabs can show an icon (tinted) and a count badge, set through
 * with(position)...build(); a badge with count 0 is hidden.
 */
public class BadgeTabLayout extends TabLayout {

    public BadgeTabLayout(Context context) {
        super(context);
    }

    public BadgeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder with(int position) {
        return new Builder(getTabAt(position));
    }

    /**
     * Collects the changes for one tab; build() applies them.
     */
    public static final class Builder {
        public final Tab tab;
        public boolean badge;
        /**
         * -1 means no count was given; build then leaves the badge untouched even if badge(true)
         * was set.
         */
        public int badgeCount = -1;
        public int icon;
        public Integer iconColor;

        public Builder(Tab tab) {
            this.tab = tab;
        }

        public Builder badge(boolean badge) {
            this.badge = badge;
            return this;
        }

        public Builder badgeCount(int count) {
            this.badgeCount = count;
            return this;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            // Sets the icon at once as well; build sets it again before tinting.
            if (tab != null) {
                tab.setIcon(icon);
            }
            return this;
        }

        public Builder iconColor(int color) {
            this.iconColor = color;
            return this;
        }

        public void build() {
            if (tab == null) {
                return;
            }
            if (icon != 0) {
                tab.setIcon(icon);
            }
            Drawable drawable = tab.getIcon();
            if (iconColor != null && drawable != null) {
                // mutate gives this tab its own drawable state, so the tint does not change other
                // users of the same icon resource.
                drawable = drawable.mutate();
                drawable.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
                tab.setIcon(drawable);
            }
            // A count of 0 hides an existing badge without creating one, while 3 creates or reuses
            // the badge and shows "3". badge(false) leaves any badge as it was.
            if (badge && badgeCount >= 0) {
                if (badgeCount > 0) {
                    BadgeDrawable badgeDrawable = tab.getOrCreateBadge();
                    badgeDrawable.setNumber(badgeCount);
                    badgeDrawable.setVisible(true);
                } else if (tab.getBadge() != null) {
                    tab.getBadge().setVisible(false);
                }
            }
        }
    }
}
