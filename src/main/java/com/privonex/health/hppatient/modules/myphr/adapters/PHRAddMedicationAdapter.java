/*
 * Shows an editable list of picked medications, one row per DropDownModel, each row with a title
 * and a delete icon. Each row's height is a fraction of the screen height, and setListHeight sets
 * the whole ListView to that fraction times the item count so every row fits without scrolling.
 * Tapping a row's delete icon removes that entry from the list given to the constructor. It then
 * calls refreshAdapter, which redraws the rows and resizes the list to match.
 */
package com.privonex.health.hppatient.modules.myphr.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.models.DropDownModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class PHRAddMedicationAdapter extends BaseAdapter {

	public Activity activity;

	/**
	 * The caller's own list reference is stored, so deletions made here change the caller's list
	 * too.
	 */
	public List<DropDownModel> medications;

	public LayoutInflater layoutInflater;

	public ListView listView;

	public DisplayManager displayManager;

	/**
	 * Fraction of the display height used for one row; for example 0.08 on a 1920-pixel-tall
	 * display gives rows of 153 pixels.
	 */
	public double SINGLE_CELL_HEIGHT;

	public DisplayImageOptions options;

	public PHRAddMedicationAdapter(Activity activity,
			List<DropDownModel> medications, ListView listView,
			double SINGLE_CELL_HEIGHT) {

		this.activity = activity;
		this.medications = medications;
		layoutInflater = LayoutInflater.from(activity);
		this.listView = listView;
		this.SINGLE_CELL_HEIGHT = SINGLE_CELL_HEIGHT;
		displayManager = new DisplayManager(activity);

	}

	public int getCount() {
		return medications.size();
	}

	public Object getItem(int position) {
		return medications.get(position);
	}

	/**
	 * Every row reports id 0, so ids do not tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	// Setting values
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewWrapre viewWrapre = null;

		// Inflates and caches the child views in a ViewWrapre tag only for a new row; recycled
		// rows reuse the cached lookups from their tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.adapter_phr_add_medication, null);
			viewWrapre = new ViewWrapre(convertView);
			convertView.setTag(viewWrapre);
		} else {
			viewWrapre = (ViewWrapre) convertView.getTag();
		}
		// Set on every bind, because a recycled row keeps whatever height it was given before.
		viewWrapre.getFilterOptionBase().getLayoutParams().height = (int) (displayManager
				.getDisplayHeight() * SINGLE_CELL_HEIGHT);
		viewWrapre.getTextViewFilterTitle().setText(
				medications.get(position).getText());

		// The separator is hidden only under the final row; other rows must set VISIBLE again
		// because a recycled view may have been the last row earlier.
		if (position == medications.size() - 1) {
			viewWrapre.getHealthConditionSep().setVisibility(View.INVISIBLE);
		} else {
			viewWrapre.getHealthConditionSep().setVisibility(View.VISIBLE);
		}

		// A new listener replaces any left on a recycled row, so the delete icon acts on the
		// position bound now.
		setAction(viewWrapre.getImageViewDelete(), position);
		return convertView;
	}

	/**
	 * Order matters: notify first so rows rebind to the shortened list, then resize the ListView
	 * to the new count.
	 */
	public void refreshAdapter() {
		notifyDataSetChanged();
		setListHeight();
	}

	public void setAction(View delete, final int position) {
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Removes the entry at the position captured when the row was bound; later entries
				// move up by one.
				medications.remove(position);
				refreshAdapter();
			}

		});
	}

	/**
	 * The total is computed before truncating, so 1920 × 0.08 × 3 = 460.8 gives 460, one pixel
	 * more than three 153-pixel rows; an empty list gives height 0.
	 */
	public void setListHeight() {

		DisplayManager displayManager = new DisplayManager(activity);

		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();

		layoutParams.height = (int) (displayManager.getDisplayHeight()
				* SINGLE_CELL_HEIGHT * medications.size());
	}

	/**
	 * Holds the four child views of a row so getView looks them up only once per inflated view.
	 */
	public class ViewWrapre {

		public RelativeLayout filterOptionBase;

		public View healthConditionSep;

		public MediumTextViewSecondary textViewFilterTitle;

		public ImageView imageViewDelete;

		public ViewWrapre(View view) {

			setFilterOptionBase((RelativeLayout) view
					.findViewById(R.id.filterOptionBase));
			setHealthConditionSep(view.findViewById(R.id.healthConditionSep));
			setTextViewFilterTitle((MediumTextViewSecondary) view
					.findViewById(R.id.textViewMedication));

			setImageViewDelete((ImageView) view
					.findViewById(R.id.imageViewDelete));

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
		public MediumTextViewSecondary getTextViewFilterTitle() {
			return textViewFilterTitle;
		}

		/**
		 * @param textViewFilterTitle
		 *            the textViewFilterTitle to set
		 */
		public void setTextViewFilterTitle(
				MediumTextViewSecondary textViewFilterTitle) {
			this.textViewFilterTitle = textViewFilterTitle;
		}

		/**
		 * @return the imageViewDelete
		 */
		public ImageView getImageViewDelete() {
			return imageViewDelete;
		}

		/**
		 * @param imageViewDelete
		 *            the imageViewDelete to set
		 */
		public void setImageViewDelete(ImageView imageViewDelete) {
			this.imageViewDelete = imageViewDelete;
		}

	}

}
