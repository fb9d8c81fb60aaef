/*
 * Sets up the back action bar with its progress view. On first creation it places one
 * AppointmentListFragment in the container with two flags: whether the caller passed a non-blank
 * ASK_CLICK_FROM extra, and that booking is allowed.
 */
package com.privonex.health.hppatient.modules.appointments.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;

import app.consultation.BackActionBarListener;

/**
 * Screen of my clinic appointments: hosts AppointmentListFragment. Opened from a care provider
 * ("ASK_CLICK_FROM" doctor profile / my doctors), the fragment goes straight on to book with that
 * provider.
 */
public class AppointmentsListMain extends BaseActivity {

    @Override
    public String getActivityId() {
        return "AppointmentsListMain";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_appointments_list_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the existing fragment and adding another would stack a second copy.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            String askClickFrom = getIntent().getExtras() == null ? null : getIntent().getExtras().getString("ASK_CLICK_FROM");
            // A missing or blank extra counts as not set, so "  " gives false.
            arguments.putBoolean("isvalue", askClickFrom != null && !askClickFrom.trim().isEmpty());
            // Booking is always allowed when the fragment is opened from this screen.
            arguments.putBoolean(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, true);
            AppointmentListFragment fragment = new AppointmentListFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.appointmentsContainer, fragment).commit();
        }
    }

    private void setUpActionBar() {
        CustomActionBar customActionBar = BackActionBarListener.setUp(this, R.string.home_title_bar_text_my_appointments);
        View progressViewLayout = customActionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }
}
