package com.privonex.health.hppatient.modules.consultation.adapter;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsFragmentMain;
import com.privonex.health.hppatient.modules.videoconsultation.fragment.VideoConsultationListFragment;

import java.util.List;

/**
 * Pages of the consultation hub, one per enabled service (video, clinic, questions); each tab is
 * titled after the kind of its page.
 */
public class ServiceFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragments;
    private final Context context;

    public ServiceFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, Context context) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /** Nothing to keep: the pages are made anew with the tabs, in a new child fragment manager. */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        if (context == null) return "";
        if (fragment instanceof VideoConsultationListFragment)
            return context.getString(R.string.service_tab_video_consultations);
        if (fragment instanceof AppointmentListFragment)
            return context.getString(R.string.home_title_bar_text_my_appointments);
        if (fragment instanceof AskQuestionsFragmentMain)
            return context.getString(R.string.service_tab_questions);
        return "";
    }
}
