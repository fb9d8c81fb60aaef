/*
 * Opens the attachment detail screen for a linked attachment. On click the stored address is
 * wrapped as a one-item Attachments list and passed, with the detail view's activity and header
 * title, to Utils.attachmentDetail.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

/** {@link View.OnClickListener} for a link to an attachment */
public final class BlogLinkAttachmentClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;
    public final String attachmentUrl;

    public BlogLinkAttachmentClickListener(BlogDetailView detailView, String attachmentUrl) {
        this.detailView = detailView;
        this.attachmentUrl = attachmentUrl;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Attachments> urllist = new ArrayList<>();
        Attachments str = new Attachments();
        str.setUrl(attachmentUrl);
        // The address doubles as the title because no other label is stored for it.
        str.setTitle(attachmentUrl);
        urllist.add(str);
        Utils.attachmentDetail(detailView.activity, urllist, detailView.headerTitle);
    }
}
