/*
 * Binds a note row whose text collapses to three lines behind a read more / read less button. The
 * state lives in the model's maxLines: 0 means unmeasured or at most three lines, 3 collapsed,
 * Integer.MAX_VALUE expanded, and the button's isViewTapped tag holds whether it is expanded. With
 * maxLines 0 the full text is measured after layout; other values are restored straight away. Each
 * toggle changes only the model and tag, then asks the parent ListView's adapter to redraw.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperTwo {
    private View root;
    public MediumTextViewSecondary textViewData;
    public MediumTextViewSecondary textViewTime;
    private View btnReadMore;
    private TextViewBase lblReadMore;
    /**
     * Model last bound to this wrapper; the posted measurement checks it so a post left over from
     * an earlier bind does nothing.
     */
    private IndividualTrackerLogModel boundModel;

    public WraperTwo(View base) {
        this.root = base;
        this.setTextViewData((MediumTextViewSecondary) base.findViewById(R.id.textViewData));
        this.setTextViewTime((MediumTextViewSecondary) base.findViewById(R.id.textViewTime));
        this.btnReadMore = base.findViewById(R.id.btnReadMore);
        this.lblReadMore = (TextViewBase) base.findViewById(R.id.lblReadMore);
        this.btnReadMore.setTag(R.id.isViewActive, false);
    }

    public View getBtnReadMore() {
        return btnReadMore;
    }

    public TextViewBase getLblReadMore() {
        return lblReadMore;
    }

    public View getRoot() {
        return root;
    }

    public MediumTextViewSecondary getTextViewData() {
        return textViewData;
    }

    public void setTextViewData(MediumTextViewSecondary textViewData) {
        this.textViewData = textViewData;
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    public void setTypeTwoView(final WraperTwo wraperTwo, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity, final int position) {
        wraperTwo.boundModel = individualTrackerLogModel;
        wraperTwo.getTextViewData().setText(individualTrackerLogModel.getData().trim());
        // The cap is lifted before measuring so getLineCount reports the full text, not a cap left
        // by an earlier bind.
        wraperTwo.getTextViewData().setMaxLines(Integer.MAX_VALUE);
        if (individualTrackerLogModel.getMaxLines() == 0) {
            // getLineCount is only valid after layout, so the measurement is posted to run later
            // on the view's queue.
            wraperTwo.getTextViewData().post(new Runnable() {
                @Override
                public void run() {
                    if (wraperTwo.boundModel != individualTrackerLogModel) {
                        return;
                    }
                    // A five-line note gets maxLines 3 and shows read more; a two-line note keeps
                    // 0 and hides the button, so it is measured again on its next bind.
                    if (wraperTwo.getTextViewData().getLineCount() > 3) {
                        individualTrackerLogModel.setMaxLines(3);
                        wraperTwo.getBtnReadMore().setVisibility(View.VISIBLE);
                        wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, false);
                        wraperTwo.getTextViewData().setMaxLines(individualTrackerLogModel.getMaxLines());
                        wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_more);
                    } else {
                        individualTrackerLogModel.setMaxLines(0);
                        wraperTwo.getBtnReadMore().setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Any nonzero value other than Integer.MAX_VALUE, such as 3, shows the collapsed state
            // with read more.
            boolean expanded = individualTrackerLogModel.getMaxLines() == Integer.MAX_VALUE;
            wraperTwo.getTextViewData().setMaxLines(individualTrackerLogModel.getMaxLines());
            wraperTwo.getBtnReadMore().setVisibility(View.VISIBLE);
            wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, expanded);
            wraperTwo.getLblReadMore().setText(expanded ? R.string.health_line_user_note_read_less : R.string.health_line_user_note_read_more);
        }
        // Neither branch changes the text view's line cap itself; the new maxLines reaches the
        // text only through the adapter redraw.
        wraperTwo.getBtnReadMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must already hold a Boolean, set when the button was shown; a null tag
                // would throw on unboxing.
                if ((Boolean) wraperTwo.getBtnReadMore().getTag(R.id.isViewTapped)) {
                    individualTrackerLogModel.setMaxLines(3);
                    wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, false);
                    wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_more);

                    // The root's parent is cast to ListView; after 500 ms the list scrolls to the
                    // row above, then after another 100 ms redraws, and for position 0 the target
                    // is -1.
                    final ListView listView = (ListView) wraperTwo.getRoot().getParent();
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(position - 1);
                            listView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                                }
                            }, 100);
                        }
                    }, 500);

                } else {
                    // Expanding needs no scroll, so the adapter is notified at once.
                    individualTrackerLogModel.setMaxLines(Integer.MAX_VALUE);
                    wraperTwo.getBtnReadMore().setTag(R.id.isViewTapped, true);
                    wraperTwo.getLblReadMore().setText(R.string.health_line_user_note_read_less);
                    ((BaseAdapter) ((ListView) wraperTwo.getRoot().getParent()).getAdapter()).notifyDataSetChanged();
                }
            }
        });
        // The posted-info line comes from the model, built with the activity.
        wraperTwo.getTextViewTime().setText(individualTrackerLogModel.getPostedInfo(activity));
    }
}
