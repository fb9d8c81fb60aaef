package com.privonex.health.hppatient.testutil;

import android.content.Context;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in server and puts the app in the state a finished sign-in of the seeded
 * patient leaves it in: the endpoint URLs built (as the splash screen does) and the token, user and
 * organisation stored (as the login screens do), so that a test can open any screen behind the login.
 */
public final class TestSession {

    public static final String PATIENT_ID = "101";

    private TestSession() {
    }

    public static String signIn() {
        return signIn(PATIENT_ID);
    }

    /** The same, for the seeded patient of that id (102: the Hillview patient). */
    public static String signIn(String patientId) {
        StubServer server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiConstant.cloudUrl(context.getString(R.string.BASE_URL), context.getString(R.string.BASE_URL_CC_API),
                context.getString(R.string.OPERATIONS_BASE_URL), "0");
        JSONObject patient = server.store.find("patients", "id", patientId);
        String token = server.store.issueToken(patientId);
        AppPreference.setAuthToken(token, context);
        AppPreference.setUserId(patientId, context);
        AppPreference.setUserUUId(patient.optString("uuid"), context);
        AppPreference.setUUId(patient.optString("uuid"), context);
        AppPreference.savePRIMARY_PID(context, patient.optString("uuid"));
        AppPreference.setOrganizationId(patient.optString("organizationId"), context);
        AppPreference.setOrganizationUUId("org-uuid-" + patient.optString("organizationId"), context);
        return token;
    }
}
