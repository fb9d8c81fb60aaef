/*
 * Sends a like or unlike for the item shown in TalteViaWebViewDetail through DoAction, registering
 * a LikeActionCallback that updates the model and icon when the action succeeds.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class DetailLikeClickListener implements RipplesButton.OnClickListener {
    public final TalteViaWebViewDetail detailWebView;

    public DetailLikeClickListener(TalteViaWebViewDetail detailWebView) {
        this.detailWebView = detailWebView;
    }

    @Override
    public void onClick(View v) {
        String id = detailWebView.model.getItemId();
        // Captured before the request, so the callback adjusts this snapshot rather than rereading
        // the model.
        String count = detailWebView.model.getLikeCount();

        DoAction action = new DoAction(detailWebView);
        action.setOnActionListener(new LikeActionCallback(detailWebView, count));
        action.doLike(detailWebView.model.isItemLikedUser(), id, count, Utils.getBlogTypeForAnalytics(detailWebView.model), "read more");
    }
}
