/*
 * Serves as the logged-in home screen. onCreate sends a user with no auth token to the login page,
 * records the primary family account if none is stored, sets up the action bar, drawer and both
 * bottom bars, then starts the tracker-template, metadata and socket work. Tab changes go from
 * selectTab, which sets the title and clears stored badge counts, into setPagePosition, which
 * after short delays either swaps a fragment into the container or launches a monitoring activity,
 * and then records currentPageId. Drawer item positions map to activities, dialogs or tab
 * selections. Badge numbers come from the notification JSON kept in AppPreference, and the static
 * continuousCareHome field lets the listener classes reach the running instance.
 */
package com.privonex.health.hppatient.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.bottombar.BottomBar;
import com.privonex.health.hppatient.customview.bottombar.BottomBarTab;
import com.privonex.health.hppatient.customview.custombottombar.CustomBottomNavigationView;
import com.privonex.health.hppatient.dialog.FamilyAccountDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragmentNew;
import com.privonex.health.hppatient.fragments.NavigationDrawerFragment;
import com.privonex.health.hppatient.fragments.healthdata.HealthProfileDataDashboard;
import com.privonex.health.hppatient.home.homedialogs.HomeDialogs;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.display.DisplayManager;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.notification.NotificationManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.socket.Credentials;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.appointments.fragment.AppointmentListFragment;
import com.privonex.health.hppatient.modules.appointments.ui.AppointmentsListMain;
import com.privonex.health.hppatient.modules.askquestions.ui.AskQuestionsListMain;
import com.privonex.health.hppatient.modules.consultation.ui.ServiceFragment;
import com.privonex.health.hppatient.modules.contacts.MainContactsFragment;
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity;
import com.privonex.health.hppatient.modules.emergencycall.ui.EmergencyCallActivity;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;
import com.privonex.health.hppatient.modules.familyphr.ui.FamilyAccountActivity;
import com.privonex.health.hppatient.modules.feedback.dialog.FeedbackRequestDialog;
import com.privonex.health.hppatient.modules.healthjournal.ui.MyHealthJournal;
import com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.modules.mydevices.ui.MyDevicesActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_condition.HealthConditionMainListActivity;
import com.privonex.health.hppatient.modules.myphr.activitys.health_profile.MyHealthProfileDetailPage;
import com.privonex.health.hppatient.modules.myphr.activitys.medication.MedicationMainListActivity;
import com.privonex.health.hppatient.modules.myphr.models.bottom_navigation_bar.MenuItem;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_main.MyTrackersActivity;
import com.privonex.health.hppatient.modules.questionnaire.ContinuousCareQuestionnaire;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.RemoteMonitoringListActivity;
import com.privonex.health.hppatient.modules.remote_monitoring.ui.monitoring_on_dashboard.NewRemoteMonitoringOnDashboard;
import com.privonex.health.hppatient.modules.services.fragment.TabServicesFragment;
import com.privonex.health.hppatient.modules.settings.ui.SettingsActivity;
import com.privonex.health.hppatient.modules.videoconsultation.ui.VideoConsultationListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.signup.callbacks.HomeBottomNavListener;
import app.signup.callbacks.HomeMetaCallListener;
import app.signup.callbacks.HomeNotificationHandler;
import app.signup.callbacks.HomeTabSelectListener;
import app.signup.callbacks.TrackerTemplateResponseHandler;

/**
 * Implements the drawer list listener, so drawer group and child taps arrive at onGropItemClicked
 * and onGropChildItemClicked; ItemClicked is a separate public entry point with its own position
 * map.
 */
public class ContinuousCareHome extends BaseActivity implements NavigationDrawerFragment.ListItemSelectListener {

    /**
     * Request code sent with the POST_NOTIFICATIONS request; onRequestPermissionsResult reacts
     * only to code 449, so results for this code reach just the superclass call.
     */
    public static final int  NOTIFICATION_PERMISSION  =1910;

    /**
     * Set to this in onCreate, but only after the auth-token check passes, so a run that redirects
     * to login leaves the previous value in place; getContinuousCareHome, the action-bar listener
     * and several preference calls read it.
     */
    public static ContinuousCareHome continuousCareHome;
    /**
     * Id of the page last reached by setPagePosition, 0 until then; it is written only at the end
     * of the delayed runnable, so the health-line and remote-monitoring branches, which return
     * early, leave the previous page id in place.
     */
    public @IdRes
    int currentPageId = 0;
    /**
     * The drawer fragment found in onCreate; setPagePosition builds no page at all while it is
     * null.
     */
    public NavigationDrawerFragment drawerFragment;
    public CustomActionBar actionBar;

    /**
     * Filled by setTabShowHidden and onCreate from bottomBar lookups; updateBadges checks each for
     * null before use.
     */
    public BottomBarTab healthLineTab, myDoctorsTab,
            consultationTab, contactsTab, appointmentsTab, myServiceTab, blogTab, remoteMonitoringTab, phrTab;
    public BottomBar bottomBar;
    /**
     * The page fragment last chosen by setPagePosition, or null after the health-line branch;
     * updateBadges, setNotificationBubbles, onResume and the permission result check its type.
     */
    public Fragment fragment = null;
    /**
     * Time of the previous back press in milliseconds since the epoch; 0 means none yet.
     */
    public long lastBackPressMillis = 0;
    public View progressView;
    /**
     * Passed to the consultation page as its TYPE argument and reset to empty once that page's
     * transaction is committed.
     */
    public String tabIntent = "";
    public FamilyAccountModel familyAccount;
    /**
     * Maps tab ids to their BottomBarTab so selectTab can clear a badge by id; it holds the
     * references taken in onCreate, so a later lookup of a tab does not update the map.
     */
    public SparseArray<BottomBarTab> tabsById;
    /**
     * Rebuilt on every visit to the doctors page, unlike the blog, consultation, services and
     * profile fragments, which are created once and reused.
     */
    public HpListFragment doctorsFragment;

    public BlogFragmentNew blogFragment;

    public ServiceFragment consultationFragment;

    public TabServicesFragment servicesFragment;
    public HealthProfileDataDashboard healthProfileFragment;

    public CustomBottomNavigationView bottomNavigation;
    /**
     * Bottom navigation items built by loadMenuItemsFromXml; pendingMenuItem holds the tab being
     * read between its start and end tags.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    public MenuItem pendingMenuItem;
    /**
     * Read from preferences in getPauseService just before the menu is rebuilt; when true the
     * doctors tab is replaced by a services tab.
     */
    public boolean serviceOnlyBased = false;

    public ContinuousCareHome() {
    }

    /**
     * return instance of this activity.
     *
     * @return instance.
     */
    public static ContinuousCareHome getContinuousCareHome() {
        return continuousCareHome;
    }

    /**
     * Static so listener classes can call it with the activity; each known tab id sets the drawer
     * icon and title and names the stored badge key to reset, and any other id returns with
     * nothing changed. For example tabHealthLine sets its title, zeroes its visible badge, writes
     * 0 to missedTrackerEntryCount in the stored JSON if that key exists, then calls
     * setPagePosition(tabHealthLine, true).
     */
    public static void selectTab(ContinuousCareHome continuousCareHome, int id) {
        String title = null;
        String tabBadgeKey = null;

        switch (id) {
            case (R.id.tabPHR):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_phr);
                tabBadgeKey = "totalPhrCount";
                break;
            case (R.id.tabHealthLine):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_health_line);
                tabBadgeKey = "missedTrackerEntryCount";
                break;

