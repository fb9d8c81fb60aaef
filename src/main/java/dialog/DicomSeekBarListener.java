package dialog;

import android.widget.SeekBar;

import com.privonex.health.hppatient.managers.dicom.ShowDicomImageDialog;

public final class DicomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ShowDicomImageDialog dialog;

    public DicomSeekBarListener(ShowDicomImageDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Example: frameCount 250 and progress 33 give 82.5, truncated to 82, plus startFrame.
     * Progress 100 gives startFrame plus frameCount.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the user's seek bar percentage onto the frame range starting at startFrame; the play
        // loop's own moves (not fromUser) follow the frame it has just shown.
        if (fromUser) this.dialog.imageView.displayImage(((int) ((((float) this.dialog.frameCount) / 100.0f) * ((float) progress))) + this.dialog.startFrame, this.dialog.displayOptions);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // No-op.
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // No-op.
    }
}
