/*
 * Builds one thumbnail view per attachment for a horizontal list and picks each item's picture
 * source. A PDF gets an icon, a temporary pick is decoded from its local file, and anything else
 * is loaded from a remote url through Glide. Taps go to OpenPdfClickListener or
 * ShowImageClickListener, each of which receives this adapter. A close icon removes the model from
 * attachImageModels and redraws the list.
 */
package com.privonex.health.hppatient.adapters.attachimageadapter;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.models.AttachImageModel;

import java.io.File;
import java.util.ArrayList;

import app.attachments.listeners.OpenPdfClickListener;
import app.attachments.listeners.ShowImageClickListener;

/**
 * Thumbnails of a list of attachments (in a HorizontalListView). A picked file shows from its
 * local path, a stored one from its download url; a tap opens the image, or the PDF viewer for a
 * PDF. Attachments with a close button can be removed from the list.
 */
public class AttachImageAdapter extends BaseAdapter {

    public Activity context;
    public HorizontalListView listView;
    /**
     * Kept by reference: a close tap removes from the caller's own list, and getAttachImageModels
     * returns this same list.
     */
    public ArrayList<AttachImageModel> attachImageModels;

    public AttachImageAdapter(Activity context, HorizontalListView listView, ArrayList<AttachImageModel> attachImageModels) {
        this.context = context;
        this.listView = listView;
        this.attachImageModels = attachImageModels;
    }

    public ArrayList<AttachImageModel> getAttachImageModels() {
        return attachImageModels;
    }

    public void refreshChatList() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attachImageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return attachImageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when an earlier item is removed.
        return position;
    }

    public static boolean isPdf(AttachImageModel model) {
        // The local path wins over the download url for the name check. A model counts as a PDF if
        // TYPE is exactly "PDF" or the name contains ".pdf" in any case, e.g. "Report.PDF" or
        // "a.pdf?x=1".
        String name = model.getImageFilePath() != null ? model.getImageFilePath() : model.getDownloadURL();
        return "PDF".equals(model.getTYPE()) || (name != null && name.toLowerCase().contains(".pdf"));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call builds a fresh FrameLayout and ImageView.
        final AttachImageModel model = attachImageModels.get(position);
        // 72 dp in pixels: at density 2.0 this is 144 px, and the close icon below gets 144 / 3 =
        // 48 px.
        int size = (int) (72 * parent.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(image, new FrameLayout.LayoutParams(size, size));

        // The download url is used unless it is null or empty; then getUrl() is tried.
        String url = model.getDownloadURL() != null && !model.getDownloadURL().isEmpty() ? model.getDownloadURL() : model.getUrl();
        // 0 means the model has no icon of its own, so the shared error drawable is used.
        int errorIcon = model.getDefaultErrorIcon() != 0 ? model.getDefaultErrorIcon() : R.drawable.no_image_error;
        // The PDF test comes first, so a temporary PDF shows the PDF icon rather than its file,
        // and it gets a tap action only when it has a url.
        if (isPdf(model)) {
            image.setImageResource(R.drawable.payment_download_pdf_icon);
            if (url != null && !url.isEmpty()) {
                item.setOnClickListener(new OpenPdfClickListener(this, url));
            }
        } else if (model.getIsTempImage() && model.getImageFilePath() != null) {
            image.setImageBitmap(android.graphics.BitmapFactory.decodeFile(model.getImageFilePath()));
            // The image viewer is given a file: URI built from the local path, not the raw path.
            item.setOnClickListener(new ShowImageClickListener(this, Uri.fromFile(new File(model.getImageFilePath())).toString()));
        } else if (url != null && !url.isEmpty()) {
            Utils.loadImageWithGlide(context, image, url, R.drawable.loading, errorIcon, null);
            item.setOnClickListener(new ShowImageClickListener(this, url));
        } else {
            // No picture source at all: the error icon is shown, and the item gets no tap action.
            image.setImageResource(errorIcon);
        }

        // Temporary picks always get a close icon, even when getclosebutton() is false.
        if (model.getclosebutton() || model.getIsTempImage()) {
            ImageView close = new ImageView(parent.getContext());
            close.setImageResource(R.drawable.close_icon_gray);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END);
            item.addView(close, params);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model captured for this view is removed by object, so the right item
                    // goes even if positions shifted after the view was built.
                    attachImageModels.remove(model);
                    notifyDataSetChanged();
                }
            });
        }
        return item;
    }
}
