package com.privonex.health.hppatient.customview.fileuploadview;

/**
 * Told when a single file (e.g. a profile photo) picked through CentralFileUploadView has been
 * uploaded (its url and attachment uuid) or has failed.
 */
public interface FileUploadListener {
    void onFailure(String msg);

    void onSuccess(String url, String uuid, String v);
}
