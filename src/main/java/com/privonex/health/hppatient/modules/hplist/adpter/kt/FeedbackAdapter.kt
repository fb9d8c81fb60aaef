/*
 * Binds a nullable list of Testimonials to rows inflated from adapter_sub_feedback, each showing
 * the feedback text trimmed to one line, its updated date and its rating. When the last row is
 * bound, the adapter calls the listener stored by setLinstner with the current list size, so the
 * caller can fetch and append the next page. The listener has to be set before the last row binds,
 * or that paging call is lost.
 */
package com.privonex.health.hppatient.modules.hplist.adpter.kt

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar

import androidx.recyclerview.widget.RecyclerView

import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.textview.ReadMoreText
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.modules.hplist.model.Testimonials

class FeedbackAdapter(
    private val activity: BaseActivity?,
    private val testimonialsArrayList: java.util.ArrayList<Testimonials>?
) :
    RecyclerView.Adapter<FeedbackAdapter.ItemViewHolder>() {

    /**
     * Looks up the four child views once per holder, so binding only assigns values.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var textContent: ReadMoreText
        var textDate: TextViewBase
        var ratingView: RatingBar
        var textRead: TextViewBase

        init {
            textContent = view.findViewById(R.id.textContent)
            textDate = view.findViewById(R.id.textDate)
            ratingView = view.findViewById(R.id.ratingView)
            textRead = view.findViewById(R.id.textRead)
        }
    }

    /**
     * Stays null until setLinstner is called; the safe call then skips paging.
     */
    private var mLoadNextIndexListner: LoadNextIndexListner? = null

    interface LoadNextIndexListner {
        fun onLoadNextIndex(position: Int)
    }


    /**
     * A null list reports zero items, so onBindViewHolder is never reached.
     */
    override fun getItemCount(): Int {
        return testimonialsArrayList?.size ?: 0
    }


    /**
     * Ids equal positions, so an item's id changes whenever items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for
     * another position; onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewLayout = inflater.inflate(
            R.layout.adapter_sub_feedback,
            parent,
            false,
        )

        return ItemViewHolder(viewLayout)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val transaction = testimonialsArrayList!![position]
        var text: CharSequence = ""
        // Throws if a testimonial has null content.
        val content: String = transaction.content!!
        // Empty content skips the whole block, so that row's date and rating are left as the
        // layout defines them.
        if (content != "") {
            val contentText =
                SpannableString(content).apply {
                    // The dimension comes back in pixels and is truncated, e.g. 14.7 becomes 14.
                    val dimen1 =
                        activity!!.resources.getDimension(R.dimen.list_row_3_text)
                            .toInt()
                    setSpan(
                        AbsoluteSizeSpan(dimen1),
                        0, content.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            // Joining an empty CharSequence with "" leaves just the styled content.
            text = TextUtils.concat(text, "", contentText)

            holder.textContent.text = text
            holder.textContent.setTrimLines(1)
            holder.textContent.setTrimMode(ReadMoreText.TRIM_MODE_LINES)

            val yourDate = transaction.feedbackUpdatedDate

            holder.textDate.text = yourDate

            holder.ratingView.rating = transaction.ratings

            // The rating is only ever made visible here, never hidden, so otherwise the layout's
            // visibility applies.
            if (Utils.getFeedbackConfiguration(activity).isDisplayFeedbackRating) {
                holder.ratingView.visibility = View.VISIBLE
            }
        }
        // With 10 items, position 9 gives position1 10, which equals the size, so the listener
        // receives 10 as the next index.
        val position1 = position + 1

        println("getItemCount: " + testimonialsArrayList.size + "   position1:  " + position1)
        // Reaching the last item asks the listener to load the next page
        if (testimonialsArrayList.size == position1) {
            println("getItemCount: " + testimonialsArrayList.size + "   position:  " + position1)
            mLoadNextIndexListner?.onLoadNextIndex(testimonialsArrayList.size)
        }
    }

    /**
     * Passing null clears the listener.
     */
    fun setLinstner(listener: LoadNextIndexListner?) {
        mLoadNextIndexListner = listener
    }
}