            case (R.id.tabRemoteMonitoring):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_monitoring);
                // Only the remote-monitoring tab sends an analytics event, tagged as opened from
                // the dashboard.
                continuousCareHome.trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_MONITORING)
                        .put(AnalyticsProperties.PROPERTY_FROM, "dashboard")
                        .track();
                tabBadgeKey = "trackersUnreadCount";
                break;
            case (R.id.tabMyDoctors):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_my_doctors);
                tabBadgeKey = "mydoctors";
                break;
            case (R.id.tabConsultation):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_my_consultation);
                tabBadgeKey = "totalConsultationCount";
                break;
            // Appointments, contacts and blog have no badge key, so only the visible badge is
            // cleared and the stored JSON is left untouched.
            case (R.id.tabAppointments):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_my_appointments);
                break;
            case (R.id.tabContacts):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_my_contacts);
                break;
            case (R.id.tabBlog):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.home_title_bar_text_my_blog);
                break;
            case (R.id.tabMyService):
                continuousCareHome.actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                title = continuousCareHome.getString(R.string.tab_service);
                tabBadgeKey = "myService";
                break;
            default:
                return;
        }

        // Returns null for an id that was never put in the map, so that case skips the badge
        // reset.
        if (continuousCareHome.tabsById.get(id) != null)
            continuousCareHome.tabsById.get(id).setBadgeCount(0);


        try {
            // Only a key already present is rewritten, so no new key is added; if the stored text
            // does not parse, the JSONException is caught and no stored count is reset, but the
            // title and page change still happen.
            if (tabBadgeKey != null && !tabBadgeKey.trim().isEmpty()) {
                JSONObject obj = new JSONObject(AppPreference.getNotificationJSON(continuousCareHome));
                if (obj.has(tabBadgeKey)) {
                    obj.put(tabBadgeKey, 0);
                    AppPreference.setNotificationJSON(
                            obj.toString(), continuousCareHome);
                }
            }
        } catch (JSONException e) {
        }


        // Title is null only in the default case, which has already returned, so this check always
        // passes here.
        if (title != null) {
            continuousCareHome.actionBar.setActionBarTitleText(title);
        }

        // The actual page switch happens later, inside setPagePosition's delayed runnable.
        continuousCareHome.setPagePosition(id, true);


    }

    /**
     * Reads R.xml.bottombar_tabs_home and turns each tab element into one MenuItem with id, title
     * and icon, then hands the list to the bottom navigation, checks the current page and attaches
     * the selection listener. Any exception is logged and ends the method, so items read before it
     * are never added to the navigation.
     */
    public static void loadMenuItemsFromXml(ContinuousCareHome continuousCareHome) {
        boolean isServiceOnlyBased = continuousCareHome.serviceOnlyBased;
        // Cleared first so repeated calls, as from getPauseService, do not duplicate items.
        continuousCareHome.menuItems.clear();
        try {
            XmlResourceParser myXmlResourceParser = continuousCareHome.getResources().getXml(
                    R.xml.bottombar_tabs_home);
            // Parsing runs event by event until END_DOCUMENT; the name is used only in the
            // start-tag and end-tag cases.
            int event = myXmlResourceParser.next();
            while (event != XmlPullParser.END_DOCUMENT) {
                String name = myXmlResourceParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // A new item starts only at a tab element; its attributes are read in the
                        // loop below.
                        if (name.equalsIgnoreCase("tab")) {
                            continuousCareHome.pendingMenuItem = new MenuItem();
                        }
                        for (int i = 0; i < myXmlResourceParser.getAttributeCount(); i++) {
                            String attrName = myXmlResourceParser.getAttributeName(i);
                            // c starts at 65535, a value no case of the second switch handles, so
                            // any attribute other than id, title or icon is ignored.
                            char c = 65535;
                            // Each case value is matched by the attribute name's hashCode and then
                            // confirmed with equals, since different strings can share a hash; id
                            // maps to 0, title to 1 and icon to 2.
                            switch (attrName.hashCode()) {
                                case 3355:
                                    if (attrName.equals("id")) {
                                        c = 0;
                                    }
                                    break;
                                case 3226745:
                                    if (attrName.equals("icon")) {
                                        c = 2;
                                        break;
                                    }
                                    break;
                                case 110371416:
                                    if (attrName.equals("title")) {
                                        c = 1;
                                        break;
                                    }
                                    break;
                            }
                            switch (c) {
                                case 0:
                                    // The compiled XML holds resource references; the parser
                                    // gives their numeric id (0 for a value that is no reference).
                                    continuousCareHome.pendingMenuItem.id =
                                            myXmlResourceParser.getAttributeResourceValue(i, 0);
                                    break;
                                case 1:
                                    // The title is resolved to text at once; an attribute that is
                                    // not a string reference yields 0, getString then throws, and
                                    // the outer catch ends parsing.
                                    continuousCareHome.pendingMenuItem.title = continuousCareHome.getResources().getString(
                                            myXmlResourceParser.getAttributeResourceValue(i, 0)
                                    );
                                    break;
                                case 2:
                                    continuousCareHome.pendingMenuItem.icon =
                                            myXmlResourceParser.getAttributeResourceValue(i, 0);
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The item is added at the end tag, after all its attributes are set. For
                        // example with serviceOnlyBased true, a tab whose id is tabMyDoctors is
                        // replaced by a services item, while every other tab is kept.
                        if (name.equalsIgnoreCase("tab")) {
                            // Service-only booking shows the services tab in place of the doctors tab.
                            if (isServiceOnlyBased) {
                                if (continuousCareHome.pendingMenuItem.id != R.id.tabMyDoctors) {
                                    continuousCareHome.menuItems.add(continuousCareHome.pendingMenuItem);
                                } else {
                                    // The replacement is built in code with the services id, text
                                    // and icon, so the doctors entry's XML values are dropped.
                                    continuousCareHome.menuItems.add(new MenuItem(R.id.tabMyService,
                                            continuousCareHome.getString(R.string.tab_service), R.drawable.services_icon));
                                }
                            } else {
                                continuousCareHome.menuItems.add(continuousCareHome.pendingMenuItem);
                            }
                        }
                        break;
                }
                event = myXmlResourceParser.next();
            }
            // Items go into the view before the current page is checked, because checking looks
            // the id up in the built menu.
            continuousCareHome.bottomNavigation.addMenuItems(continuousCareHome.menuItems);
            continuousCareHome.selectBottomNavigationMenuItem(continuousCareHome.currentPageId);
            // The listener is attached last, after the current page has been checked.
            continuousCareHome.bottomNavigation.bottomNavigationView.setOnItemSelectedListener(new HomeBottomNavListener(continuousCareHome));
        } catch (Exception e) {
            // Logs only the message; the menu stays as it was before this call.
            print.e("LOG", "loadMenuItemsFromXml Exception : " + e.getMessage());
        }
    }

    /**
     * An open drawer is closed first; otherwise a second press within 2 seconds exits. With the
     * first press at 10,000 ms a toast shows, and a press at 11,500 ms is 1,500 ms later, under
     * 2,000, so the activity goes back; the very first press compares against 0 and so always
     * shows the toast.
     */
    @Override
    public void onBackPressed() {

        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            print.v("VALUE", " 29Feb2015 Mili " + Utils.getCurrentDateInMilis());
            // Utils.getCurrentDateInMilis returns text, so it is parsed to a long for the
            // comparison.
            if ((Long.parseLong(Utils.getCurrentDateInMilis()) - lastBackPressMillis) < 2 * 1000) {
                super.onBackPressed();
            } else {
                Utils.showToast(this, getResources().getString(R.string.Please_again_to_exit));
            }
            // Updated on every press outside the drawer, so the 2-second window always counts from
            // the last press.
            lastBackPressMillis = Long.parseLong(Utils.getCurrentDateInMilis());
        }
    }

    /**
     * Order matters here: the login check runs before any setup, the action bar must exist before
     * progressView is used for the tracker request, and the socket opens last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Sets the same socket kill flag that onDestroy sets.
        AppPreference.setSocketToken_kill(true, this);

        // No stored auth token means no session: the cache is cleared, login starts with
        // CLEAR_TOP, this activity finishes, and the return skips all setup below, including the
        // static instance.
        if (AppPreference.getAuthToken(this).length() == 0) {

            clearCache();
            Intent userIntent = new Intent(this, LoginPageWithSingleField.class);
            userIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(userIntent);
            finish();
            return;
        }

        try {
            // The current user is saved as primary account only when no primary id is stored; if
            // reading it throws, setFamily runs as well.
            if (AppPreference.getPRIMARY_PID(this).equals("")) {
                setFamily();
            }
        } catch (Exception ignored) {
            setFamily();


        }
        //Clear notifications as Home loads
        AppPreference.savePushNotification(this, "");
        // On Android 13 and later, notification permission is requested, and the
        // battery-optimization exemption is requested once, since
        // requestBatteryOptimizationExemption stores the consent flag as soon as it starts the
        // settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            BaseActivity.checkNeededPermissions(this,new String[]{Manifest.permission.POST_NOTIFICATIONS},NOTIFICATION_PERMISSION);
            if (!AppPreference.getBatteryOptimizationUserConsent(this)){
              requestBatteryOptimizationExemption();
            }
        }
        // Assigned before setUpActionBar and the listener objects because they reach the activity
        // through this static field.
        continuousCareHome = this;
        // Created before the tabs are put into it below.
        tabsById = new SparseArray<>();
        setUpActionBar();
        DrawerLayout drawer = null;
        // Fragment to handle list of navigation items at left.
        View v = findViewById(R.id.navigation_drawer);
        DisplayManager display = new DisplayManager(ContinuousCareHome.this);
        // The drawer panel is 80 percent of the display width; on a 1080 px wide display that is
        // 864 px, with the cast dropping any fraction.
        v.getLayoutParams().width = (int) (display.getDisplayWidth() * .80);
        // Looked up with the framework fragment manager, while pages in setPagePosition use the
        // support fragment manager.
        drawerFragment = (NavigationDrawerFragment)
                getFragmentManager().findFragmentById(R.id.navigation_drawer);
        getTitle();
        // Getting reference to Drawer layout.
        drawer = (DrawerLayout) findViewById(R.id.DrawerLayoutbaseLayout);
        // Setting up the drawer fragment with required data.
        drawerFragment.setUp(R.id.navigation_drawer, drawer);

        // Custom bottom navigation whose items come from loadMenuItemsFromXml; bottomBar below is
        // a separate tab bar with its own listener.
        bottomNavigation = findViewById(R.id.bottom_navigation_custom);

        bottomBar = (BottomBar) findViewById(R.id.bottomBar);
        // HomeTabSelectListener receives this activity and handles bottomBar tab selections.
        bottomBar.setOnTabSelectListener(new HomeTabSelectListener(this));
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setVisibility(View.VISIBLE);

        // The remote-monitoring tab is read here; setTabShowHidden reads all the others.
        remoteMonitoringTab = bottomBar.getTabWithId(R.id.tabRemoteMonitoring);

        setTabShowHidden();

        // Filled only after setTabShowHidden, so each entry holds the looked-up tab and not a null
        // field.
        tabsById.put(R.id.tabPHR, phrTab);
        tabsById.put(R.id.tabHealthLine, healthLineTab);
        tabsById.put(R.id.tabRemoteMonitoring, remoteMonitoringTab);
        tabsById.put(R.id.tabMyDoctors, myDoctorsTab);
        tabsById.put(R.id.tabMyService, myServiceTab);
        tabsById.put(R.id.tabConsultation, consultationTab);
        tabsById.put(R.id.tabBlog, blogTab);
        tabsById.put(R.id.tabContacts, contactsTab);
        tabsById.put(R.id.tabAppointments, appointmentsTab);

        // The device is registered with the user only when checkManifestPermition reports true for
        // READ_PHONE_STATE.
        if (checkManifestPermition(Manifest.permission.READ_PHONE_STATE)) {
            AppController.getInstance().addDeviceForUserWithUUID();
        }

        // Extras of the launching intent, such as those from a tapped notification, go to
        // HomeNotificationHandler.
        new NotificationManager(this).getIntentExtras(new HomeNotificationHandler(ContinuousCareHome.this));

        // The tracker-template URL is the API constant plus the app category; progressView, set by
        // setUpActionBar, is passed in.
        FetchCachedResponse response = new FetchCachedResponse(this,
                ApiConstant.GET_TRACKER_TEMPLATE
                        + "&appCategory=" + ApiConstant.APPCATEGORY, false, progressView);

        print.v("VALUE", "16Jan2018  TRACKERTEMPLATE   " + ApiConstant.GET_TRACKER_TEMPLATE
                + "&appCategory=" + ApiConstant.APPCATEGORY);

        // TrackerTemplateResponseHandler receives the cached or fetched template response.
        response.getCachedResponse(false, 1,
                new TrackerTemplateResponseHandler(ContinuousCareHome.this));
        // Metadata is requested on every create; HomeMetaCallListener gets the outcome.
        Utils.callMetaDataWithListense(continuousCareHome, new HomeMetaCallListener(this));
        // The stored flag is set before the feature and language calls, so they run once per flag
        // and are not repeated if they fail.
        if (!AppPreference.getAPICallFirst(continuousCareHome)) {
            AppPreference.setAPICallFirst(continuousCareHome, true);
            BaseActivity.appFeature(ContinuousCareHome.this);
            Utils.getLanguageApp(ContinuousCareHome.this, AppPreference.getUUId(continuousCareHome));
        }
        // The socket opens with the token stored in preferences, after all other setup.
        getSocket().open(new Credentials().setToken(AppPreference.getSocketToken(this)));
    }

    /**
     * Handles the drawer's group rows by position; position 0 keeps the drawer open, every other
     * position closes it first, and positions above 11 do nothing beyond that.
     */
    @Override
    public void onGropItemClicked(View view, int position) {


        if (drawerFragment != null && position != 0) {
            drawerFragment.closeDrawer();
        }
        switch (position) {
            case 0:

               // The profile page opens only when a full name is loaded.
               if(Utils.profileDetails().getProfileInfo().getFullName()!= null) {
                    startActivity(new Intent(this, MyHealthProfileDetailPage.class));

                }
                break;
            case 1:
                startActivity(new Intent(this, MyHealthJournal.class));
                break;
            case 2:
                // Both tracker page indexes are reset to 0 before the trackers screen opens, as
                // onResume also does.
                AppPreference.setiHealthPage(0, this);
                AppPreference.setVelterenPage(0, this);
                startActivity(new Intent(this, MyTrackersActivity.class));

                break;
            case 3:

                // Selecting the tab on bottomBar lets HomeTabSelectListener carry out the page
                // change.
                bottomBar.selectTabWithId(R.id.tabRemoteMonitoring);
                break;
            case 4:
                // The service-only flag picks the services tab or the doctors tab, matching the
                // swap made in loadMenuItemsFromXml.
                if (AppPreference.isServiceOnlyBasedBooking(continuousCareHome))
                    bottomNavigation.setSelectedItemId(R.id.tabMyService);
                else bottomNavigation.setSelectedItemId(R.id.tabMyDoctors);

                break;
            case 5:

                bottomBar.selectTabWithId(R.id.tabConsultation);

                break;
            case 6:

                // Sent as a drawer opening of the blog page before its tab is selected.
                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_OPENED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer")
                        .track();

                 bottomBar.selectTabWithId(R.id.tabBlog);

                break;
            case 7:
                Intent settings = new Intent(this, SettingsActivity.class);
                // Settings, devices, bill payment and emergency call start through
                // Utils.startActivityWithDelay rather than directly.
                Utils.startActivityWithDelay(this, settings);
                break;
            case 8:
                Intent connectedDevices = new Intent(this, MyDevicesActivity.class);
                Utils.startActivityWithDelay(this, connectedDevices);

                break;
            case 9:

                Intent billPayment = new Intent(this, BillPaymentActivity.class);
                Utils.startActivityWithDelay(this, billPayment);

                break;
            case 10:

                Intent i = new Intent(this, EmergencyCallActivity.class);
                Utils.startActivityWithDelay(this, i);

                break;
            case 11:
                // Logout goes through the home dialogs, which handle any confirmation.
                new HomeDialogs(this).showDialogLogout();
                break;

        }

    }

    /**
     * A second position map for a drawer list that includes family-account entries; it covers
     * positions 0 to 15, closes the drawer for all but 0, and ignores other positions.
     */
    public void ItemClicked(int position) {


        if (drawerFragment != null && position != 0) {
            drawerFragment.closeDrawer();
        }
        switch (position) {
            case 0:

               if(Utils.profileDetails().getProfileInfo().getFullName()!= null) {
                    startActivity(new Intent(this, MyHealthProfileDetailPage.class));

                }
                break;
            case 1:
                startActivity(new Intent(this, FamilyAccountActivity.class));
                break;
            case 2:
                // The dialog gets a model built from the stored primary account's name, token and
                // patient id, so it can switch back to that account.
                familyAccount = new FamilyAccountModel();
                familyAccount.setPatientName(AppPreference.getPrimaryUserFullName(continuousCareHome));
                familyAccount.setToken(AppPreference.getPRIMARY_TOKEN(continuousCareHome));
                familyAccount.setPatientId(AppPreference.getPRIMARY_PID(continuousCareHome));
                Dialog iosDialog = new FamilyAccountDialog(continuousCareHome, familyAccount, 3, getString(R.string.fa_switchPrimary_alert));
                // The transparent window background lets the dialog's own layout shape show; the
                // full-width, wrap-content size is applied after show.
                iosDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                iosDialog.show();
                iosDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                break;
            case 3:
                startActivity(new Intent(this, MyHealthJournal.class));
                break;
            case 4:


                AppPreference.setiHealthPage(0, this);
                AppPreference.setVelterenPage(0, this);
                startActivity(new Intent(this, MyTrackersActivity.class));

                break;
            case 5:

                // Unlike onGropItemClicked, remote monitoring and consultation are selected on the
                // custom bottom navigation here.
                bottomNavigation.setSelectedItemId(R.id.tabRemoteMonitoring);
                break;
            case 6:

                if (AppPreference.isServiceOnlyBasedBooking(continuousCareHome))
                    bottomNavigation.setSelectedItemId(R.id.tabMyService);
                else bottomNavigation.setSelectedItemId(R.id.tabMyDoctors);

                break;
            case 7:

                bottomNavigation.setSelectedItemId(R.id.tabConsultation);

                break;
            case 8:

                Intent question = new Intent(this, ContinuousCareQuestionnaire.class);
                Utils.startActivityWithDelay(this, question);

                break;
            case 9:

                Intent billPayment = new Intent(this, BillPaymentActivity.class);
                Utils.startActivityWithDelay(this, billPayment);

                break;
            case 10:

                trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_OPENED)
                        .put(AnalyticsProperties.PROPERTY_FROM, "drawer")
                        .track();

                // The blog tab is selected on both bottom bars so their checked states agree.
                bottomBar.selectTabWithId(R.id.tabBlog);
                bottomNavigation.setSelectedItemId(R.id.tabBlog);

                break;


            case 11:
                Intent connectedDevices = new Intent(this, MyDevicesActivity.class);
                Utils.startActivityWithDelay(this, connectedDevices);
                break;






            case 12:

                Intent settings = new Intent(this, SettingsActivity.class);
                Utils.startActivityWithDelay(this, settings);
                break;


            case 13:

                Intent i = new Intent(this, EmergencyCallActivity.class);
                Utils.startActivityWithDelay(this, i);
                break;
            case 14:
                // Opens the feedback dialog with fixed context and type values and an empty first
                // string.
                FeedbackRequestDialog.display(getSupportFragmentManager(), "", this, "HOME_UPDATE", "ORGANIZATION");
                break;
            case 15:
                new HomeDialogs(this).showDialogLogout();
                break;

        }

    }

    @Override
    public final int getLayoutResourceId() {
        // Layout used for this activity's content.
        return R.layout.activity_continuous_care_home;
    }

    @Override
    public final void onDestroy() {
        // Sets the same socket kill flag as onCreate, before the superclass teardown.
        AppPreference.setSocketToken_kill(true,this);
        super.onDestroy();
    }

    @Override
    public final String getActivityId() {
        // Fixed id string reported to the base class.
        return "ContinuousCareHome";
    }

    /**
     * Each return to this screen reselects and reloads the current page, refreshes the badges and
     * clears the cached tracker and Velteren entry data.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // The stored nutrition URL is cleared on every return.
        AppPreference.setNutritionUrl("", this);
        try {
            // Exceptions, such as from an id not in the menu, are caught so resume continues; an
            // id of 0 reaches setPagePosition's default case and shows nothing.
            bottomNavigation.setSelectedItemId(currentPageId);
            setPagePosition(currentPageId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Badges are refreshed from the stored notification JSON after the page is reselected.
        updateBadges();


        // Cached tracker and Velteren entry text is cleared along with the page indexes.
        AppPreference.setSingleFieldTrackerEntryTextCache("", this,
                "TRACKER_VALUE");
        AppPreference.setVelterenCache("", this, "VELTEREN_VALUE");
        AppPreference.setiHealthPage(0, this);
        AppPreference.setVelterenPage(0, this);

        AppPreference.setIdentification(this, 0);
        AppPreference.setIdentification(this, 0);

        // The action bar redraws the family-account state, which may have changed while away.
        actionBar.setFamilyAccount();
        // The unread count is fetched for every page but the services page.
        if (!(fragment instanceof TabServicesFragment)) {
            BaseActivity.getunreadCount(this);
        }
    }

    public final void updateBadges() {

        try {
            // An empty stored string skips all updates, so badges keep their current numbers.
            if (AppPreference.getNotificationJSON(continuousCareHome).length() > 0) {

                JSONObject obj = new JSONObject(AppPreference.getNotificationJSON(this));

                try {


                    if (phrTab != null) {

                        print.v("VALUE", "23Jan2018  totalPhrCount "
                                + (obj.optInt("totalPhrCount")));

                    }

                    if (healthLineTab != null) {

                        healthLineTab.setBadgeCount(obj.optInt("missedTrackerEntryCount"));
                    }


                    print.v("VALUE", "23Jan2018  TAB_BADGE_REMOTE_MONITORING "
                            + (obj.optInt("trackersUnreadCount")));

                    if (remoteMonitoringTab != null) {
                        remoteMonitoringTab.setBadgeCount(obj.optInt("trackersUnreadCount"));

                    }

                    if (consultationTab != null) {
                        print.v("VALUE", "23Jan2018  totalConsultationCount "
                                + (obj.optInt("totalConsultationCount")));
                        consultationTab.setBadgeCount(obj.optInt("totalConsultationCount"));
                    }

                    if (myDoctorsTab != null) {
                        myDoctorsTab.setBadgeCount(0);
                    }

                    if (myServiceTab != null) {
                        myServiceTab.setBadgeCount(obj.optInt("myService"));
                    }
                    // A shown consultation page refreshes its own counts.
                    if (fragment != null && fragment instanceof ServiceFragment) {
                        ((ServiceFragment) fragment).setNotificationCount();
                    }


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fetches metadata again and, on success, rebuilds the bottom navigation and the drawer list
     * for the current service-only setting; failure and any exception leave both as they were.
     */
    public void getPauseService() {
        try {
            Utils.callMetaDataWithListense(continuousCareHome, new MetaCallListener() {
                @Override
                public void success() {
                    // The item list and the view's menu are both emptied so the reload starts from
                    // nothing.
                    menuItems = new ArrayList<>();
                    bottomNavigation.bottomNavigationView.getMenu().clear();
                    // The flag must be read before loadMenuItemsFromXml, which uses it to decide
                    // the doctors or services tab.
                    serviceOnlyBased = AppPreference.isServiceOnlyBasedBooking(continuousCareHome);
                    ContinuousCareHome.loadMenuItemsFromXml(ContinuousCareHome.this);


                    // The drawer data is prepared before the adapter is set again.
                    drawerFragment.prepareListDataForTLC();
                    drawerFragment.setAdapter(continuousCareHome);


                }

                @Override
                public void failure() {

                }
            });
        } catch (Exception ignored) {

        }
    }

    public View getProgressView() {
        return progressView;
    }

    /**
     * Builds the action bar with the drawer icon and PHR title and takes its progress bar as
     * progressView, which onCreate later passes to the tracker request.
     */
    public void setUpActionBar() {

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.home_title_bar_text_phr);
        actionBar.setNotification("0", this);


        actionBar.setTab();
        actionBar.setFamilyAccount();

        progressView = actionBar.getProgressBar();
        setProgressViewLayout(progressView);

        // The menu button acts only on the consultation page, where the current title chooses the
        // list type; for example a title equal to Clinic_Consultations opens HPListTypeList with
        // TYPE PHYSICAL_CONSULTATION, and any other title returns without opening anything.
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuItemButtnCalick() {

                if (currentPageId == R.id.tabConsultation) {
                    Intent i = new Intent(ContinuousCareHome.continuousCareHome, HPListTypeList.class);
                    String title = actionBar.getActionBarTitleText().getText().toString();

                    if (title.equals(getString(R.string.Video_Consultations))) {
                        i.putExtra("TYPE", "VIDEO_CONSULTATION");
                    } else if (title.equals(getString(R.string.Clinic_Consultations))) {
                        i.putExtra("TYPE", "PHYSICAL_CONSULTATION");
                    } else {
                        if (title.equals(getString(R.string.Text_Consultations))) {
                            i.putExtra("TYPE", "QUESTIONS");
                        } else {
                            return;
                        }
                    }
                    Utils.startActivityWithDelay(ContinuousCareHome.continuousCareHome, i);
                }

            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            // The action bar's back button toggles the drawer.
            @Override
            public void onBackButtonCLick() {
                setDrawer();
            }

            @Override
            public void onMenuMainButtonClick() {

            }
        });

    }

    /**
     * Closes an open drawer; otherwise opens it only once profile details and the stored
     * configuration are present, refreshing the adapter first, and shows a loading toast if either
     * is missing.
     */
    public void setDrawer() {
        if (drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            if (Utils.profileDetails() != null) {
                if (!AppPreference.getConfiguration(continuousCareHome).equals("")) {

                    drawerFragment.setAdapter(continuousCareHome);
                    drawerFragment.openDrawer();

                } else {
                    Toast.makeText(this, getResources().getString(R.string.action_please_wait_loading), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.action_please_wait_loading), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setTabIntent(String type) {
        this.tabIntent = type;
    }

    /**
     * Switches pages in two delayed steps: after 200 ms the tab picks or builds its fragment and
     * prepares a replace into R.id.container, and 500 ms later the transaction commits. A tap at
     * time 0 thus shows its page at about 700 ms; health line and remote monitoring instead open
     * NewRemoteMonitoringOnDashboard at about 700 ms and leave currentPageId unchanged.
     */
    public void setPagePosition(@IdRes final int tabId, final boolean closeDrawerFlag) {

        try {
            // Sets the static flag on HpListFragment before any page is chosen.
            HpListFragment.flag = 1;
        } catch (Exception e) {

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a drawer fragment no page is built, but currentPageId is still updated
                // below.
                if (drawerFragment != null) {
                    final FragmentTransaction fragmentTransaction;
                    Bundle extras = new Bundle();
                    switch (tabId) {
                        case (R.id.tabPHR):
                            actionBar.setTab();
                            if (healthProfileFragment == null) {
                                healthProfileFragment = new HealthProfileDataDashboard();
                            }
                            fragment = healthProfileFragment;
                            break;
                        case (R.id.tabHealthLine):

                            actionBar.setTab();
                            // No fragment is kept for this tab, since it opens a separate
                            // activity.
                            fragment = null;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {


                                        Intent remoteMonitoringOnDashboard = new Intent(ContinuousCareHome.this,
                                                NewRemoteMonitoringOnDashboard.class);

                                        print.v("VALUE", "20Dec2017  tabHealthLine");
                                        print.v("VALUE", "15Dec2017  id " + tabId + " pageCount "
                                                + currentPageId);

                                        startActivity(remoteMonitoringOnDashboard);

                                        // The cached profile fragment is dropped so the PHR page
                                        // is rebuilt next time, and bottomBar goes back to the tab
                                        // that was shown before, since currentPageId was not
                                        // changed.
                                        healthProfileFragment = null;
                                        bottomBar.selectTabWithId(currentPageId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);

                            // Returns before the transaction and before currentPageId is updated.
                            return;
                        case (R.id.tabRemoteMonitoring):

                            actionBar.setTab();

                            Handler handler1 = new Handler();
                            handler1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {


                                        Intent remoteMonitoringOnDashboard = new Intent(ContinuousCareHome.this,
                                                NewRemoteMonitoringOnDashboard.class);

                                        print.v("VALUE", "20Dec2017  tabHealthLine");
                                        print.v("VALUE", "15Dec2017  id " + tabId + " pageCount "
                                                + currentPageId);

                                        startActivity(remoteMonitoringOnDashboard);
                                        healthProfileFragment = null;
                                        // A shown doctors list is removed as the monitoring
                                        // activity opens.
                                        if (fragment != null && fragment instanceof HpListFragment) {
                                            ((HpListFragment) fragment).removeFragment();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        print.e("exception", "run Exception: " + e.getMessage());
                                    }
                                }
                            }, 500);

                            return;
                        case (R.id.tabMyDoctors):
                            actionBar.setTab();

                            Utils.setClassName(ContinuousCareHome.this.getClass().getSimpleName());
                            // The search filter is cleared only before the first doctors fragment;
                            // later visits keep it although a new fragment is made each time.
                            if (doctorsFragment == null) {
                                AppPreference.setsearchFilter(ContinuousCareHome.this, "");
                            }
                            doctorsFragment = new HpListFragment();

                            fragment = doctorsFragment;
                            break;
                        case (R.id.tabAppointments):
                            actionBar.setTab();
                            fragment = new AppointmentListFragment();
                            // The appointments page is told it cannot book appointments.
                            extras.putBoolean(AppointmentListFragment.FRAGMENT_ARGUMENT_CAN_BOOK_APPOINTMENT, false);
                            break;
                        case (R.id.tabContacts):
                            actionBar.setTab();
                            fragment = new MainContactsFragment();
                            break;
                        case (R.id.tabBlog):
                            actionBar.setTab();

                            if (blogFragment == null) {
                                blogFragment = new BlogFragmentNew();
                            }
                            fragment = blogFragment;
                            break;
                        case (R.id.tabConsultation):
                            actionBar.setTab();

                            // The consultation TYPE comes from tabIntent, which setTabIntent sets
                            // and the commit step resets.
                            extras.putString("TYPE", tabIntent);
                            if (consultationFragment == null) {
                                consultationFragment = new ServiceFragment();
                            }
                            fragment = consultationFragment;
                            break;
                        case (R.id.tabMyService):
                            actionBar.setServiceTab(true);
                            // Search and filter icons appear only when video or clinic booking is
                            // enabled; otherwise the progress layout is hidden and only the drawer
                            // icon shows.
                            if (AppPreference.isVideo(continuousCareHome) || AppPreference.isClinic(continuousCareHome)) {
                                actionBar.setIcons(R.drawable.ic_drawer, 0, R.drawable.search_icon, R.drawable.rn_hp_listing_filter_icon);

                            } else {
                                continuousCareHome.getProgressViewLayout().setVisibility(View.GONE);
                                actionBar.setIcons(R.drawable.ic_drawer, 0, 0, 0);
                            }


                            Utils.setClassName(ContinuousCareHome.this.getClass().getSimpleName());
                            if (servicesFragment == null) {
                                servicesFragment = new TabServicesFragment();
                            }
                            fragment = servicesFragment;

                            break;
                        default:
                            return;
                    }


                    if (fragment == null) {
                        return;
                    }
                    try {
                        // Arguments are set only on a fragment not yet added, and any exception
                        // from it is ignored, so a reused fragment may keep arguments from an
                        // earlier visit.
                        if (!fragment.isAdded()) {
                            fragment.setArguments(extras);
                        }
                    } catch (Exception ignored) {

                    }
                    actionBar.setFragmentIcons(fragment);
                    // The replace is prepared now but committed after a further 500 ms; an
                    // exception from the commit is printed.
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                if (fragmentTransaction != null) {
                                    fragmentTransaction.commit();


                                }
                                // Reset after the commit so the next consultation visit starts
                                // without a type.
                                tabIntent = "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 500);

                    // The drawer closes right away, before the delayed commit.
                    if (closeDrawerFlag) {
                        drawerFragment.closeDrawer();
                    }
                }
                // Reached by every tab that builds a fragment and when the drawer fragment is
                // null.
                currentPageId = tabId;
            }
        }, 200);
    }

    /**
     * Only fetches the tab references from bottomBar into the fields; it changes no tab's
     * visibility.
     */
    public void setTabShowHidden() {

        phrTab = bottomBar.getTabWithId(R.id.tabPHR);
        healthLineTab = bottomBar.getTabWithId(R.id.tabHealthLine);
        healthLineTab = bottomBar.getTabWithId(R.id.tabHealthLine);
        myDoctorsTab = bottomBar.getTabWithId(R.id.tabMyDoctors);
        consultationTab = bottomBar.getTabWithId(R.id.tabConsultation);
        contactsTab = bottomBar.getTabWithId(R.id.tabContacts);
        appointmentsTab = bottomBar.getTabWithId(R.id.tabAppointments);
        myServiceTab = bottomBar.getTabWithId(R.id.tabMyService);
        blogTab = bottomBar.getTabWithId(R.id.tabBlog);
    }

    /**
     * Opens the system screen that asks to exempt this package from battery optimization; the
     * consent flag is stored as soon as the screen starts, whatever the user chooses, so callers
     * that check the flag ask only once.
     */
    public final void requestBatteryOptimizationExemption() {
        Intent batteryOptimizationIntent = new Intent();
        String packageName = getPackageName();
        batteryOptimizationIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        batteryOptimizationIntent.setData(Uri.parse("package:" + packageName));
        startActivity(batteryOptimizationIntent);
        AppPreference.setBatteryOptimizationUserConsent(this,true);
    }

    public void onClickingBottomBarTab(int tab) {

    }

    /**
     * Handles child rows of drawer groups 0, 1 and 3; group 3 starts a consultation-type list and
     * selects tab position 3, groups 0 and 1 open PHR screens and select position 0, and any other
     * group returns without selecting. For example group 1, child 2 opens trackers and selects
     * position 0; a child with no case opens nothing but still selects the tab.
     */
    @Override
    public void onGropChildItemClicked(View v, int groupPosition, int childPosition) {

        int tabPosition;
        Intent intent;
        if (groupPosition == 3) {
            tabPosition = 3;
            switch (childPosition) {
                case 0:
                    intent = new Intent(this, AskQuestionsListMain.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this, RemoteMonitoringListActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(this, VideoConsultationListActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(this, AppointmentsListMain.class);
                    startActivity(intent);
                    break;
            }
        } else if (groupPosition == 1) {
            tabPosition = 0;
            switch (childPosition) {
                case 0:
                    intent = new Intent(this, MedicationMainListActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this, HealthConditionMainListActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(this, MyTrackersActivity.class);
                    startActivity(intent);
                    break;
            }
        } else {
            if (groupPosition != 0) {
                return;
            }
            tabPosition = 0;
            switch (childPosition) {
                case 0:
                    intent = new Intent(this, MedicationMainListActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this, HealthConditionMainListActivity.class);
                    startActivity(intent);
                    break;
            }
        }
        // The tab for the group is selected on bottomBar after the child screen starts.
        bottomBar.selectTabAtPosition(tabPosition, true);
    }

    /**
     * Records the signed-in user as the primary family account: user UUID as primary id, auth
     * token as primary token, and the profile's full name.
     */
    public void setFamily() {
        AppPreference.savePRIMARY_PID(ContinuousCareHome.this, AppPreference.getUserUUId(ContinuousCareHome.this));
        AppPreference.savePRIMARY_TOKEN(ContinuousCareHome.this, AppPreference.getAuthToken(ContinuousCareHome.this));
        AppPreference.setPrimaryUserFullName(Utils.profileDetails().getProfileInfo().getFullName(), ContinuousCareHome.this);
    }

    public void setNotificationBubbles() {
        // The background step only publishes progress, so updateBadges runs on the UI thread in
        // onProgressUpdate, and only while a page fragment is shown.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                publishProgress();
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... progress) {
                super.onProgressUpdate(progress);
                if (fragment != null) {
                    updateBadges();
                }

            }
        }.execute();
    }

    /**
     * Shows a non-cancelable consent dialog whose four texts and four colors line up by index:
     * title, description, not now, agree. Agreeing stores consent and repeats onCreate's
     * notification and battery steps on Android 13 and later; declining stores refusal and closes
     * every activity in the task.
     */
    public void patientDataConsentRequestDialog() {
        String[] strings = new String[]{
                getResources().getString(R.string.consent_request),
                getResources().getString(R.string.consent_request_description_for_already_login_person),
                getResources().getString(R.string.Not_now),
                getResources().getString(R.string.agree_caps)};

        int[] strColor = new int[]{Utils.getColor(this, R.color.app_label_color),
                Utils.getColor(this, R.color.app_label_color_secondary),
                Utils.getColor(this, R.color.app_dialog_label_color),
                Utils.getColor(this, R.color.app_dialog_label_color)};

        FourViewCustomDialog customDialog = new FourViewCustomDialog(this, strings,
                strColor, new FourViewCustomDialog.OnBttonClickListener() {


            @Override
            public void positiveClicked() {

                AppPreference.setPatientConsentForDataSharing(ContinuousCareHome.this, true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BaseActivity.checkNeededPermissions(ContinuousCareHome.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION);
                    if (!AppPreference.getBatteryOptimizationUserConsent(ContinuousCareHome.this)) {
                        requestBatteryOptimizationExemption();
                    }
                }
            }

            @Override
            public void negativeClicked() {
                AppPreference.setPatientConsentForDataSharing(ContinuousCareHome.this, false);

                finishAffinity();
            }
        });
        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        customDialog.show();
        // Set after show, so back presses and outside taps cannot dismiss the dialog and the user
        // must choose.
        customDialog.setCancelable(false);
    }

    /**
     * Marks a menu item as checked without changing the page; findItem returns null for an id not
     * in the menu, and the resulting exception is caught, so an unknown id does nothing.
     */
    public void selectBottomNavigationMenuItem(final int selectedMenuItemId) {
        try {
            if (bottomNavigation.bottomNavigationView.getMenu() != null) {
                bottomNavigation.bottomNavigationView.getMenu().findItem(selectedMenuItemId).setChecked(true);
            }
        } catch (Exception ignored) {
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 449: when every result is granted and the consultation page is
        // shown, its video session starts. For example results [GRANTED, DENIED] stop at the
        // second entry and are logged as denied; an empty result array or a first result not
        // granted does nothing.
        if (requestCode == 449) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                boolean permissionCheck = true;
                for (int grantResult : grantResults) {
                    print.e("permissionCheck", "grantResults: " + grantResult);
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        permissionCheck = false;
                        break;
                    }
                }
                if (permissionCheck) {
                    print.e("permissionCheck", "permission OK");
                    if (fragment instanceof ServiceFragment) {
                        ((ServiceFragment) fragment).startVideoSession();
                    }

                } else {
                    print.e("permissionCheck", "permission denied");
                }

            }
        }
    }

    /**
     * Parses an embedded JSON literal whose prescitems value is itself JSON text, so that value is
     * parsed a second time as an array and id, dosage and uuid are read from each element; any
     * exception is caught and kept only as text.
     */
    public void stringData() {
        try {
            JSONObject value = new JSONObject("{\"version\":1,\"patient\":\"{\\\"id\\\":191,\\\"uuid\\\":\\\"51dd185f3dc242d9845732c552bd61d3\\\",\\\"status\\\":1,\\\"firstName\\\":\\\"Sample\\\",\\\"lastName\\\":\\\"Patient\\\",\\\"userId\\\":247,\\\"organizationId\\\":4,\\\"organizationBranchId\\\":4,\\\"weight\\\":123.0,\\\"dateOfBirth\\\":1589221800000,\\\"gender\\\":1,\\\"bloodType\\\":5,\\\"sourceType\\\":\\\"VP_ADMIN\\\",\\\"lastSelectedTracker\\\":\\\"t_1\\\",\\\"defaultTab\\\":5,\\\"isAgreedtoterms\\\":1,\\\"registrationSource\\\":4,\\\"firstLogin\\\":0,\\\"importId\\\":\\\"\\\",\\\"isActualPatient\\\":1,\\\"isDisabledPatient\\\":0,\\\"isNewPatient\\\":0,\\\"followDoctor\\\":-1,\\\"hasFirstFollowUpFree\\\":0,\\\"adminApproved\\\":false,\\\"userApproved\\\":true}\",\"employee\":\"{\\\"id\\\":75,\\\"uuid\\\":\\\"699102b3f5134a0fa9a914932c3513e8\\\",\\\"status\\\":1,\\\"name\\\":\\\"Sample Doctor\\\",\\\"userId\\\":262,\\\"organizationId\\\":4,\\\"defaultTab\\\":1,\\\"isDeleted\\\":0,\\\"departmentIds\\\":[],\\\"branchIds\\\":[],\\\"sortOrder\\\":1,\\\"displayProfile\\\":true,\\\"offeringTypes\\\":\\\"PHYSICAL_CONSULTATION,VIDEO_CONSULTATION,QUESTIONS,REMOTE_MONITORING\\\",\\\"rating\\\":0.0,\\\"ratingCount\\\":0,\\\"adminApproved\\\":1}\",\"orgmisc\":\"{\\\"vpCreatedBy\\\":\\\"Admin\\\",\\\"note\\\":\\\"\\\",\\\"getRMHelp\\\":0,\\\"showPrescriptionDetails\\\":1,\\\"showPharmacyDetails\\\":1,\\\"messageToNS\\\":\\\"\\\",\\\"encounterClause\\\":\\\"Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient’s description of the problem which is stated verbatim above”\\\",\\\"prescriptionClause\\\":\\\"<div>Disclaimer: “This is an ONLINE consultation response. The Patient has not been physically examined. The prescription or advice is based on the patient's description of the problem which is stated verbatim above”\\\\r\\\\n<br/>For Sample Labs call       : 555 0100000\\\\r\\\\nFor Sample@Home call : 555 0100000</div>\\\"}\",\"orgconfig\":\"{\\\"id\\\":4,\\\"uuid\\\":\\\"5eb16ffd-8abc-11ea-a045-00ffcc67af1f\\\",\\\"status\\\":1,\\\"automaticPatientConfirmation\\\":true,\\\"giveAppointmentAsService\\\":1,\\\"showAppointmentOutsideVP\\\":1,\\\"appointmentOnCallOnly\\\":0,\\\"viewDailyLogFromPatient\\\":0,\\\"viewContactUsFromPatient\\\":0,\\\"lastEnquiryAppointmentNumber\\\":0,\\\"patientRegisterationEnabled\\\":1,\\\"usedSMSCountForCurrentMonth\\\":53,\\\"usedPushCount\\\":0,\\\"usedPatientPushCount\\\":0,\\\"showAnalyticsOnDashBoard\\\":0,\\\"showPatientPhoneToVP\\\":0,\\\"patientIntroductoryNoteEnabled\\\":0,\\\"currencyCode\\\":1,\\\"patientPortalEnabled\\\":1,\\\"patientPortalHomePageEnabled\\\":1,\\\"patientsWithDummyEmails\\\":0,\\\"timezone\\\":\\\"IST\\\",\\\"timezoneConfirmed\\\":1,\\\"hasAdherence\\\":0,\\\"videoArchiveEnabled\\\":false,\\\"isPhysicianAssistant\\\":1,\\\"showEmailInEncounterPdf\\\":0,\\\"showPhoneInEncounterPdf\\\":1,\\\"hpSelfSignupEnabled\\\":1,\\\"googleCalendarEnabled\\\":0,\\\"defaultLanguageCode\\\":\\\"en_US,pt_BR,ru_RU,es_ES,fr_FR,th_TH\\\",\\\"language\\\":\\\"en\\\",\\\"hipaaStatus\\\":0,\\\"giveRemoteMonitoringAsService\\\":1,\\\"showReportTabForAdmin\\\":1,\\\"requirePatientEsignature\\\":true,\\\"eSignatureEnabled\\\":1,\\\"allowHpToSendNotificationToAllPatients\\\":1,\\\"includeIdentifierInRegistration\\\":0,\\\"pdfSize\\\":\\\"\\\"}\",\"prescitems\":\"[{\\\"id\\\":109,\\\"uuid\\\":\\\"7f2f9984990d467d8218077179d28435\\\",\\\"status\\\":1,\\\"dosage\\\":\\\"Tablet\\\",\\\"endDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"startDate\\\":\\\"2020-06-03 12:00:00\\\",\\\"quantity\\\":0,\\\"medicineName\\\":\\\"start end date\\\",\\\"longTerm\\\":1,\\\"howTaken\\\":\\\"\\\",\\\"medicationId\\\":3176}]\",\"branch\":\"{\\\"id\\\":\\\"402880a96fa78130016fa78c4e800002\\\",\\\"status\\\":\\\"ACTIVE\\\",\\\"version\\\":6,\\\"name\\\":\\\"Main Branch\\\",\\\"organizationId\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"sortOrder\\\":0,\\\"emails\\\":\\\"user@mail.example\\\",\\\"contactNumbers\\\":\\\"5550100000\\\",\\\"timezone\\\":\\\"UTC\\\",\\\"timezoneConfirmed\\\":false,\\\"locale\\\":\\\"en\\\",\\\"address\\\":\\\"Example Street\\\",\\\"zip\\\":\\\"000000\\\",\\\"city\\\":\\\"Chennai\\\",\\\"state\\\":\\\"Tamil Nadu\\\",\\\"country\\\":\\\"India\\\",\\\"mapZoom\\\":12,\\\"currencyCode\\\":\\\"USD\\\",\\\"hasServices\\\":true,\\\"default\\\":false}\",\"doctoruser\":\"{\\\"status\\\":1,\\\"honorific\\\":0,\\\"phone\\\":\\\"5550100000\\\",\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+15550100000\\\",\\\"showDailyLogsToVp\\\":-1,\\\"dailyLogUsed\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"isTestUser\\\":0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":0,\\\"isAvatarViewed\\\":0,\\\"healthProvider\\\":false}\",\"professionalprofile\":\"{\\\"id\\\":74,\\\"uuid\\\":\\\"1f2050ec89604d809d41ea1cc52e79e2\\\",\\\"status\\\":1,\\\"userId\\\":262,\\\"locationId\\\":775,\\\"honorific\\\":-1,\\\"name\\\":\\\"Sample\\\",\\\"lastName\\\":\\\"Doctor\\\",\\\"designation\\\":\\\"dfsdfsd\\\",\\\"phone\\\":\\\"5550100000\\\",\\\"hidePhone\\\":1,\\\"hideEmail\\\":1,\\\"selectedVertical\\\":1,\\\"isPremium\\\":0,\\\"isPreListed\\\":0,\\\"adminApprovalStatus\\\":1,\\\"claimStatus\\\":1,\\\"visibility\\\":1,\\\"profileId\\\":74,\\\"profileScore\\\":0,\\\"profileUrl\\\":\\\"/doctors/Sample1123/city/NzQ=\\\",\\\"seoTitle\\\":\\\"Dr. Sample 1123 , ExampleHealth Doctors Directory\\\",\\\"metaDescription\\\":\\\"Find details of Dr. Sample 1123 in ExampleHealth Doctors Directory\\\",\\\"metaKeywords\\\":\\\"Dr. Sample 1123\\\",\\\"indexingRequired\\\":1,\\\"gender\\\":-1,\\\"age\\\":0,\\\"yearsOfPractice\\\":0.0,\\\"showProfileLogo\\\":0,\\\"hasPrivateConsultation\\\":0,\\\"docSpecializationlevels\\\":\\\"\\\"}\",\"patientuser\":\"{\\\"id\\\":247,\\\"uuid\\\":\\\"829b1a3fb458412cb9095d00b74f07c9\\\",\\\"status\\\":1,\\\"honorific\\\":0,\\\"username\\\":\\\"user@mail.example\\\",\\\"password\\\":\\\"PASSWORD_HASH_PLACEHOLDER\\\",\\\"enabled\\\":true,\\\"accountExpired\\\":false,\\\"accountLocked\\\":false,\\\"passwordExpired\\\":false,\\\"saltValue\\\":\\\"SALT_PLACEHOLDER\\\",\\\"firstName\\\":\\\"Sample\\\",\\\"lastName\\\":\\\"Patient\\\",\\\"phone\\\":\\\"5550100000\\\",\\\"smokingStatus\\\":0,\\\"drinkingStatus\\\":0,\\\"sendNotificationEmail\\\":1,\\\"sendNotificationDoctorPush\\\":1,\\\"sendNotificationPatientPush\\\":1,\\\"defaultTab\\\":5,\\\"newUser\\\":true,\\\"sendNotificationSMS\\\":1,\\\"smsPhone\\\":\\\"+15550100000\\\",\\\"showDailyLogsToVp\\\":1,\\\"dailyLogUsed\\\":1,\\\"hasEmployee\\\":0,\\\"lastSelectedTracker\\\":\\\"all\\\",\\\"registrationSource\\\":1,\\\"isTestUser\\\":0,\\\"lastLoginTime\\\":1599796222000,\\\"lastLoginType\\\":1,\\\"yearsOfPractice\\\":0.0,\\\"sendPostNotificationEmail\\\":1,\\\"createdWithEmail\\\":true,\\\"oneTimePassword\\\":\\\"OTP_PLACEHOLDER\\\",\\\"otpSentTime\\\":1591183558000,\\\"userAccountClaimed\\\":1,\\\"phoneVerified\\\":1,\\\"phoneVerifiedDate\\\":1600068467000,\\\"phoneCallingCode\\\":\\\"+91\\\",\\\"note\\\":\\\"\\\",\\\"isAvatarViewed\\\":0,\\\"registrationContext\\\":\\\"\\\",\\\"organizationId\\\":4,\\\"migratedFromUserId\\\":-1,\\\"isPhrMigrated\\\":0,\\\"healthProvider\\\":false}\",\"organization\":\"{\\\"id\\\":4,\\\"uuid\\\":\\\"45dc2b2bea5a4f44bd2f37fd92a9575a\\\",\\\"status\\\":1,\\\"name\\\":\\\"SampleOrg\\\",\\\"dmsCustomerCode\\\":\\\"\\\",\\\"contactEmail\\\":\\\"user@mail.example\\\",\\\"approvedStatus\\\":2}\",\"prescription\":\"{\\\"status\\\":1,\\\"prescriptionDate\\\":\\\"2020-07-21 12:00:00\\\"}\",\"organizationprofile\":\"{\\\"id\\\":3,\\\"uuid\\\":\\\"bf173514e44943e483ae4be91147ab31\\\",\\\"status\\\":1,\\\"locationId\\\":480,\\\"name\\\":\\\"SampleOrg\\\",\\\"logo\\\":\\\"82d8f561-a7bb-43c4-822a-5903f41b8519/eb67c3e4-7.jpg\\\",\\\"establishmentYear\\\":0,\\\"profileUrl\\\":\\\"/health-providers/SampleOrg/Texas/Mw==\\\",\\\"metaDescription\\\":\\\"Find details of SampleOrg in Texas on ExampleHealth Hospitals Directory.\\\",\\\"metaKeywords\\\":\\\"SampleOrg Texas, hospitals in Texas, best hospitals in Texas, hospitals in Kerala, clinics in Texas, clinics in Kerala\\\",\\\"indexingRequired\\\":2,\\\"visibility\\\":0,\\\"adminApprovalStatus\\\":0,\\\"brandClaimStatus\\\":1,\\\"seoTitle\\\":\\\"SampleOrg Texas, Hospitals in Texas | ExampleHealth Hospitals Directory\\\",\\\"isPremium\\\":0,\\\"brandfront_id\\\":0,\\\"timings\\\":\\\"1_0_0_0#2_1_570_1050#3_1_570_1050#4_1_570_1050#5_1_570_1050#6_1_570_1050#7_0_0_0\\\",\\\"email\\\":\\\"user@mail.example\\\",\\\"phoneCallingCode\\\":\\\"91\\\",\\\"phone\\\":\\\"5550100000\\\",\\\"profileScore\\\":0,\\\"creatorRelation\\\":1,\\\"licenceNumber\\\":\\\"ddfgdfgdfgdfgf\\\",\\\"startDate\\\":1579063985000}\"}");
            // getString returns the nested array as text, which new JSONArray then parses.
            String prescitem = value.getString("prescitems");
            JSONArray jsonArray = new JSONArray(prescitem);
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                String numbre = object.getString("id");
                String uuid = object.getString("dosage");
                String gdff = object.getString("uuid");
            }

        } catch (Exception e) {
            String ex = e.toString();
        }
    }
}
