/*
 * Compound view with an attach button above a horizontal list of attachments, both built in code.
 * A tap opens a chooser, and the camera or picker result comes back through the screen's
 * onActivityResult into onActivityResultToView. That method writes the content to a cache file,
 * adds a temporary model to the list (or shows the bitmap in the set image view) and calls upload.
 * upload runs post on a new thread and hands the outcome to uploadFinished on the main looper,
 * which fills in the server values or removes the model. Two counters, one for this view and one
 * static across all views, count the uploads running between those two steps.
 */
package com.privonex.health.hppatient.customview.fileuploadview;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.adapters.attachimageadapter.AttachImageAdapter;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.listview.HorizontalListView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.models.AttachImageModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Attachment picker and uploader of the forms (questions, trackers, records, journal, sign-up
 * documents, profile photo). The user picks a photo (camera or gallery) or a document; the file is
 * copied to the app's cache, listed at once (as a temporary attachment) and uploaded to the CC
 * API's upload url; when the upload answers, the attachment gets its server id. While any upload
 * runs the screens must not submit (isImageUploading / getcanSubmit).
 */
public class CentralFileUploadView extends LinearLayout implements FilePickListener {

    /**
     * Request codes for startActivityForResult and requestPermissions; the screen must pass them
     * back unchanged to onActivityResultToView. REQUEST_CAMERA serves both the camera permission
     * request and the camera result.
     */
    public static final int REQUEST_CAMERA = 1984;
    public static final int REQUEST_FILE = 1983;
    public static final int REQUEST_GALLERY = 1982;

    /**
     * Uploads running in any upload view.
     */
    public static int runningUploads = 0;

    /**
     * The adapter was built with this same instance, so the list is cleared and filled in place,
     * never replaced; each change here is followed by listChanged.
     */
    public final ArrayList<AttachImageModel> attachImages = new ArrayList<>();
    public AttachImageAdapter attachImageAdapter;
    public HorizontalListView horizontalImageList;
    public RipplesButton attachButton;
    /**
     * Found at construction by unwrapping the context; if it stays null, the attach button does
     * nothing and results are ignored until showImageChooseDialog supplies an Activity.
     */
    public Activity activity;
    public boolean isPicOnly;
    public String contextType = "";
    public FileUploadListener fileUploadListener;
    public CachedBoxImageView imageView;
    public OnImageModelListner onImageModelListner;
    /**
     * Uploads started by this view and not yet finished: raised in upload and lowered in
     * uploadFinished.
     */
    public int uploading = 0;
    /**
     * Brings upload results from the worker thread back to the main thread, where the list,
     * adapter and counters are changed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CentralFileUploadView(Context context) {
        this(context, null);
    }

    public CentralFileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Context base = context;
        // Steps down through wrapper layers, such as a themed context, until it reaches an
        // Activity or a context that is not a wrapper.
        while (base instanceof android.content.ContextWrapper && !(base instanceof Activity)) {
            base = ((android.content.ContextWrapper) base).getBaseContext();
        }
        if (base instanceof Activity) {
            activity = (Activity) base;
        }
        attachButton = new RipplesButton(context);
        attachButton.setText(R.string.attach_file);
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    showImageChooseDialog(activity);
                }
            }
        });
        addView(attachButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontalImageList = new HorizontalListView(context);
        horizontalImageList.setId(R.id.horizontalImageListView);
        addView(horizontalImageList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // activity may still be null here; showImageChooseDialog sets the adapter's context later.
        attachImageAdapter = new AttachImageAdapter(activity, horizontalImageList, attachImages);
        horizontalImageList.setAdapter(attachImageAdapter);
    }

    public ArrayList<AttachImageModel> getAttachImages() {
        return attachImages;
    }

    /**
     * Shows these attachments (e.g. the ones already on the server) in place of the list.
     */
    public void setAttachments(List<AttachImageModel> attachments) {
        // A null argument leaves the list empty; listChanged then redraws it and notifies the
        // listener.
        attachImages.clear();
        if (attachments != null) {
            attachImages.addAll(attachments);
        }
        listChanged();
    }

    public boolean isImageUploading() {
        return uploading > 0;
    }

    /**
     * true when no upload is running in any upload view.
     */
    public static boolean getcanSubmit() {
        // Because the counter is static, a screen with several upload views waits for all of them
        // to finish.
        return runningUploads == 0;
    }

    public void setListener(FileUploadListener listener) {
        this.fileUploadListener = listener;
    }

