package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  hands out the history and sessions clients, which read the
 * data points this stand-in holds.
 */
public final class Fitness {

    /** The readings the stand-in "Google Fit account" holds. */
    public static final List<DataPoint> store = new ArrayList<>();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }
}
