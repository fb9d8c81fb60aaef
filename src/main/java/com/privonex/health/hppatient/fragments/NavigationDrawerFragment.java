/*
 * Drives the drawer menu through one shared list of titles, listDataHeader. prepareListData and
 * prepareListDataForTLC each rebuild that list and set fullList to match. DrawerListAdapter reads
 * the list on every call, and each row tap goes to onRowClicked. onRowClicked uses fullList to
 * pick the handler: ContinuousCareHome.ItemClicked for the full list, otherwise the
 * ListItemSelectListener. setUp stores the DrawerLayout used by openDrawer, closeDrawer and
 * isDrawerOpen. setAdapter binds the list to the home screen and shows the patient's name.
 */
package com.privonex.health.hppatient.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

/**
 * The home screen's left drawer: the signed-in patient's name and the list of places the app
 * offers. Until prepareListDataForTLC runs (after the organization metadata has loaded) the basic
 * list is shown and a tap goes to the listener's onGropItemClicked; afterwards the full list
 * (family accounts, questionnaire, feedback, ...) is shown and a tap goes to the home screen's
 * ItemClicked. The positions follow the order those two handlers expect.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Told which drawer row (group) or sub-row (child) was tapped.
     */
    public interface ListItemSelectListener {
        /**
         * Receives the row position in whichever list is showing.
         */
        void onGropItemClicked(View view, int position);

        /**
         * Called only from ChildClickListener; with getChildrenCount returning 0 there are no
         * sub-rows to tap.
         */
        void onGropChildItemClicked(View view, int groupPosition, int childPosition);
    }

    /**
     * Null until setUp runs; the drawer methods check for that and do nothing.
     */
    public DrawerLayout drawerLayout;
    /**
     * The drawer's own view, looked up in the activity by the id given to setUp; it may be null if
     * that id is not found.
     */
    public View fragmentContainerView;
    public ExpandableListView drawerList;
    public TextView userNameText;
    /**
     * Set only by setAdapter; onRowClicked needs it before a full-list tap can reach ItemClicked.
     */
    public ContinuousCareHome home;
    /**
     * Set by setUp when the activity implements the interface; setAdapter then replaces it with
     * the home screen.
     */
    public ListItemSelectListener listItemSelectListener;
    /** Row titles, by position. */
    public final ArrayList<String> listDataHeader = new ArrayList<>();
    /** True once prepareListDataForTLC has built the full list. */
    public boolean fullList = false;

    /**
     * Inflates the drawer, hooks the group and child click listeners, and fills the basic list. No
     * adapter is attached here, so the rows appear only once setAdapter runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList = (ExpandableListView) view.findViewById(R.id.drawerList);
        userNameText = (TextView) view.findViewById(R.id.drawerUserName);
        // Passing null removes the expand and collapse arrow, since rows never expand.
        drawerList.setGroupIndicator(null);
        drawerList.setOnGroupClickListener(new GroupClickListener(this));
        drawerList.setOnChildClickListener(new ChildClickListener(this));
        // Every new view starts on the basic list with fullList false, even if the full list was
        // built before.
        prepareListData();
        return view;
    }

    /**
     * Keeps the drawer layout and the drawer's own view (the fragment's container, found by id in
     * the activity) so that the drawer can be opened and closed.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        // getActivity must be non-null here, so setUp only works while the fragment is attached.
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        if (getActivity() instanceof ListItemSelectListener) {
            listItemSelectListener = (ListItemSelectListener) getActivity();
        }
    }

    public boolean isDrawerOpen() {
        // Reports false whenever setUp has not run or the container view was not found.
        return drawerLayout != null && fragmentContainerView != null
                && drawerLayout.isDrawerOpen(fragmentContainerView);
    }

    /**
     * Prefers the specific container view; without it the drawer at the start edge is opened
     * instead, and without a DrawerLayout nothing happens.
     */
    public void openDrawer() {
        if (drawerLayout != null && fragmentContainerView != null) {
            drawerLayout.openDrawer(fragmentContainerView);
        } else if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Same fallback as openDrawer: container view first, then the start-edge drawer.
     */
    public void closeDrawer() {
        if (drawerLayout != null && fragmentContainerView != null) {
            drawerLayout.closeDrawer(fragmentContainerView);
        } else if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * The basic list, in the order of ContinuousCareHome.onGropItemClicked.
     */
    public void prepareListData() {
        // getString and doctorsOrServicesTitle need an attached fragment; calling this while
        // detached throws.
        fullList = false;
        listDataHeader.clear();
        // Twelve rows. For example position 4 is My Doctors, or Service when bookings are service
        // only, and position 11 is Logout.
        int[] titles = {R.string.drawer_my_profile, R.string.Health_Journal, R.string.Health_Trackers,
                R.string.Monitoring, doctorsOrServicesTitle(), R.string.Consultations, R.string.drawer_health_network,
                R.string.settings, R.string.My_Devices, R.string.drawer_bill_payment, R.string.drawer_emergency_call,
                R.string.drawer_logout};
        for (int title : titles) {
            listDataHeader.add(getString(title));
        }
    }

    /**
     * The full list, in the order of ContinuousCareHome.ItemClicked.
     */
    public void prepareListDataForTLC() {
        // Builds sixteen rows. Positions shift against the basic list, for example Health Journal
        // moves from 1 to 3. The adapter reads this list live, so there is nothing to copy.
        fullList = true;
        listDataHeader.clear();
        int[] titles = {R.string.drawer_my_profile, R.string.drawer_family_accounts, R.string.drawer_switch_primary,
                R.string.Health_Journal, R.string.Health_Trackers, R.string.Monitoring, doctorsOrServicesTitle(),
                R.string.Consultations, R.string.phr_heading_questionnaire, R.string.drawer_bill_payment,
                R.string.drawer_health_network, R.string.My_Devices, R.string.settings, R.string.drawer_emergency_call,
                R.string.feedback_header, R.string.drawer_logout};
        for (int title : titles) {
            listDataHeader.add(getString(title));
        }
    }

    /**
     * The fifth basic row, and the seventh full row, is titled by the service-only booking
     * preference.
     */
    public int doctorsOrServicesTitle() {
        return AppPreference.isServiceOnlyBasedBooking(getActivity()) ? R.string.tab_service : R.string.drawer_my_doctors;
    }

    /**
     * Shows the current list, with the patient's name in the header, and sends taps to the home
     * screen.
     */
    public void setAdapter(ContinuousCareHome home) {
        // The home screen becomes both the ItemClicked target and the group listener, overriding
        // what setUp chose.
        this.home = home;
        this.listItemSelectListener = home;
        // Fills the basic list only when nothing was built yet, so an existing full list is kept.
        if (listDataHeader.isEmpty()) {
            prepareListData();
        }
        String name = "";
        // Any exception from the profile lookup is swallowed, and the stored primary user name is
        // used instead.
        try {
            name = Utils.profileDetails().getProfileInfo().getFullName();
        } catch (Exception ignored) {
        }
        // A null or empty profile name falls back to the preference value.
        if (name == null || name.isEmpty()) {
            name = AppPreference.getPrimaryUserFullName(home);
        }
        // setAdapter may run before onCreateView has created the views, so each view is
        // null-checked.
        if (userNameText != null) {
            userNameText.setText(name);
        }
        if (drawerList != null) {
            // A fresh adapter is made on each call; it holds the fragment, not a copy of the
            // titles.
            drawerList.setAdapter(new DrawerListAdapter(this));
        }
    }

    /**
     * For a tap on position 1, the full list sends ItemClicked(1), which is Family Accounts, while
     * the basic list sends onGropItemClicked(view, 1), which is Health Journal.
     */
    public void onRowClicked(View view, int position) {
        if (fullList && home != null) {
            home.ItemClicked(position);
        } else if (listItemSelectListener != null) {
            listItemSelectListener.onGropItemClicked(view, position);
        }
    }

    /**
     * One row per title; the rows have no sub-rows.
     */
    public static final class DrawerListAdapter extends BaseExpandableListAdapter {
        public final NavigationDrawerFragment fragment;

        public DrawerListAdapter(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getGroupCount() {
            return fragment.listDataHeader.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return fragment.listDataHeader.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // The group id is just the position, so the same id can name a different title after
            // the list is rebuilt.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View row = convertView;
            // Reuses a recycled row when the list offers one and inflates a new row only
            // otherwise.
            if (row == null) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation_drawer, parent, false);
            }
            ((TextView) row.findViewById(R.id.drawerItemTitle)).setText(fragment.listDataHeader.get(groupPosition));
            return row;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Never reached while getChildrenCount is 0; it returns a blank view so the method
            // still has a valid result.
            return convertView != null ? convertView : new View(parent.getContext());
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    public static final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
        public final NavigationDrawerFragment fragment;

        public GroupClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            fragment.onRowClicked(v, groupPosition);
            // Returning true marks the click as handled, so the list does not try to expand or
            // collapse the row.
            return true;
        }
    }

    public static final class ChildClickListener implements ExpandableListView.OnChildClickListener {
        public final NavigationDrawerFragment fragment;

        public ChildClickListener(NavigationDrawerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            if (fragment.listItemSelectListener != null) {
                fragment.listItemSelectListener.onGropChildItemClicked(v, groupPosition, childPosition);
            }
            // Returning true marks the child click as consumed, whether or not a listener was set.
            return true;
        }
    }
}
