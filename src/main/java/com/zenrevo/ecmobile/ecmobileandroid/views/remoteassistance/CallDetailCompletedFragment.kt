/*
 * Shows the details of one completed remote assistance call, taken from remoteAssistanceItem. The
 * caller must set remoteAssistanceItem before the view is created, because onCreateView reads it
 * only once. onCreateView inflates the layout, makes the root consume taps, sends a screen view,
 * sets the title, then finds each TextView and fills it from the item. A null item gives "null"
 * text and a hidden phone row.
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

class CallDetailCompletedFragment : NavigationFragment() {

    /**
     * Read only inside onCreateView; assigning a new item after the view exists leaves the
     * displayed text unchanged.
     */
    var remoteAssistanceItem: RemoteAssistanceItem? = null

    /**
     * Each of these views is assigned in onCreateView, so reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateTimeTextView: TextView
    private lateinit var rateCallTextView: TextView
    private lateinit var slotDetailTextView: TextView
    private lateinit var productTypeTextView: TextView
    private lateinit var countryTextView: TextView
    private lateinit var phoneTextView: TextView

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_expired, container, false)

        // Block click from behind
        view.isClickable = true
        view.isFocusable = true

        // GA
        ApplicationSingleton.sendScreenView("remote_assistance", CallDetailCompletedFragment::class.java.simpleName)

        // Ui
        setTitle("Invoice call")
        dateTimeTextView = view.findViewById(R.id.dateTimeTextView)
        dateTimeTextView.text = remoteAssistanceItem?.getRequestDateTime()
        rateCallTextView = view.findViewById(R.id.rateCallTextView)
        rateCallTextView.setOnClickListener {

        }
        slotDetailTextView = view.findViewById(R.id.slotDetailTextView)
        // Kotlin templates print a null as "null", so a missing item shows "null - null" here
        // instead of blank text.
        slotDetailTextView.text = "${remoteAssistanceItem?.timeSlot} - ${remoteAssistanceItem?.getAssistanceType(requireContext())}"
        productTypeTextView = view.findViewById(R.id.productTypeTextView)
        productTypeTextView.text = "${remoteAssistanceItem?.getProductType(requireContext())}: ${remoteAssistanceItem?.device}"
        countryTextView = view.findViewById(R.id.countryTextView)
        countryTextView.text = getString(R.string.remote_assistance_summary_country, remoteAssistanceItem?.country)
        phoneTextView = view.findViewById(R.id.phoneTextView)
        phoneTextView.text = getString(R.string.remote_assistance_summary_phone, remoteAssistanceItem?.phone)
        // With a null item, phone?. yields null and isNullOrEmpty is true, so the row is GONE. An
        // empty phone string also hides it; only a non-empty phone shows it.
        phoneTextView.visibility = if (remoteAssistanceItem?.phone.isNullOrEmpty())
            View.GONE
        else
            View.VISIBLE

        return view
    }
}
