/*
 * Shows an image preview when a view is clicked, building a DialogActions on the adapter's context
 * and passing it the stored image address.
 */
package app.attachments.listeners;

import android.view.View;

import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.modules.askquestions.doaction.DialogActions;

/** View.OnClickListener for opening the image preview dialog. */
public final class ShowImageClickListener implements View.OnClickListener {
    public final AttachImageAdapter adapter;
    public final String imageUrl;

    public ShowImageClickListener(AttachImageAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // A new DialogActions is built on every click, and the listener keeps no dialog object of
        // its own.
        new DialogActions(adapter.context).showImageDialog(imageUrl);
    }
}
