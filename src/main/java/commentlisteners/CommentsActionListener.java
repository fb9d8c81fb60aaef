package commentlisteners;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;

/**
 * Action bar of the comments screen: back closes it.
 */
public final class CommentsActionListener implements CustomActionBar.OnActionBarClickListener {
    public final CommentsOnItem activity;

    public CommentsActionListener(CommentsOnItem activity) {
        this.activity = activity;
    }

    @Override
    public void onBackButtonCLick() {
        activity.finish();
    }

    @Override
    public void onSearchButtonClick(String query) {
    }

    @Override
    public void onMenuMainButtonClick() {
    }

    @Override
    public void onMenuItemButtnCalick() {
    }
}
