package com.privonex.health.hppatient.modules.questionnaire;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.privonex.health.hppatient.managers.utils.print;

/**
 * Bridge the questionnaire page reaches as "Android". A download the page offers as a blob: URL
 * is read in the page by the script from getBase64StringFromBlobUrl, which hands the file back as
 * base64 to getBase64FromBlobData; the file is saved in the app's files and shown in the PDF bar
 * of the screen, whose button opens it.
 */
public class JavaScriptInterface {

    public final ContinuousCareQuestionnaire questionnaire;

    public JavaScriptInterface(ContinuousCareQuestionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    /**
     * A javascript: URL that fetches the blob in the page and passes it, as a data URL, to
     * Android.getBase64FromBlobData. A URL that is not a blob gives a script that does nothing.
     */
    public static String getBase64StringFromBlobUrl(String blobUrl, String mimeType) {
        if (blobUrl == null || !blobUrl.startsWith("blob")) {
            return "javascript: console.log('It is not a Blob URL');";
        }
        return "javascript: var xhr = new XMLHttpRequest();"
                + "xhr.open('GET', '" + blobUrl + "', true);"
                + "xhr.setRequestHeader('Content-type','" + mimeType + "');"
                + "xhr.responseType = 'blob';"
                + "xhr.onload = function(e) {"
                + "    if (this.status == 200) {"
                + "        var blobFile = this.response;"
                + "        var reader = new FileReader();"
                + "        reader.readAsDataURL(blobFile);"
                + "        reader.onloadend = function() {"
                + "            Android.getBase64FromBlobData(reader.result);"
                + "        }"
                + "    }"
                + "};"
                + "xhr.send();";
    }

    /**
     * Receives the file as a data URL ("data:application/pdf;base64,...."), saves it and shows it
     * in the PDF bar.
     */
    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) {
        final File file = saveFile(base64Data);
        if (file == null) {
            return;
        }
        questionnaire.runOnUiThread(new ShowFileRunnable(questionnaire, file));
    }

    /** Decodes the data URL into questionnaire_<time>.pdf in the app's files; null on failure. */
    public File saveFile(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        String data = base64Data.replaceFirst("^data:[^,]*,", "");
        File dir = new File(questionnaire.getFilesDir(), "questionnaire");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "questionnaire_" + System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(data, Base64.DEFAULT));
            return file;
        } catch (IOException | IllegalArgumentException e) {
            print.e("JavaScriptInterface", "saveFile: " + e.getMessage());
            return null;
        }
    }

    /**
     * Shows the saved file's name in the PDF bar; its button opens the file with a viewer app.
     */
    public static final class ShowFileRunnable implements Runnable, View.OnClickListener {
        public final ContinuousCareQuestionnaire questionnaire;
        public final File file;

        public ShowFileRunnable(ContinuousCareQuestionnaire questionnaire, File file) {
            this.questionnaire = questionnaire;
            this.file = file;
        }

        @Override
        public void run() {
            if (questionnaire.layPDF == null) {
                return;
            }
            questionnaire.layPDF.setVisibility(View.VISIBLE);
            questionnaire.textFileName.setText(file.getName());
            questionnaire.btnOpenPDF.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(questionnaire, "com.privonex.health.hppatient.provider", file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                questionnaire.startActivity(intent);
            } catch (Exception e) {
                print.e("JavaScriptInterface", "open: " + e.getMessage());
            }
        }
    }
}
