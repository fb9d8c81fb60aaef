/*
 * Opens the comments screen for the item shown on the article detail screen when its comment
 * button is tapped. The click handler copies the article's model, its launchedByIds flag and its
 * list position into an Intent. The comments screen then works on the same item and list slot.
 */
package app.health.detail;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;

public final class ArticleCommentClickListener
  implements RipplesButton.OnClickListener
{
  public final TalteViaDetailViewArticle article;
  
  public ArticleCommentClickListener(TalteViaDetailViewArticle article)
  {
    this.article = article;
  }
  
  @Override
  public final void onClick(View view)
  {
    AlreNoModel model = this.article.model;
    int position = this.article.position;
    Intent intent = new Intent(this.article, CommentsOnItem.class);
    intent.putExtra("MODEL", model);
    intent.putExtra("ISPUSH", this.article.launchedByIds);
    intent.putExtra("POSITION", position);
    // Tags the source as "detail", the same value the like and share requests send as their
    // source.
    intent.putExtra("FROM", "detail");
    this.article.startActivity(intent);
  }
}
