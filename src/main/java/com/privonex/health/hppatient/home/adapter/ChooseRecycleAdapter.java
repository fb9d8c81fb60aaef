package com.privonex.health.hppatient.home.adapter;

import com.privonex.health.hppatient.home.login_flow.ChooseAccountActivity;
import com.privonex.health.hppatient.home.models.signup_models.User;

import java.util.List;

/**
 * Rows of the account chooser: one per account found for the login, showing its organisation's
 * logo and name. A tap continues the login with that account (ChooseAccountActivity.chooseVP).
 */
public class ChooseRecycleAdapter extends LogoNameRecycleAdapter<User> {

    public final ChooseAccountActivity activity;

    public ChooseRecycleAdapter(ChooseAccountActivity activity, List<User> users) {
        super(activity, users);
        this.activity = activity;
    }

    @Override
    protected String nameOf(User user) {
        return user.getOrganization() != null ? user.getOrganization().getName() : "";
    }

    @Override
    protected String logoOf(User user) {
        return user.getOrganization() != null ? user.getOrganization().getLogo() : null;
    }

    @Override
    protected void onItemChosen(int position) {
        activity.chooseVP(position);
    }
}
