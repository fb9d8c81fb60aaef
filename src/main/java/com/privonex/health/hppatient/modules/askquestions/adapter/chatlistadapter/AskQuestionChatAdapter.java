/*
 * Feeds a ListView from the list of chat models held by ModelListAdapter, choosing one of three
 * row layouts per item from its type. Patient and doctor rows share the PatientChatBubble holder
 * and show text, date and attachments, and doctor rows add a name and picture. The action row
 * instead toggles three buttons from the question status, the overdue flag and the thank flag. A
 * successful reminder changes its model and rebinds, and refreshChatList redraws and scrolls to
 * the end.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass.PatientChatBubble;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionChatModel;
import com.privonex.health.hppatient.modules.askquestions.ui.RecommendDoctor;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * The conversation of one question: type "1" rows are the patient's messages, type "2" rows the
 * care provider's answers, and the type "3" row at the end offers the actions the question's state
 * allows (send a reminder while overdue, thank or recommend the doctor once answered).
 */
public class AskQuestionChatAdapter extends ModelListAdapter<AskQuestionChatModel> {
    /**
     * These are the values getItemViewType returns. ListView requires them to lie between 0 and
     * getViewTypeCount() minus 1, which is why there are three values and the count is 3.
     */
    private static final int TYPE_PATIENT = 0;
    private static final int TYPE_DOCTOR = 1;
    private static final int TYPE_ACTIONS = 2;

    private final Activity activity;
    /**
     * This may be null; only refreshChatList uses it, and it checks for null first.
     */
    private final ListView listView;

    public AskQuestionChatAdapter(Activity activity, ListView listView, ArrayList<AskQuestionChatModel> chatModels) {
        super(chatModels);
        this.activity = activity;
        this.listView = listView;
    }

    /** Redraws the conversation and shows its last row. */
    public void refreshChatList() {
        notifyDataSetChanged();
        // This is skipped on an empty list, where the last index would be -1; with 5 rows it
        // selects index 4.
        if (listView != null && !models.isEmpty()) listView.setSelection(models.size() - 1);
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or unknown type falls through to the patient bubble, and equals is called on the
        // constants so that a null type does not throw.
        String type = models.get(position).getType();
        if ("2".equals(type)) return TYPE_DOCTOR;
        if ("3".equals(type)) return TYPE_ACTIONS;
        return TYPE_PATIENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AskQuestionChatModel model = models.get(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ACTIONS) {
            // Reusing convertView is sound because ListView only hands back views of the same
            // type. This row keeps no holder, so bindActions looks up its views on each bind.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.adapter_ask_question_chat_actions, parent, false);
            bindActions(view, model);
            return view;
        }
        PatientChatBubble bubble;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(viewType == TYPE_DOCTOR
                    ? R.layout.adapter_ask_question_chat_doctor : R.layout.adapter_ask_question_chat_patient, parent, false);
            // The same holder wraps both layouts, so each layout has to contain every view the
            // holder reads.
            bubble = new PatientChatBubble(convertView);
            convertView.setTag(bubble);
        } else {
            bubble = (PatientChatBubble) convertView.getTag();
        }
        bubble.getTextViewDesc().setText(model.getChatText() == null ? "" : model.getChatText());
        String date = model.getDateCreatedTimezone() == null ? "" : model.getDateCreatedTimezone();
        if (viewType == TYPE_DOCTOR) {
            String name = model.getDrName() == null ? "" : model.getDrName();
            // Without a name only the date shows; with name N and date D the text reads "N, D".
            bubble.getTextViewDrNameAndDetl().setText(name.isEmpty() ? date : name + ", " + date);
            bubble.getImageViewProfImage().setLoadingAndErrorImage(R.drawable.default_doctor_icon_on_error_2, R.drawable.default_doctor_icon_on_error_2);
            bubble.getImageViewProfImage().loadImageFromUrl(model.getProfImage(), 2);
        } else {
            // Patient rows never show a name, only the date.
            bubble.getTextViewDrNameAndDetl().setText(date);
        }
        ArrayList<AttachImageModel> attachments = model.getattacedImageOrDocUrl();
        // Both branches set visibility because a recycled view may still carry the previous row's
        // state.
        if (attachments == null || attachments.isEmpty()) {
            bubble.getAttachImageOne().setVisibility(View.GONE);
        } else {
            bubble.getAttachImageOne().setVisibility(View.VISIBLE);
            // A new AttachImageAdapter is made on every bind for the current attachments.
            bubble.getHorizontalImageListView().setAdapter(new AttachImageAdapter(activity, bubble.getHorizontalImageListView(), attachments));
        }
        return convertView;
    }

    private void bindActions(View view, final AskQuestionChatModel model) {
        TextView reminder = view.findViewById(R.id.textViewOne);
        TextView thank = view.findViewById(R.id.textViewTwo);
        TextView recommend = view.findViewById(R.id.textViewThree);
        String status = model.getQuestionStatus() == null ? "" : model.getQuestionStatus();
        // Status "4" or "5" counts as answered. A null status is read as empty and matches none of
        // the checks, which hides all three actions.
        boolean answered = status.equals("4") || status.equals("5");
        // The reminder needs both status "2" or "3" and the overdue flag.
        reminder.setVisibility((status.equals("2") || status.equals("3")) && model.getIsOverDue() ? View.VISIBLE : View.GONE);
        thank.setVisibility(answered && !model.getThankDoctor() ? View.VISIBLE : View.GONE);
        // Unlike the thank action, recommend stays offered after the patient has thanked the
        // doctor.
        recommend.setVisibility(answered ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so a recycled row acts on its current model.
        reminder.setOnClickListener(v -> new DialogActions(activity).sendReminderDialog(model, new DialogActions.DialogActionsListener() {
            @Override
            public void onActionFail() {
            }

            @Override
            public void onActionSuccess() {
                // Clearing the flag and redrawing hides the reminder, because the visibility rule
                // above no longer holds.
                model.setIsOverDue(false);
                notifyDataSetChanged();
            }
        }));
        thank.setOnClickListener(v -> new DialogActions(activity).sendThankDoctorDialog(model));
        recommend.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RecommendDoctor.class);
            // RecommendDoctor reads this model's id and drName and treats the recommendation as
            // one for a question.
            intent.putExtra("MODEL", model);
            activity.startActivity(intent);
        });
    }
}
