/*
 * Builds a mailto: intent from the trimmed e-mail text and starts it from the about screen. Blank
 * text does nothing, and if no app handles the intent the ActivityNotFoundException is swallowed,
 * so the tap silently has no effect.
 */
package aboutpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;

/**
 * Opens the mail app addressed to the business e-mail shown on the about screen.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final AboutContinuousCare aboutContinuousCare;

    public EmailClickListener(AboutContinuousCare aboutContinuousCare) {
        this.aboutContinuousCare = aboutContinuousCare;
    }

    @Override
    public void onClick(View v) {
        String email = aboutContinuousCare.emailText.getText().toString().trim();
        if (email.isEmpty()) {
            return;
        }
        // ACTION_SENDTO with a mailto: URI limits the choice to e-mail apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        try {
            aboutContinuousCare.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
