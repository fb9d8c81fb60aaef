/*
 * Opens the full post in TalteViaWebViewDetail when the link text is tapped, passing the current
 * post and address as intent extras, and then records an analytics entry for the click. Nothing
 * happens when the view has no address.
 */
package app.health.detail;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;

public final class BlogPostLinkClickListener implements LinkTypeText.OnClickListener {

    public final BlogPostDetailView blogPostView;

    public BlogPostLinkClickListener(BlogPostDetailView blogPostView) {
        this.blogPostView = blogPostView;
    }

    @Override
    public void onClick(View view) {
        String url = blogPostView.url;
        // A null reference and the string "null" both count as no address, and in either case no
        // screen opens and no analytics entry is recorded.
        if (url != null && !url.equalsIgnoreCase("null")) {
            Intent intent = new Intent(blogPostView, TalteViaWebViewDetail.class);
            // These extra key names must match what TalteViaWebViewDetail reads back from the
            // intent.
            intent.putExtra("MODEL", blogPostView.post);
            intent.putExtra("ISPUSH", false);
            intent.putExtra("POSITION", 0);
            intent.putExtra("URL", blogPostView.url);
            logging.DebugLogger.log(new StringBuilder().append("08092015 "), blogPostView.url, "VALUE");
            blogPostView.startActivity(intent);

            // Each row is a key and value pair handed to setMixPanelEntry, and the item id comes
            // from the same post sent to the detail screen.
            String[][] mixPanelEntries = {
                    {"type", blogPostView.getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item)},
                    {"Item Id", blogPostView.post.getItemId()}};
            blogPostView.setMixPanelEntry(mixPanelEntries);
        }
    }
}
