/*
 * Applies a recommend toggle to the post detail screen once DoAction reports the result. Success
 * flips the model's recommended flag and refreshes the follow and recommend controls. Failure only
 * logs the response.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewPost;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;
import com.privonex.health.hppatient.managers.utils.print;

public final class PostRecommendListener
  implements DoAction.DoActionListener
{
  public final TalteViaDetailViewPost post;
  
  public PostRecommendListener(TalteViaDetailViewPost post)
  {
    this.post = post;
  }
  
  @Override
  public final void onActionFail(String response)
  {
    print.v("VALUE", "31Dec2015  responseFromLive VIEWITEM  " + response);
  }
  
  @Override
  public final void onActionSuccess(String response)
  {
    print.v("VALUE", "31Dec2015  responseFromLive VIEWITEM  " + response);
    this.post.model.setRecommendedByUser(!this.post.model.isRecommendedByUser());
    this.post.updateFollowRecommendState();
    // When the screen was not opened with launchedByIds set, the list fragment gets the changed
    // model at the same position so that its row matches.
    if (!this.post.launchedByIds) {
      TalteViaFragment.talteViaFragment.setListData(this.post.model, this.post.position);
    }
  }
}
