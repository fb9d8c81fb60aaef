/*
 * Lists notification settings in two row layouts chosen by each model's getType: type 1 shows an
 * icon and a title, and type 2 shows a label with three check boxes for push, email and SMS.
 * getView inflates the layout for the type or reuses the given row, and keeps a holder in the
 * row's tag so child views are looked up once. It then hands the model and holder to
 * setValueInViewOne or setValueInViewTwo. Check box clicks write 1 or 0 back into the same models,
 * which getSettingsListModels returns to the caller.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.askquestions.adapter.mainlistadapter.AskButtonTextHelper;
import com.privonex.health.hppatient.modules.settings.models.NotificationSettingsListModel;

import java.util.ArrayList;

public class NotificationSettingsListAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; the check box listeners edit its models in place.
     */
    public ArrayList<NotificationSettingsListModel> notificationSettingsListModels;
    public BaseActivity baseActivity;
    public LayoutInflater layoutInflater;

    public NotificationSettingsListAdapter(BaseActivity baseActivity, ArrayList<NotificationSettingsListModel> settingsListModelArrayList) {
        notificationSettingsListModels = settingsListModelArrayList;
        this.baseActivity = baseActivity;
        layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return notificationSettingsListModels.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationSettingsListModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        print.v("VALUE", "30Sep2015  position " + position);
        WraperCalssOne wraperCalssOne = null;
        WraperCalssTwo wraperCalssTwo = null;

        // The type comes from the model. A model whose type is neither 1 nor 2 inflates and binds
        // nothing, and gets back whatever view was passed in, which is null for a new row.
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 1) {
                view = layoutInflater.inflate(R.layout.adapter_notification_list_row_one, null);
                wraperCalssOne = new WraperCalssOne(view);
                view.setTag(wraperCalssOne);
            } else if (getItemViewType(position) == 2) {
                view = layoutInflater.inflate(R.layout.adapter_notification_list_row_two, null);
                wraperCalssTwo = new WraperCalssTwo(view);
                view.setTag(wraperCalssTwo);
            }
        } else {
            if (type == 1) {
                // The cast relies on the list handing back only rows of the same view type, so a
                // reused type 1 row always carries a WraperCalssOne tag.
                wraperCalssOne = (WraperCalssOne) view.getTag();
            } else if (getItemViewType(position) == 2) {
                wraperCalssTwo = (WraperCalssTwo) view.getTag();
            }
        }
        if (getItemViewType(position) == 1) {
            // The holder is non-null here because the branches above fill it for the same type.
            setValueInViewOne(notificationSettingsListModels.get(position), wraperCalssOne, position);
        } else if (getItemViewType(position) == 2) {
            setValueInViewTwo(notificationSettingsListModels.get(position), wraperCalssTwo, position);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Types serve as indices below this count, so getType must return 0, 1 or 2; type 0 is
        // counted but has no layout here.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        // Read from the model on every call, so changing a model's type changes its row layout
        // after the next refresh.
        return notificationSettingsListModels.get(position).getType();
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }

    private void setValueInViewOne(NotificationSettingsListModel notificationSettingsListModel, WraperCalssOne wraperCalssOne, int position) {
        // Each bind reloads the icon from the model's image resource and then removes the view's
        // border.
        wraperCalssOne.getImageViewIconSettingsNot().loadImageFromUrl(notificationSettingsListModel.getImageResorce(), 3);
        wraperCalssOne.getImageViewIconSettingsNot().removeBorder();
        wraperCalssOne.getTextViewSettingsNote().setText(notificationSettingsListModel.getTitle());
    }

    private void setValueInViewTwo(NotificationSettingsListModel notificationSettingsListModel, WraperCalssTwo wraperCalssTwo, final int position) {
        wraperCalssTwo.getTextViewLabel().setText(notificationSettingsListModel.getTitle());

        // Each channel uses the same code: 0 means unchecked and enabled, 1 means checked and
        // enabled, and -1 means unchecked and disabled. Any other value leaves the box as the
        // previous binding set it, so a reused row can show another row's state.
        if (notificationSettingsListModel.getSms() == 0) {
            wraperCalssTwo.getCheckBoxSms().setChecked(false);
            wraperCalssTwo.getCheckBoxSms().setEnabled(true);
        } else if (notificationSettingsListModel.getSms() == 1) {
            wraperCalssTwo.getCheckBoxSms().setChecked(true);
            wraperCalssTwo.getCheckBoxSms().setEnabled(true);

        } else if (notificationSettingsListModel.getSms() == -1) {
            wraperCalssTwo.getCheckBoxSms().setChecked(false);
            wraperCalssTwo.getCheckBoxSms().setEnabled(false);
        }

        if (notificationSettingsListModel.getEmail() == 0) {
            wraperCalssTwo.getCheckBoxEmail().setChecked(false);
            wraperCalssTwo.getCheckBoxEmail().setEnabled(true);

        } else if (notificationSettingsListModel.getEmail() == 1) {
            wraperCalssTwo.getCheckBoxEmail().setChecked(true);
            wraperCalssTwo.getCheckBoxEmail().setEnabled(true);

        } else if (notificationSettingsListModel.getEmail() == -1) {
            wraperCalssTwo.getCheckBoxEmail().setEnabled(false);
            wraperCalssTwo.getCheckBoxEmail().setChecked(false);
        }

        if (notificationSettingsListModel.getPush() == 0) {
            wraperCalssTwo.getCheckBoxPush().setChecked(false);
            wraperCalssTwo.getCheckBoxPush().setEnabled(true);
        } else if (notificationSettingsListModel.getPush() == 1) {
            wraperCalssTwo.getCheckBoxPush().setChecked(true);
            wraperCalssTwo.getCheckBoxPush().setEnabled(true);
        } else if (notificationSettingsListModel.getPush() == -1) {
            wraperCalssTwo.getCheckBoxPush().setChecked(false);
            wraperCalssTwo.getCheckBoxPush().setEnabled(false);
        }

        // Listeners are installed on every bind and capture this position. After a row is reused,
        // a click therefore updates the model now shown, not the one the row was first built for.
        wraperCalssTwo.getCheckBoxPush().setOnClickListener(new CompoundCheckBox.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked box stores 1 and an unchecked one stores 0; a click never writes back
                // -1. The log lines show the push value before and after the write.
                if (((CompoundCheckBox) view).isChecked()) {
                    print.v("VALUE", AskButtonTextHelper.logAndAppend("VALUE", "06Oct2015  isChecked true", "06Oct2015  PUSH ")
                            .append(notificationSettingsListModels.get(position).getPush()).toString());
                    notificationSettingsListModels.get(position).setPush(1);
                    print.v("VALUE", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                } else {
                    print.v("VALUE", AskButtonTextHelper.logAndAppend("VALUE", "06Oct2015  isChecked false", "06Oct2015  PUSH ")
                            .append(notificationSettingsListModels.get(position).getPush()).toString());
                    notificationSettingsListModels.get(position).setPush(0);
                    print.v("VALUE", "06Oct2015  PUSH " + notificationSettingsListModels.get(position).getPush());
                }
            }
        });

        wraperCalssTwo.getCheckBoxSms().setOnClickListener(new CompoundCheckBox.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CompoundCheckBox) view).isChecked()) {
                    // SMS and email follow the same 1/0 rule as push, without logging.
                    notificationSettingsListModels.get(position).setSms(1);
                } else {
                    notificationSettingsListModels.get(position).setSms(0);
                }
            }
        });
        wraperCalssTwo.getCheckBoxEmail().setOnClickListener(new CompoundCheckBox.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CompoundCheckBox) view).isChecked()) {
                    notificationSettingsListModels.get(position).setEmail(1);
                } else {
                    notificationSettingsListModels.get(position).setEmail(0);
                }
            }
        });
    }

    /**
     * Holds the icon and title views of a type 1 row, found once when the row is inflated.
     */
    public class WraperCalssOne {
        public CachedImageView imageViewIconSettingsNot;
        public SmallTextView textViewSettingsNote;

        public WraperCalssOne(View v) {
            setImageViewIconSettingsNot((CachedImageView) v.findViewById(R.id.imageViewIconSettingsNot));
            setTextViewSettingsNote((SmallTextView) v.findViewById(R.id.textViewSettingsNote));
        }

        public CachedImageView getImageViewIconSettingsNot() {
            return imageViewIconSettingsNot;
        }

        public SmallTextView getTextViewSettingsNote() {
            return textViewSettingsNote;
        }

        public void setImageViewIconSettingsNot(CachedImageView imageViewIconSettingsNot) {
            this.imageViewIconSettingsNot = imageViewIconSettingsNot;
        }

        public void setTextViewSettingsNote(SmallTextView textViewSettingsNote) {
            this.textViewSettingsNote = textViewSettingsNote;
        }
    }

    /**
     * Holds the label and the three check boxes of a type 2 row, found once when the row is
     * inflated, so setValueInViewTwo can rebind them on reuse.
     */
    public class WraperCalssTwo {
        public SmallTextView textViewLabel;
        public CompoundCheckBox checkBoxPush;
        public CompoundCheckBox checkBoxEmail;
        public CompoundCheckBox checkBoxSms;


        public WraperCalssTwo(View v) {
            setTextViewLabel((SmallTextView) v.findViewById(R.id.textViewLabelMedicineTakenFor));
            setCheckBoxPush((CompoundCheckBox) v.findViewById(R.id.checkBoxPush));
            setCheckBoxEmail((CompoundCheckBox) v.findViewById(R.id.checkBoxEmail));
            setCheckBoxSms((CompoundCheckBox) v.findViewById(R.id.checkBoxSms));
        }

        public SmallTextView getTextViewLabel() {
            return textViewLabel;
        }

        public CompoundCheckBox getCheckBoxPush() {
            return checkBoxPush;
        }

        public CompoundCheckBox getCheckBoxEmail() {
            return checkBoxEmail;
        }

        public CompoundCheckBox getCheckBoxSms() {
            return checkBoxSms;
        }

        public void setTextViewLabel(SmallTextView textViewLabel) {
            this.textViewLabel = textViewLabel;
        }

        public void setCheckBoxPush(CompoundCheckBox checkBoxPush) {
            this.checkBoxPush = checkBoxPush;
        }

        public void setCheckBoxEmail(CompoundCheckBox checkBoxEmail) {
            this.checkBoxEmail = checkBoxEmail;
        }

        public void setCheckBoxSms(CompoundCheckBox checkBoxSms) {
            this.checkBoxSms = checkBoxSms;
        }
    }

    /**
     * Returns the same list the listeners edit, so it reflects every click made so far.
     */
    public ArrayList<NotificationSettingsListModel> getSettingsListModels() {
        return notificationSettingsListModels;
    }
}
