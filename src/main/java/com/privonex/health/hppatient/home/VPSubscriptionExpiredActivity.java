package com.privonex.health.hppatient.home;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import app.signup.callbacks.MailLinkSpan;

/**
 * Shown, as the only screen of the task, when the server says the organisation's subscription
 * has ended (vpRestricted): it names the organisation and its contact address, and leads nowhere
 * else.
 */
public class VPSubscriptionExpiredActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_vp_subscription_expired;
    }

    @Override
    public String getActivityId() {
        return "VPSubscriptionExpiredActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageText = (TextView) findViewById(R.id.textMessage);
        String email = AppPreference.getOrganizationAdminAddress(this);
        SpannableStringBuilder message = new SpannableStringBuilder(
                getString(R.string.vp_subscription_expired_message, AppPreference.getOrganizationName(this)));
        if (!email.isEmpty()) {
            message.append(" ").append(getString(R.string.vp_subscription_expired_contact)).append(" ");
            int start = message.length();
            message.append(email);
            message.setSpan(new MailLinkSpan(this, email), start, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageText.setText(message);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onBackPressed() {
        // Nothing lies behind this screen: back closes the app.
        finishAffinity();
    }
}
