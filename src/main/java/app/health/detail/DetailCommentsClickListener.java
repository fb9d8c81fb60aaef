package app.health.detail;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;

public final class DetailCommentsClickListener implements RipplesButton.OnClickListener {
    public final TalteViaWebViewDetail detailWebView;

    public DetailCommentsClickListener(TalteViaWebViewDetail detailWebView) {
        this.detailWebView = detailWebView;
    }

    @Override
    public void onClick(View v) {
        AlreNoModel alreNoModel = detailWebView.model;
        int position = detailWebView.position;

        // The extra keys MODEL, ISPUSH, POSITION and FROM must match what CommentsOnItem reads.
        // Passing the model as an extra requires AlreNoModel to be Serializable or
        // Parcelable.
        Intent intentMessage = new Intent(detailWebView, CommentsOnItem.class);
        intentMessage.putExtra("MODEL", alreNoModel);
        intentMessage.putExtra("ISPUSH", detailWebView.isPush);
        intentMessage.putExtra("POSITION", position);
        intentMessage.putExtra("FROM", "read more");
        detailWebView.startActivity(intentMessage);
    }
}
