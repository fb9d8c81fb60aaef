/*
 * Builds a compound text field by inflating a layout that holds an info label, a character count
 * label and an edit text. It configures these from SquareEditTextExt attributes and attaches a
 * character-count watcher, scrolling and a touch listener to the edit text. A button label and a
 * rating bar can be attached later; setButton then colours the button as enabled or disabled,
 * either from a forced flag or from whether a nonzero rating is set. Both constructors run init
 * first, so the child accessors return null only before construction finishes.
 */
package com.privonex.health.hppatient.customview.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

import inputhelpers.CharacterCountTextWatcher;
import inputhelpers.EditTextScrollTouchListener;

public class AutoEditTextExtCount extends RelativeLayout {

    public SquareEditText editText;

    public TextViewBase buttonView;

    public SmallTextView textViewCount;

    public SmallTextView textViewInfoText;

    public RatingBar ratingBar;

    public String infoText;

    public int textSize = 1;

    public int maxLengthLimit = -1;

    /**
     * Child views are looked up before the attribute block because that block writes into them.
     * textSize defaults to 16 and goes to TextView.setTextSize, which takes scaled pixels. A max
     * length of 0 or less, including the -1 default, leaves the field without a length filter. The
     * typed array is recycled in finally even if applying a value throws.
     */
    public final void init(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.auto_cc_custom_floating_count_line_edit_text, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SquareEditTextExt);

        setTextViewInfoText((SmallTextView) findViewById(R.id.textViewInfoText));

        setTextViewCount((SmallTextView) findViewById(R.id.textViewCount));

        setEditTextCustomSquareExt((SquareEditText) findViewById(R.id.editTextCustomSquareExt));

        try {

            infoText = typedArray.getString(R.styleable.SquareEditTextExt_squareInfoText);

            textSize = typedArray.getInteger(R.styleable.SquareEditTextExt_squareTextSize, 16);

            typedArray.getInteger(R.styleable.SquareEditTextExt_squareTextStyleSize, 16);

            maxLengthLimit = typedArray.getInteger(R.styleable.SquareEditTextExt_squareMaxLength, -1);

            getTextViewInfoText().setText(infoText);

            getEditTextCustomSquareExt().setTextSize(textSize);

            if (maxLengthLimit > 0) {
                getEditTextCustomSquareExt().setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthLimit)});
            }

        } finally {
            typedArray.recycle();
        }

        // The watcher is given this whole compound view, not just the edit text.
        getEditTextCustomSquareExt().addTextChangedListener(new CharacterCountTextWatcher(this));

        getEditTextCustomSquareExt().setMovementMethod(new ScrollingMovementMethod());

        EditTextScrollTouchListener orderedEditTextOnTouchListenedEnableKeyboardHide = new EditTextScrollTouchListener();
        getEditTextCustomSquareExt().setOnTouchListener(orderedEditTextOnTouchListenedEnableKeyboardHide);
    }

    public AutoEditTextExtCount(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AutoEditTextExtCount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * Call only after setButtonSetting has supplied buttonView; setButton is the path that checks
     * for a missing button.
     */
    public void button_color(boolean enable) {

        if (enable) {
            this.buttonView.setTextColor(getResources().getColor(R.color.button_enabled));
        } else {
            this.buttonView.setTextColor(getResources().getColor(R.color.button_disabled));
        }

    }

    public SquareEditText getEditTextCustomSquareExt() {
        return editText;
    }

    /**
     * Returns the current edit text content as a plain string.
     */
    public String getText() {

        return getEditTextCustomSquareExt().getText().toString();

    }

    public SmallTextView getTextViewCount() {
        return textViewCount;
    }

    public SmallTextView getTextViewInfoText() {
        return textViewInfoText;
    }

    /**
     * setFilters replaces every existing filter, including any length filter set by init, with
     * this single limit.
     */
    public void maxLength(int length) {
        getEditTextCustomSquareExt().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)
        });
    }

    /**
     * Passing true always shows the enabled colour. Passing false is re-evaluated: the button is
     * enabled when a rating bar is attached with a nonzero rating, so 3 stars enables it, while 0
     * stars or no rating bar disables it. Nothing happens when no button view is set.
     */
    public void setButton(boolean value) {

        if (this.buttonView != null) {
            if (value) {//강제로 변경됨.
                button_color(value);
                return;
            }
            //평정 미 선택시
            if (this.ratingBar == null || this.ratingBar.getRating() == 0) {
                value = false;
            } else {
                value = true;
            }
            button_color(value);
        }
    }

    public void setButtonSetting(TextViewBase buttonView) {
        this.buttonView = buttonView;
    }

    public void setEditTextCustomSquareExt(SquareEditText editText) {
        this.editText = editText;
    }

    public void setError(CharSequence error) {
        getEditTextCustomSquareExt().setError(error);
    }

    public void setRatingBar(RatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }

    public void setText(String text) {
        getEditTextCustomSquareExt().setText(text);
    }

    public void setTextViewCount(SmallTextView textViewCount) {
        this.textViewCount = textViewCount;
    }

    public void setTextViewInfoText(SmallTextView textViewInfoText) {
        this.textViewInfoText = textViewInfoText;
    }

}
