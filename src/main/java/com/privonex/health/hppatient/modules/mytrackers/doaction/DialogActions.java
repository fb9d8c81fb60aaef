/*
 * Shows two popups for tracker log entries from any Activity. One shows the note text from an
 * IndividualTrackerLogModel in a FourViewCustomDialog, the other shows an image at a path in a
 * ShowImageDialog. Both pass four strings and four matching colours by position, clear the window
 * background and attach empty button callbacks.
 */
package com.privonex.health.hppatient.modules.mytrackers.doaction;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class DialogActions {

    public Activity activity;

    public DialogActions(Activity activity) {
        this.activity = activity;
    }

    /**
     * The note text goes in second place, after the heading, with an empty slot before the OK
     * label. The value from getDataNoteCommentFromDr is passed as it is, even when null.
     */
    public void showComment(IndividualTrackerLogModel model) {


        String title[] = {activity.getResources().getString(R.string.tracker_show_note),
                model.getDataNoteCommentFromDr(),
                "", activity.getResources().getString(R.string.tracker_show_note_dialog_ok_button_text)
        };

        int color[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        FourViewCustomDialog datePickerDialog = new FourViewCustomDialog(activity, title, color,
                new FourViewCustomDialog.OnBttonClickListener() {

                    // Both callbacks are empty, so pressing either button triggers no further
                    // action here.
                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        // Clearing the window background lets only the dialog's own layout show.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();


    }

    /**
     * Uses the same titles, colours and dialog as WrapperNinteen.showImageDialog, but accepts any
     * Activity instead of a BaseActivity.
     */
    public void showImageDialog(String imagePath) {

        String title[] = {activity.getResources().getString(R.string.ask_question_view_image_attachments),
                "", "",
                activity.getResources().getString(R.string.ask_question_view_image_ok)
        };

        int color[] = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};

        Dialog datePickerDialog = new ShowImageDialog(activity, title, color, imagePath,
                new ShowImageDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        // The transparent window background leaves only the image dialog's own layout visible.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();
    }
}
