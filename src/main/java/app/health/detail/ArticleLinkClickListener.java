/*
 * Opens the article's source URL in an in-app web view screen when its link text is tapped. It
 * then records an analytics entry for the read-more click. Nothing happens when the article has no
 * usable URL.
 */
package app.health.detail;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;
import com.privonex.health.hppatient.managers.utils.print;

public final class ArticleLinkClickListener
  implements LinkTypeText.OnClickListener
{
  public final TalteViaDetailViewArticle article;
  
  public ArticleLinkClickListener(TalteViaDetailViewArticle article)
  {
    this.article = article;
  }
  
  @Override
  public final void onClick(View view)
  {
    String url = this.article.url;
    // Skips both a null URL and the literal text "null" in any letter case, so a url of "NULL"
    // opens nothing and logs no event.
    if ((url != null) && (!url.equalsIgnoreCase("null")))
    {
      Intent intent = new Intent(this.article, TalteViaWebViewDetail.class);
      intent.putExtra("MODEL", this.article.model);
      intent.putExtra("ISPUSH", this.article.launchedByIds);
      intent.putExtra("POSITION", this.article.position);
      intent.putExtra("URL", this.article.url);
      print.v("VALUE", "08092015 " + this.article.url);
      this.article.startActivity(intent);
      // Each inner pair is a property name and its value: the event type comes from a string
      // resource, and the item id identifies what was opened.
      String[][] entry = new String[][] { { "type", this.article.getResources().getString(R.string.Clicked_read_more_button_on_a_stream_item) }, { "Item Id", this.article.model.getItemId() } };
      this.article.setMixPanelEntry(entry);
    }
  }
}
