/*
 * Drives the web view of the push content detail screen. It shows the screen's progress overlay
 * while a page loads and hides it when loading ends or fails. It also logs resources, page starts
 * and login requests. Every link is handled inside the same web view instead of being passed to
 * another app.
 */
package app.health.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaPushContentDetailWebView;
import com.privonex.health.hppatient.managers.utils.print;

public final class PushContentWebViewClient
  extends WebViewClient
{
  public final TalteViaPushContentDetailWebView screen;
  
  public PushContentWebViewClient(TalteViaPushContentDetailWebView screen)
  {
    super();
    this.screen = screen;
  }
  
  @Override
  public final void onLoadResource(WebView view, String url)
  {
    super.onLoadResource(view, url);
    print.v("VALUE", "28072015  URL onLoadResource " + url);
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // The overlay is hidden on finish and also on error, so a failed load does not leave it showing.
    this.screen.getProgressViewLayout().setVisibility(View.GONE);
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    print.v("VALUE", "28072015  URL onPageStarted " + url);
    // Every new page load shows the overlay again.
    this.screen.getProgressViewLayout().setVisibility(View.VISIBLE);
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.screen.getProgressViewLayout().setVisibility(View.GONE);
  }
  
  @Override
  public final void onReceivedLoginRequest(WebView view, String realm, String account, String args)
  {
    super.onReceivedLoginRequest(view, realm, account, args);
    print.v("VALUE", "28072015  URL onReceivedLoginRequest " + args);
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
    // A tel: link is not dialled: the current page reloads and the link is consumed. For example,
    // tapping tel:123 just reloads the page.
    if (url.startsWith("tel:"))
    {
      view.reload();
      return true;
    }
    // Any other URL loads in this same web view. Returning true tells WebView that the client has
    // handled it.
    view.loadUrl(url);
    return true;
  }
}
