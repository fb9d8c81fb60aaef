/*
 * RecyclerView adapter for gallery thumbnails, backed by the caller's attachment list. Each bind
 * picks a preview by file name, sets opacity from the attachment's selected flag, and attaches a
 * click listener that holds the view holder instead of a fixed position. A click sets the tapped
 * attachment's flag, tells the imageIndicatorListener, then redraws every row so the opacities
 * follow the flags. Selection lives on the Attachments objects themselves, so code elsewhere that
 * changes those flags has to notify this adapter for the strip to show it.
 */
package com.privonex.health.hppatient.gallery.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

/**
 * The strip of small previews under the gallery pager: one per attachment, the selected one shown
 * in full and the others dimmed; a tap tells the listener which one was picked.
 */
public class recyclerViewPagerImageIndicator extends RecyclerView.Adapter<recyclerViewPagerImageIndicator.IndicatorHolder> {

    public final ArrayList<Attachments> attachments;
    public final Context context;
    public final imageIndicatorListener listener;

    public recyclerViewPagerImageIndicator(ArrayList<Attachments> attachments, Context context,
                                           imageIndicatorListener listener) {
        this.attachments = attachments;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_indicator_item, parent, false);
        return new IndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
        Attachments attachment = attachments.get(position);
        // A null title counts as "" and so gets the document icon; lowercasing makes "SCAN.JPG"
        // match ".jpg".
        String title = attachment.getTitle() == null ? "" : attachment.getTitle().toLowerCase();
        // Images show their own preview; any other file shows the document icon.
        if (title.endsWith(".jpg") || title.endsWith(".jpeg") || title.endsWith(".png")) {
            // Glide loads asynchronously into the view, and a new request on a recycled holder
            // replaces the one it had before.
            Glide.with(context).load(attachment.getUrl()).into(holder.indicatorImage);
        } else {
            holder.indicatorImage.setImageResource(R.drawable.payment_download_pdf_icon);
        }
        // Selected previews show at full opacity and the others at 0.4. Setting this on every bind
        // keeps a recycled view from carrying the previous item's alpha.
        holder.indicatorImage.setAlpha(attachment.isSelected() ? 1f : 0.4f);
        // Passing the holder lets the click read the position at tap time, which stays correct
        // after items move.
        holder.itemView.setOnClickListener(new IndicatorClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return attachments == null ? 0 : attachments.size();
    }

    public static final class IndicatorHolder extends RecyclerView.ViewHolder {
        public final ImageView indicatorImage;

        public IndicatorHolder(View itemView) {
            super(itemView);
            indicatorImage = (ImageView) itemView.findViewById(R.id.indicatorImage);
        }
    }

    /**
     * Marks the tapped preview selected and hands its position to the gallery.
     */
    public static final class IndicatorClickListener implements View.OnClickListener {
        public final recyclerViewPagerImageIndicator adapter;
        public final IndicatorHolder holder;

        public IndicatorClickListener(recyclerViewPagerImageIndicator adapter, IndicatorHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time. NO_POSITION means the row is being removed or the
            // data has just changed, so the tap is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.attachments.get(position).setSelected(true);
            adapter.listener.onImageIndicatorClicked(position);
            // Every row is redrawn after the listener is told, because alpha is only set in
            // onBindViewHolder.
            adapter.notifyDataSetChanged();
        }
    }
}
