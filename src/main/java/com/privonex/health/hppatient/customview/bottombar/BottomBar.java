package com.privonex.health.hppatient.customview.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.XmlRes;

import com.privonex.health.hppatient.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * A row of tabs read from a tab XML (app:bb_tabXmlResource, e.g. res/xml/bottombar_tabs_home.xml:
 * &lt;tabs&gt;&lt;tab id="@id/.." icon="@drawable/.." title="@string/.."/&gt;...&lt;/tabs&gt;). One tab is
 * selected at a time; every selection, by a tap or by the code, is passed to the
 * OnTabSelectListener. Setting the listener reports the tab selected at that moment (the first
 * one at start), so the screen shows its first page.
 */
public class BottomBar extends LinearLayout {

    public final ArrayList<BottomBarTab> tabs = new ArrayList<>();
    public OnTabSelectListener onTabSelectListener;
    public int currentTabPosition = 0;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int xmlRes = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.bb_tabXmlResource});
            xmlRes = a.getResourceId(0, 0);
            a.recycle();
        }
        if (xmlRes != 0) {
            setItems(xmlRes);
        }
    }

    /**
     * Replaces the tabs with those of the tab XML. A tab without a readable id is skipped.
     */
    public void setItems(@XmlRes int xmlRes) {
        removeAllViews();
        tabs.clear();
        try {
            XmlResourceParser parser = getResources().getXml(xmlRes);
            int event = parser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "tab".equalsIgnoreCase(parser.getName())) {
                    int id = 0;
                    int icon = 0;
                    String title = "";
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name = parser.getAttributeName(i);
                        if ("id".equals(name)) {
                            id = parser.getAttributeResourceValue(i, 0);
                        } else if ("icon".equals(name)) {
                            icon = parser.getAttributeResourceValue(i, 0);
                        } else if ("title".equals(name)) {
                            int titleRes = parser.getAttributeResourceValue(i, 0);
                            title = titleRes != 0 ? getResources().getString(titleRes) : parser.getAttributeValue(i);
                        }
                    }
                    if (id != 0) {
                        addTab(new BottomBarTab(getContext(), id, icon, title));
                    }
                }
                event = parser.next();
            }
            parser.close();
        } catch (Exception ignored) {
        }
        updateSelection();
    }

    public void addTab(BottomBarTab tab) {
        tabs.add(tab);
        tab.setOnClickListener(new TabClickListener(this));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * Reports the tab selected now to the new listener.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentTabPosition).getId());
        }
    }

    /**
     * The tab with that view id, or null when the bar has no such tab.
     */
    public BottomBarTab getTabWithId(@IdRes int id) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == id) {
                return tab;
            }
        }
        return null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getCurrentTabId() {
        return tabs.isEmpty() ? 0 : tabs.get(currentTabPosition).getId();
    }

    /**
     * Selects the tab with that id; an id the bar lacks changes nothing.
     */
    public void selectTabWithId(@IdRes int id) {
        BottomBarTab tab = getTabWithId(id);
        if (tab != null) {
            selectTabAtPosition(tabs.indexOf(tab), false);
        }
    }

    /**
     * Selects the tab at that position and reports it; a position outside the bar changes
     * nothing. The bar has no animation, so animate is not used.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        currentTabPosition = position;
        updateSelection();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }

    public void updateSelection() {
        if (currentTabPosition >= tabs.size()) {
            currentTabPosition = 0;
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == currentTabPosition);
            tabs.get(i).setAlpha(i == currentTabPosition ? 1f : 0.6f);
        }
    }

    /**
     * A tap on a tab selects it.
     */
    public static final class TabClickListener implements View.OnClickListener {
        public final BottomBar bottomBar;

        public TabClickListener(BottomBar bottomBar) {
            this.bottomBar = bottomBar;
        }

        @Override
        public void onClick(View v) {
            bottomBar.selectTabAtPosition(bottomBar.tabs.indexOf(v), true);
        }
    }
}
