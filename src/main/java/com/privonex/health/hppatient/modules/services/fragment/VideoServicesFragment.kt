/*
 * Shows a paged, searchable list of active video-consultation services in a swipe-refresh recycler
 * view. Each request posts the search text, organization id and the stored practice-location and
 * department filters (as JSON arrays), asking for pages of ten; results are appended to one list
 * that the adapter also holds. The adapter's next-index callback moves the offset forward and
 * requests the following page. Search, swipe refresh and onStart reset the offset, the guard
 * counter and the list before asking for page zero, and onStop empties the list.
 */
package com.privonex.health.hppatient.modules.services.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.appconstant.ApiConstant
import com.privonex.health.hppatient.appconstant.JSONConstant
import com.privonex.health.hppatient.controller.AppController
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar
import com.privonex.health.hppatient.customview.listview.ShimmerRecyclerViewWithSwipeRefresh
import com.privonex.health.hppatient.managers.internet.APIInternetService
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.modules.services.adapter.VideoServicesAdapter
import com.privonex.health.hppatient.modules.services.model.ContentModel
import com.privonex.health.hppatient.modules.services.model.ServicesModel
import org.json.JSONArray

class VideoServicesFragment : Fragment, JSONConstant {
    var searchText = ""

    var statsScroll = false
    var recyclerView: ShimmerRecyclerViewWithSwipeRefresh? = null


    /**
     * Highest last index already handled by loadNextIndex, so repeated callbacks with the same
     * index do not request the same page twice.
     */
    private var arrayListCountChk = 0

    private var videoServiceArrayList = ArrayList<ServicesModel>()

    /**
     * Item offset, kept a multiple of maxVal; the page number sent is offset / maxVal, so offset
     * 20 asks for page 2.
     */
    private var offset = 0
    private val maxVal = 10


    private lateinit var videoServiceAdapter:VideoServicesAdapter

    lateinit var activity: BaseActivity
    private var customActionBar: CustomActionBar? = null



    constructor() : super()

    constructor(activity: BaseActivity) {
        this.activity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps an activity given to the second constructor and otherwise takes it from the
        // context, which must be a BaseActivity or the cast throws.
        if (!::activity.isInitialized) activity = context as BaseActivity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_video_services, container, false)
        recyclerView = view.findViewById(R.id.lstLog) as ShimmerRecyclerViewWithSwipeRefresh?
        recyclerView?.recyclerViewCustom?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setEmptyCaseImage(R.drawable.services_video_consultation_empty)
        recyclerView?.setInfoText(R.string.empty, 0, R.string.empty)

        recyclerView?.doActionButtonVList?.setVisibility(View.GONE)

        swipeContainerSetUp()

