/*
 * Records a successful share on TalteViaWebViewDetail by raising the model's share count by one
 * from the value captured at click time. Unless the screen came from a push, it then writes the
 * model back into the list of TalteViaFragment at the stored position. A failure is ignored.
 */
package app.health.detail;

import logging.DebugLogger;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;

public final class ShareActionCallback implements DoAction.DoActionListener {
    public final TalteViaWebViewDetail detailWebView;
    public final String shareCount;


    public ShareActionCallback(TalteViaWebViewDetail detailWebView, String shareCount) {
        this.detailWebView = detailWebView;
        this.shareCount = shareCount;
    }

    @Override
    public void onActionFail(String string) {
    }

    @Override
    public void onActionSuccess(String str) {
        DebugLogger.log("01092015  responseFromLive VIEWITEM  ", str, "VALUE");
        // For example, a captured "4" is stored as "5". The base is the captured value, not the
        // model's current count.
        int likeCnt = Integer.parseInt(shareCount) + 1;
        detailWebView.model.setShareCount((new StringBuilder()).append(likeCnt).toString());
        if (!detailWebView.isPush) {
            TalteViaFragment.talteViaFragment.setListData(detailWebView.model, detailWebView.position);
        }
    }
}
