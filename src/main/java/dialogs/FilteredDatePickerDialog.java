/*
 * Platform date picker in the holo light theme that hides parts of its own layout according to a
 * mode string, so one dialog can ask for a full date, a month and year, a year alone or a month
 * alone. The views are looked up by framework id in onCreate, after the base class has built them.
 * Each step is skipped when its id or view is absent.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.dialog.DatePickerFragment;

import java.util.Date;

public final class FilteredDatePickerDialog extends DatePickerDialog {
		/**
		 * Owning fragment; in YEAR_ONLY mode its dialog field is used to cap the selectable date.
		 */
		public final DatePickerFragment fragment;
	/**
	 * Matched case-insensitively against ALL, MONTH_YEAR, YEAR_ONLY and MONTH_ONLY; a null mode
	 * would throw in onCreate.
	 */
	public final String mode;

	public FilteredDatePickerDialog(DatePickerFragment fragment, Context context,OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,String mode) {
		super(context, THEME_HOLO_LIGHT, listener, year, monthOfYear, dayOfMonth);

		this.fragment = fragment;
		this.mode = mode;
	}

	/**
	 * Hides the title and the date fields that the mode leaves out
	 * (MONTH_YEAR, YEAR_ONLY, MONTH_ONLY; ALL keeps the title).
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// getIdentifier returns 0 when no resource has the name, which is why every id is checked
		// against 0 before findViewById.
		int daySpinnerId = this.getContext().getResources().getIdentifier("android:id/day", null, null);
		int monthSpinnerId = this.getContext().getResources().getIdentifier("android:id/month", null, null);
		int yearSpinnerId = this.getContext().getResources().getIdentifier("android:id/year", null, null);
		int title= this.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);
		int titleDividerId= this.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

		// Every mode other than ALL, including unrecognised ones, loses the title and its divider.
		if(!mode.equalsIgnoreCase("ALL"))
		{
			if(title!= 0)
			{
				View TitleView = findViewById(title);
				if(TitleView != null)
				{
					TitleView.setVisibility(View.GONE);
				}
			}
			if(titleDividerId!= 0)
			{
				View TitleDividerView = findViewById(titleDividerId);
				if(TitleDividerView != null)
				{
					TitleDividerView.setVisibility(View.GONE);
				}
			}
		}

		if(mode.equalsIgnoreCase("MONTH_YEAR"))
		{
			if (daySpinnerId != 0)
			{
				View daySpinner = findViewById(daySpinnerId);
				if (daySpinner != null)
				{
					daySpinner.setVisibility(View.GONE);
				}
			}
		}
		else if(mode.equalsIgnoreCase("YEAR_ONLY"))
		{
			// The cap is the current instant, and it is applied through the fragment's dialog
			// rather than directly on this instance.
			fragment.dialog.getDatePicker().setMaxDate(new Date().getTime());

			if (daySpinnerId != 0)
			{
				View daySpinner = findViewById(daySpinnerId);
				if (daySpinner != null)
				{
					daySpinner.setVisibility(View.GONE);
				}
			}
			if (monthSpinnerId != 0)
			{
				View monthSpinner = findViewById(monthSpinnerId);
				if (monthSpinner != null)
				{
					monthSpinner.setVisibility(View.GONE);
				}
			}
		}
		else if(mode.equalsIgnoreCase("MONTH_ONLY"))
		{
			if (daySpinnerId != 0)
			{
				View daySpinner = findViewById(daySpinnerId);
				if (daySpinner != null)
				{
					daySpinner.setVisibility(View.GONE);
				}
			}
			if (yearSpinnerId != 0)
			{
				View yearSpinner = findViewById(yearSpinnerId);
				if (yearSpinner != null)
				{
					yearSpinner.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			// Unrecognised modes keep every date field visible; only the title and divider were
			// hidden above.
			return;
		}
	}
}
