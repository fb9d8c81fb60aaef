/*
 * Search callbacks for the custom action bar; both bodies are empty, so the search back and search
 * initial clicks have no effect.
 */
package app.twofa.listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

public final class SearchListener implements CustomActionBar.SearchClickListener {
    @Override
    public final void searchBackClicked() {

    }

    @Override
    public final void searchInitialClicked() {

    }
}
