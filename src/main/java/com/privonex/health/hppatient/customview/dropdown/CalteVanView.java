/*
 * Builds a form field with a hint, a value and a down arrow, and opens a new CalteVanDialog on
 * each tap of its touch area while enabled. A tap only does this after setOnItemSelectedListener
 * has been given a non-empty list. The constructor inflates the layout, reads the hint and text
 * size from the CustomDropDownView attributes, and applies the app font. The chosen model comes
 * back through CalteVanViewSelectionListener, which clears the error and forwards the model. The
 * field's text is left for the caller's listener to set.
 */
package com.privonex.health.hppatient.customview.dropdown;

import app.window.UiHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;

/**
 * Same dropdown field as DropDownViewNew, but inflates the line layout and opens a
 * CalteVanDialog.
 */
public class CalteVanView extends RelativeLayout {


    public View rootView,labelLayout;
    public TextViewBase hintView;
    public TextViewBase contentView;
    public RelativeLayout baseLayout;
    public TextInputLayout inputLayout;

    public ImageView arrowView;
    public boolean enabled;


    public View touchArea, nullifier;
    public OnItemSelectedListener onItemSelectedListener;

    public AppCompatEditText editText;

    
    /**
     * Tints the arrow with app_label_color and sets the entry text to 13sp. Any exception is
     * logged rather than thrown.
     */
    public void setDownArrowColor()
    {
        try {
            arrowView.setColorFilter(getResources().getColor(R.color.app_label_color));
            editText.setTextSize(13);
        } catch (Exception e) {
            Log.e("TAG", "Exception Imageview : " + e);
        }
    }


    public CalteVanView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CalteVanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.custom_drop_down_line_view,this,true);
        labelLayout = rootView.findViewById(R.id.lytLabel);
        hintView = (TextViewBase)rootView.findViewById(R.id.lblHint);
        contentView = (TextViewBase)rootView.findViewById(R.id.lblContent);
        baseLayout = (RelativeLayout)rootView.findViewById(R.id.baseLayoutDropdown);
        inputLayout = (TextInputLayout)rootView.findViewById(R.id.textInputLayout);
        arrowView = (ImageView) rootView.findViewById(R.id.downArrow);
        touchArea = rootView.findViewById(R.id.touchArea);
        nullifier = rootView.findViewById(R.id.nullifier);
        editText = rootView.findViewById(R.id.editText);
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomDropDownView);
        String title = "";
        float titleSize = 17;
        try {
            // A missing hint passes null to setHint.
            title = a.getString(R.styleable.CustomDropDownView_dropDownHintText);
            titleSize = a.getDimension(R.styleable.CustomDropDownView_dropDownTextSize, 17);
        } finally {
            a.recycle();
        }
        setHint(title);

        // A size other than the default is given in pixels and is scaled down by the density
        int scaledSize = (int) (titleSize / getResources().getDisplayMetrics().density);

        // Example: a 20sp attribute at density 2 and the default font scale reads as 40 px and
        // becomes 20. The int cast drops fractions, so 25 px at density 1.5 gives 16. A value of
        // exactly 17 px is used as 17 without scaling.
        editText.setTextSize(titleSize == 17?titleSize:scaledSize);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.app_font_path));

        editText.setTypeface(tf);
        inputLayout.setTypeface(tf);


        // setOnClickListener marks a view clickable even when given null, so the nullifier takes
        // taps that land on it without acting on them.
        nullifier.setOnClickListener(null);
        enabled = true;

    }

    public EditText getEditText(){
        return editText;
    }

    public String getText(){
        return editText.getText().toString();
    }

    /**
     * Passing true hides the base layout and shows the label layout; false does the reverse.
     * setText and setHint write to both, so the value shows in either mode.
     */
    public void disableView(boolean show){

            baseLayout.setVisibility(show ? GONE : View.VISIBLE);
            labelLayout.setVisibility(show ? View.VISIBLE : GONE);
    }

    public void setHint(String title){
        inputLayout.setHint(title);
        hintView.setText(title);
    }

    public void setText(String value){

        editText.setText(value);
        contentView.setText(value);
    }
    public void setTextColor(int value){
        editText.setTextColor(value);
    }


    public void setError(String msg){
        inputLayout.setError(msg);
    }

    /**
     * Does not call super, so only the flag read at tap time and the arrow change. INVISIBLE keeps
     * the arrow's space in the layout.
     */
    @Override
    public void setEnabled(boolean flag){
        enabled = flag;
        arrowView.setVisibility(enabled?VISIBLE:INVISIBLE);
    }

    /**
     * The click handler captures this call's items and listener, and passes the list to the dialog
     * without copying it. With an empty list no handler is set, so any handler from an earlier
     * call stays in place.
     */
    public void setOnItemSelectedListener(BaseActivity activity, ArrayList<DropDownModel> items, final OnItemSelectedListener listener){

        this.onItemSelectedListener = listener;

        if (items.size()>0) {

            touchArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (enabled) {
                        Dialog appDropDownDialog = new CalteVanDialog(activity, items, new CalteVanViewSelectionListener(CalteVanView.this, listener));
                        if (appDropDownDialog.getWindow() != null)
                            UiHelper.setWindowColor(Color.TRANSPARENT, appDropDownDialog.getWindow());
                        appDropDownDialog.show();
                    }
                }
            });

        }
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(DropDownModel item);
    }
}
