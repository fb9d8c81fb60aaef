/*
 * Builds a tabbed pager of service lists whose tabs depend on the organisation's stored settings,
 * clinic first and video second. It also routes a search typed in the shared field to whichever
 * tab is open. onCreateView fills the fragments and titles lists together, so index n of one
 * matches index n of the other, and the pager adapter reads both by position. search depends on
 * the viewPager set in onCreateView and asks the adapter for the live page instance rather than
 * reading the list.
 */
package com.privonex.health.hppatient.modules.services.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.managers.preference.AppPreference

/**
 * The organisation's services, one tab per kind it offers (in-person clinic services, video
 * services), with a search over the open tab's list.
 */
class TabServicesFragment : Fragment() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private var viewPager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_tab_services, container, false)
        val activity = requireActivity() as BaseActivity
        // Cleared first because onCreateView runs again when the view is re-created while the
        // fragment instance survives; without this the tabs would repeat.
        fragments.clear()
        titles.clear()
        if (AppPreference.isClinic(activity)) {
            fragments.add(ClientServicesFragment(activity))
            titles.add(getString(R.string.services_tab_clinic))
        }
        if (AppPreference.isVideo(activity)) {
            fragments.add(VideoServicesFragment(activity))
            titles.add(getString(R.string.service_tab_video_consultations))
        }
        viewPager = view.findViewById(R.id.viewPagerServices)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; when
        // neither setting is on, getCount is zero and the pager stays empty.
        viewPager?.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        view.findViewById<TabLayout>(R.id.tabLayoutServices).setupWithViewPager(viewPager)
        val search = view.findViewById<EditText>(R.id.editTextServiceSearch)
        search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                search(v.text.toString().trim())
                true
            } else false
        }
        return view
    }

    /** Searches the list of the open tab. */
    private fun search(text: String) {
        val pager = viewPager ?: return
        val position = pager.currentItem
        // Guards the empty pager, where currentItem is still 0 but no fragment exists.
        if (position >= fragments.size) return
        // instantiateItem returns the page the adapter already holds at that position when there
        // is one, so the query reaches the fragment on screen; other fragment types are ignored.
        when (val fragment = pager.adapter?.instantiateItem(pager, position)) {
            is ClientServicesFragment -> fragment.searchBarHit(text)
            is VideoServicesFragment -> fragment.searchBarHit(text)
        }
    }
}
