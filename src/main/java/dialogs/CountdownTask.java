/*
 * Background countdown for SmsVerificationDialog. doInBackground sleeps one second per tick and
 * publishes the current minute and second. onProgressUpdate runs on the UI thread and writes those
 * values to the dialog's timer text and progress bar. Every tick reads dialog.verified, so setting
 * that flag ends the countdown early.
 */
package dialogs;

import android.os.AsyncTask;

import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.managers.utils.print;

public final class CountdownTask extends AsyncTask<Void, Integer, Void> {
    public final SmsVerificationDialog dialog;

    // Counts down minutes and seconds once per second until the number is verified
    @Override
    public final Void doInBackground(Void[] params) {
        for (int minute = 9; minute >= 0; minute--) {
            int second = 60;
            while (true) {
                // Once verified is true, each remaining minute breaks at once without sleeping, so
                // the task returns almost immediately.
                if (second < 0 || dialog.verified) {
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(new Integer[]{Integer.valueOf(minute), Integer.valueOf(second)});
                second--;
            }
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        SmsVerificationDialog smsVerificationDialog = dialog;
        smsVerificationDialog.timerText.setText(values[0] + ":" + values[1]);
        // Seconds left out of 600, as a percentage: minute 5, second 30 gives (300 + 30) / 600 *
        // 100 = 55.
        float progress = (values[0].intValue() * 60.0F + values[1].intValue()) / 600.0F * 100.0F;
        print.v("VALUE", "25Jun2015 Get progress " + progress);
        dialog.progressBar.setProgress((int) progress);
    }

    public CountdownTask(SmsVerificationDialog smsVerificationDialog) {
        this.dialog = smsVerificationDialog;
    }
}
