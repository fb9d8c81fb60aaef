/*
 * Shows the patient's payment credits as a paged, pull-to-refresh list. Reading the
 * creditpaymentlist property requests one page of credits, sized by maxVal and starting at offset,
 * for the stored user UUID. A live response goes to parseListResponse, which turns each credit
 * into a CreditPaymentModel, appends it to the ArrayList the adapter shares, and then redraws the
 * list. The adapter's load-next callback moves the offset forward and fetches the next page. A
 * swipe refresh resets the paging fields before fetching again. The parse also carries state
 * between credits and pages in strpos, strService and ARCHIVED.
 */
package com.privonex.health.hppatient.modules.creditspayment.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.appconstant.ApiConstant
import com.privonex.health.hppatient.customview.listview.VerticalListView
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse
import com.privonex.health.hppatient.managers.preference.AppPreference
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.managers.utils.print
import com.privonex.health.hppatient.modules.creditspayment.adapter.CreditListAdapter
import com.privonex.health.hppatient.modules.creditspayment.models.CreditPaymentModel
import com.privonex.health.hppatient.modules.creditspayment.ui.BillPaymentActivity
import java.text.NumberFormat
import org.json.JSONObject

class MyPaymentCreditsFragment : Fragment() {

    var listView: VerticalListView? = null
    var creditsPaymentActivityArrayList: ArrayList<CreditPaymentModel>? = null
    var creditListAdapter: CreditListAdapter? = null
    /**
     * Highest adapter index that has already triggered a next-page load; loadNextIndex fetches
     * only for a larger index, so repeated callbacks for one row start a single request.
     */
    var arrayListCountChk = 0
    /**
     * Start position of the next request; it grows by maxVal for each page and swipe refresh sets
     * it back to 0.
     */
    var offset = 0
    var maxVal = 10
    /**
     * Holds the list index of the first EXPIRED or ARCHIVED credit as text, or "" while none has
     * been seen; only swipe refresh clears it, so one item is marked across all pages.
     */
    var strpos = ""
    /**
     * Builds the service line of the credit being parsed; parseListResponse clears it per credit
     * and setDisplayValue appends to it.
     */
    private var strService = ""
    /**
     * creditsUsed from the last ARCHIVED summary entry, added into the past-used total of other
     * non-active entries; swipe refresh does not clear it, so it keeps its last value until
     * another ARCHIVED entry replaces it.
     */
    var ARCHIVED = 0.0


