package inputhelpers;

import android.text.Editable;
import android.text.TextWatcher;

import com.privonex.health.hppatient.customview.edittext.AutoEditTextExtCount;

/**
 * Keeps the counter of an AutoEditTextExtCount up to date ("12/250" with a limit, else "12") and
 * enables its button once text is typed (or a rating is set).
 */
public final class CharacterCountTextWatcher implements TextWatcher {
    public final AutoEditTextExtCount view;

    public CharacterCountTextWatcher(AutoEditTextExtCount view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (view.getTextViewCount() != null) {
            view.getTextViewCount().setText(view.maxLengthLimit > 0 ? length + "/" + view.maxLengthLimit : String.valueOf(length));
        }
        view.setButton(length > 0);
    }
}
