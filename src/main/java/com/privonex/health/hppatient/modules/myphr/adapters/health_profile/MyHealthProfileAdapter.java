/*
 * Fills one row per health profile section with an icon, a title and a subtitle taken from the
 * model at that position. A recycled row passed in as convertView is reused instead of inflating a
 * new one. No listeners are attached here.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.health_profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.myphr.models.health_profile.MyHealthProfileModel;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;

import java.util.ArrayList;

/**
 * The sections of the health profile: icon, title and subtitle. Taps are handled by the list's
 * item-click listener in the screen.
 */
public class MyHealthProfileAdapter extends ModelListAdapter<MyHealthProfileModel> {
    private final Activity activity;
    private final ListView listView;

    public MyHealthProfileAdapter(Activity activity, ArrayList<MyHealthProfileModel> models, ListView listView) {
        super(models);
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the list's layout
            // parameters without adding it to the parent, since the list adds returned views
            // itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_health_profile, parent, false);
        }
        MyHealthProfileModel model = models.get(position);
        ImageView imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
        // A resource id of 0 stands for no icon, so setImageResource is skipped and the image view
        // keeps whatever the layout or an earlier binding gave it.
        if (model.getResorceId() != 0) {
            imageViewIcon.setImageResource(model.getResorceId());
        }
        ((TextView) convertView.findViewById(R.id.textViewTitle)).setText(model.getText());
        ((TextView) convertView.findViewById(R.id.textViewSubTitle)).setText(model.getSubTitle());
        return convertView;
    }
}
