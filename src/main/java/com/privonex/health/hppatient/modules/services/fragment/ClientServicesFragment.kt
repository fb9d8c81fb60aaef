/*
 * Shows a paged list of active in-person consultation services for the stored organization,
 * filtered by the search text and by the branch and department filters held in preferences. Pages
 * of ten are fetched by POST, parsed, and appended to one list that the adapter also reads. The
 * adapter asks for later pages through loadNextIndex. Start, pull-to-refresh and a new search
 * reset the paging state and fetch page zero again, and stop empties the list.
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
import com.privonex.health.hppatient.customview.listview.ShimmerRecyclerViewWithSwipeRefresh
import com.privonex.health.hppatient.managers.internet.APIInternetService
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.modules.services.adapter.ClinicServicesAdapter
import com.privonex.health.hppatient.modules.services.model.ContentModel
import com.privonex.health.hppatient.modules.services.model.ServicesModel
import org.json.JSONArray

/**
 * Also implements JSONConstant. The host activity comes either from the second constructor or from
 * onAttach.
 */
class ClientServicesFragment : Fragment, JSONConstant {

    var recyclerView: ShimmerRecyclerViewWithSwipeRefresh? = null
    var statsScroll: Boolean = false

    lateinit var activity:BaseActivity
    /**
     * This list is shared by reference with the adapter, so other code clears it instead of
     * replacing it. Replacing it after onCreateView would detach it from the adapter.
     */
    private var videoServiceArrayList: ArrayList<ServicesModel> = ArrayList()
    private val maxVal = 10
    /**
     * This is an item offset, not a page number. The request sends offset / maxVal, so offset 20
     * becomes pageNo 2.
     */
    private var offset = 0
    /**
     * Holds the highest page index already accepted from the adapter, so repeated scroll callbacks
     * for the same page do not start duplicate requests.
     */
    private var arrayListCountChk = 0

    private lateinit var clinicServiceAdapter: ClinicServicesAdapter

    var searchText = ""

    constructor() : super()

    constructor(activity: BaseActivity) {
        this.activity = activity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Covers creation through the no-argument constructor. The host context must be a
        // BaseActivity, or the cast throws.
        if (!::activity.isInitialized) activity = context as BaseActivity
    }

    private fun getServiceList(searchKey: String?) {

        if (activity == null) return

        print.v("TabServicesFragment", "CLINIC SEARCH --------------------------")
        print.v("TabServicesFragment", "searchKey: $searchKey")
        print.v("TabServicesFragment", "PL JSONArray: ${getJsonArray(AppPreference.getServicesPracticeLocationFilter(activity))}")
        print.v("TabServicesFragment", "Dep JSONArray: ${getJsonArray(AppPreference.getServicesDepartmentsFilter(activity))}")
        print.v("TabServicesFragment", "----------------------------------------")

        // The keys and values arrays are paired by position. Filters are sent as JSON arrays, and
        // pageSize and pageNo are sent as strings. With offset 10, the request asks for page 1 of
        // size 10.
        APIInternetService(
            ApiConstant.POST_SERVICE_LIST + AppPreference.getOrganizationUUId(activity),
            false,
            activity.progressViewLayout
        ).CC_API_POST_SINGLE_CALL(
            activity,
            arrayOf(
                "searchString",
                "offeringsType",
                "organizationId",
                "branchIds",
                "departmentIds",
                "status",
                "pageSize",
                "pageNo",
                "orderBy"
            ),
            arrayOf(
                searchKey,
                "PHYSICAL_CONSULTATION",
                AppPreference.getOrganizationUUId(activity),
                getJsonArray(AppPreference.getServicesPracticeLocationFilter(activity)),
                getJsonArray(AppPreference.getServicesDepartmentsFilter(activity)),
                "ACTIVE",
                "" + maxVal,
                "" + (offset / maxVal),
                ""
            ),
            1,
            "CLINIC_SERVICES_LIST_API_TAG",
            object : APIInternetService.ResponseListener {
                override fun responseSuccess(successResponse: String) {
                    print.i("TabServicesFragment", "CLINIC successResponse: $successResponse")
                    val objectMapper = AppController.getObjectMapper()
                    // Results are appended, not replaced, so earlier pages stay. A null content
                    // field adds nothing.
                    val videoServicesObject: ContentModel = objectMapper.readValue(successResponse, ContentModel::class.java)
                    videoServicesObject.content?.let { videoServiceArrayList.addAll(it) }

                    // Checks the accumulated list, so the empty message only appears when there
                    // are no results at all. An empty later page does not trigger it.
                    if (videoServiceArrayList.size == 0) {
                        setRecyclerViewEmptyMessage(searchKey)
                    }

                    recyclerView?.notifyDataSetChanged()
                    recyclerView?.swipeContainer?.isRefreshing = false
                }
                override fun responseFailure(failureResponse: VolleyError) {
                    // Decodes the error body as UTF-8 only for logging. It is null when there was
                    // no network response.
                    var str = failureResponse.networkResponse?.data?.let { String(it, Charsets.UTF_8) }
                    print.i("", "responseFailure: $str")
                    // Undoes the offset step made by loadNextIndex. For example, 20 goes back to
                    // 10. The page guard is cleared so the same page can be requested again.
                    if (offset > 0) {
                        offset -= maxVal
                        arrayListCountChk = 0
                    }
                    recyclerView?.swipeContainer?.isRefreshing = false
                }
            })

    }


