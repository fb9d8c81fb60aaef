package listeners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

/**
 * The PDF viewer has no search; opening and closing the search field do nothing.
 */
public final class PdfSearchClickListener implements CustomActionBar.SearchClickListener {
    @Override
    public void searchInitialClicked() {
    }

    @Override
    public void searchBackClicked() {
    }
}
