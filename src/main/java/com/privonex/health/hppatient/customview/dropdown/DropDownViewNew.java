/*
 * Builds a dropdown-style form field from custom_drop_down_view_new, made of a TextInputLayout
 * hint, an edit text, a label layout and a down arrow. While enabled, and once
 * setOnItemSelectedListener has a non-empty list, each tap on the touch area opens a new
 * DropDownDialog. The choice comes back through DropDownViewNewSelectionListener. That listener
 * clears the error and forwards the model but does not set the field's text, so callers have to do
 * that themselves.
 */
package com.privonex.health.hppatient.customview.dropdown;

import app.window.UiHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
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

public class DropDownViewNew extends RelativeLayout {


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


    public DropDownViewNew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DropDownViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the children it just added.
        rootView = LayoutInflater.from(context).inflate(R.layout.custom_drop_down_view_new,this,true);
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
            // If the hint attribute is absent this reads null, and null is passed to setHint.
            title = a.getString(R.styleable.CustomDropDownView_dropDownHintText);
            titleSize = a.getDimension(R.styleable.CustomDropDownView_dropDownTextSize, 17);
        } finally {
            a.recycle();
        }
        setHint(title);

        // A size other than the default is given in pixels and is scaled down by the density
        int scaledSize = (int) (titleSize / getResources().getDisplayMetrics().density);

        // The default 17 is passed through as sp unchanged. Otherwise, for example, 18sp at
        // density 3 and font scale 1 reads as 54 px and becomes 18. The int cast drops any
        // fraction.
        editText.setTextSize(titleSize == 17?titleSize:scaledSize);
        Typeface tf = Typeface.createFromAsset(context.getAssets(),context.getResources().getString(R.string.app_font_path));

        editText.setTypeface(tf);
        inputLayout.setTypeface(tf);


        // Even with null, setOnClickListener makes the nullifier clickable, so it takes taps on
        // its area without doing anything.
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
     * Passing true swaps the base layout for the label layout, and false restores it. The base
     * layout uses GONE, so it takes no space while hidden.
     */
    public void disableView(boolean show){

            baseLayout.setVisibility(show ? GONE : View.VISIBLE);
            labelLayout.setVisibility(show ? View.VISIBLE : GONE);
    }

    public void setHint(String title){
        inputLayout.setHint(title);
        hintView.setText(title);
    }

    /**
     * Both views get the value, so it shows whichever layout disableView has selected. getText
     * reads only the edit text.
     */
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

    @Override
    public void setEnabled(boolean flag){
        enabled = flag;
        arrowView.setVisibility(enabled?VISIBLE:INVISIBLE);
    }

    /**
     * The click handler keeps this call's items and listener. An empty list attaches nothing, so
     * taps do nothing, or keep using a handler from an earlier call.
     */
    public void setOnItemSelectedListener(BaseActivity activity, ArrayList<DropDownModel> items, final OnItemSelectedListener listener){

        this.onItemSelectedListener = listener;

        if (items.size()>0) {

            touchArea.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (enabled) {
                        Dialog appDropDownDialog = new DropDownDialog(activity, items, new DropDownViewNewSelectionListener(DropDownViewNew.this, listener));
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
