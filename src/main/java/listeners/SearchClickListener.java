package listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * The screen has no search; opening and closing the search field do nothing.
 */
public final class SearchClickListener implements CustomActionBar.SearchClickListener {
    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }
}
