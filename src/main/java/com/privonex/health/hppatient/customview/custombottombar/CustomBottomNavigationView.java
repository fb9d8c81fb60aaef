package com.privonex.health.hppatient.customview.custombottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.privonex.health.hppatient.modules.myphr.models.bottom_navigation_bar.MenuItem;

import java.util.ArrayList;

/**
 * The home screen's bottom navigation: a Material BottomNavigationView whose items are added from
 * code (the home screen builds them from its tab XML), always showing their labels.
 */
public class CustomBottomNavigationView extends FrameLayout {

    public BottomNavigationView bottomNavigationView;

    public CustomBottomNavigationView(Context context) {
        super(context);
        init(context);
    }

    public CustomBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        bottomNavigationView = new BottomNavigationView(context);
        bottomNavigationView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        addView(bottomNavigationView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds one menu item per entry, in list order, with the entry's id, title and icon. Entries
     * beyond the most the bar can hold are left out.
     */
    public void addMenuItems(ArrayList<MenuItem> menuItems) {
        Menu menu = bottomNavigationView.getMenu();
        int order = menu.size();
        for (MenuItem item : menuItems) {
            if (menu.size() >= bottomNavigationView.getMaxItemCount()) {
                break;
            }
            if (menu.findItem(item.id) != null) {
                continue;
            }
            android.view.MenuItem added = menu.add(Menu.NONE, item.id, order++, item.title);
            if (item.icon != 0) {
                added.setIcon(item.icon);
            }
        }
    }

    /**
     * Selects the item with that id, which reports it to the item selected listener; an id the
     * menu lacks changes nothing.
     */
    public void setSelectedItemId(int id) {
        if (bottomNavigationView.getMenu().findItem(id) != null) {
            bottomNavigationView.setSelectedItemId(id);
        }
    }
}
