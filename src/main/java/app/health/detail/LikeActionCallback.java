/*
 * Applies a successful like or unlike to TalteViaWebViewDetail. It flips the model's liked flag,
 * moves the like count one step from the value captured at click time and swaps the button icon.
 * Unless the screen came from a push, it also writes the updated model back into the list of
 * TalteViaFragment at the stored position. A failure changes nothing.
 */
package app.health.detail;

import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import logging.DebugLogger;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;

public final class LikeActionCallback implements DoAction.DoActionListener {
    public final TalteViaWebViewDetail detailWebView;
    /**
     * Decimal count string taken before the request, which must parse as an int.
     */
    public final String likeCount;

    public LikeActionCallback(TalteViaWebViewDetail detailWebView, String likeCount) {
        this.detailWebView = detailWebView;
        this.likeCount = likeCount;
    }

    @Override
    public void onActionFail(String paramString) {
    }

    @Override
    public void onActionSuccess(String paramString) {
        DebugLogger.log("01092015  responseFromLive VIEWITEM  ", paramString, "VALUE");
        AlreNoModel model = detailWebView.model;
        // The flag is flipped first, so the branch below reads the new state: liked adds one and
        // unliked subtracts one. For example, a captured "7" becomes "8" after a like and "6"
        // after an unlike.
        model.setIsItemLikedUser(!model.isItemLikedUser());
        ImageView imageView;
        int iconRes;
        if (detailWebView.model.isItemLikedUser()) {
            int likeCnt = Integer.parseInt(likeCount) + 1;
            detailWebView.model.setLikeCount((new StringBuilder()).append(likeCnt).toString());
            imageView = detailWebView.likeButton.getImageView();
            iconRes = R.drawable.hn_like_icon_blue_2;
        } else {
            int likeCnt = Integer.parseInt(likeCount) - 1;
            detailWebView.model.setLikeCount((new StringBuilder()).append(likeCnt).toString());
            imageView = detailWebView.likeButton.getImageView();
            iconRes = R.drawable.hn_like_icon_gray_2;
        }
        imageView.setImageResource(iconRes);
        if (!detailWebView.isPush) {
            TalteViaFragment.talteViaFragment.setListData(detailWebView.model, detailWebView.position);
        }
    }
}
