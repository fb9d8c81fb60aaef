/*
 * Sends a like toggle for the article being viewed when its like button is tapped. It reads the
 * item id and the current like count, builds a DoAction bound to the article screen, and registers
 * a LikeActionListener. That listener updates the model and the screen once the request succeeds.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class ArticleLikeClickListener
  implements RipplesButton.OnClickListener
{
  public final TalteViaDetailViewArticle article;
  
  public ArticleLikeClickListener(TalteViaDetailViewArticle article)
  {
    this.article = article;
  }
  
  @Override
  public final void onClick(View view)
  {
    String itemId = this.article.model.getItemId();
    // The count read here is the one LikeActionListener later adds to or subtracts from, not a
    // fresh reread of the model.
    String likeCount = this.article.model.getLikeCount();
    DoAction action = new DoAction(this.article);
    action.setOnActionListener(new LikeActionListener(this.article, likeCount));
    action.doLike(this.article.model.isItemLikedUser(), itemId, likeCount, Utils.getBlogTypeForAnalytics(this.article.model), "detail");
  }
}
