/*
 * Creates one page per testimonial on demand: instantiateItem inflates a fresh page, fills its
 * text and title, adds it to the container and returns the view itself as the page key, and
 * destroyItem removes that same view. Pages are never reused between positions.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

/**
 * One page per testimonial on a doctor's profile: the testimony and who wrote it.
 */
public class TestimonialsViewPagerAdapter extends PagerAdapter {
    private final BaseActivity activity;
    private final ArrayList<ProfileListItemModel> testimonials;

    public TestimonialsViewPagerAdapter(BaseActivity activity, ArrayList<ProfileListItemModel> testimonials) {
        this.activity = activity;
        this.testimonials = testimonials;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return testimonials == null ? 0 : testimonials.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, then added once below, so the page enters the container
        // exactly once.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_doctor_profile_testimonial_page, container, false);
        ProfileListItemModel item = testimonials.get(position);
        ((TextView) view.findViewById(R.id.textViewItemText)).setText(item.getItemText() == null ? "" : item.getItemText());
        ((TextView) view.findViewById(R.id.textViewItemTitle)).setText(item.getItemTitle() == null ? "" : item.getItemTitle());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
