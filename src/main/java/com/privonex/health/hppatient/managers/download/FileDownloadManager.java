/*
 * Downloads a url into the activity's cache directory, on a new thread for each call, and hands
 * the absolute path (or null on failure) to the listener on the main thread. While the owner has
 * reported a pause, the result is held in pendingResult and delivered from activityOnResume, so
 * the screen has to call activityOnPause and activityOnResume from its lifecycle.
 */
package com.privonex.health.hppatient.managers.download;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.privonex.health.hppatient.managers.utils.print;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file into the app's cache on a background thread and reports its path. A download
 * that ends while the screen is paused is reported when it resumes.
 */
public class FileDownloadManager {

    private static final String TAG = "FileDownloadManager";

    /** Told the local path of a finished download, or null when it failed. */
    public interface DownloadListener {
        void onDownloadCompleted(String path);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    /**
     * Holds one result at most; another result that arrives during the same pause takes its place.
     */
    private Runnable pendingResult;

    public FileDownloadManager(Activity activity) {
        this.activity = activity;
    }

    public void downLoadFie(final String url, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Runnable result = new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadCompleted(path);
                            }
                        };
                        // Checked only when the result reaches the main thread, not when the
                        // download itself ends.
                        if (paused) {
                            pendingResult = result;
                        } else {
                            result.run();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private String download(String url) {
        HttpURLConnection connection = null;
        try {
            String name = Uri.parse(url).getLastPathSegment();
            // A url ending in "/" has no last segment, so a name based on the current time is
            // used.
            if (name == null || name.trim().isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
            // Characters other than letters, digits, dot, underscore and hyphen become "_", e.g.
            // "lab report.pdf" gives "lab_report.pdf"; a file of the same name is overwritten.
            File target = new File(activity.getCacheDir(), name.replaceAll("[^A-Za-z0-9._-]", "_"));
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            print.e(TAG, "download failed: " + e.getMessage());
            // Any failure, including an HTTP error status that makes getInputStream throw, ends as
            // a null path.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void activityOnPause() {
        paused = true;
    }

    public void activityOnResume() {
        paused = false;
        if (pendingResult != null) {
            Runnable result = pendingResult;
            // Cleared before running, so the same result cannot be delivered twice.
            pendingResult = null;
            result.run();
        }
    }
}
