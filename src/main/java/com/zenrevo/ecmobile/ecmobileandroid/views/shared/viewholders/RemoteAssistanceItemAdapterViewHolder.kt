/*
 * Fills one row of a remote assistance list from a RemoteAssistanceItem. The holder looks up its
 * four text views once, when it is created, and each bind call writes the item's status, request
 * date and time, time slot and product type into them. Status picks both a label and a text
 * colour, while product type picks only a label.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssistanceStatusEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceProductTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

/**
 * Implements ListItemAdapter.Binder so that an adapter can reuse one holder for many items by
 * calling bind again, without looking the views up again.
 */
class RemoteAssistanceItemAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<RemoteAssistanceItem> {
    private val statusTextView = itemView.findViewById<TextView>(R.id.statusTextView)
    private val dateTimeTextView = itemView.findViewById<TextView>(R.id.dateTimeTextView)
    private val timeSlotTextView = itemView.findViewById<TextView>(R.id.timeSlotTextView)
    private val productTypeTextView = itemView.findViewById<TextView>(R.id.productTypeTextView)

    override fun bind(data: RemoteAssistanceItem) {
        // Label and colour are set together in each branch, so a recycled row does not keep the
        // previous item's colour next to a new label. PLANNED uses the Active colour and COMPLETED
        // uses the Expired colour. For example, a completed request shows the completed label in
        // colorRemoteAssistanceExpired.
        when (data.status) {
            AssistanceStatusEnum.NONE -> {
                statusTextView?.text = statusTextView?.context?.getString(R.string.remote_assistance_status_none)
                statusTextView?.setTextColor(statusTextView.context.getColor(R.color.colorRemoteAssistanceNone))
            }
            AssistanceStatusEnum.PENDING -> {
                statusTextView?.text = statusTextView?.context?.getString(R.string.remote_assistance_status_pending)
                statusTextView?.setTextColor(statusTextView.context.getColor(R.color.colorRemoteAssistancePending))
            }
            AssistanceStatusEnum.PLANNED -> {
                statusTextView?.text = statusTextView?.context?.getString(R.string.remote_assistance_status_planned)
                statusTextView?.setTextColor(statusTextView.context.getColor(R.color.colorRemoteAssistanceActive))
            }
            AssistanceStatusEnum.COMPLETED -> {
                statusTextView?.text = statusTextView?.context?.getString(R.string.remote_assistance_status_completed)
                statusTextView?.setTextColor(statusTextView.context.getColor(R.color.colorRemoteAssistanceExpired))
            }
        }
        // The date text comes from data.getRequestDateTime() rather than from a field, while the
        // time slot string is copied as it is.
        dateTimeTextView?.text = data.getRequestDateTime()
        timeSlotTextView?.text = data.timeSlot
        // Only the label depends on product type. This view's colour is never set here, so it
        // stays as the layout defines it.
        when(data.productType){
            AssitanceProductTypeEnum.NONE -> {
                productTypeTextView?.text =  productTypeTextView?.context?.getString(R.string.remote_assistance_product_type_none)
            }
            AssitanceProductTypeEnum.LOW_VOLTAGE ->{
                productTypeTextView?.text = productTypeTextView?.context?.getString(R.string.remote_assistance_product_type_low_voltage)
            }
        }
    }
}
