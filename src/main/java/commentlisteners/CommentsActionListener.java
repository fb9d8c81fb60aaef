package commentlisteners;

import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;

import app.consultation.BackActionBarListener;

/**
 * Action bar of the comments screen: back closes it.
 */
public final class CommentsActionListener extends BackActionBarListener {

    public CommentsActionListener(CommentsOnItem activity) {
        super(activity);
    }
}
