/*
 * Shows the patient's bills as a paged list loaded from the billing search endpoint, filtered by a
 * service and a show type taken from a saved preference string. onCreate fills the title lists
 * from string arrays. onViewCreated binds the views, sets up swipe refresh and the adapter, then
 * makes the first request. Each request reads the filter, sends offset and max, and appends the
 * returned records to reportRecordArrayList before telling the list to redraw. The adapter asks
 * for more through loadNextIndex, which moves offset forward one page. Swipe refresh resets
 * offset, the page guard and the list, then fetches again.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Request
import com.android.volley.VolleyError
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.appconstant.ApiConstant
import com.privonex.health.hppatient.controller.AppController
import com.privonex.health.hppatient.customview.listview.VerticalRecyclerViewWithSwipeRefresh
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.internet.APIInternetService
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.modules.creditspayment.adapter.MyBillsAdapter
import com.privonex.health.hppatient.modules.creditspayment.models.BillingSearchModel.BillingSearch
import com.privonex.health.hppatient.modules.creditspayment.models.ReportRecords
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew

import org.json.JSONObject

class MyBillsFragment : Fragment() {

    /**
     * Bound in onViewCreated; every fetch rewrites both labels, so getCreditpaymentlist must not
     * run before the views are bound.
     */
    private lateinit var tvFilterByService: TextViewBase
    private lateinit var tvShowing: TextViewBase

    private lateinit var recyclerView: VerticalRecyclerViewWithSwipeRefresh

    private lateinit var myBillsAdapter: MyBillsAdapter

    /**
     * Holds records from every page fetched so far; it is emptied only by swipe refresh.
     */
    private val reportRecordArrayList: ArrayList<ReportRecords> = ArrayList()
    /**
     * Last list count that triggered a next-page request, so repeated reports of the same count
     * fetch nothing more.
     */
    private var arrayListCountChk = 0

    /**
     * Page size, sent as "max" and also the step by which offset grows.
     */
    private val maxVal = 10
    /**
     * Index of the first record to request: 0 at start, 20 after two next-page loads.
     */
    private var offset: Int = 0

    private var serviceType = "all"
    /**
     * Label shown in tvShowing; it stays "" until a saved filter has a second field other than
     * "-1".
     */
    private var showType = ""
    private var fromDate = ""
    private var toDate = ""

    /**
     * Numeric status sent with the request, looked up from the show title by findShowTypeValue; 0
     * when there is no filter or no match.
     */
    private var paymentStatus = 0

    /**
     * First comma field of each billing_filter_service entry, looked up by position in
     * getServiceName.
     */
    private var serviceTitleList: ArrayList<String> = ArrayList()

    private var showTypesTitle: ArrayList<String> = ArrayList()

    /**
     * Appends the results to reportRecordArrayList instead of replacing it, so a caller that wants
     * a fresh list must clear it first, as swipe refresh does.
     */
    private fun getCreditpaymentlist() {

        // With no saved filter, both labels read "all", and the request goes back to its defaults:
        // serviceType "all" and paymentStatus 0.
        if (AppPreference.getBillSearchFilter(activity) == "") {
            serviceType = "all"
            paymentStatus = 0
            tvFilterByService.text = Html.fromHtml(
                resources.getString(
                    R.string.filter_by_service,
                    resources.getString(R.string.all)
                )
            )
            tvShowing.text = Html.fromHtml(
                resources.getString(
                    R.string.showing_with_string, resources.getString(R.string.all)
                )
            )
        } else {
            print.i("MyBillsFragment", "getBillSearchFilter: " + AppPreference.getBillSearchFilter(activity))
            val billSearchFilter: String = AppPreference.getBillSearchFilter(activity)!!

            // "-1" leaves the current value unchanged
            val billSearch = billSearchFilter.split(",")
            // The saved filter must have at least two comma-separated fields; "X,-1" sets
            // serviceType to "X" and keeps the current showType and paymentStatus.
            if (billSearch[0] != "-1") serviceType = billSearch[0]

            if (billSearch[1] != "-1") {
                showType = billSearch[1]
                // The show title is stored for the label, and its number from the show array is
                // what the request sends.
                paymentStatus = findShowTypeValue(showType)
            }


            tvFilterByService.text = Html.fromHtml(
                resources.getString(
                    R.string.filter_by_service,
                    this.getServiceName(serviceType)
                )
            )
            // showType is shown raw, so a filter whose second field has always been "-1" shows an
            // empty value here.
            tvShowing.text = Html.fromHtml(
                resources.getString(
                    R.string.showing_with_string, showType
                )
            )

        }



        // Keys pair with requestValueArray by position, so both must keep the same order and
        // length.
        val requestKeyArray = arrayOf(
            "organizationId",
            "service",
            "offset",
            "max",
            "paymentStatus"
        )
        val requestValueArray = arrayOfNulls<Any>(5)

        requestValueArray[0] = AppPreference.getOrganizationUUId(activity)
        requestValueArray[1] = serviceType
        // offset and max are sent as strings, while paymentStatus is sent as an Int.
        requestValueArray[2] = offset.toString() + ""
        requestValueArray[3] = maxVal.toString() + ""
        requestValueArray[4] = paymentStatus

        print.i("MyBillsFragment", "URL: " + ApiConstant.POST_BILLING_SEARCH)

        // The hosting activity is cast to BillPaymentActivity for its progress layout; hosting
        // this fragment anywhere else throws ClassCastException.
        APIInternetService(
            ApiConstant.POST_BILLING_SEARCH,
            false,
            (activity as BillPaymentActivity).progressViewLayout
        )
            .CC_API_POST(
                requireContext(),
                requestKeyArray,
                requestValueArray,
                Request.Method.POST,
                object : APIInternetService.ResponseListener {
                    override fun responseSuccess(successResponse: String) {
                        print.i("MyBillsFragment", "responseSuccess: ${successResponse}")

                        // Records are parsed and the refresh spinner is stopped only when
                        // Utils.checkEmptyOrNull returns true for the body.
                        if (Utils.checkEmptyOrNull(successResponse)) {
                            val filter: BillingSearch = AppController.getObjectMapper()
                                .readValue(successResponse, BillingSearch::class.java)
                            print.i(
                                "MyBillsFragment",
                                "organizationId: ${filter.organizationId}"
                            )

                            // A null reportRecords adds nothing, but the spinner is still stopped
                            // and the list redrawn.
                            val records: List<ReportRecords>? =
                                filter.reportRecords
                            if (records != null) {
                                reportRecordArrayList.addAll(records)
                            }
                            print.i(
                                "MyBillsFragment",
                                "reportRecordArrayList size : ${reportRecordArrayList.size}"
                            )

                            recyclerView.swipeContainer.isRefreshing = false
                            notifyAdapter()
                        }
                    }

                    override fun responseFailure(failureResponse: VolleyError) {
                        // With no networkResponse, for example on a timeout, the handler only
                        // stops the spinner and returns.
                        val responseData = failureResponse.networkResponse?.data
                        print.i("MyBillsFragment", "responseFailure: ${responseData?.let { String(it, Charsets.UTF_8) }}")
                        recyclerView.swipeContainer.isRefreshing = false
                        if (responseData == null) return
                        try {
                            val `object` =
                                JSONObject(String(responseData, Charsets.UTF_8))
                            // user_count_exceeded gets its own message; parameter_missing,
                            // internal_server_error, object_does_not_exist and invalid_state share
                            // the generic server error message; any other code shows nothing.
                            if (Utils.checkHasOrNull(`object`, "errorCode")) {
                                if (`object`.getString("errorCode") == "user_count_exceeded") {
                                    Toast.makeText(
                                        activity,
                                        activity!!.resources.getString(R.string.fa_usercount_exceed),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (`object`.getString("errorCode") == "parameter_missing") {
                                    Toast.makeText(
                                        activity,
                                        activity!!.resources.getString(R.string.fa_create_servererror),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (`object`.getString("errorCode") == "internal_server_error") {
                                    Toast.makeText(
                                        activity,
                                        activity!!.resources.getString(R.string.fa_create_servererror),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (`object`.getString("errorCode") == "object_does_not_exist") {
                                    Toast.makeText(
                                        activity,
                                        activity!!.resources.getString(R.string.fa_create_servererror),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (`object`.getString("errorCode") == "invalid_state") {
                                    Toast.makeText(
                                        activity,
                                        activity!!.resources.getString(R.string.fa_create_servererror),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else if (`object`.getString("errorCode") == "validation_errors") {
                                    if (Utils.checkHasOrNull(`object`, "fieldErrors")) {
                                        `object`.getJSONArray("fieldErrors")
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            // Reached when the error body is not valid JSON, for example; the
                            // generic toast appears only if the fragment is still attached.
                            print.i("MyBillsFragment", "responseFailure handling error: ${e.message}")
                            activity?.let {
                                Toast.makeText(
                                    it,
                                    it.resources.getString(R.string.fa_create_servererror),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                })
    }

    private fun assignServiceTitleList() {
        // Cleared first so that running it again does not add duplicate titles.
        serviceTitleList.clear()
        requireActivity().resources.getStringArray(R.array.billing_filter_service).forEach {
            serviceTitleList.add(it.split(",")[0])
        }
    }

    private fun assignshowTypeTitleList() {
        showTypesTitle.clear()
        requireActivity().resources.getStringArray(R.array.billing_filter_show).forEach {
            showTypesTitle.add(it.split(",")[0])
        }
    }

    /**
     * Finds the show entry whose first field equals key and returns its second field as an Int;
     * entry "T,2" with key "T" gives 2, no match gives 0, and a non-numeric second field throws
     * NumberFormatException.
     */
    private fun findShowTypeValue(key: String): Int {
        var retValue = 0
        for (each in requireActivity().resources.getStringArray(R.array.billing_filter_show)) {
            if (each.split(",")[0] == key) {
                retValue = each.split(",")[1].toInt()
                break
            }
        }
        return retValue
    }

    /**
     * Checks key against the first six entries of serviceKeyList on a new FilterPaymentActivity
     * and returns the title at the same index, so both lists must stay in the same order; an
     * unmatched key falls back to the first title.
     */
    private fun getServiceName(key: String): String {
        if (key == FilterPaymentActivity().serviceKeyList[0]) return serviceTitleList[0]
        else if (key == FilterPaymentActivity().serviceKeyList[1]) return serviceTitleList[1]
        else if (key == FilterPaymentActivity().serviceKeyList[2]) return serviceTitleList[2]
        else if (key == FilterPaymentActivity().serviceKeyList[3]) return serviceTitleList[3]
        else if (key == FilterPaymentActivity().serviceKeyList[4]) return serviceTitleList[4]
        else if (key == FilterPaymentActivity().serviceKeyList[5]) return serviceTitleList[5]

        return serviceTitleList[0]
    }

    private fun notifyAdapter() {
        // Redraws through the custom view, which holds the adapter set in onViewCreated.
        recyclerView.notifyDataSetChanged()
    }

    private fun swipeContainerSetUp() {
        // The list is cleared and redrawn before the request so old rows are not shown while it
        // runs; resetting arrayListCountChk lets paging start again from the first page.
        recyclerView.swipeContainer.setOnRefreshListener {
            offset = 0
            arrayListCountChk = 0
            reportRecordArrayList.clear()
            notifyAdapter()
            print.i("MyBillsFragment", " --------------------- HIT API : SWIPE")
            getCreditpaymentlist()
        }
    }

    fun callBillPayment(reportRecords: ReportRecords?) {
        // Opens the payment gateway screen and passes the selected record as the "MODEL" extra.
        val intent = Intent(activity, AppPaymentGatewayActivityNew::class.java)
        intent.putExtra("MODEL", reportRecords)
        startActivity(intent)
    }


    /**
     * The first page of 10 reports 10: 0 < 10, so offset becomes 10 and the next page is
     * requested. Another report of 10 is ignored, and once the list holds 20 the offset moves to
     * 20.
     */
    fun loadNextIndex(listCount: Int) {
        if (arrayListCountChk < listCount) {
            // Offset must be advanced before the call, because getCreditpaymentlist reads it when
            // it builds the request.
            offset += maxVal
            getCreditpaymentlist()
            arrayListCountChk = listCount
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        print.i("LifeCycle", "         onCreate: -------------MyBillsFragment ")
        // Filled here, before onViewCreated makes the first fetch, because getServiceName indexes
        // serviceTitleList.
        assignServiceTitleList()
        assignshowTypeTitleList()
    }

    /**
     * This and the other lifecycle overrides only log the state change.
     */
    override fun onStart() {
        super.onStart()
        print.i("LifeCycle", "         onStart: -------------MyBillsFragment ")
    }

    override fun onResume() {
        super.onResume()
        print.i("LifeCycle", "         onResume: -------------MyBillsFragment ")
    }

    override fun onPause() {
        super.onPause()
        print.i("LifeCycle", "         onPause: -------------MyBillsFragment ")
    }

    override fun onStop() {
        super.onStop()
        print.i("LifeCycle", "         onStop: -------------MyBillsFragment ")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        print.i("LifeCycle", "         onCreateView: -------------MyBillsFragment ")
        return inflater.inflate(R.layout.fragment_my_bills, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        print.i("LifeCycle", "         onViewCreated: -------------MyBillsFragment ")

        tvFilterByService = view.findViewById(R.id.tvFilterByService)
        tvShowing = view.findViewById(R.id.tvShowing)

        recyclerView = view.findViewById(R.id.lstLog)

        recyclerView.recyclerViewCustom.layoutManager =
            LinearLayoutManager(context)
        recyclerView.setEmptyCaseImage(R.drawable.billing_empty_case)
        recyclerView.setInfoText(R.string.no_my_bills1, 0, R.string.no_my_bills1)
        recyclerView.doActionButtonVList.visibility = View.GONE

        swipeContainerSetUp()

        // The adapter gets this fragment and the same list object that every fetch appends to.
        myBillsAdapter = MyBillsAdapter(this@MyBillsFragment, reportRecordArrayList)
        recyclerView.setAdapter(myBillsAdapter)

        // Connects the adapter's paging callback to loadNextIndex, which is the only way offset
        // grows.
        myBillsAdapter.setLinstner(object : MyBillsAdapter.LoadNextIndexListner {
            override fun onLoadNextIndex(listCount: Int) {
                loadNextIndex(listCount)
            }
        })

        print.i("MyBillsFragment", " --------------------- HIT API : onViewCreated")
        // Runs last, because the response callbacks use recyclerView and the labels bound above.
        getCreditpaymentlist()
    }
}
