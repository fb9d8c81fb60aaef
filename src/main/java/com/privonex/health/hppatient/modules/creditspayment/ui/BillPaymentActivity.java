/*
 * Hosts a ViewPager whose pages come from PaymentPagerAdapter and a TabLayout linked to it, both
 * set up once per onCreate. The filter button starts FilterPaymentActivity for a result; its apply
 * and reset buttons both finish with RESULT_OK, and that result recreates this whole activity,
 * which runs onCreate again with a new pager adapter. Leaving the filter screen with back gives no
 * RESULT_OK, so the tabs stay as they are.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.modules.creditspayment.adapter.PaymentPagerAdapter;
import com.privonex.health.hppatient.modules.creditspayment.ui.fragments.FilterPaymentActivity;

import app.consultation.BackActionBarListener;

/**
 * "My bills" (drawer): two tabs, the bills (MyBillsFragment) and the consultation credits
 * (MyPaymentCreditsFragment). The filter button opens FilterPaymentActivity; when it applies a
 * filter the tabs are built again, so the bills are searched with it.
 */
public class BillPaymentActivity extends BaseActivity {
    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private static final int REQUEST_FILTER = 1995;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_bill_payment;
    }

    @Override
    public String getActivityId() {
        return "BillPaymentActivity";
    }

    private void setUpActionBar() {
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.my_bills_title).getProgressBar());
    }

    private void setUpTabs() {
        viewPager.setAdapter(new PaymentPagerAdapter(this, getSupportFragmentManager(), 2));
        // setupWithViewPager rebuilds the tabs from the adapter, so it must follow setAdapter and
        // come before the titles are set, or the titles below would be replaced.
        tabLayout.setupWithViewPager(viewPager);
        // The null checks skip a title if the adapter yields fewer tabs than that position.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setText(R.string.my_bills_tab_bills);
        }
        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).setText(R.string.my_bills_tab_credits);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BillPaymentActivity.this, FilterPaymentActivity.class), REQUEST_FILTER);
            }
        });
        // Runs after both views are found, since setUpTabs uses them.
        setUpTabs();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK) {
            // recreate rebuilds the screen and its pages instead of updating the existing pages in
            // place.
            recreate();
        }
    }
}
