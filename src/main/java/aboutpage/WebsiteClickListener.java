package aboutpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;

/**
 * Opens the business website shown on the about screen in the browser. An address without a
 * scheme gets "http://" in front.
 */
public final class WebsiteClickListener implements View.OnClickListener {
    public final AboutContinuousCare aboutContinuousCare;

    public WebsiteClickListener(AboutContinuousCare aboutContinuousCare) {
        this.aboutContinuousCare = aboutContinuousCare;
    }

    @Override
    public void onClick(View v) {
        String url = aboutContinuousCare.websiteText.getText().toString().trim();
        if (url.isEmpty()) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        try {
            aboutContinuousCare.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