    /**
     * An image view that shows the picked photo (profile photo).
     */
    public void setImageView(CachedBoxImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The upload context sent with the file (e.g. "PROFILE_PHOTO").
     */
    public void contextType(String contextType) {
        this.contextType = contextType;
    }

    public void setOnImageModelListner(OnImageModelListner listener) {
        this.onImageModelListner = listener;
    }

    /**
     * As above, also handing on the upload context of this view (the screen's content type).
     */
    public void setOnImageModelListner(OnImageModelContentListner listener) {
        // The lambda reads contextType each time it fires, so a later contextType call changes
        // what the listener receives.
        this.onImageModelListner = items -> listener.onImageModelChanged(items, contextType);
    }

    /**
     * Hides the attach button; only the list of attachments shows.
     */
    public void hideExceptImageList() {
        attachButton.setVisibility(GONE);
    }

    /**
     * Asks whether to leave while an upload runs: positive leaves, negative stays.
     */
    public void showDialog(Activity activity, final OnBttonClickListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.upload_in_progress_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.positiveClicked();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.negativeClicked();
                    }
                })
                .show();
    }

    /**
     * Lets the user choose camera, gallery or (unless isPicOnly) a document.
     */
    public void showImageChooseDialog(final Activity activity) {
        this.activity = activity;
        attachImageAdapter.context = activity;
        // The order of the choices fixes the indexes handled below: 0 is camera, 1 is gallery and
        // 2 is document, which is shown only when isPicOnly is false.
        String[] choices = isPicOnly
                ? new String[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_gallery)}
                : new String[]{activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_gallery), activity.getString(R.string.choose_document)};
        new AlertDialog.Builder(activity)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            pickFromCamera();
                        } else if (which == 1) {
                            startPick("image/*", REQUEST_GALLERY);
                        } else {
                            // Index 2, reachable only when the document choice is shown, opens the
                            // any-type picker directly.
                            onFilePermissionOk();
                        }
                    }
                })
                .show();
    }

    private void pickFromCamera() {
        // Registered so BaseActivity can report the permission answer back through the
        // FilePickListener methods.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setOnFilePickListener(this);
        }
        // When the permission is already held the camera opens at once; otherwise it waits for
        // onCameraPermissionOk on the listener registered above.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionOk();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private void startPick(String type, int requestCode) {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a
        // stream, which copyToCache then reads.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }

    @Override
    public void onCameraPermissionOk() {
        // No output URI is passed, so the camera returns only a small bitmap in the "data" extra,
        // which onActivityResultToView writes out.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onCameraPermissionDenied() {
    }

    @Override
    public void onFilePermissionOk() {
        startPick("*/*", REQUEST_FILE);
    }

    @Override
    public void onFilePermissionDenied() {
    }

    /**
     * Takes the picked file from the screen's onActivityResult, lists it and uploads it.
     */
    public void onActivityResultToView(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, empty results and a view without an Activity end here, with no list
        // change and no callback.
        if (resultCode != Activity.RESULT_OK || data == null || activity == null) {
            return;
        }
        File file;
        try {
            // Camera result: the bitmap extra is compressed to JPEG at quality 90 into a cache
            // file named upload_ followed by the current milliseconds and .jpg.
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                file = new File(activity.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
                OutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (data.getData() != null && (requestCode == REQUEST_GALLERY || requestCode == REQUEST_FILE || requestCode == REQUEST_CAMERA)) {
                file = copyToCache(data.getData());
            } else {
                return;
            }
        } catch (Exception e) {
            if (fileUploadListener != null) {
                fileUploadListener.onFailure(e.getMessage());
            }
            return;
        }
        AttachImageModel model = new AttachImageModel();
        model.setImageFilePath(file.getAbsolutePath());
        // The type is decided by file extension only: a name ending in .pdf in any letter case is
        // PDF, and every other file, documents included, is IMAGE.
        model.setTYPE(file.getName().toLowerCase().endsWith(".pdf") ? "PDF" : "IMAGE");
        // Shown as temporary, with a close button, until the server answers.
        model.setIsTempImage(true);
        model.setclosebutton(true);
        model.setDefaultErrorIcon(R.drawable.no_image_error);
        // With an image view set, as for a single profile photo, the file is decoded into that
        // view and never added to the list, so the remove in uploadFinished finds nothing for it.
        if (imageView != null) {
            imageView.getImageView().setImageBitmap(android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            attachImages.add(model);
            listChanged();
        }
        upload(model, file);
    }

    private File copyToCache(Uri uri) throws Exception {
        // Fallback name used when the provider gives no display name; it has no extension, so such
        // a file is typed IMAGE.
        String name = "upload_" + System.currentTimeMillis();
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    // The time prefix keeps two picks with the same display name from overwriting
                    // each other, e.g. report.pdf becomes the milliseconds, an underscore and
                    // report.pdf.
                    name = System.currentTimeMillis() + "_" + cursor.getString(index);
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(activity.getCacheDir(), name);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed even when the copy throws; the exception then reaches the
            // catch in onActivityResultToView.
            in.close();
            out.close();
        }
        return file;
    }

    private void listChanged() {
        // The adapter redraws first, then the listener receives the live list itself, not a copy.
        attachImageAdapter.refreshChatList();
        if (onImageModelListner != null) {
            onImageModelListner.onImageModelChanged(attachImages);
        }
    }

    /**
     * Posts the file (JSON: contextType, fileName and the file's bytes in base64) with the auth
     * token; the answer's id, uuid and url are stored on the attachment.
     */
    private void upload(final AttachImageModel model, final File file) {
        // Both counters rise on the main thread before the worker starts, so isImageUploading and
        // getcanSubmit report busy as soon as this returns.
        uploading++;
        runningUploads++;
        // The token and context are read once, before the thread starts, so a contextType change
        // during the upload does not affect it.
        final String token = AppPreference.getAuthToken(activity);
        final String context = contextType == null ? "" : contextType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                try {
                    response = post(ApiConstant.UPLOAD_ATTACHMENT_CC, token, context, file);
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so exactly one of
                    // response and error is non-null when uploadFinished runs.
                    error = String.valueOf(e.getMessage());
                }
                final String result = response;
                final String failure = error;
                // uploadFinished runs on the main looper, as do the list, adapter and counter
                // changes it makes.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadFinished(model, result, failure);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String token, String contextType, File file) throws Exception {
        // The whole file is held in memory and base64-encoded, which grows it by about a third: a
        // 3 MB photo becomes about 4 MB of JSON text. NO_WRAP keeps line breaks out of the JSON
        // string.
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        InputStream fileIn = new java.io.FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = fileIn.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
        } finally {
            fileIn.close();
        }
        JSONObject body = new JSONObject()
                .put("contextType", contextType)
                .put("fileName", file.getName())
                .put("file", android.util.Base64.encodeToString(content.toByteArray(), android.util.Base64.NO_WRAP));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // The auth token is sent in a header named token.
            connection.setRequestProperty("token", token);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Below 400 the normal body is read; at 400 and above the error body, which may be
            // null, is read and then an exception is thrown carrying the code, e.g. "Upload failed
            // (500)".
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                in.close();
            }
            if (code >= 400) {
                throw new Exception("Upload failed (" + code + ")");
            }
            return answer.toString("UTF-8");
        } finally {
            // Disconnects both after success and after any exception.
            connection.disconnect();
        }
    }

    private void uploadFinished(AttachImageModel model, String response, String error) {
        // The counters drop first, on every path through this method, so a failed upload does not
        // keep the screen from submitting.
        uploading--;
        runningUploads--;
        // On failure the temporary model is removed from the list and the listener gets the error
        // text.
        if (response == null) {
            attachImages.remove(model);
            listChanged();
            if (fileUploadListener != null) {
                fileUploadListener.onFailure(error);
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Accepts the fields either inside a data object or at the top level of the answer.
            JSONObject data = json.optJSONObject("data") != null ? json.optJSONObject("data") : json;
            String id = data.optString("id");
            // Fallbacks: uuid defaults to id, url defaults to link, and a missing id becomes an
            // empty string, e.g. {"data":{"id":"7","link":"L"}} gives id 7, uuid 7 and url L.
            String uuid = data.optString("uuid", id);
            String url = data.optString("url", data.optString("link"));
            model.setAttachmentId(id);
            model.setAttachment_uuid(uuid);
            model.setDownloadURL(url);
            // The model stays in the list as the same object, now carrying the server values; its
            // temporary flag is not changed here.
            listChanged();
            if (fileUploadListener != null) {
                fileUploadListener.onSuccess(url, uuid, id);
            }
        } catch (Exception e) {
            attachImages.remove(model);
            listChanged();
            if (fileUploadListener != null) {
                fileUploadListener.onFailure(e.getMessage());
            }
        }
    }

    /**
     * Answers to the leave-while-uploading dialog shown by showDialog.
     */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    /**
     * Receives the live attachment list after every listChanged.
     */
    public interface OnImageModelListner {
        void onImageModelChanged(List<AttachImageModel> attachImageItems);
    }

    /**
     * Like OnImageModelListner, and also receives this view's contextType as it is at each change.
     */
    public interface OnImageModelContentListner {
        void onImageModelChanged(List<AttachImageModel> attachImageItems, String contextType);
    }
}
