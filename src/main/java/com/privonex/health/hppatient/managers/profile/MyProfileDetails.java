package com.privonex.health.hppatient.managers.profile;

/**
 * Holds the signed-in user's profile for the whole app (null until loaded, and after sign-out).
 */
public final class MyProfileDetails {

    private static final MyProfileDetails INSTANCE = new MyProfileDetails();

    private ProfileDetails profileDetails;

    private MyProfileDetails() {
    }

    public static MyProfileDetails getInstance() {
        return INSTANCE;
    }

    public synchronized ProfileDetails getProfileDetails() {
        return profileDetails;
    }

    public synchronized void setProfileDetails(ProfileDetails profileDetails) {
        this.profileDetails = profileDetails;
    }
}
