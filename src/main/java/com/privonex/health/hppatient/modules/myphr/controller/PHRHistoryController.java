/*
 * Renders the change history of a personal health record item into the LinearLayout with id
 * lytBase inside a given view. The constructor reads the three message format strings and that
 * container from the view. parseResponseForGetHistoryForPHRItem turns a JSON reply into Event
 * objects, clears the container, and inflates one row per event with its date and a sentence built
 * by generateContent. Rows use getItemLayout at inflation time, so setItemLayout must be called
 * before parsing to take effect.
 */
package com.privonex.health.hppatient.modules.myphr.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.myphr.models.history.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PHRHistoryController {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Format strings loaded in init. ADDED takes the property name, UPDATED the name and the new
     * value, and CHANGED the name, the old value and the new value.
     */
    private String HISTORY_LOG_CHANGED;
    private String HISTORY_LOG_ADDED;
    private String HISTORY_LOG_UPDATED;

    private LinearLayout lytBase;

    /**
     * 0 means no custom layout is set, so getItemLayout falls back to the default row.
     */
    private int itemLayout = 0;

    /**
     * Public codes for kinds of PHR items, each distinct, from 1 to 17.
     */
    public final static int PHR_ITEM_NOTE = 2;

    /**
     * TRACKER Events
     */
    public final static int PHR_ITEM_TRACKER = 1;

    public final static int PHR_ITEM_ALLERGY = 3;
    public final static int PHR_ITEM_MEDICATION = 4;
    public final static int PHR_ITEM_IMMUNIZATION = 5;
    public final static int PHR_ITEM_MEDICAL_TEST = 6;
    public final static int PHR_ITEM_EMERGENCY_CONTACT = 7;
    public final static int PHR_ITEM_PROCEDURES = 8;
    public final static int PHR_ITEM_ILLNESS = 9;
    public final static int PHR_ITEM_VACCINATION = 10;

    public final static int PHR_ITEM_CHOLESTEROL = 11;
    public final static int PHR_ITEM_PULSE = 12;

    public final static int PHR_ITEM_SOCIAL_HISTORY = 13;
    public final static int PHR_ITEM_FAMILY_HISTORY = 14;
    public final static int PHR_ITEM_CONTRAINDICATION = 15;
    public final static int PHR_ITEM_GOALS = 16;

    public final static int PHR_ITEM_HOSPITALIZATION = 17;


    /**
     * Return historylog message from {@link com.privonex.health.hppatient.modules.myphr.models.history.Event Event},
     * followed by its creation time when one is set.
     * @param mEvent {@link com.privonex.health.hppatient.modules.myphr.models.history.Event Event}
     * @return the message, or an empty string if the event has no property name.
     */
    private String generateContent(Event mEvent){
        String res ="";

        if (mEvent != null && mEvent.getPropertyName()!=null && !mEvent.getPropertyName().trim().isEmpty()) {
            String mOldValue = mEvent.getOldValue();
            String mNewValue = mEvent.getNewValue();
            String mPropertyName = mEvent.getPropertyName().trim();


            // A new value that is null, blank or the text "null" yields the ADDED message.
            // Otherwise a missing, blank, "null" or "-" old value yields UPDATED. Only a real old
            // value yields CHANGED; for example, old "120" and new "130" gives CHANGED with both
            // values trimmed.
            if (mNewValue == null || mNewValue.trim().isEmpty() || mNewValue.trim().equals("null")) {
                res = String.format(HISTORY_LOG_ADDED, mPropertyName);
            }else{
                if (mOldValue==null || mOldValue.trim().isEmpty() || mOldValue.trim().equals("null")
                        || mOldValue.trim().equalsIgnoreCase("-")){
                    res = String.format(HISTORY_LOG_UPDATED, mPropertyName, mNewValue.trim());
                }else{
                    res = String.format(HISTORY_LOG_CHANGED, mPropertyName,mOldValue.trim(), mNewValue.trim());
                }
               }

            // The time suffix is appended only for a positive creation time; the day is shown
            // separately in the row's date label.
            if (mEvent.getDateCreated()!=null && mEvent.getDateCreated()>0) {
                res = res +Utils.getDateFromMilliSeconds(mEvent.getDateCreated() + "", " @hh:mm a");
            }
        }
        return res;
    }

    public PHRHistoryController(View view){
        init(view);
    }

    /**
     * Will parse response from backend and update view.
     * @param eventsResponse Json response as string for get phr history events.
     * @return Number of history items found.
     */
    public int parseResponseForGetHistoryForPHRItem(String eventsResponse){

        ArrayList<Event> mEventsList = new ArrayList<>();

        try {
            JSONObject jsonResponse = new JSONObject(eventsResponse);

            // optJSONArray returns null for a missing key, so a reply without history leaves the
            // events array empty.
            JSONArray historyArray = jsonResponse.optJSONArray("history");
            JSONArray eventsJsonArray = new JSONArray();
            if (historyArray != null && historyArray.length()>0) {
                // Only the events of the first history entry are shown.
                eventsJsonArray = historyArray.optJSONObject(0).optJSONArray("events");
            }

            // The null check covers a first history entry that has no events array.
            for (int i = 0; eventsJsonArray != null && i < eventsJsonArray.length(); i++) {
                mEventsList.add(new Event(eventsJsonArray.optJSONObject(i)));
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }

        // Runs even when nothing was parsed, so an empty or invalid reply clears any rows shown
        // before.
        addHistories(mEventsList);

        return mEventsList.size();
    }


    /**
     * Will parse event and add to layout.
     * @param mList List of event for which content and date need to be set.
     */
    private void addHistories(List<Event> mList){
        if (mList==null){
            return;
        }

        // Clearing first keeps repeated calls from stacking rows.
        lytBase.removeAllViews();

        for (Event mEvent: mList){
            addLayout(Utils.getDateFromMilliSeconds(mEvent.getDateCreated() + "", "dd MMM yyyy"), generateContent(mEvent));
        }
    }

    private void addLayout(String date, String content) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // The row is inflated against lytBase without attaching, so it gets lytBase's layout
        // parameters and is added explicitly at the end.
        View innerView = inflater.inflate(getItemLayout(), lytBase, false);
        TextView lblDate = (TextViewBase) innerView.findViewById(R.id.lblDate);
        TextView lblHistory = (TextViewBase) innerView.findViewById(R.id.lblHistory);

        // A custom layout missing either label is still added; the missing label is only logged.
        if (lblDate != null)
            lblDate.setText(date);
        else
            print.e(TAG, "Provided Item layout doesn't contain lblDate TextViewBase");
        if (lblHistory != null)
            lblHistory.setText(content);
        else
            print.e(TAG, "Provided Item layout doesn't contain lblHistory TextViewBase");


        lytBase.addView(innerView);
    }


    /**
     * Set in init and used by addLayout as the inflater's context.
     */
    private View view;

    private void init(View view){
        // Each construction starts from the default row layout.
        itemLayout = 0;
        lytBase = (LinearLayout)view.findViewById(R.id.lytBase);
        HISTORY_LOG_ADDED = view.getResources().getString(R.string.phr_detail_history_log_added);
        HISTORY_LOG_CHANGED = view.getResources().getString(R.string.phr_detail_history_log_changed);
        HISTORY_LOG_UPDATED = view.getResources().getString(R.string.phr_detail_history_log_updated);
        this.view = view;
    }

    @LayoutRes
    public int getItemLayout() {
        if (itemLayout==0){
            return R.layout.view_phr_history_base_default_item;
        }else{
            return itemLayout;
        }
    }

    public void setItemLayout(@LayoutRes int itemLayout) {
        this.itemLayout = itemLayout;
    }
}
