/*
 * Shows each attachment as a square thumbnail that Glide loads from the attachment's url, with the
 * side taken from the height of the given view. A tap opens the attachment's link through an
 * ACTION_VIEW intent, so the link is handled by whatever app the system picks. Views are reused
 * only when the recycled view is already an ImageView.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.attachments_adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.mytrackers.adapter.ModelListAdapter;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;

import java.util.ArrayList;

/**
 * The attachments of an entry as a row of thumbnails; tapping one opens its link.
 */
public class FileAttachmentsAdapter extends ModelListAdapter<Attachments> {

    private final Activity activity;
    private final View listView;

    public FileAttachmentsAdapter(Activity activity, View listView, ArrayList<Attachments> attachments) {
        super(attachments);
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Attachments attachment = models.get(position);
        // Any other kind of recycled view is dropped and a fresh ImageView is created.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // The side is the view's layout height when it is positive, for example 200 px gives
        // 200x200 thumbnails. Missing params, or a non-positive height such as MATCH_PARENT (-1)
        // or WRAP_CONTENT (-2), fall back to 120 px.
        int size = listView.getLayoutParams() != null && listView.getLayoutParams().height > 0 ? listView.getLayoutParams().height : 120;
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // CENTER_CROP fills the square and cuts off whatever of a non-square image falls outside
        // it.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(attachment.getTitle());
        // The placeholder shows until the load finishes; the request is tied to this ImageView
        // through into().
        Glide.with(activity).load(attachment.getUrl()).placeholder(R.drawable.no_image_error).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = attachment.getLink();
                // A null or empty link leaves the tap with no effect.
                if (link != null && !link.isEmpty()) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                }
            }
        });
        return image;
    }
}
