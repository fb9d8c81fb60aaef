package com.privonex.health.hppatient.home.adapter;

import com.privonex.health.hppatient.home.login_flow.ChooseNewAccountActivity;
import com.privonex.health.hppatient.home.login_flow.models.Organization;

import java.util.List;

/**
 * Rows of the organisation list shown before registering: logo and name of each organisation. A
 * tap opens the registration for that organisation (ChooseNewAccountActivity.goToRegistration).
 */
public class ChooseNewRecycleAdapter extends LogoNameRecycleAdapter<Organization> {

    public final ChooseNewAccountActivity activity;

    public ChooseNewRecycleAdapter(ChooseNewAccountActivity activity, List<Organization> organizations) {
        super(activity, organizations);
        this.activity = activity;
    }

    @Override
    protected String nameOf(Organization organization) {
        return organization.getName();
    }

    @Override
    protected String logoOf(Organization organization) {
        return organization.getLogo();
    }

    @Override
    protected void onItemChosen(int position) {
        activity.goToRegistration(position);
    }
}
