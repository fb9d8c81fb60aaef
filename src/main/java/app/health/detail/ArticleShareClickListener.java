/*
 * Starts a share of the article being viewed when its share button is tapped. The share count read
 * before the request is handed to ShareActionListener, which raises it by one once DoAction
 * reports success.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;

public final class ArticleShareClickListener
  implements RipplesButton.OnClickListener
{
  public final TalteViaDetailViewArticle article;
  
  public ArticleShareClickListener(TalteViaDetailViewArticle article)
  {
    this.article = article;
  }
  
  @Override
  public final void onClick(View view)
  {
    String itemId = this.article.model.getItemId();
    String shareCount = this.article.model.getShareCount();
    DoAction action = new DoAction(this.article);
    action.setOnActionListener(new ShareActionListener(this.article, shareCount));
    action.doShare(itemId, this.article.model, "detail");
  }
}
