/*
 * Opens the attachment detail screen for one blog attachment. On click it wraps the stored address
 * in a one-item Attachments list and passes that list, with the detail view's activity and header
 * title, to Utils.attachmentDetail.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

/**
 * {@link View.OnClickListener} for a blog attachment.
 */
public final class BlogAttachmentClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;
    public final String attachmentUrl;

    public BlogAttachmentClickListener(BlogDetailView detailView, String attachmentUrl) {
        this.detailView = detailView;
        this.attachmentUrl = attachmentUrl;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Attachments> urllist = new ArrayList<>();
        Attachments attachments = new Attachments();
        attachments.setUrl(attachmentUrl);
        // The address is reused as the title because the listener stores no separate label.
        attachments.setTitle(attachmentUrl);
        urllist.add(attachments);
        Utils.attachmentDetail(detailView.activity, urllist, detailView.headerTitle);
    }
}
