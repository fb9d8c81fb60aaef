/*
 * Builds the journal's list rows in one pass. Each comment becomes a patient entry (type 1) or a
 * provider entry (type 2), with its date and time reformatted and its attachments copied. A type 0
 * header is inserted whenever an entry's date differs from the previous entry's date.
 * JSONException is thrown if the response is not a JSON object or an array element is not an
 * object.
 */
package com.privonex.health.hppatient.modules.healthjournal.parser;

import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalAttachment;
import com.privonex.health.hppatient.modules.healthjournal.model.HealthJournalModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the journal answer ("comments", newest first, each with "dateCreated" as
 * "yyyy-MM-dd HH:mm:ss") into list rows, with a date header before each new day.
 */
public class JsonParserHealthJournal {

    public static List<HealthJournalModel> parserHealthJournal(String response) throws JSONException {
        // With no "comments" array the method returns null, not an empty list, so callers must
        // check for null.
        JSONArray comments = new JSONObject(response).optJSONArray("comments");
        if (comments == null) {
            return null;
        }
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        List<HealthJournalModel> rows = new ArrayList<>();
        String lastDate = null;
        for (int i = 0; i < comments.length(); i++) {
            JSONObject comment = comments.getJSONObject(i);
            HealthJournalModel entry = new HealthJournalModel();
            // Only a userType of "DOCTOR", in any letter case, gives type 2; anything else,
            // including a missing value, gives 1.
            entry.type = "DOCTOR".equalsIgnoreCase(comment.optString("userType")) ? 2 : 1;
            entry.commentID = comment.optLong("commentId");
            // A missing threadId falls back to the comment's own id.
            entry.threadID = comment.optLong("threadId", entry.commentID);
            entry.messageText = comment.optString("commentText");
            entry.dateCreated = comment.optString("dateCreated");
            try {
                Date created = serverFormat.parse(entry.dateCreated);
                entry.date = dateFormat.format(created);
                entry.time = timeFormat.format(created);
            } catch (ParseException e) {
                // If dateCreated is missing or cannot be parsed, the raw text becomes the date and
                // time stays empty. A missing value gives date "", so the entry is grouped under
                // an empty header.
                entry.date = entry.dateCreated;
            }
            // The fallback uses the time-first form. For example, a server time of 14:30:00 gives
            // "02:30 PM, " followed by the date.
            entry.dateCreatedTimezone = comment.optString("dateCreatedTimezone", entry.time + ", " + entry.date);
            entry.name = comment.optString("name");
            entry.designation = comment.optString("designation");
            entry.profileIcon = comment.optString("profileIcon");
            // Without an isEditable key, only the patient's own entries are editable.
            entry.editable = comment.optBoolean("isEditable", entry.type == 1);
            JSONArray attachments = comment.optJSONArray("attachments");
            for (int j = 0; attachments != null && j < attachments.length(); j++) {
                JSONObject file = attachments.getJSONObject(j);
                HealthJournalAttachment attachment = new HealthJournalAttachment();
                attachment.id = file.optLong("id");
                attachment.objectId = file.optString("objectId");
                attachment.attachmentName = file.optString("attachmentName");
                // A missing title falls back to the attachment name.
                attachment.title = file.optString("title", attachment.attachmentName);
                attachment.userCommentLink = file.optString("userCommentLink");
                attachment.employeeUserCommentLink = file.optString("employeeUserCommentLink");
                entry.attachment.add(attachment);
            }
            // lastDate starts null, so the first entry always gets a header. Only adjacent entries
            // are compared, so dates A, A, B give header A, entry, entry, header B, entry.
            if (!entry.date.equals(lastDate)) {
                HealthJournalModel header = new HealthJournalModel();
                header.type = 0;
                header.date = entry.date;
                rows.add(header);
                lastDate = entry.date;
            }
            rows.add(entry);
        }
        return rows;
    }
}
