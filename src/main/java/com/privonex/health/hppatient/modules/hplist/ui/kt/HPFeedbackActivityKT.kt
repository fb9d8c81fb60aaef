/*
 * Sets up a custom action bar whose progress bar also serves as the spinner for each request. It
 * then builds a RecyclerView backed by FeedbackAdapter over the activity's testimonials list. The
 * adapter reports a position through its listener, and loadPage turns that position into a POST
 * for page number offset / PAGE_SIZE. Parsed items are appended to the same list, and the adapter
 * is then refreshed. requestedUpTo records the highest offset already asked for, so no page is
 * requested twice.
 */
package com.privonex.health.hppatient.modules.hplist.ui.kt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.appconstant.ApiConstant
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar
import com.privonex.health.hppatient.managers.internet.APIInternetService
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.modules.hplist.adpter.kt.FeedbackAdapter
import com.privonex.health.hppatient.modules.hplist.model.Testimonials
import org.json.JSONObject

/**
 * The approved feedback (testimonies) of one care provider ("UUID" extra), a page of PAGE_SIZE at a
 * time: reaching the last row loads the next page.
 */
class HPFeedbackActivityKT : BaseActivity() {
    private val testimonials = ArrayList<Testimonials>()
    private lateinit var feedbackAdapter: FeedbackAdapter
    private var uuid: String = ""
    /**
     * Starts at -1 so that the first call, with offset 0, passes the offset <= requestedUpTo
     * check.
     */
    private var requestedUpTo = -1
    private var progressView: View? = null

    override fun getActivityId(): String = "HPFeedbackActivityKT"

    override fun getLayoutResourceId(): Int = R.layout.activity_hp_feedback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionBar = CustomActionBar(this)
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0)
        actionBar.setActionBarTitle(R.string.hp_feedback_title)
        progressView = actionBar.progressBar
        // The same progress view is handed to every API call made in loadPage.
        setProgressViewLayout(progressView)
        actionBar.setOnActionListener(object : CustomActionBar.OnActionBarClickListener {
            override fun onSearchButtonClick(s: String?) {}
            override fun onMenuItemButtnCalick() {}
            override fun onMenuMainButtonClick() {}
            override fun onBackButtonCLick() {
                finish()
            }
        })
        // A missing UUID extra leaves uuid empty, and the requests still go out with an empty
        // employeeId.
        uuid = intent.extras?.getString("UUID") ?: ""
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerViewFeedback)
        recyclerView.layoutManager = LinearLayoutManager(this)
        feedbackAdapter = FeedbackAdapter(this, testimonials)
        feedbackAdapter.setLinstner(object : FeedbackAdapter.LoadNextIndexListner {
            override fun onLoadNextIndex(position: Int) {
                loadPage(position)
            }
        })
        recyclerView.adapter = feedbackAdapter
        // Page 0 is loaded here; every later page is requested only through the adapter's
        // listener.
        loadPage(0)
    }

    /** A page is asked for once; a page that comes back short ends the list. */
    private fun loadPage(offset: Int) {
        // Skips offsets already requested and offsets that are not on a page boundary. For
        // example, with PAGE_SIZE 20 an offset of 40 asks for pageNo 2, while an offset of 35
        // returns at once.
        if (offset <= requestedUpTo || offset % PAGE_SIZE != 0) return
        // Recorded before the reply arrives, so a repeated trigger while the request is in flight
        // sends nothing, and a page whose request fails is not asked for again.
        requestedUpTo = offset
        val names = arrayOf("employeeId", "organizationId", "status", "pageSize", "pageNo")
        val values = arrayOf<Any>(uuid, AppPreference.getOrganizationUUId(this), "APPROVED", PAGE_SIZE, offset / PAGE_SIZE)
        APIInternetService(ApiConstant.POST_TESTIMONY, false, progressView).CC_API_POST(this, names, values, 1,
            object : APIInternetService.ResponseListener {
                override fun responseSuccess(response: String) {
                    try {
                        // A reply without a content array adds no rows and skips the adapter
                        // refresh.
                        val content = JSONObject(response).optJSONArray("content") ?: return
                        for (i in 0 until content.length()) {
                            val item = content.getJSONObject(i)
                            val testimony = Testimonials()
                            testimony.id = item.optString("id")
                            testimony.content = item.optString("content")
                            // A missing ratings value becomes 0.0 before the conversion to float.
                            testimony.ratings = item.optDouble("ratings", 0.0).toFloat()
                            testimony.feedbackUpdatedDate = item.optString("feedbackUpdatedDate")
                            testimonials.add(testimony)
                        }
                        feedbackAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed request leaves the list and the screen as they were.
                override fun responseFailure(volleyError: VolleyError) {}
            })
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
