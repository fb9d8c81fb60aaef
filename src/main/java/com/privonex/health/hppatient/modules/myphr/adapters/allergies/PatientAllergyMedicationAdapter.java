/*
 * Lists the medications linked to an allergy, one text row each, with rows sized as a fraction of
 * the screen height. Each row's label comes from the model's medication string, then its name,
 * then a localized fallback string, so a row is never left blank. Row views are recycled through a
 * ViewWrapre tag. refreshAdapter only redraws; this adapter neither resizes the ListView nor
 * changes the list.
 */
package com.privonex.health.hppatient.modules.myphr.adapters.allergies;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.modules.myphr.models.medication.MedicationForHealthConditionModel;

import java.util.List;

public class PatientAllergyMedicationAdapter extends BaseAdapter {

	public Activity activity;

	public List<MedicationForHealthConditionModel> patientFilterModels;

	public LayoutInflater layoutInflater;

	public ListView trackerList;

	public DisplayManager displayManager;

	/**
	 * Row height as a share of the display height; for example 0.07 × 1920 = 134.4, applied as 134
	 * pixels.
	 */
	public double SINGLE_CELL_HEIGHT;

	public PatientAllergyMedicationAdapter(
			Activity activity,
			List<MedicationForHealthConditionModel> patientFilterModels,
			ListView trackerList, double SINGLE_CELL_HEIGHT) {

		this.activity = activity;
		this.patientFilterModels = patientFilterModels;
		layoutInflater = LayoutInflater.from(activity);
		this.trackerList = trackerList;
		this.SINGLE_CELL_HEIGHT = SINGLE_CELL_HEIGHT;
		displayManager = new DisplayManager(activity);

	}

	public int getCount() {
		return patientFilterModels.size();
	}

	/**
	 * Returns the model type directly, so callers need no cast.
	 */
	public MedicationForHealthConditionModel getItem(int position) {
		return patientFilterModels.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	// Setting values
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewWrapre viewWrapre = null;

		// Only a newly inflated row gets its child views looked up and cached in the tag; a
		// recycled row reads them back from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_allergy__medication, null);
			viewWrapre = new ViewWrapre(convertView);
			convertView.setTag(viewWrapre);
		} else {
			viewWrapre = (ViewWrapre) convertView.getTag();
		}

		// Applied on every bind, since recycled rows keep their last height.
		viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager
				.getDisplayHeight() * SINGLE_CELL_HEIGHT);

		// Falls back from the medication string to the name, then to a placeholder text
		String name = patientFilterModels.get(position).getMedStr();
		// status holds the text that is shown; name is read only when the medication string is
		// null or blank. For example, a medication string of two spaces trims to empty, so a name
		// of "Ibuprofen" is shown; if both are blank, the fallback string is shown.
		String status = patientFilterModels.get(position).getMedStr();
		if (status == null || status.trim().isEmpty()) {
			name = patientFilterModels.get(position).getName();
			if (name == null || name.trim().isEmpty()) {
				status = activity
						.getString(R.string.patientAllergyMedicationAdapter_Not_Specified);
			}
			else 
			status = name;
		}

		viewWrapre.getTextViewFilterTitle().setText(status);
		// The separator is hidden only under the last row, and reset to VISIBLE elsewhere because
		// a recycled view may have been a last row.
		if (position == patientFilterModels.size() - 1) {
			viewWrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
		} else {
			viewWrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
		}

		viewWrapre.getFilterOptionBase().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		return convertView;
	}

	public void refreshAdapter() {
		notifyDataSetChanged();

	}

	/**
	 * Caches the three child views of a row so recycled rows skip findViewById.
	 */
	public class ViewWrapre {

		public RelativeLayout filterOptionBase;

		public View healthConditionSep;

		public SmallTextView textViewFilterTitle;

		public ViewWrapre(View view) {

			setFilterOptionBase((RelativeLayout) view
					.findViewById(R.id.filterOptionBase));
			setHealthConditionSep(view.findViewById(R.id.healthConditionSep));
			setTextViewFilterTitle((SmallTextView) view
					.findViewById(R.id.textViewMedication));

		}

		/**
		 * @return the filterOptionBase
		 */
		public RelativeLayout getFilterOptionBase() {
			return filterOptionBase;
		}

		/**
		 * @param filterOptionBase
		 *            the filterOptionBase to set
		 */
		public void setFilterOptionBase(RelativeLayout filterOptionBase) {
			this.filterOptionBase = filterOptionBase;
		}

		/**
		 * @return the healthConditionSep
		 */
		public View getHealthConditionSep() {
			return healthConditionSep;
		}

		/**
		 * @param healthConditionSep
		 *            the healthConditionSep to set
		 */
		public void setHealthConditionSep(View healthConditionSep) {
			this.healthConditionSep = healthConditionSep;
		}

		/**
		 * @return the textViewFilterTitle
		 */
		public SmallTextView getTextViewFilterTitle() {
			return textViewFilterTitle;
		}

		/**
		 * @param textViewFilterTitle
		 *            the textViewFilterTitle to set
		 */
		public void setTextViewFilterTitle(
				SmallTextView textViewFilterTitle) {
			this.textViewFilterTitle = textViewFilterTitle;
		}

	}

}
