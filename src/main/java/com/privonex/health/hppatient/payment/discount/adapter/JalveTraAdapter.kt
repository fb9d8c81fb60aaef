/*
 * Binds a list of discount coupons into RecyclerView cards and asks for the next page once the
 * last card is bound. Each bind builds the card's title, discount text, info rows and logo from
 * one ContentModel. It then styles the apply area by status: grey for expired, green for the
 * coupon whose id equals discountID, and a click listener for the others. isActive and isExpired
 * live across binds, so only the first ACTIVE and the first EXPIRED coupon to be bound get a
 * section heading.
 */
package com.privonex.health.hppatient.payment.discount.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jalvetra.ViewCouponApplyClickListener
import com.privonex.health.hppatient.R
import com.privonex.health.hppatient.controller.BaseActivity
import com.privonex.health.hppatient.customview.imageview.CachedImageView
import com.privonex.health.hppatient.customview.textview.TextViewBase
import com.privonex.health.hppatient.customview.viewhide.ViewHideDown
import com.privonex.health.hppatient.managers.utils.Utils
import com.privonex.health.hppatient.payment.discount.model.ContentModel
import com.privonex.health.hppatient.payment.discount.ui.ViewCouponActivity

class JalveTraAdapter(val activity: BaseActivity, private val jalveTraList: ArrayList<ContentModel>,private val discountID:String) : RecyclerView.Adapter<JalveTraAdapter.ItemViewHolder>() {

    /**
     * Rebuilt on every bind. It holds the validity line and, when there is one, a maximum-discount
     * line for the item being bound.
     */
    lateinit var infoArrayList: ArrayList<String>
    /**
     * Stays null until setLinstner is called, and then no next page is ever requested.
     */
    private var listener : LoadNextIndexListner? = null
    /**
     * Set by the first ACTIVE item to be bound and never cleared in this adapter, so later ACTIVE
     * items show no heading. isExpired works the same way for EXPIRED items.
     */
    var isActive = false
    var isExpired = false




    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position and never moves one card's state to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_view_coupons, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        var couponModel = jalveTraList[position]

        // Shows the status heading only on the first item of each status to be bound. Its text and
        // colour depend on which status it opens.
        if (!isActive && couponModel.status.equals("ACTIVE")) {
            holder.textInfoAvailable.visibility = View.VISIBLE
            holder.textInfoAvailable.text =
                activity.resources.getText(R.string.label_available_coupons)
            holder.textInfoAvailable.setTextColor(activity.getColor(R.color.black))
            isActive = true
        } else if (!isExpired && couponModel.status.equals("EXPIRED")) {
            holder.textInfoAvailable.text =
                activity.resources.getText(R.string.label_expired_coupons)
            holder.textInfoAvailable.setTextColor(activity.getColor(R.color.disabled_view_gray_form))
            holder.textInfoAvailable.visibility = View.VISIBLE
            isExpired = true
        }


        var name = StringBuilder(Utils.languageMappings(couponModel.title.languageValueMappings,activity))
        // Capitalises the first character of the mapped title, e.g. "flat off" becomes "Flat off".
        // An empty title is left as it is.
        if (name.isNotEmpty()) name.setCharAt(0,Character.toUpperCase(name.get(0)))
        holder.txtName.text = name

        // A percentage other than "0" wins, e.g. "15" shows "15%". Otherwise the value for the
        // activity's currency is used, e.g. "USD 5". When the per-currency list has entries but
        // none matches, the discount text is not set.
        if(couponModel.discountValuePercentage != "0") {
            holder.txtDiscount.text = couponModel.discountValuePercentage + "%"
        } else {
            if (couponModel.discountCurrencyValue.currencyValueMappings!!.isNotEmpty()) {
                // This cast needs the host to be a ViewCouponActivity whenever per-currency values
                // exist; any other BaseActivity throws ClassCastException here.
                val currentCurrencyCode = (activity as ViewCouponActivity).getCurrencyCode()
                for (i in 0 until  couponModel.discountCurrencyValue.currencyValueMappings!!.size){
                    if(couponModel.discountCurrencyValue.currencyValueMappings!![i].currencyCode == currentCurrencyCode){
                        holder.txtDiscount.text = currentCurrencyCode + " " + couponModel.discountCurrencyValue.currencyValueMappings!![i].value
                        break
                    }
                }
            } else {
                holder.txtDiscount.text = couponModel.currencyCode + " " + couponModel.discountFixedAmount
            }
        }

        holder.txtCouponCode.text = couponModel.discountCode


         infoArrayList = ArrayList()

        // The validity row is always the first bullet, with the end timestamp formatted as "dd MMM
        // yyyy hh:mm a".
        infoArrayList.add(
            activity.getString(
                R.string.label_discount_valid, Utils.getDateromTimeStamp(
                    couponModel.endDateTime, "dd MMM yyyy hh:mm a"
                )
            )
        )


