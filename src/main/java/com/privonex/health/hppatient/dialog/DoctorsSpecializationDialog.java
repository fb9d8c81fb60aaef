/*
 * Shows a no-title dialog listing doctor specializations from a name-to-id map, in a list
 * container sized to three quarters of the display height. onCreate turns each map entry into a
 * SpecializationItem and hands the list to SpecializationAdapter. It then sorts that shared list
 * with SpecializationNameComparator and refreshes the adapter. Row taps go to
 * SpecializationItemClickListener, which receives this dialog and can reach items and
 * clickListener through its public fields.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseModel;
import com.privonex.health.hppatient.managers.display.DisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Choose the doctor's specialization
 */
public class DoctorsSpecializationDialog extends Dialog{

	public ListView specializationList;
	
	/** List of specializations. The key is the doctor's specialization name, 
	   the value is its ID */
	public Map<String, String> specializations;
	public ArrayList<SpecializationItem> items;
	public RelativeLayout listContainer;
	public Activity activity;
	/**
	 * Listener passed in at construction, of type OnBttonClickListener.
	 */
	public OnBttonClickListener clickListener;

	public DoctorsSpecializationDialog(Activity context, Map<String, String> specializations, OnBttonClickListener clickListener){
		super(context);
		this.clickListener =clickListener;
		this.activity =context;
		this.specializations =specializations;
		this.items=new ArrayList<>();
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_doctors_specialization_dialog_view);

		specializationList = (ListView) findViewById(R.id.listView2);
		listContainer = (RelativeLayout) findViewById(R.id.listViewBase);

		DisplayManager displaymanager=new DisplayManager(activity);
		int displayHeight= displaymanager.getDisplayHeight();
		// For example, a 1920-pixel display gives (int)(0.75*1920) = 1440 pixels for the list
		// container.
		int listParentHeight = (int)(0.75*displayHeight);
		listContainer.getLayoutParams().height =listParentHeight;
		
		// Map iteration order isn't guaranteed, hence the sort below. Each key becomes a row name,
		// and each value becomes the item id through setId.
		for(Map.Entry<String, String> doctorSpecilization : specializations.entrySet()){
			SpecializationItem item = new SpecializationItem();
			item.name = doctorSpecilization.getKey();
			item.setId(doctorSpecilization.getValue());
			items.add(item);
		}

		SpecializationAdapter adapter = new SpecializationAdapter(activity, items);
		specializationList.setAdapter(adapter);
		specializationList.setOnItemClickListener(new SpecializationItemClickListener(this));
		// The adapter holds the same list object as items, so sorting adapter.items also reorders
		// items. notifyDataSetChanged then redraws the rows in the new order.
		Collections.sort(adapter.items, new SpecializationNameComparator());
		adapter.notifyDataSetChanged();
	}
	
	
	public final class SpecializationItem extends BaseModel{

		public String name;
	}
	
	/**
	 * Adapts the SpecializationItem list to rows that each show an item's name.
	 */
	public final class SpecializationAdapter extends BaseAdapter {
		  public ArrayList<SpecializationItem> items;
		  public LayoutInflater inflater;

		  public SpecializationAdapter(Activity activity, ArrayList<SpecializationItem> items) {
		    this.items = items;
		    inflater = LayoutInflater.from(activity);
		  }

		  @Override
		  public final int getCount() {
		    return items.size();
		  }

		  @Override
		  public final Object getItem(int position) {
			  return items.get(position);
		  }

		  @Override
		  public final long getItemId(int position) {
			  // Every row reports id 0, so rows are told apart by position, not by id.
			  return 0;
		  }

		  @Override
		  public final View getView(int position, View convertView, ViewGroup parent) {

			 // A recycled row is reused as given, and only a null convertView inflates a new one;
			 // the name is set in both cases.
			 if (convertView == null) {
				 // Get a new instance of the row layout view
				 convertView = inflater.inflate(
				     R.layout.adapter_doctor_specialization_row, null);
			}
			 ((TextView) convertView.findViewById(R.id.textView))
	         .setText(items.get(position).name);
		    return convertView;
		  }
	}
	
	/**
	 * Listener interface for the value stored in clickListener.
	 */
	public interface OnBttonClickListener {

		public void positiveClicked(String specialization, String specialization_id);
		public void negativeClicked();
		
	}

}
