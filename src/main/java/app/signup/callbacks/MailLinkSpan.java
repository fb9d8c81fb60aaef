/*
 * A clickable text span that opens a mail client addressed to the stored email through
 * Utils.openMailClient. The three remaining text arguments are passed as empty strings.
 */
package app.signup.callbacks;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.privonex.health.hppatient.home.VPSubscriptionExpiredActivity;
import com.privonex.health.hppatient.managers.utils.Utils;

public class MailLinkSpan extends ClickableSpan {

    public final VPSubscriptionExpiredActivity activity;

    public final String email;

    public MailLinkSpan(VPSubscriptionExpiredActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(View widget) {
        Utils.openMailClient(activity, new String[]{email}, "", "", "");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so the link color that ClickableSpan normally
        // applies is skipped; the text is drawn without an underline.
        ds.setUnderlineText(false);
    }

}
