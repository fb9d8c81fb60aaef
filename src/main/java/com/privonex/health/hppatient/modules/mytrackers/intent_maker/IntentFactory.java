/*
 * Turns a tracker id string into an explicit Intent for the entry screen that handles that
 * tracker, built against the Context supplied at construction. The constructor stores that
 * context, and every intent built later uses it. When the context is the remote-monitoring
 * dashboard, the constructor also clears a cached preference, so creating the factory has a side
 * effect. Callers build an instance and then call getTrackerIntent for each id; this class only
 * builds intents and never starts them.
 */
package com.privonex.health.hppatient.modules.mytrackers.intent_maker;

import android.content.Context;
import android.content.Intent;

import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddBloodSugerTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddCholesterolTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddCreatineTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddExerciseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddFoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddJointStiffnessEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddMetabolicTrackersActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddMoodTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddOxygenLevelTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPainTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSkinTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddSleepTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddThyroidTrackerAdd;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerEntry;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddTrackerSingleField;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addECGTracker.AddEcgTrackerActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerChoiceWithSingleField.AddTrackerChoiceWithSingleFieldActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField.AddTrackerSeekBarWithSingleFieldActivity;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.bloodPressureTracker.activity.AddBloodPressureTrackerEntry;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;

public class IntentFactory {
    public static final String EVENT_FROM_DASHBOARD = "dashboard";
    public static final String EVENT_FROM_TRACKER = "tracker page";

    /**
     * Every Intent constructor below takes this as its Context. It is public and can be
     * reassigned, and any intent built after that uses the new context.
     */
    public Context baseActivity;

    public IntentFactory(Context context) {
        // Assigned before the instanceof check because the check reads this field rather than the
        // parameter.
        this.baseActivity = context;
        // Only a factory built from NewRemoteMonitoringOnDashboard overwrites the "VELTEREN_VALUE"
        // cache with an empty string. Factories made from any other context leave that cache
        // untouched.
        if(baseActivity instanceof NewRemoteMonitoringOnDashboard) {
            AppPreference.setVelterenCache("", baseActivity, "VELTEREN_VALUE");
        }
    }

    /***
     * @param trackerId : Tracker id
     * @return Intent : intent of corresponding tracker id
     */
    public Intent getTrackerIntent(String trackerId) {
        // A null id returns null instead of an intent, so callers must check the result before
        // starting it. The guard also keeps the String switch from running on null, which would
        // throw a NullPointerException.
        if (trackerId != null) {
            // Matching uses exact String equality, so "01" or " 1" does not match case "1" and
            // falls through to the default screen.
            switch (trackerId) {
                case "1":
                    return new Intent(baseActivity, AddBloodPressureTrackerEntry.class);
                case "15":
                    return new Intent(baseActivity, AddOxygenLevelTrackerEntry.class);
                case "8":
                    return new Intent(baseActivity, AddPulseTrackerEntry.class);
                case "4":
                    return new Intent(baseActivity, AddExerciseTrackerEntry.class);
                case "6":
                    return new Intent(baseActivity, AddFoodTrackerEntry.class);
                case "5":
                    return new Intent(baseActivity, AddSleepTrackerEntry.class);
                case "9":
                    return new Intent(baseActivity, AddThyroidTrackerAdd.class);
                case "7":
                    return new Intent(baseActivity, AddCholesterolTrackerEntry.class);
                case "49":
                    return new Intent(baseActivity, AddJointStiffnessEntry.class);
                case "21":
                    return new Intent(baseActivity, AddSkinTrackerEntry.class);
                // Two ids share the pain screen. Note that "70" lands here even though it sits
                // between the seek-bar ids "69" and "71" further down.
                case "48":
                case "70":
                    return new Intent(baseActivity, AddPainTrackerEntry.class);
               // These four ids return the same activity, and the intent carries no extras. Ids
               // "51" and "55" therefore produce identical intents, and any way to tell them apart
               // has to be added by the caller.
               case "51":
               case "53":
               case "54":
               case "55":
                return new Intent(baseActivity,AddTrackerChoiceWithSingleFieldActivity.class);

                case "3":
                    return new Intent(baseActivity, AddBloodSugerTrackerEntry.class);
                case "50":
                    return new Intent(baseActivity, AddMoodTrackerEntry.class);
                case "52":
                    return new Intent(baseActivity, AddEcgTrackerActivity.class);
                case "14":
                    return new Intent(baseActivity, AddCreatineTrackerEntry.class);
                // Covers "56" through "69" plus "71". As with the other grouped cases, each id
                // yields an identical extra-free intent for the seek-bar screen.
                case "56":
                case "57":
                case "58":
                case "59":
                case "60":
                case "61":
                case "62":
                case "63":
                case "64":
                case "65":
                case "66":
                case "67":
                case "68":
                case "69":
                case "71":
                    return new Intent(baseActivity, AddTrackerSeekBarWithSingleFieldActivity.class);
                // Ids "79" through "85" all map to the general entry activity with no extras
                // attached.
                case "79":
                case "80":
                case "81":
                case "82":
                case "83":
                case "84":
                case "85":
                    return new Intent(baseActivity, AddTrackerEntry.class);

                // Only these two ids open the metabolic trackers screen.
                case "86":
                case "87":
                    return new Intent(baseActivity, AddMetabolicTrackersActivity.class);

                // Any non-null id not listed above, such as "2" or "10", still returns a non-null
                // intent for the single-field screen. An unknown id is therefore never reported as
                // an error here.
                default:
                    return new Intent(baseActivity, AddTrackerSingleField.class);
            }
        } else {
            return null;
        }
    }
}