    // Splits a comma-separated id list into a JSONArray
    private fun getJsonArray(promoCodeOrganizationList: String): JSONArray {
        val promoFilterOrganizationJSONArray = JSONArray()
        // The emptiness check keeps the result an empty array, since splitting an empty preference
        // would otherwise produce one empty element. "a,b" gives ["a","b"].
        val business_type_array: List<String> = promoCodeOrganizationList.split(",")
        if (!TextUtils.isEmpty(promoCodeOrganizationList)) {
            for (str: String in business_type_array) {
                promoFilterOrganizationJSONArray.put(str)
            }
        }
        return promoFilterOrganizationJSONArray
    }

    private fun setRecyclerViewEmptyMessage(search_text: String?) {
        // The generic "no services" text is used only when no search or filter is active.
        // Otherwise the no-results title and description are shown.
        if (TextUtils.isEmpty(search_text) &&
            TextUtils.isEmpty(AppPreference.getServicesPracticeLocationFilter(activity)) &&
            TextUtils.isEmpty(AppPreference.getServicesDepartmentsFilter(activity))
        ) {
            recyclerView?.setInfoText(R.string.no_clinic_services_available, 0, R.string.empty)
        } else {
            recyclerView?.setInfoText(R.string.result_empty_title, R.string.result_empty_description, R.string.empty)
        }
    }

    private fun swipeContainerSetUp() {
        // Clears the rows and notifies the list before fetching, so stale items vanish while page
        // zero reloads with the current searchText.
        recyclerView?.swipeContainer?.setOnRefreshListener {
            resetSearchVariables()
            recyclerView?.notifyDataSetChanged()
            getServiceList(searchText)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var rootView = inflater.inflate(R.layout.fragment_video_services, container, false)
        recyclerView = rootView.findViewById<ShimmerRecyclerViewWithSwipeRefresh>(R.id.lstLog)
        recyclerView?.recyclerViewCustom?.setLayoutManager(LinearLayoutManager(context))
        recyclerView?.setEmptyCaseImage(R.drawable.services_inperson_consultation_empty)
        recyclerView?.setInfoText(R.string.empty, 0, R.string.empty)
        recyclerView?.doActionButtonVList?.setVisibility(View.GONE)
        swipeContainerSetUp()
        // A new list is created for each view and handed to the new adapter, keeping the two in
        // step.
        videoServiceArrayList = ArrayList()
        clinicServiceAdapter = ClinicServicesAdapter(this, videoServiceArrayList)
        recyclerView?.setAdapter(clinicServiceAdapter)
        // The adapter reports the page index it has reached. loadNextIndex decides whether that
        // page still needs a fetch.
        clinicServiceAdapter.setLinstner(object: ClinicServicesAdapter.LoadNextIndexListner {
            override fun onLoadNextIndex(currentPage: Int) {
                loadNextIndex(currentPage)
            }
        })
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        statsScroll = false
        // Paging is reset on each start, so the request below fetches page zero rather than
        // continuing an old offset.
        resetSearchVariables()
        // The first load after each start uses the stored searchText.
        getServiceList(searchText)
    }

    override fun onStop() {
        super.onStop()
        // Emptying the list here keeps the next onStart load from appending a second copy of the
        // same rows.
        videoServiceArrayList.clear()
        clinicServiceAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Only a page index higher than the last accepted one is fetched. For example, with the stored
     * value at 0, a call with 1 moves offset to 10, requests pageNo 1 and stores 1. A second call
     * with 1 does nothing.
     */
    fun loadNextIndex(arrayListCountChk: Int) {
        if (this.arrayListCountChk < arrayListCountChk) {
            offset += maxVal
            getServiceList(searchText)
            this.arrayListCountChk = arrayListCountChk
        }
    }

    /**
     * Does not notify the adapter. Callers that need the rows cleared on screen call
     * notifyDataSetChanged themselves.
     */
    fun resetSearchVariables() {
        offset = 0
        arrayListCountChk = 0
        videoServiceArrayList.clear()
    }

    /**
     * Stores the text so that later refreshes and page loads use the same search.
     */
    fun searchBarHit(searchText: String) {
        this.searchText = searchText
        resetSearchVariables()
        recyclerView?.notifyDataSetChanged()
        print.v("TabServicesFragment", "searchBarHit CLINIC fragment ")
        getServiceList(searchText)
    }

}
