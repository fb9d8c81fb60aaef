/*
 * The screen's isEnabled flag is the send lock that this click handler and its callbacks share. It
 * is cleared before the request and set again in both the live and the error callback, while
 * cached replies are ignored. A live reply changes the screen's comments list, its input field and
 * its model's count, and setValue is called last so it sees the new count.
 */
package commentlisteners;

import android.view.View;
import android.widget.BaseAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.CommentsListModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.comments.CommentsOnItem;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

/**
 * Sends the typed comment on the screen's item. While a send is running (isEnabled false) further
 * clicks do nothing; on success the comment is added to the list, the field is cleared and the
 * item's comment count goes up.
 */
public final class SendCommentClickListener implements View.OnClickListener {
    public final CommentsOnItem activity;

    public SendCommentClickListener(CommentsOnItem activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The text is trimmed, so input made only of spaces counts as empty and is not sent.
        final String text = activity.commentInput.getText().toString().trim();
        // The model supplies both the item id and the comment count, so with no model nothing is
        // sent and the lock stays as it was.
        if (text.isEmpty() || !activity.isEnabled || activity.model == null) {
            return;
        }
        // The lock is taken before the request starts, so a second tap while the first send is
        // pending returns at the check above.
        activity.isEnabled = false;
        FetchCachedResponse request = new FetchCachedResponse(activity, ApiConstant.COMMENTSON_ITEM, false, activity.progressBar);
        // Keys and values pair up by position: nodeId with the stored user node id, itemId with
        // the model's id, and comment with the trimmed text.
        request.postResponse(new String[]{"nodeId", "itemId", "comment"},
                new String[]{AppPreference.getUserNodeId(activity), activity.model.getItemId(), text}, 1,
                new FetchCachedResponse.FindCachedResponse() {
                    // Cached answers are not used for a send; only the live reply below acts.
                    @Override
                    public void responseFromCache(String response) {
                    }

                    @Override
                    public void responseFromLive(String response) {
                        // The lock is released first, so the user can send again whatever the
                        // reply holds, even one that fails to parse.
                        activity.isEnabled = true;
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any status other than "0" counts as failure, and so does a missing
                            // status, because optString then gives "".
                            if (!object.optString("status").equalsIgnoreCase("0")) {
                                Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
                                return;
                            }
                            JSONObject saved = object.optJSONObject("response");
                            CommentsListModel comment = new CommentsListModel();
                            comment.setComment(text);
                            // Without a "response" object the new comment keeps only its text,
                            // with no name, image or time.
                            if (saved != null) {
                                comment.setName(saved.optString("name"));
                                comment.setProfileImg(saved.optString("profileImg"));
                                comment.setCreated(saved.optString("created"));
                            }
                            activity.comments.add(comment);
                            ((BaseAdapter) activity.commentList.getAdapter()).notifyDataSetChanged();
                            activity.commentInput.setText("");
                            // An empty count is read as 0, so "" becomes "1" and "4" becomes "5".
                            activity.model.setCommentCount(String.valueOf(Integer.parseInt(activity.model.getCommentCount().isEmpty() ? "0" : activity.model.getCommentCount()) + 1));
                            activity.setValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        // On a failed request the lock is released and a toast is shown, and the
                        // list is left unchanged.
                        activity.isEnabled = true;
                        Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
                    }
                });
    }
}
