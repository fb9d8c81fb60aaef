/*
 * Updates the article detail screen after a share succeeds. The share count captured at click time
 * goes up by one and the count text is redrawn. Unless launchedByIds is set, the list fragment
 * gets the updated model at the same position.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;
import com.privonex.health.hppatient.managers.utils.print;

public final class ShareActionListener
  implements DoAction.DoActionListener
{
  public final TalteViaDetailViewArticle article;
  public final String shareCount;
  
  public ShareActionListener(TalteViaDetailViewArticle article, String shareCount)
  {
    this.article = article;
    this.shareCount = shareCount;
  }
  
  @Override
  public final void onActionFail(String response) {}
  
  @Override
  public final void onActionSuccess(String response)
  {
    print.v("VALUE", "01092015  responseFromLive VIEWITEM  " + response);
    // Counts from the value captured at click time, so "7" becomes "8". A count that is not
    // numeric throws NumberFormatException here.
    int i = Integer.parseInt(shareCount) + 1;
    this.article.model.setShareCount("" + i);
    String countText = "   ";
    // Only spaces are shown for a zero result, which after adding one happens only when the
    // captured count was "-1".
    if (i != 0) {
      countText = i + "   ";
    }
    this.article.shareCountView.setText(countText);
    if (!this.article.launchedByIds) {
      TalteViaFragment.talteViaFragment.setListData(this.article.model, this.article.position);
    }
  }
}
