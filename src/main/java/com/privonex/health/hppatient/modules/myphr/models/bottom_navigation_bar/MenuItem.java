package com.privonex.health.hppatient.modules.myphr.models.bottom_navigation_bar;

/**
 * One tab of the home screen's bottom bar: its view id, title and icon.
 */
public class MenuItem {
    public int id;
    public String title;
    public int icon;

    public MenuItem() {
    }

    public MenuItem(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
