/*
 * A clickable text span for the subscription-expired screen that opens a link in a browser through
 * Utils.openURLinBrowser, using the held activity.
 */
package app.signup.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.managers.utils.Utils;

public class UrlLinkSpan extends ClickableSpan {

    public final VPSubscriptionExpiredActivity activity;

    public UrlLinkSpan(VPSubscriptionExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "";
        Utils.openURLinBrowser(activity, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the link color is not applied either; only the
        // underline is turned off.
        ds.setUnderlineText(false);
    }

}
