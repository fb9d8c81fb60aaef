/*
 * Starts a share of the item shown in TalteViaWebViewDetail through DoAction, registering a
 * ShareActionCallback that raises the share count when the action succeeds.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;

public final class DetailShareClickListener implements RipplesButton.OnClickListener {
    public final TalteViaWebViewDetail detailWebView;

    public DetailShareClickListener(TalteViaWebViewDetail detailWebView) {
        this.detailWebView = detailWebView;
    }

    @Override
    public void onClick(View v) {
        String id = detailWebView.model.getItemId();
        // Read now and passed to the callback, which adds one to this captured value instead of
        // rereading the model.
        String count = detailWebView.model.getShareCount();

        DoAction action = new DoAction(detailWebView);
        action.setOnActionListener(new ShareActionCallback(detailWebView, count));
        action.doShare(id, detailWebView.model, "read more");
    }
}
