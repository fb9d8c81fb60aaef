/*
 * Hides or shows the comments screen's placeholderText from the field's final text after each
 * edit. Only afterTextChanged does any work, so the two earlier callbacks stay empty.
 */
package commentlisteners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;

/**
 * Shows the comment field's placeholder only while the field is empty.
 */
public final class CommentTextWatcher implements TextWatcher {
    public final CommentsOnItem activity;

    public CommentTextWatcher(CommentsOnItem activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of 0 shows the placeholder, and any character, even a single space, hides it.
        activity.placeholderText.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
    }
}
