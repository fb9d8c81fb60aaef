/*
 * Writes the dial code of the chosen drop-down entry back into that drop-down's text, with a plus
 * sign in front.
 */
package dialogs;

import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.models.DropDownModel;

public final class CountryCodeSelectedListener
		implements DropDownView.OnItemSelectedListener {
	public final DropDownView view;

	public CountryCodeSelectedListener(DropDownView view) {
		this.view = view;
	}

	@Override
	public final void OnItemSelected(DropDownModel model) {
		// The entry's object must be a String, and only the text before its first comma is kept,
		// so "44,UK" shows as "+44".
		view.setText("+" + ((String) model.getObject()).split(",")[0]);
	}
}
