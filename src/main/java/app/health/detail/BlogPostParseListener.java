/*
 * Feeds the result of parsing a blog response into the blog post detail view. On success the
 * parsed posts are appended to the view's list, the first becomes the current post and the view
 * binds it. A parse failure is ignored.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogPostDetailView;

import java.util.ArrayList;

public final class BlogPostParseListener
  implements BlogResponseParser.ResponseParsingListener
{
  public final BlogPostDetailView detailView;
  
  public BlogPostParseListener(BlogPostDetailView detailView)
  {
    this.detailView = detailView;
  }
  
  @Override
  public final void parsingFail(String message)
  {
  }
  
  @Override
  public final void parsingSuccess(ArrayList<AlreNoModel> posts)
  {
    this.detailView.posts.addAll(posts);
    // Expects a non-empty list: with no posts, get(0) throws IndexOutOfBoundsException.
    this.detailView.post = posts.get(0);
    this.detailView.bindPost();
  }
}
