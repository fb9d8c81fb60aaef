/*
 * Forwards bottom-navigation selections to the home screen by item id. The home screen then marks
 * the menu item and switches to the matching tab.
 */
package app.signup.callbacks;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationBarView;
import com.privonex.health.hppatient.home.ContinuousCareHome;

public class HomeBottomNavListener implements NavigationBarView.OnItemSelectedListener {

    public final ContinuousCareHome home;

    public HomeBottomNavListener(ContinuousCareHome home) {
        this.home = home;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        home.selectBottomNavigationMenuItem(item.getItemId());
        ContinuousCareHome.selectTab(home, item.getItemId());
        // Returning false tells NavigationBarView not to show the item as selected by itself.
        return false;
    }

}
