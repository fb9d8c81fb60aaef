/*
 * Backs a list of at most count rows taken from the front of items, binding each to a reused or
 * newly inflated row view. Every bind sets the icon, title, text and the row's click handling, so
 * a recycled view keeps nothing from its earlier row. Post rows start DoctorProfileDetailView with
 * the whole items list, not just the visible part, plus the row's title and position.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;
import com.privonex.health.hppatient.modules.doctorsprofile.ui.DoctorProfileDetailView;

import java.util.ArrayList;

/**
 * Rows of one section of a doctor's profile (posts, practice locations, qualifications,
 * achievements, work): an icon, a title and a text. Only the first count rows are shown, so the
 * profile can show a preview of a longer list. A post opens in full.
 */
public class DoctorProfileListAdapter extends BaseAdapter {
    private final BaseActivity activity;
    private final ArrayList<ProfileListItemModel> items;
    private final int count;

    public DoctorProfileListAdapter(BaseActivity activity, ArrayList<ProfileListItemModel> items, int count) {
        this.activity = activity;
        this.items = items;
        this.count = count;
    }

    @Override
    public int getCount() {
        // A null list gives no rows; otherwise the smaller of count and the list size, e.g. count
        // 3 with 10 items shows 3 rows, count 5 with 2 items shows 2.
        return items == null ? 0 : Math.min(count, items.size());
    }

    @Override
    public ProfileListItemModel getItem(int position) {
        // Reads the full list; positions come from getCount, so they stay below count.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.adapter_doctor_profile_list_row, parent, false);
        ProfileListItemModel item = items.get(position);
        ImageView imageViewItem = view.findViewById(R.id.imageViewItem);
        TextView textViewItemTitle = view.findViewById(R.id.textViewItemTitle);
        TextView textViewItemText = view.findViewById(R.id.textViewItemText);
        // An image resource id of 0 means no icon and hides the image view.
        if (item.getImageResorseId() != 0) {
            imageViewItem.setImageResource(item.getImageResorseId());
            imageViewItem.setVisibility(View.VISIBLE);
        } else {
            imageViewItem.setVisibility(View.GONE);
        }
        textViewItemTitle.setText(item.getItemTitle() == null ? "" : item.getItemTitle());
        // The title view is hidden when the title is null or only spaces; the text view stays
        // visible even when empty.
        textViewItemTitle.setVisibility(item.getItemTitle() == null || item.getItemTitle().trim().isEmpty() ? View.GONE : View.VISIBLE);
        textViewItemText.setText(item.getItemText() == null ? "" : item.getItemText());
        if ("POSTS".equals(item.getTypeFrom())) {
            view.setOnClickListener(v -> {
                Intent intent = new Intent(activity, DoctorProfileDetailView.class);
                // The whole list goes through the Intent as a Serializable extra, which the
                // ArrayList of Serializable ProfileListItemModel allows.
                intent.putExtra("ARRAY", items);
                intent.putExtra("TITLE", item.getItemTitle() == null ? "" : item.getItemTitle());
                intent.putExtra("POSITON", position);
                activity.startActivity(intent);
            });
        } else {
            // Clearing the listener matters for recycled views: a view once bound as a post would
            // otherwise still open the detail screen.
            view.setOnClickListener(null);
        }
        return view;
    }
}
