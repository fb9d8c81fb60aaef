/*
 * Holds direct references to the child views of one chat bubble row, so code that fills the row
 * can reach them without searching the layout again. The constructor takes the inflated row view,
 * keeps it in view, and finds each child by id, storing it through its setter. The getters and
 * setters only read and write these public fields. The description field comes from the view with
 * id textViewPostSnippet, not from an id that matches its name.
 */
package com.privonex.health.hppatient.modules.askquestions.adapter.chatlistadapter.wraperclass;

import android.view.View;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;

public class PatientChatBubble {
    public CachedImageView imageViewProfImage;
    public MediumTextViewSecondary textViewDesc;
    public SmallTextView textViewDrNameAndDetl;
    public RelativeLayout attachImageOne;
    public HorizontalListView horizontalImageListView;

    /**
     * v must be an inflated layout that holds all five ids. findViewById returns null for an id it
     * does not find, so that field stays null. A view of another class at one of these ids makes
     * its cast throw ClassCastException.
     */
    public PatientChatBubble(View v){

        this.view = v;
        setImageViewProfImage((CachedImageView) v.findViewById(R.id.imageViewProfImage));
        setTextViewDesc((MediumTextViewSecondary) v.findViewById(R.id.textViewPostSnippet));
        setTextViewDrNameAndDetl((SmallTextView) v.findViewById(R.id.textViewDrNameAndDetl));
        setAttachImageOne((RelativeLayout) v.findViewById(R.id.attachImageOne));
        setHorizontalImageListView((HorizontalListView) v.findViewById(R.id.horizontalImageListView));
    }

    /**
     * The row's root view as passed to the constructor, kept so callers holding this wrapper can
     * still reach the whole row.
     */
    public View view;


    public RelativeLayout getAttachImageOne() {
        return attachImageOne;
    }

    public HorizontalListView getHorizontalImageListView() {
        return horizontalImageListView;
    }

    public CachedImageView getImageViewProfImage() {
        return imageViewProfImage;
    }

    public MediumTextViewSecondary getTextViewDesc() {
        return textViewDesc;
    }

    public SmallTextView getTextViewDrNameAndDetl() {
        return textViewDrNameAndDetl;
    }

    public void setAttachImageOne(RelativeLayout attachImageOne) {
        this.attachImageOne = attachImageOne;
    }

    public void setHorizontalImageListView(HorizontalListView horizontalImageListView) {
        this.horizontalImageListView = horizontalImageListView;
    }

    public void setImageViewProfImage(CachedImageView imageViewProfImage) {
        this.imageViewProfImage = imageViewProfImage;
    }

    public void setTextViewDesc(MediumTextViewSecondary textViewDesc) {
        this.textViewDesc = textViewDesc;
    }

    public void setTextViewDrNameAndDetl(SmallTextView textViewDrNameAndDetl) {
        this.textViewDrNameAndDetl = textViewDrNameAndDetl;
    }
}
