package com.google.android.gms.fitness.data;

/**
 * Stand-in for play-services-fitness (Google Fit), not the real library:  where a data point came from.
 */
public final class DataSource {

    private final String appPackageName;

    public DataSource(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }
}
