/*
 * Handles clicks from the custom action bar on the article detail screen. Only the back button
 * does anything: it finishes the article activity this listener was built with. The menu and
 * search callbacks are left empty.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;

public final class ArticleActionBarListener
  implements CustomActionBar.OnActionBarClickListener
{
  public final TalteViaDetailViewArticle article;
  
  public ArticleActionBarListener(TalteViaDetailViewArticle article)
  {
    this.article = article;
  }
  
  @Override
  public final void onBackButtonCLick()
  {
    this.article.finish();
  }
  
  @Override
  public final void onMenuItemButtnCalick() {}
  
  @Override
  public final void onMenuMainButtonClick() {}
  
  @Override
  public final void onSearchButtonClick(String query) {}
}