        // The maximum-discount row is only added when discountMaxAmount is not "0". It picks the
        // currency the same way the discount text does, and it is skipped if no mapping matches.
        if (couponModel.discountMaxAmount != "0") {
            if(couponModel.discountCurrencyMaxValue.currencyValueMappings!!.isNotEmpty()){
                val currentCurrencyCode = (activity as ViewCouponActivity).getCurrencyCode()
                for (i in 0 until  couponModel.discountCurrencyMaxValue.currencyValueMappings!!.size){
                    if(couponModel.discountCurrencyMaxValue.currencyValueMappings!![i].currencyCode == currentCurrencyCode){
                        infoArrayList.add(
                            activity.getString(
                                R.string.label_max_discount, currentCurrencyCode, couponModel.discountCurrencyMaxValue.currencyValueMappings!![i].value
                            )
                        )
                        break
                    }
                }
            } else {
                infoArrayList.add(
                    activity.getString(
                        R.string.label_max_discount, couponModel.currencyCode, couponModel.discountMaxAmount
                    )
                )
            }
        }




            holder.viewHideDown.showView(holder.layMainInfo)


            val info = infoArrayList


        // Clears the previous rows so that a rebind of this holder does not add the bullets twice.
        holder.layInfo.removeAllViews()


        val params =  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

               for (i in info.indices) {
                   val t: View = activity.layoutInflater.inflate(R.layout.adapter_info_coupons, null)
                   val text: TextViewBase = t.findViewById(R.id.text_info)
                   // Each row starts with a black-circle bullet. The text goes through
                   // Html.fromHtml, so markup inside the string resources is rendered.
                   text.text = Html.fromHtml("\u25CF ${info[i]}")
                   holder.layInfo.addView(t,params)
               }

        holder.ivIcon.removeBorder()
        // The logo URL is loaded only when Utils.checkEmptyOrNull returns true for it. Otherwise
        // the default discount drawable is used.
        if(Utils.checkEmptyOrNull(couponModel.logoResourceUrl)){
            holder.ivIcon.loadImageFromUrl(couponModel.logoResourceUrl, 2)
        } else{
            holder.ivIcon.loadImageFromRes(R.drawable.discount_img)
        }

        // Marks the coupon whose id equals discountID as applied. The styling for it follows in
        // the final branch below.
        if(couponModel.id.equals(discountID)){
            holder.txtTapApply.setText(R.string.label_coupon_appiled)
        }
        // Expired coupons are greyed out and get no click listener, and their icon is replaced
        // with the grey drawable even if a logo was loaded above. An applied coupon is shown in
        // green and is not clickable either.
        if(couponModel.status.equals("EXPIRED")){
            holder.txtName.setTextColor(getActivityColor(R.color.disabled_view_gray_text))
            holder.txtCouponCode.setTextColor(getActivityColor(R.color.disabled_view_gray_text))
            holder.txtDiscount.setTextColor(getActivityColor(R.color.disabled_view_gray_text))
            holder.txtTapApply.setTextColor(getActivityColor(R.color.disabled_view_gray_text))
            holder.layApply.setBackgroundColor(getActivityColor(R.color.line_color))

            holder.ivIcon.loadImageFromRes(R.drawable.discount_img_gray)
            holder.txtDiscountLabel.setTextColor(getActivityColor(R.color.disabled_view_gray_text))
        } else if (!couponModel.id.equals(discountID)){
            holder.layApply.setOnClickListener(ViewCouponApplyClickListener(this, couponModel));
        }else{
            holder.txtTapApply.setTextColor(getActivityColor(R.color.discount_applied_text_green))
            holder.layApply.setBackgroundColor(getActivityColor(R.color.discount_applied_green))
        }

        // Last item bound: ask for the next page
        if( jalveTraList.size == position + 1){

                if(activity is ViewCouponActivity){
                listener?.let {
                     it.onLoadNextIndex(jalveTraList.size)
                }
            }
        }

        // The description is only shown when its language mappings are non-null.
        if(couponModel.description.languageValueMappings != null){
            holder.txtInfo.visibility = View.VISIBLE

            holder.txtInfo.text = Utils.languageMappings(couponModel.description.languageValueMappings,activity)

        }



    }


    override fun getItemCount(): Int {
        return jalveTraList.size
    }

    /**
     * Resolves a colour resource against the hosting activity's theme.
     */
    fun getActivityColor(colorId: Int): Int {
        return activity.getColor(colorId)
    }

    fun setLinstner(listener: LoadNextIndexListner?) {
        this.listener = listener
    }

    /**
     * Looks up all card views once when the holder is created, so onBindViewHolder only assigns
     * their values.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var viewHideDown: ViewHideDown = view.findViewById(R.id.viewHideDown)
        var layMainInfo: LinearLayout = view.findViewById(R.id.layMainInfo)
        var txtName: TextView = view.findViewById(R.id.txt_name)
        var txtDiscount: TextView = view.findViewById(R.id.txt_discount)
        var txtCouponCode: TextViewBase = view.findViewById(R.id.txt_coupon_code)
        var layInfo: LinearLayout = view.findViewById(R.id.layInfo)
        var textInfoAvailable: TextView = view.findViewById(R.id.text_info_available)
        var txtTapApply: TextViewBase = view.findViewById(R.id.txtTapApply)
        var layApply: RelativeLayout = view.findViewById(R.id.layApply)
        var ivIcon: CachedImageView = view.findViewById(R.id.ivIcon)
        var txtDiscountLabel: TextView = view.findViewById(R.id.txtDiscountLabel)
        var txtInfo: TextView = view.findViewById(R.id.txt_info)
    }

    /**
     * Receives the current list size as the index at which the next page should start.
     */
    interface LoadNextIndexListner {
        fun onLoadNextIndex(index : Int)
    }
}