        // A fresh list is built per view, and the adapter below gets this same instance, which
        // responses append into and resetSearchVariables clears.
        videoServiceArrayList = ArrayList()
        videoServiceAdapter = VideoServicesAdapter(this, videoServiceArrayList, AppPreference.isVideoStatus(context))
        recyclerView?.setAdapter(videoServiceAdapter)
        videoServiceAdapter.setLinstner(object : VideoServicesAdapter.LoadNextIndexListner {
            override fun onLoadNextIndex(lastIndex: Int) {
                loadNextIndex(lastIndex)
            }
        })

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        statsScroll = false
        // The first page is requested with the stored search text.
        resetSearchVariables()
        getServiceList(searchText)
    }

    override fun onStop() {
        super.onStop()
        videoServiceArrayList.clear()
        videoServiceAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    private fun getServiceList(searchKey: String) {
        print.v("TabServicesFragment", "VIDEO SEARCH --------------------------")
        print.v("TabServicesFragment", "searchKey: " + searchKey)
        print.v("TabServicesFragment", "PL JSONArray: " + getJsonArray(AppPreference.getServicesPracticeLocationFilter(activity)))
        print.v("TabServicesFragment", "Dep JSONArray: " + getJsonArray(AppPreference.getServicesDepartmentsFilter(activity)))
        print.v("TabServicesFragment", "offset/maxVal: " + offset / maxVal)
        print.v("TabServicesFragment", "----------------------------------------")



        // Offset and guard are captured at request time so the failure callback can tell whether a
        // newer request has moved the offset since.
        val requestedOffset = offset
        val previousChk = arrayListCountChk

        var mParams = arrayOf("searchString",
                "offeringsType",
                "organizationId",
                "branchIds",
                "departmentIds",
                "status",
                "pageSize",
                "pageNo",
                "orderBy")

        // Values match mParams by position; with offset 10, pageSize is "10" and pageNo is "1".
        var mValues = arrayOf<Any?>(searchKey,
                "VIDEO_CONSULTATION",
                AppPreference.getOrganizationUUId(activity),
                getJsonArray(AppPreference.getServicesPracticeLocationFilter(activity)),
                getJsonArray(AppPreference.getServicesDepartmentsFilter(activity)),
                "ACTIVE",
                ""+maxVal, ""+offset/maxVal,
                "")

        val api = APIInternetService(ApiConstant.POST_SERVICE_LIST+AppPreference.getOrganizationUUId(activity), false, activity.progressViewLayout)
        api.CC_API_POST_SINGLE_CALL(activity, mParams, mValues, 1, "VIDEO_SERVICES_LIST_API_TAG", object : APIInternetService.ResponseListener {
            override fun responseSuccess(successResponse: String) {
                print.i("TabServicesFragment", "VIDEO successResponse: " + successResponse)

                var content: ContentModel = AppController.getObjectMapper().readValue(successResponse, ContentModel::class.java)

                if (content.content != null) {
                    // Pages accumulate by appending, which is why every path that starts again
                    // from page zero clears the list first.
                    videoServiceArrayList.addAll(content.content)
                }

                // The empty message depends on the whole list, so an empty later page leaves the
                // rows already shown in place.
                if (videoServiceArrayList.size <= 0) {
                    setRecyclerViewEmptyMessage(searchKey)
                }
                recyclerView?.notifyDataSetChanged()
                recyclerView?.swipeContainer?.isRefreshing = false
            }

            override fun responseFailure(failureResponse: VolleyError) {
                // No network response on timeouts or missing connectivity
                print.i("", "responseFailure: " + failureResponse.networkResponse?.data?.let { String(it) })
                // A failure leaves the list as it is, stops the refresh spinner and lets a failed
                // later page be requested again.
                if (requestedOffset > 0 && offset == requestedOffset) {
                    // Example: the page-2 request (offset 20) fails while offset is still 20, so
                    // offset returns to 10 and the guard to its earlier value, and the same last
                    // index will trigger page 2 again.
                    offset = requestedOffset - maxVal
                    arrayListCountChk = previousChk
                }
                recyclerView?.swipeContainer?.isRefreshing = false

            }
        })


    }

    fun loadNextIndex(arrayListCount: Int) {
        // The check is strict, so an index equal to or below one already handled never changes the
        // offset again unless that page's request failed.
        if (arrayListCountChk < arrayListCount) {
            // The offset is raised before the request so the request reads the new page number,
            // and the guard is updated only after the call so the request captures the guard's
            // earlier value for rollback. Example: guard 0, index 9 gives offset 10, page 1, guard
            // 9.
            offset += maxVal
            getServiceList(searchText)
            arrayListCountChk = arrayListCount
        }
    }

    private fun setRecyclerViewEmptyMessage(key: String) {
        // The general "no video services" text is used only when there is no search text and both
        // stored filters are empty; otherwise the no-results title and description are shown.
        if (TextUtils.isEmpty(key) &&
                TextUtils.isEmpty(AppPreference.getServicesPracticeLocationFilter(activity)) &&
                TextUtils.isEmpty(AppPreference.getServicesDepartmentsFilter(activity))) {
            recyclerView?.setInfoText(R.string.no_video_services_available, 0, R.string.empty)
        } else {
            recyclerView?.setInfoText(R.string.result_empty_title, R.string.result_empty_description, R.string.empty)
        }
    }

    /**
     * Turns a comma-separated preference into a JSON array, for example "a,b" into ["a","b"];
     * entries are not trimmed.
     */
    private fun getJsonArray(data: String): JSONArray {
        var jsonArray = JSONArray()
        var list = data.split(",")
        // Splitting an empty string yields one empty element, so this check gives an empty array
        // instead of [""].
        if (!TextUtils.isEmpty(data)) {
            list.forEach { s -> jsonArray.put(s) }
        }
        return jsonArray
    }

    private fun swipeContainerSetUp() {
        // Rows are cleared and the view notified before the request, so old results disappear
        // while the first page loads.
        recyclerView?.swipeContainer?.setOnRefreshListener {
            resetSearchVariables()
            recyclerView?.notifyDataSetChanged()
            getServiceList(searchText)
        }
    }

    /**
     * Shared by onStart, swipe refresh and search, so every restart begins at page zero with no
     * handled index.
     */
    fun resetSearchVariables() {
        offset = 0
        arrayListCountChk = 0
        videoServiceArrayList!!.clear()
    }

    fun searchBarHit(str:String)
    {
        // Stored so that onStart and later pages reuse the same search text.
        searchText = str
        resetSearchVariables()
        recyclerView?.notifyDataSetChanged()
        print.v("TabServicesFragment", "searchBarHit VIDEO fragment ")
        getServiceList(searchText)
    }
}
