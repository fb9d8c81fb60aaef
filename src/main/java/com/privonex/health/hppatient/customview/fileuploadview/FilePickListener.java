package com.privonex.health.hppatient.customview.fileuploadview;

/**
 * Told by BaseActivity whether the camera or file permission asked for a pick was granted.
 */
public interface FilePickListener {
    void onCameraPermissionOk();

    void onCameraPermissionDenied();

    void onFilePermissionOk();

    void onFilePermissionDenied();
}
