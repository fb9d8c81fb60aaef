/*
 * Wraps support-library menu items and submenus in platform MenuItem and SubMenu adapters, caching
 * one wrapper per source object so that repeated lookups return the same instance. Each cache is
 * created lazily on first use and lives as long as this object. Objects that are not support types
 * are returned unchanged. Every wrapper created here receives the Context given at construction.
 */
package menu.wrapper;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportMenuItem;
import androidx.core.internal.view.SupportSubMenu;

public abstract class MenuWrapperBase {
    public final Context context;
    public SimpleArrayMap<SupportMenuItem, MenuItem> menuItemMap;
    public SimpleArrayMap<SupportSubMenu, SubMenu> subMenuMap;

    public MenuWrapperBase(Context context) {
        this.context = context;
    }

    public final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (this.menuItemMap == null) {
                this.menuItemMap = new SimpleArrayMap<>();
            }
            // The cache is keyed by the support item, so a second call with the same item returns
            // the wrapper made the first time rather than a new one.
            MenuItem wrappedMenuItem = this.menuItemMap.get(supportMenuItem);
            if (wrappedMenuItem == null) {
                wrappedMenuItem = new MenuItemWrapperICS(this.context, supportMenuItem);
                this.menuItemMap.put(supportMenuItem, wrappedMenuItem);
            }
            return wrappedMenuItem;
        } else {
            return menuItem;
        }
    }

    public final SubMenu wrapSubMenu(SubMenu subMenu) {
        if (!(subMenu instanceof SupportSubMenu)) {
            return subMenu;
        }
        SupportSubMenu supportSubMenu = (SupportSubMenu) subMenu;
        if (this.subMenuMap == null) {
            this.subMenuMap = new SimpleArrayMap<>();
        }
        // The submenu path follows the same rule: on a cache hit the stored SubMenuWrapper is
        // returned, and only a miss builds and stores a new one.
        SubMenu wrappedSubMenu = this.subMenuMap.get(supportSubMenu);
        if (wrappedSubMenu != null) {
            return wrappedSubMenu;
        }
        wrappedSubMenu = new SubMenuWrapper(this.context, supportSubMenu);
        this.subMenuMap.put(supportSubMenu, wrappedSubMenu);
        return wrappedSubMenu;
    }
}
