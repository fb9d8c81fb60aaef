package com.privonex.health.hppatient.modules.remote_monitoring;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanSubscriptionsActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote-monitoring plans, opened from the home screen's menu (a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class MonitoringPlansTest {

    @Before
    public void signIn() {
        TestSession.signIn();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listShowsTheSubscribedPlan() throws Exception {
        RemoteMonitoringListActivity list = Robolectric.buildActivity(RemoteMonitoringListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoteMonitoringListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Blood pressure care")));
    }

    private static MonitoringPlanDetailActivity openPlanDetails() throws Exception {
        MonitoringListActivity plans = Robolectric.buildActivity(MonitoringListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MonitoringListActivity.class)).setup().get();
        ListView rows = ((VerticalListView) plans.findViewById(R.id.verticalListView)).getListViewCustom();
        assertTrue(Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(shows(row, "Blood pressure care"));
        row.findViewById(R.id.lytMonitoringPlanInfo).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MonitoringPlanDetailActivity.class, next).setup().get();
    }

    @Test
    public void planDetailsOpenFromThePlanList() throws Exception {
        MonitoringPlanDetailActivity detail = openPlanDetails();
        View root = detail.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Daily blood pressure monitoring")));
    }

    @Test
    public void subscriptionDetailsOpenFromThePlan() throws Exception {
        MonitoringPlanDetailActivity detail = openPlanDetails();
        assertTrue(Waits.until(() -> detail.findViewById(R.id.lytSubscriptionDetails).isShown()));
        detail.findViewById(R.id.lytSubscriptionDetails).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitoringPlanSubscriptionsActivity subscriptions = Robolectric.buildActivity(MonitoringPlanSubscriptionsActivity.class, next).setup().get();
        View root = subscriptions.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Monthly")));
    }
}
