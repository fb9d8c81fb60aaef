/*
 * Adapts a SupportSubMenu to the platform SubMenu interface by passing each header and icon call
 * straight to the wrapped object. Setters return this wrapper rather than the inner submenu, so
 * chained calls keep going through the adapter. The same object is also handed to the
 * MenuWrapperICS constructor, which serves the general menu methods.
 */
package menu.wrapper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportSubMenu;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class SubMenuWrapper extends MenuWrapperICS implements SubMenu {
    /**
     * A separate typed reference lets the SubMenu-specific calls reach the support interface
     * directly.
     */
    public final SupportSubMenu supportSubMenu;

    public SubMenuWrapper(Context context, SupportSubMenu subMenu) {
        super(context, subMenu);
        this.supportSubMenu = subMenu;
    }

    @Override
    public final MenuItem getItem() {
        // The item goes through the inherited wrapMenuItem, so callers receive a platform MenuItem
        // rather than the raw support item.
        return this.wrapMenuItem(this.supportSubMenu.getItem());
    }

    @Override
    public final void clearHeader() {
        this.supportSubMenu.clearHeader();
    }

    @Override
    public final SubMenu setHeaderIcon(int iconRes) {
        this.supportSubMenu.setHeaderIcon(iconRes);
        return this;
    }

    @Override
    public final SubMenu setHeaderIcon(Drawable icon) {
        this.supportSubMenu.setHeaderIcon(icon);
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(int titleRes) {
        this.supportSubMenu.setHeaderTitle(titleRes);
        return this;
    }

    @Override
    public final SubMenu setHeaderTitle(CharSequence title) {
        this.supportSubMenu.setHeaderTitle(title);
        return this;
    }

    @Override
    public final SubMenu setHeaderView(View view) {
        this.supportSubMenu.setHeaderView(view);
        return this;
    }

    @Override
    public final SubMenu setIcon(int iconRes) {
        this.supportSubMenu.setIcon(iconRes);
        return this;
    }

    @Override
    public final SubMenu setIcon(Drawable icon) {
        this.supportSubMenu.setIcon(icon);
        return this;
    }
}
