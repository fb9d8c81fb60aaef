/*
 * Lists allergy entries, each row showing an icon resource and a title from an
 * AllergiesMainListModel, and hands row gestures to the hosting activity. A tap asks
 * AllergiesMainListActivity to open that entry's detail view. A long press asks it to delete the
 * entry when the model allows deletion, and otherwise shows a toast. The adapter never changes the
 * list itself; refreshAdapter only redraws after the activity has changed it.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.myphr.activitys.allergies.AllergiesMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.allergies.AllergiesMainListModel;

import java.util.ArrayList;

public class AllergiesMainListAdapter extends BaseAdapter {

	public Activity activity;

	public LayoutInflater layoutInflater;

	public ArrayList<AllergiesMainListModel> allergiesMainListModels;

	public ListView trackerList;

	public AllergiesMainListAdapter(
			Activity activity,
			ArrayList<AllergiesMainListModel> allergiesMainListModels,
			ListView trackerList) {

		this.activity = activity;
		this.allergiesMainListModels=allergiesMainListModels;
		this.layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
	}
	
	@Override
	public int getCount() {
		
		return allergiesMainListModels.size();
	}

	@Override
	public Object getItem(int position) {
		
		return allergiesMainListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
	
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		// A new row is inflated on each call, so the listeners attached below always belong to
		// this position.
		View allergiesMainListView = layoutInflater.inflate(
				R.layout.adapter_allergies_main_list_view, null);
		
		ImageView imageViewIcon = (ImageView) allergiesMainListView.findViewById(R.id.imageViewIcon);
		TextView textViewTitle = (MediumTextViewSecondary) allergiesMainListView.findViewById(R.id.textViewTitle);
		
		imageViewIcon.setImageResource(allergiesMainListModels.get(position).getResorceId());
		textViewTitle.setText(allergiesMainListModels.get(position).getText());
		
		touchListener(allergiesMainListView,position);
		
		return allergiesMainListView;
	}
	public void refreshAdapter(){
		notifyDataSetChanged();
		
	}
	public void touchListener(View converView,final int position){
		
		// Always returns true, consuming the long press so the plain click listener does not also
		// fire for the same touch.
		converView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				if (allergiesMainListModels.get(position).isCanDelete()) {

					// Deletion is handed over only when the host is AllergiesMainListActivity; any
					// other host gets neither a deletion nor a toast.
					if (activity instanceof AllergiesMainListActivity) {
						((AllergiesMainListActivity) activity)
								.deleteItem(position);
					}

				} else {
					
					Utils.showToast(
							activity,
							activity.getResources().getString(
									R.string.User_cannot_delete));
				}

				return true;
			}
		});
		
		// Passes both the model and its position so the activity knows which entry's detail to
		// show.
		converView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				((AllergiesMainListActivity) activity).callDetailView(
						allergiesMainListModels.get(position), position);
				
			}
		});
	}
	
}
