/*
 * Binds review-note models to list rows. Each row shows an image loaded from the model's resource
 * URL, the note text, the employee-name field and the creation date, and a tap hands the model and
 * its position to the hosting ReviewNotesMainListActivity. Two lists are kept. The displayed list
 * is the caller's own list, stored by reference. The backup list is filled through
 * setTempArrayList. setFilter rebuilds the displayed list from the backup, so setTempArrayList
 * must be called first or any filter leaves no rows.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.review_notes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.activitys.review_notes.ReviewNotesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.review_notes.ReviewNotesMainListModel;

import java.util.ArrayList;

public class ReviewNotesMainListAdapter extends BaseAdapter{

    public Activity activity;
    public ArrayList<ReviewNotesMainListModel> reviewNotesMainListModels;
    /**
     * Backup of all rows that setFilter copies from. It starts empty and only grows, since
     * setTempArrayList appends without clearing, so calling it twice with the same data puts
     * duplicate rows in every filter result.
     */
    public ArrayList<ReviewNotesMainListModel> reviewNotesMainListModelsTemp;
    public LayoutInflater layoutInflater;
    public VerticalListView trackerList;

    /**
     * Rebuilds the displayed list in place from the backup. The literal "All", in any case, keeps
     * every model; any other name keeps only models whose employee name equals it ignoring case,
     * so "dr smith" keeps "Dr Smith". A null name throws NullPointerException once the backup has
     * at least one element.
     */
    public void setFilter(String name) {
        reviewNotesMainListModels.clear();
        for (ReviewNotesMainListModel model:reviewNotesMainListModelsTemp) {
            if(!name.equalsIgnoreCase("All"))
            {
                print.v("VALUE","30Dec2015 Name "+model.getNameEmp());
               if(model.getNameEmp().equalsIgnoreCase(name))
                   reviewNotesMainListModels.add(model);
            }else
                reviewNotesMainListModels.add(model);
        }
        // Notification goes to the list view, not to this adapter; refreshAdapter is the
        // adapter-side notification.
        trackerList.notifyDataSetChanged();
    }


    public ReviewNotesMainListAdapter(Activity activity, ArrayList<ReviewNotesMainListModel> reviewNotesMainListModels,VerticalListView list) {
        this.activity = activity;
        this.reviewNotesMainListModels = reviewNotesMainListModels;
        layoutInflater = LayoutInflater.from(activity);
        this.trackerList = list;
        reviewNotesMainListModelsTemp  = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return reviewNotesMainListModels.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewNotesMainListModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      View  v = layoutInflater.inflate(R.layout.adapter_review_notes_main_list_view, null);

        CachedImageView imageViewIcon = (CachedImageView) v.findViewById(R.id.imageViewIcon);
        TextView lblSmallHeading = (MediumTextView) v.findViewById(R.id.textViewTitle);
        TextView lblTopHeading = (MediumTextViewSecondary) v.findViewById(R.id.textViewSubTitle);
        TextView lblHeadingDate = (SmallTextView) v.findViewById(R.id.textViewDate);

        imageViewIcon.loadImageFromUrl(reviewNotesMainListModels.get(position).getResorceUrl(),2);
        imageViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lblSmallHeading.setText(reviewNotesMainListModels.get(position).getText());
        lblHeadingDate.setText(Utils.getDateFromMilliSeconds(reviewNotesMainListModels.get(position).getDateCreated(), "dd MMM yyyy"));
        lblTopHeading.setText(reviewNotesMainListModels.get(position).getNameEmp());

        touchListener(v, position);

        return v;
    }

    public void refreshAdapter() {
        notifyDataSetChanged();
    }


    /**
     * Appends the elements to the backup list; later changes to the passed list itself do not
     * change what setFilter sees.
     */
    public void setTempArrayList(ArrayList<ReviewNotesMainListModel> list) {
        reviewNotesMainListModelsTemp.addAll(list);
    }

    /**
     * The position is captured when the row is bound, but the model is read from the displayed
     * list only at tap time, so a setFilter in between can hand over a different model. The cast
     * requires the adapter's activity to be a ReviewNotesMainListActivity.
     */
    public void touchListener(View v,final int position)
    {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReviewNotesMainListActivity) activity).callDetailView(reviewNotesMainListModels.get(position), position);
            }
        });

    }
}
