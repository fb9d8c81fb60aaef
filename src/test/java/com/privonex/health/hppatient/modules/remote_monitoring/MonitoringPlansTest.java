/*
 * Robolectric tests of the remote-monitoring screens: the plan list, the dashboard with its log,
 * its questions and its tracker picker, and the plan details with adherence, info, trackers and
 * subscriptions, including how unpaid or dangling records show. The @Before method signs in for
 * every test. Tests that change data call StubServer.start() for its store, sign in again, and
 * edit records before any screen is built. planRows, planRow and openPlanDetails chain the route a
 * user takes: home screen, PHR tab, care-plan button, plan list, plan row, plan detail.
 * dashboardFromTheBottomTab is public and static, so it can be called from other test classes as
 * well.
 */
package com.privonex.health.hppatient.modules.remote_monitoring;

import static com.privonex.health.hppatient.modules.appointments.AppointmentsTest.shownText;
import static com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.customview.progressview.DonutProgress;
import com.privonex.health.hppatient.dialog.MultiItemListDialog.MultiItemListDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionDetailView;
import com.privonex.health.hppatient.modules.creditspayment.BillsAndCreditsTest;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.AddPulseTrackerEntry;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanDetailActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanHealthTrackersActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanInfoActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.activity.MonitoringPlanSubscriptionsActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.sub_fragment.QuestionListSubFragment;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** The remote-monitoring plans, opened from the home screen's menu (a plain Intent) or the PHR dashboard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MonitoringPlansTest {

    @Before
    public void signIn() {
        TestSession.signIn();
    }

    @Test
    public void listShowsTheSubscribedPlan() throws Exception {
        // The list is built from an explicit Intent, as the home menu starts it, and the check
        // searches the whole window's decor view.
        RemoteMonitoringListActivity list = Robolectric.buildActivity(RemoteMonitoringListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RemoteMonitoringListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Blood pressure care")));
    }

    /** Taps a control the user sees. */
    private static void tap(View control) {
        // Requiring isShown and a positive height stops a hidden or zero-size control from
        // counting as tapped; performClick alone would fire either way.
        assertTrue(control.isShown() && control.getHeight() > 0);
        control.performClick();
    }

    /** The plan list's rows, opened by the PHR dashboard's care plan button, once it shows count plans. */
    private static ListView planRows(int count) throws Exception {
        // count must match the adapter exactly, so the wait fails if the list settles on any other
        // number of plans.
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // Selecting the PHR tab creates the health-profile fragment. Its care-plan button is
        // tapped only once it exists and has a click listener.
        home.bottomNavigation.setSelectedItemId(R.id.tabPHR);
        assertTrue(Waits.settles(() -> home.healthProfileFragment != null && home.healthProfileFragment.btnCarePlan != null
                && home.healthProfileFragment.btnCarePlan.hasOnClickListeners()));
        // Clearing the started activities first makes the next Intent read the one from the
        // care-plan tap, not one the home screen started on its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.healthProfileFragment.btnCarePlan);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MonitoringListActivity.class.getName(), opened.getComponent().getClassName());
        MonitoringListActivity plans = Robolectric.buildActivity(MonitoringListActivity.class, opened).setup().get();
        ListView rows = ((VerticalListView) plans.findViewById(R.id.verticalListView)).getListViewCustom();
        assertTrue(Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count));
        return rows;
    }

    /** The plan's row of the plan list. */
    private static View planRow() throws Exception {
        ListView rows = planRows(1);
        // getView with no recycled view inflates row 0 afresh. Callers click controls on this
        // detached row, which reach the adapter's listeners.
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(shows(row, "Blood pressure care"));
        return row;
    }

    private static MonitoringPlanDetailActivity openPlanDetails() throws Exception {
        // The plan-info area of the row starts the detail activity, which is built from that
        // Intent.
        planRow().findViewById(R.id.lytMonitoringPlanInfo).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(MonitoringPlanDetailActivity.class, next).setup().get();
    }

    @Test
    public void dashboardShowsThePlanItsLogAndItsAnsweredQuestions() throws Exception {
        // (the tracker templates, as the home screen loads them on start)
        AppPreference.setTrackerTemplate(StubServer.start().store.object("trackerTemplate").toString(), RuntimeEnvironment.getApplication());
        // The server is started first on the line above, and its store's tracker templates are
        // stored before signing in again.
        TestSession.signIn();
        // The row's view-log button starts the monitoring dashboard.
        planRow().findViewById(R.id.btnViewLog).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewRemoteMonitoringOnDashboard dashboard = Robolectric.buildActivity(NewRemoteMonitoringOnDashboard.class, next).setup().get();
        View root = dashboard.getWindow().getDecorView();
        // The plan, its log (the pulse reading of one of its trackers) and its questions.
        assertTrue(Waits.until(() -> "Blood pressure care".contentEquals(dashboard.getCustomActionBar().getDropDown().getText())));
        // "72 " followed by the bpm string is the pulse reading as the dashboard's log shows it.
        assertTrue(Waits.settles(() -> shows(root, "72 " + dashboard.getString(R.string.bpm))));
        assertTrue(shows(root, "Posted by Anna Patient on 17 Dec 2025"));
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab index 1 holds the plan's questions.
        assertTrue(Waits.until(() -> shows(root, "Headache after exercise")));
        // The question list is a child fragment of the dashboard's first fragment, so it is found
        // by type in that child manager; get() throws if none is there.
        QuestionListSubFragment questions = (QuestionListSubFragment) dashboard.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().stream().filter(f -> f instanceof QuestionListSubFragment).findFirst().get();
        ListView rows = questions.listView.getListViewCustom();
        // The first question row's button opens its thread, and the Intent carries the question id
        // in the QUESTIONID extra.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.paperButtonAskQuestionRowBAse).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("51", detail.getStringExtra("QUESTIONID"));
        AskQuestionDetailView thread = Robolectric.buildActivity(AskQuestionDetailView.class, detail).setup().get();
        View threadRoot = thread.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(threadRoot, "Drink enough water")));
    }

    /** A second plan with one question left, opened from its own row: the dashboard keeps that plan's count. */
    @Test
    public void secondPlansLogKeepsItsOwnQuestionCount() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // Plan 702 is copied from plan 701 through a toString-and-parse round trip, so changing
        // its id and name leaves the original record untouched.
        store.insert("ccPackages", new JSONObject(store.find("ccPackages", "ccPackageId", "701").toString()).put("ccPackageId", "702").put("name", "Diabetes care"));
        // Subscription 802 is copied the same way from 801, pointed at plan 702, and left with one
        // remaining question.
        store.insert("ccSubscriptions", new JSONObject(store.find("ccSubscriptions", "id", "801").toString()).put("id", "802").put("ccPackageId", "702").put("remainingQuestionsCount", 1));
        ListView rows = planRows(2);
        // Row index 1 is taken as the new plan's row. The action bar's plan name below confirms
        // which plan opened.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btnViewLog).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewRemoteMonitoringOnDashboard dashboard = Robolectric.buildActivity(NewRemoteMonitoringOnDashboard.class, next).setup().get();
        assertTrue(Waits.until(() -> "Diabetes care".contentEquals(dashboard.getCustomActionBar().getDropDown().getText())));
        // The count must be the new subscription's 1, not the first subscription's count.
        assertEquals(1, dashboard.remainingQuestionsCount);
    }

    /** A second subscription whose plan is gone: the dashboard still shows the first plan and its log. */
    @Test
    public void subscriptionWithoutItsPlanLeavesTheDashboardWorking() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The copied subscription points at ccPackageId 799 instead of the first plan. The
        // dashboard must still open and name the first plan.
        store.insert("ccSubscriptions", new JSONObject(store.find("ccSubscriptions", "id", "801").toString()).put("id", "802").put("ccPackageId", "799"));
        NewRemoteMonitoringOnDashboard dashboard = dashboardFromTheBottomTab();
        assertTrue("Blood pressure care".contentEquals(dashboard.getCustomActionBar().getDropDown().getText()));
    }

    /** The monitoring dashboard as the home screen's bottom tab opens it, once its plan's log (the pulse reading) shows. */
    public static NewRemoteMonitoringOnDashboard dashboardFromTheBottomTab() throws InterruptedException {
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class,
                new Intent(RuntimeEnvironment.getApplication(), ContinuousCareHome.class)).setup().get();
        // The queue is cleared so the Intent read after the tab switch is the dashboard's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.bottomNavigation.setSelectedItemId(R.id.tabRemoteMonitoring);
        // The bottom tab starts the dashboard as its own activity. 600 ms of main-looper time lets
        // that start happen before the Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NewRemoteMonitoringOnDashboard dashboard = Robolectric.buildActivity(NewRemoteMonitoringOnDashboard.class, next).setup().get();
        // Returning only once the pulse reading shows means callers get a dashboard whose log has
        // loaded.
        assertTrue(Waits.settles(() -> shows(dashboard.getWindow().getDecorView(), "72 " + dashboard.getString(R.string.bpm))));
        return dashboard;
    }

    @Test
    public void dashboardFromTheBottomTabListsThePlansQuestions() throws Exception {
        NewRemoteMonitoringOnDashboard dashboard = dashboardFromTheBottomTab();
        View root = dashboard.getWindow().getDecorView();
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(Waits.settles(() -> shows(root, "Headache after exercise")));
    }

    @Test
    public void updateTrackerListsThePlansTrackersAndOpensOne() throws Exception {
        NewRemoteMonitoringOnDashboard dashboard = dashboardFromTheBottomTab();
        // The button appears only after the dashboard settles, so it is waited for and then tapped
        // through tap, which also checks its height.
        assertTrue(Waits.settles(() -> dashboard.findViewById(R.id.btnUpdateTracker).isShown()));
        tap(dashboard.findViewById(R.id.btnUpdateTracker));
        // The tracker picker is the latest dialog shown, a MultiItemListDialog.
        MultiItemListDialog trackers = (MultiItemListDialog) ShadowDialog.getLatestDialog();
        View list = trackers.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shownText(list, "Pulse") != null));
        // Each tracker's row shows whole within the list's height.
        ListView rows = trackers.listView.getListViewCustom();
        // Exactly two trackers are listed, and each child's bottom must lie within the list's
        // height, so no row is cut off.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getBottom() <= rows.getHeight());
        }
        // The tap goes to the parent of the Pulse text, the row view that takes the click.
        tap((View) shownText(list, "Pulse").getParent());
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The entry Intent names the tracker in its TYPE extra, and the dialog closes afterwards.
        assertEquals("Pulse", entry.getStringExtra("TYPE"));
        assertTrue(Waits.until(() -> !trackers.isShowing()));
        // The tracker's entry form opens.
        AddPulseTrackerEntry form = Robolectric.buildActivity(AddPulseTrackerEntry.class, entry).setup().get();
        assertTrue(form.findViewById(R.id.editTextFieldPulseRate).isShown());
    }

    @Test
    public void planDetailsOpenFromThePlanList() throws Exception {
        MonitoringPlanDetailActivity detail = openPlanDetails();
        View root = detail.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Daily blood pressure monitoring")));
    }

    /** With the organisation's adherence on (as the sign-in pages store it), the plan's row and its screen show the subscription's 80 %. */
    @Test
    public void planRowAndDetailsShowTheAdherence() throws Exception {
        // The adherence flag is stored before any screen is built, so the plan row already sees it
        // when it binds.
        AppPreference.setHasAdherence("1", RuntimeEnvironment.getApplication());
        DonutProgress ring = planRow().findViewById(R.id.prgsTrackerAdherence);
        // The row's ring must be visible and at 80, the subscription's adherence percentage.
        assertTrue(ring.getVisibility() == View.VISIBLE && ring.getProgress() == 80);
        MonitoringPlanDetailActivity detail = openPlanDetails();
        DonutProgress detailRing = detail.findViewById(R.id.prgsTrackerAdherence);
        // On the detail screen the ring must also be laid out with a height, not just be visible.
        assertTrue(Waits.until(() -> detailRing.isShown() && detailRing.getHeight() > 0 && detailRing.getProgress() == 80));
    }

    @Test
    public void planInfoAndTrackersOpenFromThePlan() throws Exception {
        MonitoringPlanDetailActivity detail = openPlanDetails();
        assertTrue(Waits.until(() -> detail.findViewById(R.id.lytPlanInfo).isShown()));
        tap(detail.findViewById(R.id.lytPlanInfo));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitoringPlanInfoActivity info = Robolectric.buildActivity(MonitoringPlanInfoActivity.class, next).setup().get();
        View infoRoot = info.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(infoRoot, "Nurse Tom Reed") && shows(infoRoot, "How often do I measure?")));
        // The detail activity is still usable after the info screen started, so its trackers area
        // is tapped on it directly.
        tap(detail.findViewById(R.id.lytMonitoredTrackers));
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitoringPlanHealthTrackersActivity trackers = Robolectric.buildActivity(MonitoringPlanHealthTrackersActivity.class, next).setup().get();
        View trackersRoot = trackers.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(trackersRoot, "Blood Pressure") && shows(trackersRoot, "Pulse")));
    }

    /** Another frequency chosen on the plan's bill, still unpaid: the plan page names the plan's own frequency and amount. */
    @Test
    public void planKeepsItsFrequencyUntilItsBillIsPaid() throws Exception {
        // The payment screen for invoice INV-0903 is opened, and its total must be filled before a
        // frequency is picked.
        AppPaymentGatewayActivityNew payment = BillsAndCreditsTest.pay("INV-0903");
        assertTrue(Waits.until(() -> !payment.rmTotalAmountLabel.getText().toString().trim().isEmpty()));
        tap(BillsAndCreditsTest.rowShowing(payment.planRecyclerView, payment.getString(R.string.frequency_yearly)).findViewById(R.id.selectedIcon));
        // Picking yearly changes the bill's total to USD 210.00, but the bill stays unpaid.
        assertTrue(Waits.until(() -> payment.rmTotalAmountLabel.getText().toString().contains("USD 210.00")));
        // Even so, the plan page's details must start with the plan's own unpaid monthly USD
        // 20.00.
        TextView details = openPlanDetails().findViewById(R.id.lblSubscriptionDetails);
        assertTrue(Waits.until(() -> details.getText().toString().startsWith("Unpaid USD 20.00 (Monthly)")));
    }

    @Test
    public void subscriptionDetailsOpenFromThePlan() throws Exception {
        MonitoringPlanDetailActivity detail = openPlanDetails();
        assertTrue(Waits.until(() -> detail.findViewById(R.id.lytSubscriptionDetails).isShown()));
        tap(detail.findViewById(R.id.lytSubscriptionDetails));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitoringPlanSubscriptionsActivity subscriptions = Robolectric.buildActivity(MonitoringPlanSubscriptionsActivity.class, next).setup().get();
        View root = subscriptions.getWindow().getDecorView();
        assertTrue(Waits.until(() -> shows(root, "Monthly")));
        // The seeded plan's status (1) reads as a word.
        TextView status = subscriptions.findViewById(R.id.lblSubscriptionStatus);
        // Status 1 on the seeded subscription must show as the word Active.
        assertTrue(status.isShown() && "Active".contentEquals(status.getText()));
    }

    /** The plan's last invoice comes without its free flag: the plan page and its subscription page show it as unpaid. */
    @Test
    public void invoiceWithoutItsFreeFlagShowsUnpaid() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // isFree is removed from subscription 801's first invoice before any screen opens. Both
        // the plan page and the subscription page must then start with the unpaid text.
        store.find("ccSubscriptions", "id", "801").getJSONArray("invoices").getJSONObject(0).remove("isFree");
        MonitoringPlanDetailActivity detail = openPlanDetails();
        TextView details = detail.findViewById(R.id.lblSubscriptionDetails);
        assertTrue(Waits.until(() -> details.getText().toString().startsWith("Unpaid USD 20.00 (Monthly)")));
        tap(detail.findViewById(R.id.lytSubscriptionDetails));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MonitoringPlanSubscriptionsActivity subscriptions = Robolectric.buildActivity(MonitoringPlanSubscriptionsActivity.class, next).setup().get();
        TextView plan = subscriptions.findViewById(R.id.lblSubscription);
        assertTrue(Waits.until(() -> plan.isShown() && plan.getText().toString().startsWith("Unpaid USD 20.00 (Monthly)")));
    }
}
