/*
 * Shows the journal list and lets the user write a new entry with at most one attachment. onCreate
 * finds the views, builds HealthJournalActions, sets up the action bar and its progress view,
 * wires the listeners, restores the saved draft and then loads the list. HealthJournalActions asks
 * for the progress view when each request is made, which is why the action bar is set up before
 * the first load. isSendClicked is shared with HealthJournalActions to block a second send while
 * one is pending. The draft text is saved to preferences when the activity is destroyed.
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
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.healthjournal.doaction.HealthJournalActions;

import java.util.List;

public class MyHealthJournal extends BaseActivity{

    private String TAG = "MyHealthJournal";
    private EditText chatText;
    private View imageViewSendOrMic;
    private ImageView imageViewAttach;
    public CentralFileUploadView fileUploadView;
    private HealthJournalActions action;
    private View  progressViewLayout;
    /**
     * Public so HealthJournalActions can set it on send and clear it on the reply or on an error.
     */
    public boolean isSendClicked;
    public VerticalListView lstHealthJournals;

    @Override
    public int getLayoutResourceId() {

        return R.layout.activity_my_health_journal;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        init();
        setUpActionBar();
        setAction();
        // Restores the draft saved in onDestroy. The cursor is then moved to the end of the text.
        chatText.setText(AppPreference.getHealthJournalTextCache(MyHealthJournal.this));
        chatText.setSelection(chatText.getText().length());
        action.getHealthJournal(0,-1);

    }


    private void init()
    {
        chatText            = (EditText) findViewById(R.id.chatText);
        imageViewSendOrMic  = findViewById(R.id.imageViewSendOrMic);
        imageViewAttach     = (ImageView)findViewById(R.id.imageViewAttach);
        fileUploadView      = (CentralFileUploadView)findViewById(R.id.fileUploadView);
        // Must come after fileUploadView is found, because its adapter is passed in. The
        // constructor also looks up the list and the privacy views from this layout.
        action              = new HealthJournalActions(this, fileUploadView.attachImageAdapter);


        lstHealthJournals = (VerticalListView) findViewById(R.id.lstHealthJournals);
        lstHealthJournals.setInfoText(new int[]{R.string.health_journal_empty_text_1, R.string.health_journal_empty_text_2, R.string.health_journal_empty_button_text});
        lstHealthJournals.setEmptyCaseImage(R.drawable.empty_case_health_journal_avatar);
        // Hides the action button of the empty-state view.
        lstHealthJournals.getDoActionButtonVList().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves whatever is in the box. After a successful add the box was cleared, so an empty
        // draft is stored.
        AppPreference.setHealthJournalTextCache(chatText.getText().toString(),MyHealthJournal.this);
    }

    /**
     * Leaves at once unless an image is still uploading. In that case a dialog asks first:
     * positive closes the screen and negative stays.
     */
    private void processOnBackground()
    {
        if(!fileUploadView.isImageUploading()){

            finish();

        }else{
            fileUploadView.showDialog(MyHealthJournal.this, new CentralFileUploadView.OnBttonClickListener() {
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

        imageViewSendOrMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while a send is pending.
                if(!isSendClicked) {
                    // Sending is blocked while CentralFileUploadView still reports an upload in
                    // progress.
                    if(CentralFileUploadView.getcanSubmit())
                        action.addComment(chatText.getText().toString(), fileUploadView.getAttachImages());
                    else
                        Utils.showToast(MyHealthJournal.this, getString(R.string.MyHealthJournal_Please_wait_till_the_attachment_is_uploaded));
                }
            }
        });

        imageViewAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only one attachment is allowed. When one exists, the icon is shown as disabled
                // and no chooser opens.
                if(fileUploadView.getAttachImages().size() < 1)
                {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file);
                    fileUploadView.showImageChooseDialog(MyHealthJournal.this);
                }
                else
                {
                    imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file_disabled);
                }
            }
        });

        // Keeps the attach icon in step whenever the attachment list changes.
        fileUploadView.setOnImageModelListner(this::refreshAttachIcon);

    }

    @Override
    public void onBackPressed() {

        processOnBackground();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Non-OK results are dropped. Other request codes go to the upload view, for the image
        // picker and camera.
        if (resultCode == RESULT_OK)
        {
            // 1985: returning from the journal edit screen
            if( requestCode == 1985)
                action.getHealthJournal(0,-1);
            else
                fileUploadView.onActivityResultToView(requestCode,resultCode,data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    public View getProgressView() {

        return progressViewLayout;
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
            imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file);
        else
            imageViewAttach.setBackgroundResource(R.drawable.journal_attach_file_disabled);
    }


    @Override
    public String getActivityId() {
        return TAG;
    }
    public interface ResponseListener
    {
        void response();
    }
}
