/*
 * Shows the details of one pending remote assistance call, taken from remoteAssistanceItem.
 * onCreateView inflates the pending layout, makes the root consume taps, sends a screen view and
 * sets the title. It then binds each TextView from the item, reading the item only this once. The
 * reschedule action is hidden on every creation. The phone row appears only when the item has a
 * non-empty phone.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class CallDetailPendingFragment : NavigationFragment() {

    /**
     * Must be assigned before the fragment's view is created; later changes are not shown because
     * nothing re-binds the text views.
     */
    var remoteAssistanceItem: RemoteAssistanceItem? = null

    /**
     * All assigned in onCreateView; touching one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateTimeTextView: TextView
    private lateinit var rescheduleTextView: TextView
    private lateinit var slotDetailTextView: TextView
    private lateinit var productTypeTextView: TextView
    private lateinit var countryTextView: TextView
    private lateinit var phoneTextView: TextView

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_pending, container, false)

        // Block click from behind
        view.isClickable = true
        view.isFocusable = true

        // GA
        ApplicationSingleton.sendScreenView("remote_assistance", CallDetailPendingFragment::class.java.simpleName)

        // Ui
        setTitle("Invoice call")
        dateTimeTextView = view.findViewById(R.id.dateTimeTextView)
        dateTimeTextView.text = remoteAssistanceItem?.getRequestDateTime()
        rescheduleTextView = view.findViewById(R.id.rescheduleTextView)
        // Set to GONE regardless of the item, and a GONE view receives no clicks, so the listener
        // below cannot be triggered.
        rescheduleTextView.visibility = View.GONE
        rescheduleTextView.setOnClickListener {

        }
        slotDetailTextView = view.findViewById(R.id.slotDetailTextView)
        // A null item or slot renders as the literal "null" in this template, e.g. "null - null".
        slotDetailTextView.text = "${remoteAssistanceItem?.timeSlot} - ${remoteAssistanceItem?.getAssistanceType(requireContext())}"
        productTypeTextView = view.findViewById(R.id.productTypeTextView)
        productTypeTextView.text = "${remoteAssistanceItem?.getProductType(requireContext())}: ${remoteAssistanceItem?.device}"
        countryTextView = view.findViewById(R.id.countryTextView)
        countryTextView.text = getString(R.string.remote_assistance_summary_country, remoteAssistanceItem?.country)
        phoneTextView = view.findViewById(R.id.phoneTextView)
        phoneTextView.text = getString(R.string.remote_assistance_summary_phone, remoteAssistanceItem?.phone)
        // A null item makes phone?. null, so isNullOrEmpty is true and the row hides. An empty
        // string hides it too.
        phoneTextView.visibility = if (remoteAssistanceItem?.phone.isNullOrEmpty())
            View.GONE
        else
            View.VISIBLE

        return view
    }
}
