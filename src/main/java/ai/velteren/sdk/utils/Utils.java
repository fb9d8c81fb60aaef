package ai.velteren.sdk.utils;

import ai.velteren.sdk.api.images.DeviceOrientation;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * The path must be non-empty, because charAt throws StringIndexOutOfBoundsException on "".
     */
    public static String withTrailingSlash(String path)
    {
        if (path.charAt(path.length()-1) != '/')
            return  path + "/";
        return  path;
    }

    /***
     * Recursively copy files from the asset manager to internal storage.
     * @param appContext Application context
     * @param srcPath Directory path within the bundle APK
     * @param destPath Directory path within internal storage
     * @return Final directory path used within internal storage
     */
    public static String copyFromAssetManager(Context appContext, String srcPath, String destPath)
    {
        // First, resolve the internal storage directory
        File filesDir = appContext.getFilesDir();
        // destPath must be non-empty. A missing leading slash is added, e.g. "models" becomes
        // filesDir + "/models".
        String fullDestPath = filesDir + (destPath.charAt(0) != '/' ? "/" + destPath : destPath);

        // Next, try to create the directory.
        File file = new File(fullDestPath);
        try
        {
            if(!file.exists())
            {
                //noinspection ResultOfMethodCallIgnored
                file.mkdirs();
                // Success is judged by isDirectory rather than by the result of mkdirs.
                if(!file.isDirectory())
                {
                    throw new IOException("Unable to create directory");
                }
            } else if(!file.isDirectory())
            {
                throw new IOException("Can't create directory, a file is in the way");
            }

            // Now we are ready to copy over the files, one by one.
            AssetManager assetManager = appContext.getAssets();
            String[] list = assetManager.list(srcPath);
            // A null listing copies nothing and still returns the destination path.
            if(list == null)
                return fullDestPath;
            for (String item : list)
            {
                // First, check if it is a file or a directory.
                String srcSubPath = withTrailingSlash(srcPath) + item;
                String[] subList = assetManager.list(srcSubPath);
                // A null sub-listing ends the whole copy, so later items are not copied.
                if(subList == null)
                    return fullDestPath;
                // An empty asset directory also lists zero entries, so it is treated as a file
                // here.
                if(subList.length == 0)
                {
                    // AssetManager doesn't differentiate between sub-directories and files. However
                    // if list returns one or more entries, then it has to be a directory.
                    String outFileName = withTrailingSlash(fullDestPath) + item;
                    Path myPath = Paths.get(outFileName);
                    try (InputStream inputStream = appContext.getAssets().open(srcSubPath);
                         // By default this creates or truncates the target, so existing files are
                         // overwritten.
                         OutputStream outputStream = Files.newOutputStream(myPath)) {

                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buf)) > 0) {
                            outputStream.write(buf, 0, len);
                        }
                    }
                } else
                {
                    // Recursively process sub-directories
                    copyFromAssetManager(appContext, srcSubPath, withTrailingSlash(destPath) + item);
                }
            }
        } catch (IOException ignored)
        {
        }
        // The path is returned even if an IOException stopped the copy part way.
        return fullDestPath;
    }

    /**
     * Nested maps become nested JSONObjects, e.g. {"a": {"b": 1}}. Null values are skipped rather
     * than written as JSON null, and keys already in obj are replaced.
     */
    public static JSONObject fillJson(Map<String, Object> data, JSONObject obj) throws JSONException {
        if (data != null && !data.isEmpty()){
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue() instanceof Map){
                    // The child object is inserted first and then filled in place through
                    // getJSONObject.
                    obj.put(entry.getKey(), new JSONObject());
                    //noinspection unchecked
                    fillJson((Map<String, Object>) entry.getValue(), obj.getJSONObject(entry.getKey()));
                } else {
                    obj.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return obj;
    }

    /***
     * Copy an entire folder (non-recursive) to Downloads/subdir of public Downloads directory.
     * @param contentResolver resolver from context.
     */
    public static boolean copyFolderToDownloads(ContentResolver contentResolver, String folderPath, String subdir) {
        // Each result is ANDed in, so one failure makes the result false while the remaining files
        // are still tried.
        boolean copiedSuccessfully = true;
        File directory = new File(folderPath);
        File[] files = directory.listFiles();
        // A missing or unreadable folder counts as success.
        if (Objects.isNull(files))
            return true;

        for (File file : files) {
            // Subdirectories are skipped. Only plain files at the top level are copied.
            if (!file.isDirectory()) {
                copiedSuccessfully &= copyToDownloads(contentResolver, file.getPath(), subdir);
            }
        }
        return copiedSuccessfully;
    }

    /**
     * Neither stream is flushed or closed here; the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        while ((len = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0, len);
        }
    }

    public static boolean copyToDownloads(ContentResolver contentResolver, String src, String subdir){
        Path srcPath = Paths.get(src);
        String filename = srcPath.getFileName().toString();

        // Where the file will go in Download
        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + subdir;

        try {
            OutputStream outputStream;
            // Before Android 10 the file is written straight into the public Downloads path. From
            // 10 on it goes through MediaStore, because RELATIVE_PATH exists only from that
            // version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Path downloadFolder = Paths.get(Environment.getExternalStoragePublicDirectory(relativeLocation).toString());
                if(!Files.exists(downloadFolder)){
                    Files.createDirectories(downloadFolder);
                }
                outputStream = Files.newOutputStream(new File(downloadFolder.toString(), filename).toPath());
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                Uri uri = contentResolver.insert(
                        MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                        contentValues
                );
                outputStream = contentResolver.openOutputStream(uri);
            }
            // Both streams are closed even if the copy throws. The IOException still reaches the
            // catch below and yields false.
            try (OutputStream ownedOutputStream = outputStream;
                 InputStream inputStream = Files.newInputStream(Paths.get(srcPath.toString()))) {
                copyStream(inputStream, ownedOutputStream);
                return true;
            }
        }catch (IOException | OutOfMemoryError e) {
            // IOException and OutOfMemoryError both report false instead of propagating.
            return false;
        }
    }

    /***
     * Delete a folder and all its content recursively.
     * @param folder Path to folder
     */
    public static boolean deleteFolder(File folder)
    {
        File[] allContents = folder.listFiles();
        if (allContents != null) {
            for (File file : allContents) {
                // Symbolic links are not descended into, so the files they point to are not
                // removed.
                if(!Files.isSymbolicLink(file.toPath())) {
                    deleteFolder(file);
                }
            }
        }
        // A directory cannot be deleted while it still has content, so a failure deeper down shows
        // up here as false. A plain file has no listing and is deleted directly.
        return folder.delete();
    }

    /***
     * Convert Double object to Integer object via rounding.
     * @param value Value to convert.
     * @return Rounded Integer.
     */
    public static Integer doubleToInteger(Double value)
    {
        if(value == null)
        {
            return null;
        }
        else
        {
            // Math.round rounds half up, e.g. 2.5 gives 3 and -2.5 gives -2. Results outside the
            // int range wrap when the long is cast.
            return  (int) Math.round(value);
        }
    }

    /***
     * Returns the Daylight Saving time offset of this device, in the format of "+00:00".
     */
    @SuppressLint({"DefaultLocale", "TimezoneUsage"})
    public static String getDaylightSavingOffset()
    {
        final TimeZone tz = TimeZone.getDefault();
        // Current offset minus raw offset is the DST saving in seconds, e.g. 3600 during summer
        // time gives "+01:00", otherwise "+00:00".
        final int offsetTimeZone =
                (tz.getOffset(System.currentTimeMillis()) - TimeZone.getDefault().getRawOffset()) / 1000;

        final int hours = offsetTimeZone / 3600;
        // abs keeps the sign on the hour part only, e.g. -19800 s gives hours -5 and minutes 30,
        // so "-05:30".
        final int minutes = Math.abs(offsetTimeZone / 60) % 60;

        return String.format(Locale.US, "%+03d:%02d", hours, minutes);
    }

    /***
     * Returns the time zone offset of this device, in the format of "+00:00".
     */
    @SuppressLint({"DefaultLocale", "TimezoneUsage"})
    public static String getTimeZoneOffset()
    {
        final TimeZone tz = TimeZone.getDefault();
        // The raw offset excludes DST, e.g. UTC+5:30 is 19800 s and gives "+05:30".
        final int offsetTimeZone = tz.getRawOffset() / 1000;

        final int hours = offsetTimeZone / 3600;
        final int minutes = Math.abs(offsetTimeZone / 60) % 60;

        return String.format(Locale.US, "%+03d:%02d", hours, minutes);
    }



    /**
     * Returns null for null or empty input and on JSONException, never an empty object.
     */
    public static JSONObject mapToJson(Map<String, Object> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        try {
            JSONObject obj = new JSONObject();
            return fillJson(data, obj);
        } catch (JSONException e) {
            return null;
        }
    }

    /***
     * Get the rectangle's coordinates with respect to the original image
     * @param roi initially set ROI
     * @param width width of the original image
     * @param height height of the original image
     * @param orientation orientation of the original image
     * @return new rectangle's coordinates
     */
    public static Rect resolveROI(Rect roi, int width, int height, DeviceOrientation orientation) {
        // A null or empty ROI gives null rather than a rectangle.
        if (roi == null || roi.isEmpty()) {
            return null;
        }

        Matrix matrix = new Matrix();
        RectF rectF = new RectF(roi);
        // Any other orientation, or none, leaves the rectangle unchanged.
        if (orientation != null) {
            switch (orientation) {
                case LANDSCAPE_RIGHT:
                    // Rotating about its own centre swaps width and height. offsetTo then places
                    // the corner, e.g. roi (10,20,50,40) with width 100 becomes (60,10,80,50).
                    matrix.setRotate(90f, rectF.centerX(), rectF.centerY());
                    matrix.mapRect(rectF);
                    rectF.offsetTo(width - roi.bottom, roi.left);
                    break;
                case PORTRAIT_UPSIDE_DOWN:
                    // Mirror through the image centre, e.g. roi (10,20,50,40) in a 100x80 image
                    // becomes (50,40,90,60).
                    rectF.offsetTo(width - roi.width() - roi.left, height - roi.height() - roi.top);
                    break;
                case LANDSCAPE_LEFT:
                    matrix.setRotate(90f, rectF.centerX(), rectF.centerY());
                    matrix.mapRect(rectF);
                    // For example, roi (10,20,50,40) with height 80 becomes (20,30,40,70).
                    rectF.offsetTo(roi.top, height - roi.right);
                    break;
            }
        }

        return new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
    }
}
