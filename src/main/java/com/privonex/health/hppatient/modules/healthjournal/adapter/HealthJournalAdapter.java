/*
 * Feeds a list view of health journal entries, drawing each as one of three row layouts picked by
 * the entry's type: 0 a date header, 1 a patient comment, 2 a doctor comment. getView inflates the
 * layout for the row's type when no recycled view is given, then fills it through the matching
 * initialise method. Comment rows show a profile image, text, a time and an attachment marker;
 * tapping the marker runs setAttachments, which hands an Attachments list to
 * Utils.attachmentDetail. Editable patient rows also get delete and edit handlers, which go
 * through HealthJournalActions and MyHealthJournalEdit.
 */
package com.privonex.health.hppatient.modules.healthjournal.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.dialog.CancelDialog;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournalEdit;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;
import java.util.List;

public class HealthJournalAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    private List<HealthJournalModel> lstHealthJournalEntries;
    private HealthJournalActions actions;
    /**
     * Shared scratch list for all rows: each patient or doctor bind clears and refills it, so it
     * holds only the models of the row bound last.
     */
    private ArrayList<AttachImageModel> attachImageModels;
    /**
     * Replaced by a new list on each setAttachments call.
     */
    private ArrayList<Attachments> attachmentsArrayList;

    /**
     * The activity must already show a layout with horizontalImageListView before this runs;
     * otherwise findViewById returns null and the getAdapter call throws. Its adapter, not any
     * row's, is what HealthJournalActions receives.
     */
    public HealthJournalAdapter(BaseActivity baseActivity, List<HealthJournalModel> lstHealthJournalEntries) {

        this.baseActivity = baseActivity;
        this.lstHealthJournalEntries = lstHealthJournalEntries;
        attachImageModels= new ArrayList<AttachImageModel>();
        HorizontalListView lstAttachments = (HorizontalListView) baseActivity
                .findViewById(R.id.horizontalImageListView);
        AttachImageAdapter adapter = (AttachImageAdapter) lstAttachments.getAdapter();
        actions=new HealthJournalActions(baseActivity,adapter);

    }

    /**
     * The id must exist in the given row view, or findViewById returns null and setText throws.
     */
    private void setTextView(View vi,int textViewId,CharSequence text){
        TextView textView = (TextView)vi.findViewById(textViewId);
        textView.setText(text);
    }

    /**
     * Date header rows show only the entry's date.
     */
    private void initialiseEntryDateView(View vi, HealthJournalModel healthJournal) {
        setTextView(vi, R.id.txtHealthJournalEntryDate, healthJournal.getDate());

    }

    /**
     * Binds a patient comment row; views are recycled, so every field, icon and listener here is
     * set again on each bind.
     */
    private void initialisePatientCommentView(View vi, final HealthJournalModel healthJournal) {

        CachedImageView imgDisplayPic = (CachedImageView) vi.findViewById(R.id.imgDisplayPic);
        imgDisplayPic.setLoadingAndErrorImage(R.drawable.loading,R.drawable.app_user_neutral);
        imgDisplayPic.loadImageFromUrl(healthJournal.getProfileIcon(),2);
        imgDisplayPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

        try {
            // Only the part before the first comma is used; a value with no comma is used whole,
            // since split returns the string itself as the single element.
            String timeZone = healthJournal.getDateCreatedTimezone().split(",")[0];
            String str = Utils.splitTimezone(timeZone);
            String time = Utils.formatDateEnglishto(healthJournal.getDateCreatedTimezone().split(",")[0], "hh:mm a", "hh:mm a");
            setTextView(vi, R.id.txtJournalEntryTime, time+str);
        } catch (Exception e) {
            // If either time helper throws, the raw part before the comma is shown unformatted, so
            // the row still gets a time.
            setTextView(vi, R.id.txtJournalEntryTime, healthJournal.getDateCreatedTimezone().split(",")[0]);

        }
        setTextView(vi, R.id.txtPatientComment, healthJournal.getMessageText().trim());
        // Cleared first so models from rows bound earlier do not pile up in the shared list.
        attachImageModels.clear();

		// getAttachment() must not be null; an empty list hides the attachment marker.
		if(healthJournal.getAttachment().isEmpty())
		{
			vi.findViewById(R.id.Attachments).setVisibility(View.GONE);
		}
		else
		{
			vi.findViewById(R.id.Attachments).setVisibility(View.VISIBLE);
			// Only the attachment id is left open here; each attachment appends its own id below,
			// so id 7 ends the URL with "&attachmentId=7".
			String attachmentUrl = ApiConstant.GET_COMMENTS_ATTACHMENT + "token=" + AppPreference.getAuthToken(baseActivity) + "&commentId=" + healthJournal.getCommentID() + "&attachmentId=";

			for (HealthJournalAttachment attachment: healthJournal.getAttachment() ) {
				final AttachImageModel attachImageModel=new AttachImageModel();
				attachImageModel.setAttachmentId(attachment.getObjectId());
				attachImageModel.setImageFilePath(attachment.getAttachmentName());
				attachImageModel.setTYPE("ON_BUBBLE");
				// String concatenation turns the thread id into the text form the model takes.
				attachImageModel.setQuestionContentId("" + healthJournal.getThreadID());
				attachImageModel.setDownloadURL(attachmentUrl + attachment.getId());
				attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
				attachImageModel.setUserCommentLink(attachment.getUserCommentLink());
				attachImageModels.add(attachImageModel);
			}
		}


        DisplayManager mngr = new DisplayManager(baseActivity);
        // Both branches set icons and listeners because a recycled view may come from a row with
        // the other edit state; clearing the listeners keeps a read-only row from firing handlers
        // bound to an earlier entry.
        if (healthJournal.isEditable()) {
            ((ImageView) vi.findViewById(R.id.imgJournalEdit)).setImageResource(R.drawable.journal_edit_icon_enabled);
            ((ImageView) vi.findViewById(R.id.imgJournalDelete)).setImageResource(R.drawable.journal_delete_icon_enabled);
            vi.findViewById(R.id.icnJournalDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String warningTxt = baseActivity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_journal);
                    // Deletion only happens after the user confirms in the dialog, and it is keyed
                    // by the entry's thread id, not its comment id.
                    Dialog dialog = new CancelDialog(baseActivity,
                            warningTxt,
                            new CancelDialog.OnSaveListener() {
                                @Override
                                public void saveClicked(String strLeaveText) {
                                    actions.deleteComment(healthJournal.getThreadID());

                                }
                            });
                    // A transparent window background leaves only the dialog's own layout visible.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    dialog.show();

                }
            });
            vi.findViewById(R.id.icnJournalEdit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole entry travels as the "HealthJournal" extra; the activity's result
                    // handling must match request code 1985 to react when editing ends.
                    Intent inEditHealthJournal = new Intent(baseActivity.getApplicationContext(), MyHealthJournalEdit.class);
                    inEditHealthJournal.putExtra("HealthJournal", healthJournal);
                    baseActivity.startActivityForResult(inEditHealthJournal, 1985);

                }
            });
        } else {
            ((ImageView) vi.findViewById(R.id.imgJournalEdit)).setImageResource(R.drawable.journal_edit_icon_disabled);
            ((ImageView) vi.findViewById(R.id.imgJournalDelete)).setImageResource(R.drawable.journal_delete_icon_disabled);
            vi.findViewById(R.id.icnJournalDelete).setOnClickListener(null);
            vi.findViewById(R.id.icnJournalEdit).setOnClickListener(null);
        }
        // Sharing is wired for every patient row, whether or not it is editable.
        vi.findViewById(R.id.icnJournalShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = baseActivity.getResources().getString(R.string.Health_journal_from_Continuous_Care) + " " + baseActivity.getResources().getString(R.string.app_name_cc);
                // The body is the message followed by a new line with "On <date created> at
                // <time>".
                String messageTextBody = healthJournal.getMessageText()+ "\nOn " + healthJournal.getDateCreated() + " at " + healthJournal.getTime();
                String imageURL = "";

                // An empty image URL and a null are passed, so only text is shared.
                Utils.shareData(baseActivity,subject,messageTextBody,imageURL,null,"");

            }
        });

        // Set even when the marker is hidden; a view with GONE visibility takes no taps, so rows
        // without attachments never trigger it.
        vi.findViewById(R.id.Attachments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAttachments(healthJournal,"PATIENT");
            }
        });
    }



    /**
     * Binds a doctor comment row in the same way as the patient row, but without edit, delete or
     * share.
     */
    private void initialiseDoctorCommentView(View vi, final HealthJournalModel healthJournal) {

        CachedImageView imgDoctorDisplayPic = ((CachedImageView) vi.findViewById(R.id.imgDocDisplayPicture));
        imgDoctorDisplayPic.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
        imgDoctorDisplayPic.loadImageFromUrl(healthJournal.getProfileIcon(),2);
        ((CachedImageView) vi.findViewById(R.id.imgDocDisplayPicture)).setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The name is bold HTML, followed by ", designation" only when the trimmed designation is
        // not empty; a name A with a blank designation gives just "<b>A</b>".
        String strDoctorInfo = "<b>" + healthJournal.getName().trim() + "</b>" +
                (healthJournal.getDesignation().trim().isEmpty() ? "" : ", " + healthJournal.getDesignation());

        setTextView(vi, R.id.lblDocName, Html.fromHtml(strDoctorInfo));
        setTextView(vi, R.id.lblDocComment, healthJournal.getMessageText().trim());
        // Unlike the patient row, the time is shown as the trimmed raw value, with no formatting.
        setTextView(vi, R.id.lblDocEntryTime, healthJournal.getDateCreatedTimezone().trim());

        // This strip lives inside the row, unlike the list found in the activity by the
        // constructor.
        HorizontalListView lstAttachments = (HorizontalListView) vi.findViewById(R.id.horizontalImageListView);

        attachImageModels.clear();

        if(healthJournal.getAttachment().isEmpty())
        {
            vi.findViewById(R.id.Attachments).setVisibility(View.GONE);
        }
        else {
            vi.findViewById(R.id.Attachments).setVisibility(View.VISIBLE);
            String attachmentUrl = ApiConstant.GET_COMMENTS_ATTACHMENT + "token=" + AppPreference.getAuthToken(baseActivity) + "&commentId=" + healthJournal.getCommentID() + "&attachmentId=";

            for (HealthJournalAttachment attachment : healthJournal.getAttachment()) {
                final AttachImageModel attachImageModel = new AttachImageModel();
                attachImageModel.setAttachmentId(attachment.getObjectId());
                attachImageModel.setImageFilePath(attachment.getAttachmentName());
                attachImageModel.setTYPE("ON_BUBBLE");
                attachImageModel.setQuestionContentId("" + healthJournal.getThreadID());
                attachImageModel.setDownloadURL(attachmentUrl + attachment.getId());
                attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
                attachImageModel.setEmployeeUserCommentLink(attachment.getEmployeeUserCommentLink());
                attachImageModels.add(attachImageModel);
            }


            DisplayManager mngr = new DisplayManager(baseActivity);
            // Each thumbnail gets a tenth of the display width: on a display 1080 pixels wide with
            // 3 attachments, the strip is 324 wide and 108 high. para and getLayoutParams() are
            // the same object, so both edits apply to it.
            ViewGroup.LayoutParams para = lstAttachments.getLayoutParams();
            para.width = (int) ((mngr.getDisplayWidth() * .1) * attachImageModels.size());
            lstAttachments.getLayoutParams().height = (int) (mngr.getDisplayWidth() * .1);


            // Only set when attachments exist; with none, the marker is GONE and the listener left
            // from an earlier bind cannot be reached.
            vi.findViewById(R.id.Attachments).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAttachments(healthJournal,"DOCTOR");
                }
            });
        }

    }


    @Override
    public int getCount() {
        return lstHealthJournalEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return lstHealthJournalEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the range of types returned below; ListView needs each type to be from 0 to
        // this count minus one to recycle views by type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return lstHealthJournalEntries.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final HealthJournalModel healthJournal = lstHealthJournalEntries.get(position);

        // A recycled convertView is reused as is, since ListView passes back only views of the
        // same type; new ones are inflated without attaching to the parent, so the list lays them
        // out itself.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (getItemViewType(position)) {
                case 0:
                    vi = inflater.inflate(R.layout.adapter_health_journal_date, parent, false);
                    break;
                case 1:
                    vi = inflater.inflate(R.layout.adapter_health_journal_patient_comment, parent, false);
                    break;
                case 2:
                    vi = inflater.inflate(R.layout.adapter_health_journal_doctor_comment, parent, false);
                    break;
            }
        }


        // Binding runs for both new and recycled views, so a recycled row always shows the current
        // entry's data.
        switch (healthJournal.getType()) {
            case 0:
                initialiseEntryDateView(vi, healthJournal);
                break;
            case 1:
                initialisePatientCommentView(vi, healthJournal);
                break;
            case 2:
                initialiseDoctorCommentView(vi, healthJournal);
                break;
        }

        return vi;
    }

    /**
     * Builds the attachment list for one entry and opens the detail screen with it under the
     * health journal title. "DOCTOR", in any letter case, picks each attachment's employee comment
     * link; any other type, such as "PATIENT", picks the user comment link.
     */
    public void setAttachments(HealthJournalModel healthJournal,String type)
    {
        // A new list each call keeps the detail screen to this entry's attachments only.
        attachmentsArrayList= new ArrayList<Attachments>();
        for (int i=0;i<healthJournal.getAttachment().size();i++)
        {

            String url ="";
            HealthJournalAttachment attachment = healthJournal.getAttachment().get(i);
            Attachments attachments = new Attachments();
            if (type.equalsIgnoreCase("DOCTOR")) {

                // Comment id and attachment id are turned into strings by concatenation, and
                // "HEALTH_JOURNAL" is passed as the source for the link.
                url = Utils.attachmentLink(baseActivity, attachment.getEmployeeUserCommentLink(), healthJournal.getCommentID() + "" , (attachment.getId() + ""), "HEALTH_JOURNAL");
            } else {
                url = Utils.attachmentLink(baseActivity, attachment.getUserCommentLink(), healthJournal.getCommentID() + "" , (attachment.getId() + ""), "HEALTH_JOURNAL");

            }

            attachments.setUrl(url);
            attachments.setTitle(attachment.getTitle());
            attachments.setId(attachment.getId() +"");
            attachmentsArrayList.add(attachments);
        }
        Utils.attachmentDetail(baseActivity,attachmentsArrayList,baseActivity.getString(R.string.my_health_journal_title_bar_text));


    }

}
