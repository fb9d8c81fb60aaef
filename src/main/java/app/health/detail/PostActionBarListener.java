/*
 * Handles action bar clicks on the post detail screen. Only the back button reacts, by finishing
 * the post activity held here. The menu and search callbacks do nothing.
 */
package app.health.detail;

import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaDetailViewPost;

public final class PostActionBarListener
  implements CustomActionBar.OnActionBarClickListener
{
  public final TalteViaDetailViewPost post;
  
  public PostActionBarListener(TalteViaDetailViewPost post)
  {
    this.post = post;
  }
  
  @Override
  public final void onBackButtonCLick()
  {
    this.post.finish();
  }
  
  @Override
  public final void onMenuItemButtnCalick() {}
  
  @Override
  public final void onMenuMainButtonClick() {}
  
  @Override
  public final void onSearchButtonClick(String query) {}
}
