/*
 * Lists settings rows from SettingsModel items in two layouts chosen by getViewType: type 1 has a
 * title and an icon, and type 2 adds a switch for push notifications. getView inflates or reuses a
 * row and binds it through the holder kept in its tag. For the switch, each toggle is stored in
 * the model and sent through SettingsAction. The first row's base layout is hidden when the stored
 * user UUID differs from the primary PID, and every returned row carries the model's id under
 * R.id.itemId.
 */
package com.privonex.health.hppatient.modules.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.switchview.Switch;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.settings.action.SettingsAction;
import com.privonex.health.hppatient.modules.settings.models.SettingsModel;

import java.util.ArrayList;

public class SetingsListAdapter extends BaseAdapter {

    public BaseActivity activity;
    public LayoutInflater layoutInflater;
    /**
     * The caller's list, not a copy; switch toggles update its models in place.
     */
    public ArrayList<SettingsModel> settingsModels;

    public SetingsListAdapter(BaseActivity baseActivity, ArrayList<SettingsModel> settingsModels) {
        this.activity = baseActivity;
        this.settingsModels = settingsModels;
        layoutInflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return settingsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return settingsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return settingsModels.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Types serve as indices below this count, so getViewType must return 0 to 3; only types 1
        // and 2 have layouts.
        return 4;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        WraperOne wraperOne = null;
        WraperTwo wraperTwo = null;

        if (view == null) {
            if (getItemViewType(position) == 1) {
                view = layoutInflater.inflate(R.layout.adapter_settings_row, null);
                wraperOne = new WraperOne(view);
                view.setTag(wraperOne);
            } else if (getItemViewType(position) == 2) {
                view = layoutInflater.inflate(R.layout.adapter_settings_row_2, null);
                wraperTwo = new WraperTwo(view);
                view.setTag(wraperTwo);
            } else {
                // Any other type with no row to reuse yields null instead of a view.
                return null;
            }
        } else {
            // A reused row is assumed to have the same type, so its tag holds the matching holder.
            if (getItemViewType(position) == 1) {
                wraperOne = (WraperOne) view.getTag();
            } else if (getItemViewType(position) == 2) {
                wraperTwo = (WraperTwo) view.getTag();
            }
        }

        if (getItemViewType(position) == 1) {

            wraperOne.getTextViewTitle().setText(settingsModels.get(position).getTitle());
            wraperOne.getImageView().setImageDrawable(settingsModels.get(position).getIcon());
            // Made visible on every bind because a reused row may come from position 0, where the
            // check below can set the base layout to GONE.
            wraperOne.getRelBase().setVisibility(View.VISIBLE);
        } else if (getItemViewType(position) == 2) {

            wraperTwo.getTextViewTitle().setText(settingsModels.get(position).getTitle());
            wraperTwo.getImageView().setImageDrawable(settingsModels.get(position).getIcon());
            // The switch takes the model's push status before the listener for this position is
            // attached.
            if (settingsModels.get(position).isPushStatus())
                wraperTwo.getSwitchNotification().setChecked(true);
            else
                wraperTwo.getSwitchNotification().setChecked(false);

            // Each toggle keeps the new state in the model, so a rebind shows it, and sends it to
            // the server through a fresh SettingsAction.
            wraperTwo.getSwitchNotification().setOncheckListener(new Switch.OnCheckListener() {
                @Override
                public void onCheck(Switch switchView, boolean isChecked) {
                    // Reads the new state from the switch itself rather than from the isChecked
                    // argument.
                    settingsModels.get(position).setPushStatus(switchView.isCheck());
                    new SettingsAction(activity).setPatientPushStatus(switchView.isCheck());
                }
            });
        }

        // Needs the first model to be type 1, since wraperOne is set only for that type. The row
        // stays visible only when the stored user UUID equals the primary PID.
        if (position == 0) {
            if (!AppPreference.getUserUUId(activity).equals(AppPreference.getPRIMARY_PID(activity)))
                wraperOne.getRelBase().setVisibility(View.GONE);

        }

        // Stored under a key, so it sits beside the holder set with the plain setTag and does not
        // replace it.
        view.setTag(R.id.itemId, settingsModels.get(position).getId());
        return view;
    }

    /**
     * Holds the row view and its title, icon and base layout, found once when the row is inflated.
     */
    public class WraperOne {
        public View view = null;
        public ImageView imageView;
        public TextView textViewTitle;
        public RelativeLayout relBase;

        public WraperOne(View b) {
            setView(b);
            setTextViewTitle((TextView) b.findViewById(R.id.textViewTitle));
            setImageView((ImageView) b.findViewById(R.id.imageView));
            setRelBase((RelativeLayout) b.findViewById(R.id.relBase));
        }

        public View getView() {
            return view;
        }

        public ImageView getImageView() {
            return imageView;
        }


        public TextView getTextViewTitle() {
            return textViewTitle;
        }

        public void setView(View view) {
            this.view = view;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setTextViewTitle(TextView textViewTitle) {
            this.textViewTitle = textViewTitle;
        }

        public RelativeLayout getRelBase() {
            return relBase;
        }

        public void setRelBase(RelativeLayout relBase) {
            this.relBase = relBase;
        }
    }

    /**
     * Holds the row view and its title, icon and notification switch, found once when the row is
     * inflated.
     */
    public class WraperTwo {
        public View view = null;
        public TextView textViewTitle;
        public Switch switchNotification;
        public ImageView imageView;


        public WraperTwo(View b) {
            setView(b);
            setTextViewTitle((TextView) b.findViewById(R.id.textViewTitle));
            setImageView((ImageView) b.findViewById(R.id.imageView));
            setSwitchNotification((Switch) b.findViewById(R.id.switchNotification));
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public TextView getTextViewTitle() {
            return textViewTitle;
        }

        public void setTextViewTitle(TextView textViewTitle) {
            this.textViewTitle = textViewTitle;
        }

        public Switch getSwitchNotification() {
            return switchNotification;
        }

        public void setSwitchNotification(Switch switchNotification) {
            this.switchNotification = switchNotification;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }
    }
}
