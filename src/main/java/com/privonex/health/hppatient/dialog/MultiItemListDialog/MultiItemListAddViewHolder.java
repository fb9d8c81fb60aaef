/*
 * Looks up the "add item" row's icon and label once by id and keeps them with the row view.
 * Callers can then set them without searching the row again. An optional click listener is
 * attached to the whole row.
 */
package com.privonex.health.hppatient.dialog.MultiItemListDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

/**
 * Holds the views of the dialog's "add item" row: its icon and its label.
 */
public final class MultiItemListAddViewHolder {

    public final View itemView;
    public final ImageView imgIcon;
    public final TextView lblTitle;

    public MultiItemListAddViewHolder(View itemView, View.OnClickListener clickListener) {
        this.itemView = itemView;
        this.imgIcon = itemView.findViewById(R.id.img_icon);
        this.lblTitle = itemView.findViewById(R.id.lblTitle);
        // A null listener leaves the row's existing click handling as it is.
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Each getter returns the view found at construction, which is null when the row layout lacks
     * that id.
     */
    public ImageView getImgIcon() {
        return imgIcon;
    }

    public TextView getLblTitle() {
        return lblTitle;
    }
}
