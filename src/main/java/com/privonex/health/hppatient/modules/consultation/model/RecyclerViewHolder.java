package com.privonex.health.hppatient.modules.consultation.model;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of the consultation log rows (date headers and encounters).
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