    /**
     * Parse the JSON String.
     *
     * @param response The String to be parsed.
     */
    private fun parseListResponse(response: String) {
        // Any JSON or number error jumps to the catch, which drops the rest of the page and skips
        // the list redraw below.
        try {
            val rootObject = JSONObject(response)
            val creditsArray = rootObject.getJSONArray("credits")
            if (creditsArray.length() != 0) {
                val relationCount = creditsArray.length()
                for (i in 0 until relationCount) {
                    val relationObject = creditsArray.getJSONObject(i)

                    val addCredit = CreditPaymentModel()

                    if (Utils.checkHasOrNull(relationObject, "name")) {
                        addCredit.setName(relationObject.optString("name"))
                    }
                    if (Utils.checkHasOrNull(relationObject, "credits")) {
                        // The value arrives as text and is parsed to a double, then printed with
                        // no decimals, so "12.6" becomes "13"; non-numeric text throws
                        // NumberFormatException into the catch.
                        var creditsCount = ""
                        var formto_2 = 0.0
                        //Convert String to double.
                        formto_2 = relationObject.optString("credits").toDouble()
                        //Convert double to String.
                        creditsCount = String.format("%.0f", formto_2)
                        addCredit.setCredits(creditsCount)
                    }

                    if (Utils.checkHasOrNull(relationObject, "description")) {
                        addCredit.setDescription(relationObject.optString("description"))
                    }
                    if (Utils.checkHasOrNull(relationObject, "usedCredits")) {
                        var usedCreditsCount = ""
                        var formto_2 = 0.0
                        //Convert String to double.
                        formto_2 = relationObject.optString("usedCredits").toDouble()
                        //Convert double to String.
                        usedCreditsCount = String.format("%.0f", formto_2)
                        addCredit.setUsedCredits(usedCreditsCount)
                    }

                    if (Utils.checkHasOrNull(relationObject, "validFromTs")) {
                        addCredit.setValidFromTs(relationObject.optString("validFromTs"))
                    }
                    if (Utils.checkHasOrNull(relationObject, "validTillTs")) {
                        addCredit.setValidTillTs(relationObject.optString("validTillTs"))
                    }

                    // The position is blanked when status is present, and only the first past
                    // credit gets a real position below; status itself is always stored, as ""
                    // when missing.
                    if (Utils.checkHasOrNull(relationObject, "status")) {
                        addCredit.setPosition("")
                    }
                    addCredit.setStatus(relationObject.optString("status"))

                    // Example: with 4 items already listed from earlier pages and strpos empty,
                    // the first EXPIRED credit gets position "4", and later EXPIRED or ARCHIVED
                    // credits keep "".
                    if (relationObject.optString("status") == "EXPIRED" || relationObject.optString("status") == "ARCHIVED") {
                        if (strpos == "") {
                            strpos = "" + creditsPaymentActivityArrayList!!.size
                            addCredit.setPosition("" + strpos)
                        }
                    }

                    // Cleared so one credit's service names do not run into the next credit's.
                    strService = ""
                    // Each credit must carry a capabilities array; getJSONArray throws when it is
                    // absent, and the catch then ends the whole parse.
                    val capabilities = relationObject.getJSONArray("capabilities")
                    val capabilitiesCount = capabilities.length()
                    for (j in 0 until capabilitiesCount) {
                        val jsonObject = capabilities.getJSONObject(j)
                        if (Utils.checkHasOrNull(jsonObject, "offeringsType")) {
                            var serviceName = ""
                            // The type is compared ignoring case; any type other than the two
                            // named ones is labelled as a text consultation.
                            if (jsonObject.optString("offeringsType").equals(
                                    "VIDEO_CONSULTATION",
                                    true
                                )
                            ) {
                                serviceName =
                                    resources.getString(R.string.Video_Consultations)
                            } else if (jsonObject.optString("offeringsType").equals(
                                    "PHYSICAL_CONSULTATION",
                                    true
                                )
                            ) {
                                serviceName = resources.getString(R.string.Clinic_Consultation)
                            } else {
                                serviceName = resources.getString(R.string.Text_Consultations)
                            }
                            setDisplayValue(j, serviceName)
                        }
                        // Runs on every pass of the loop, so the last pass leaves the full joined
                        // string; a credit with no capabilities never gets setService called.
                        addCredit.setService(strService)
                    }
                    //summary
                    val summary = rootObject.getJSONArray("summary")
                    val sumCount = summary.length()
                    // The summary comes from the root object, not the credit, so every credit on a
                    // page gets the same totals copied into its model.
                    for (j in 0 until sumCount) {
                        val sumObj = summary.getJSONObject(j)
                        if (Utils.checkHasOrNull(sumObj, "status")) {
                            // ACTIVE totals fill the current-credit fields; every other status
                            // fills the past-credit fields.
                            if (sumObj.optString("status") == "ACTIVE") {
                                if (Utils.checkHasOrNull(sumObj, "totalCredits")) {
                                    var totalCredits = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("totalCredits").toDouble()
                                    //Convert double to String.
                                    totalCredits = String.format("%.0f", forto)
                                    addCredit.setTotalCredits(totalCredits)
                                }
                                if (Utils.checkHasOrNull(sumObj, "creditsUsed")) {
                                    var creditsUsed = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("creditsUsed").toDouble()
                                    //Convert double to String.
                                    creditsUsed = String.format("%.0f", forto)
                                    addCredit.setCreditsUsed(creditsUsed)
                                }
                                if (Utils.checkHasOrNull(sumObj, "creditsRemaining")) {
                                    var creditsRemaining = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("creditsRemaining").toDouble()
                                    //Convert double to String.
                                    creditsRemaining = String.format("%.0f", forto)
                                    addCredit.setCreditsRemaining(creditsRemaining)
                                }
                            } else if (sumObj.optString("status") == "ARCHIVED") {

                                if (Utils.checkHasOrNull(sumObj, "totalCredits")) {
                                    var totalCredits = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("totalCredits").toDouble()
                                    //Convert double to String.
                                    totalCredits = String.format("%.0f", forto)
                                    addCredit.setPasttotalCredits(totalCredits)
                                }
                                // Stores the raw used count in ARCHIVED before formatting, so a
                                // later non-active entry, or a later credit reading the same
                                // summary, can add it in.
                                if (Utils.checkHasOrNull(sumObj, "creditsUsed")) {
                                    var creditsUsed = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    ARCHIVED = sumObj.optString("creditsUsed").toDouble()
                                    forto = sumObj.optString("creditsUsed").toDouble()
                                    //Convert double to String.
                                    creditsUsed = String.format("%.0f", forto)
                                    addCredit.setPastcreditsUsed(creditsUsed)
                                }
                                if (Utils.checkHasOrNull(sumObj, "creditsRemaining")) {
                                    var creditsRemaining = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("creditsRemaining").toDouble()
                                    //Convert double to String.
                                    creditsRemaining = String.format("%.0f", forto)
                                    addCredit.setPastcreditsRemaining(creditsRemaining)
                                }
                            } else {
                                // For a status that is neither ACTIVE nor ARCHIVED, the past
                                // fields are overwritten, so when both kinds are present the entry
                                // later in the summary array wins.
                                if (Utils.checkHasOrNull(sumObj, "totalCredits")) {
                                    var totalCredits = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("totalCredits").toDouble()
                                    //Convert double to String.
                                    totalCredits = String.format("%.0f", forto)
                                    addCredit.setPasttotalCredits(totalCredits)
                                }
                                if (Utils.checkHasOrNull(sumObj, "creditsUsed")) {
                                    // This total uses the locale number format instead of "%.0f":
                                    // ARCHIVED 3.0 plus creditsUsed "2.5" gives "5.5", and a large
                                    // sum gets grouping such as "1,234" in an English locale.
                                    val s1 = NumberFormat.getNumberInstance()
                                    val cValue: Double = ARCHIVED + sumObj.optString("creditsUsed").toDouble()
                                    val numberToString = s1.format(cValue)
                                    addCredit.setPastcreditsUsed(numberToString)
                                }
                                if (Utils.checkHasOrNull(sumObj, "creditsRemaining")) {
                                    var creditsRemaining = ""
                                    var forto = 0.0
                                    //Convert String to double.
                                    forto = sumObj.optString("creditsRemaining").toDouble()
                                    //Convert double to String.
                                    creditsRemaining = String.format("%.0f", forto)
                                    addCredit.setPastcreditsRemaining(creditsRemaining)
                                }
                            }

                        }
                    }

                    // Added to the same list the adapter was built on, so the redraw below shows
                    // it without handing the adapter a new list.
                    creditsPaymentActivityArrayList!!.add(addCredit)
                }
            }
            // Runs even when the credits array is empty, so the list still redraws and
            // refresh(false) stops the refresh state.
            listView!!.notifyDataSetChanged()
            listView!!.refresh(false)
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * GetCredit api calling.
     */
    val creditpaymentlist: Unit
        get() {
            // A property getter with side effects: every read starts a new request, which is why
            // callers write the bare name as a statement.
            print.v(
                "12172019",
                AppPreference.getUserId(activity) + AppPreference.getUserUUId(activity)
            )
            // The query uses maxVal as limit and offset as start, so the first page asks for
            // limit=10&offset=0.
            val url =
                ApiConstant.AVAILABLE_CREDITS + AppPreference.getUserUUId(activity) + "?limit=" + maxVal + "&offset=" + offset
            // The host activity must be a BillPaymentActivity to supply its progress layout; any
            // other host fails this cast, and the !! fails if the fragment is detached.
            val fetchAppoinmentResponse = FetchCachedResponse(
                activity, url, false,
                (activity as BillPaymentActivity?)!!.getProgressViewLayout()
            )
            print.v("LOG", "08Dec2015  url $url")
            fetchAppoinmentResponse.getCachedResponse(true, 1, object :
                FetchCachedResponse.FindCachedResponse {
                private fun parseResponse(response: String) {
                    parseListResponse(response)
                }

                // Cached text is only logged; the list is filled only from the live response.
                override fun responseFromCache(responseFromCache: String) {
                    print.v("LOG", "21Oct2015 responseFromCache $responseFromCache")
                }

                override fun responseFromLive(responseFromLive: String) {
                    print.v("LOG", "29Jun2015 responseFromLive $responseFromLive")
                    parseResponse(responseFromLive)
                }

                // On a failed request the list only has its refresh state turned off; offset and
                // the other paging fields stay as they were.
                override fun responseFromLiveError(responseFromLive: String) {
                    listView!!.refresh(false)
                }

            })
        }

    /**
     * Called by the adapter with a row index. Example: after the first page, index 9 is above
     * arrayListCountChk 0, so offset becomes 10, the next page is requested and 9 is recorded;
     * another call with 9 does nothing.
     */
    fun loadNextIndex(index: Int) {
        println("08112019")
        if (arrayListCountChk < index) {
            offset = offset + maxVal
            creditpaymentlist
            arrayListCountChk = index
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_my_payment_credits, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = view
        listView = rootView.findViewById(R.id.listView)
        // A new list on each view creation; the adapter and the parser both use this same
        // instance.
        creditsPaymentActivityArrayList = ArrayList()
        listView?.setEmptyCaseImage(R.drawable.empty_case_phr_avatar)
        listView?.setMinCount(0)
        listView?.setInfoText(R.string.no_credits, R.string.no_credits1, R.string.no_credits1)
        listView?.getDoActionButtonVList()?.visibility = View.GONE


        // The adapter's load-next callback is wired to loadNextIndex, which ties scrolling to
        // paging.
        creditListAdapter = CreditListAdapter(requireActivity(), creditsPaymentActivityArrayList!!)
            .apply {

                setLinstner(object : CreditListAdapter.LoadNextIndexListner {
                    override fun onLoadNextIndex(index: Int) {
                        loadNextIndex(index)

                    }
                })
            }
        listView?.setAdapter(creditListAdapter)

        val refreshLayout = listView?.refreshList()


        listView?.refreshEnable(true)
        if (refreshLayout != null) {
            // The listener is set only when the list view gives back a SwipeRefreshLayout;
            // otherwise pull-to-refresh does not reload.
            refreshLayout.setOnRefreshListener(object :
                SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Clears the list and paging state before fetching, so the new first page is
                    // not appended after old rows and strpos can mark a past credit again.
                    creditsPaymentActivityArrayList!!.clear()
                    arrayListCountChk = 0
                    offset = 0
                    maxVal = 10
                    strService = ""
                    strpos = ""
                    creditpaymentlist
                }
            })
        }
        // Starts the first page load once the list and adapter exist, because parsing writes into
        // both.
        creditpaymentlist
    }

    companion object {
        /**
         * The fragment argument representing the section number for the fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section number.
         */
        fun newInstance(sectionNumber: Int): MyPaymentCreditsFragment {
            // Stores the section number in the arguments bundle under ARG_SECTION_NUMBER.
            val fragment = MyPaymentCreditsFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Joins service names for one credit: index 0 starts a new string and any later index appends
     * ", " plus a line break. Example: Video then Clinic gives "Video,\nClinic".
     */
    fun setDisplayValue(index: Int, name: String) {
        var str = name
        if (index != 0) {
            str = strService + ", " + "\n" + name
        }
        strService = str
    }
}
