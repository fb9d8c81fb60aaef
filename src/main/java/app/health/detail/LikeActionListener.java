/*
 * Applies a confirmed like or unlike to the article detail screen. It flips the liked flag,
 * adjusts the like count and icon, and redraws the total. Unless launchedByIds is set, it also
 * writes the model back into the list fragment at the same position.
 */
package app.health.detail;

import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewArticle;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;
import com.privonex.health.hppatient.managers.utils.print;

public final class LikeActionListener
  implements DoAction.DoActionListener
{
  public final TalteViaDetailViewArticle article;
  public final String likeCount;
  
  public LikeActionListener(TalteViaDetailViewArticle article, String likeCount)
  {
    this.article = article;
    this.likeCount = likeCount;
  }
  
  @Override
  public final void onActionFail(String response) {}
  
  @Override
  public final void onActionSuccess(String response)
  {
    print.v("VALUE", "01092015  responseFromLive VIEWITEM  " + response);
    // The flag is flipped first, so the branch below sees the new state: a like adds one and an
    // unlike removes one. For example, a captured "4" becomes "5" on a like or "3" on an unlike.
    this.article.model.setIsItemLikedUser(!this.article.model.isItemLikedUser());
    ImageView imageView;
    int iconRes;
    if (this.article.model.isItemLikedUser()) {
      this.article.model.setLikeCount("" + (Integer.parseInt(likeCount) + 1));
      imageView = this.article.likeButton.getImageView();
      iconRes = R.drawable.hn_like_icon_blue_2;
    } else {
      this.article.model.setLikeCount("" + (Integer.parseInt(likeCount) - 1));
      imageView = this.article.likeButton.getImageView();
      iconRes = R.drawable.hn_like_icon_gray_2;
    }
    imageView.setImageResource(iconRes);
    try
    {
      // The shown total is likes plus agrees, and a total of 0 shows only spaces. If a count is
      // not numeric, the old text stays.
      int i = Integer.parseInt(this.article.model.getLikeCount()) + Integer.parseInt(this.article.model.getAgreeCount());
      if (i == 0) {
        this.article.likeCountView.setText("   ");
      } else {
        this.article.likeCountView.setText(i + "   ");
      }
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
    }
    if (!this.article.launchedByIds) {
      TalteViaFragment.talteViaFragment.setListData(this.article.model, this.article.position);
    }
  }
}
