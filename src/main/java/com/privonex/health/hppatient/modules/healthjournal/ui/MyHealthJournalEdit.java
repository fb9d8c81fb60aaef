/*
 * Edits one existing journal entry that arrives as a serialized HealthJournalModel in the
 * "HealthJournal" extra. onCreate fills the text box and rebuilds the entry's server attachments
 * as AttachImageModel items for the upload view. Submit checks for blank text and pending uploads,
 * then calls editComment. On success, HealthJournalActions finishes this screen with RESULT_OK.
 * The attach icon is changed with setImageResource here, not with a background as on the list
 * screen.
 */
package com.privonex.health.hppatient.modules.healthjournal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;

import java.util.ArrayList;
import java.util.List;

public class MyHealthJournalEdit extends BaseActivity{

    private String TAG = "MyHealthJournalEdit";
    private EditText chatText;
    private ImageView imageViewAttach;
    public CentralFileUploadView fileUploadView;
    private HealthJournalActions action;
    private HealthJournalModel healthJournal;
    private View  progressViewLayout;

    @Override
    public int getLayoutResourceId() {

        return R.layout.activity_my_health_journal_edit;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        init();
        setUpActionBar();
        setAction();

        // The caller must supply this extra. Without it, getSerializableExtra returns null and the
        // next line would throw.
        healthJournal = (HealthJournalModel) getIntent().getSerializableExtra("HealthJournal");
        chatText.setText(healthJournal.getMessageText().trim());

        ArrayList<AttachImageModel> attachImageItems = new ArrayList<>();
        for (HealthJournalAttachment attachment : healthJournal.getAttachment())
        {
            // Takes the user comment link when Utils.checkEmptyOrNull accepts it, otherwise the
            // employee link under the same test, otherwise an empty string.
            String commentLink = Utils.checkEmptyOrNull(attachment.getUserCommentLink()) ? attachment.getUserCommentLink()
                    : Utils.checkEmptyOrNull(attachment.getEmployeeUserCommentLink()) ? attachment.getEmployeeUserCommentLink() : "";
            // Each attachment's numeric id is turned into a string. It is used both as the
            // attachment id and, together with the comment id and the "HEALTH_JOURNAL" type, to
            // build the download URL.
            attachImageItems.add(addImageToList("" + attachment.getId(),
                    Utils.attachmentLink(this, commentLink, "" + healthJournal.getCommentID(), "" + attachment.getId(), "HEALTH_JOURNAL"),
                    attachment.getAttachmentName()));
        }
        // Loads the existing attachments into the upload view, so getAttachImages returns them
        // when the user submits.
        fileUploadView.setAttachments(attachImageItems);
        // Places the cursor after the prefilled text.
        chatText.setSelection(chatText.getText().toString().length());
    }


    private void init()
    {
        chatText            = (EditText) findViewById(R.id.editTextPatientComment);
        imageViewAttach     = (ImageView)findViewById(R.id.imageViewAttach);
        fileUploadView      = (CentralFileUploadView)findViewById(R.id.fileUploadView);
        action              = new HealthJournalActions(this, fileUploadView.attachImageAdapter);
    }

    /**
     * Builds an entry for an attachment already on the server. It is marked non-temporary with
     * type "ON_ATTACHMENTS", and the attachment name is stored as its file path. The error icon is
     * shown if the download fails.
     */
    private AttachImageModel addImageToList(String attachmentId, String downloadUrl, String imageFilePath)
    {
        AttachImageModel attachImageModel = new AttachImageModel();
        attachImageModel.setAttachmentId(attachmentId);
        attachImageModel.setImageFilePath(imageFilePath);
        attachImageModel.setTYPE("ON_ATTACHMENTS");
        attachImageModel.setDownloadURL(downloadUrl);
        attachImageModel.setIsTempImage(false);
        attachImageModel.setDefaultErrorIcon(R.drawable.no_image_error);
        return attachImageModel;
    }

    private void processOnBackground()
    {
        if(!fileUploadView.isImageUploading()){

            finish();

        }else{
            fileUploadView.showDialog(MyHealthJournalEdit.this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void positiveClicked() {

                    finish();
                }

                @Override
                public void negativeClicked() {

                }
            });
        }
    }
    private void setAction()
    {


        fileUploadView.hideExceptImageList();
        chatText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int charCount) {

                findViewById(R.id.textViewCommtTExtPlsHldr).setVisibility( charSequence.length() == 0? View.VISIBLE : View.GONE);

            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        ((RipplesButton) findViewById(R.id.submitEditComment)).setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is checked here because editComment ignores blank input without any
                // feedback.
                if(chatText.getText().toString().trim().isEmpty())
                {
                    Utils.showToast(MyHealthJournalEdit.this, getString(R.string.MyHealthJournal_Health_journal_cannot_be_empty));
                }
                else if(CentralFileUploadView.getcanSubmit())
                {
                    // The keyboard is hidden here because editComment does not do it itself.
                    Utils.hideSoftKeyboard(MyHealthJournalEdit.this);
                    // Sends the id of the entry being edited. Only the first attachment's id goes
                    // with it.
                    action.editComment(chatText.getText().toString(), fileUploadView.getAttachImages(), healthJournal.getCommentID());
                }
                else
                {
                    Utils.showToast(MyHealthJournalEdit.this, getString(R.string.MyHealthJournal_Please_wait_till_the_attachment_is_uploaded));
                }
            }
        });

        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One attachment at most. With one present, the icon is shown as disabled and the
                // chooser stays closed.
                if(fileUploadView.getAttachImages().size() < 1)
                {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file);
                    fileUploadView.showImageChooseDialog(MyHealthJournalEdit.this);
                }
                else
                {
                    imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
                }
            }
        });

        fileUploadView.setOnImageModelListner(this::refreshAttachIcon);

    }

    @Override
    public void onBackPressed() {

        processOnBackground();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the upload view, whatever its code, after the base class
        // has handled it.
        fileUploadView.onActivityResultToView(requestCode,resultCode,data);
    }


    private void setUpActionBar()
    {

        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.my_health_journal_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuItemButtnCalick() {
            }

            @Override
            public void onSearchButtonClick(String text) {
            }

            @Override
            public void onBackButtonCLick() {
                processOnBackground();
            }

            @Override
            public void onMenuMainButtonClick() {
            }

        });
    }

    /**
     * An empty list shows the enabled attach icon. One or more attachments show the disabled icon.
     */
    private void refreshAttachIcon(List attachImageItems) {

        if(attachImageItems.size() < 1)
            imageViewAttach.setImageResource(R.drawable.journal_attach_file);
        else
            imageViewAttach.setImageResource(R.drawable.journal_attach_file_disabled);
    }


    @Override
    public String getActivityId() {
        return TAG;
    }
}
