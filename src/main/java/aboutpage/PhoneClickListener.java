/*
 * Turns the shown phone text into a tel: URI and opens the dialer from the about screen. Blank
 * text does nothing, and a missing dialer app is ignored.
 */
package aboutpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;

/**
 * Opens the dialer with the business phone number (code and number) shown on the about screen.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final AboutContinuousCare aboutContinuousCare;

    public PhoneClickListener(AboutContinuousCare aboutContinuousCare) {
        this.aboutContinuousCare = aboutContinuousCare;
    }

    @Override
    public void onClick(View v) {
        String phone = aboutContinuousCare.phoneText.getText().toString().replace(" ", "").trim();
        if (phone.isEmpty()) {
            return;
        }
        // Uri.encode escapes symbols such as '+', so "+12 345 67" becomes "tel:%2B1234567".
        // ACTION_DIAL only fills in the number; it does not place a call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phone)));
        try {
            aboutContinuousCare.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
