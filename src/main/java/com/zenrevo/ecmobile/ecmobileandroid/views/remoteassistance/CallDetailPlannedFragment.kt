/*
 * Shows a planned remote assistance request and lets the user put it in the device calendar or
 * join the call. The caller assigns remoteAssistanceItem, and onCreateView reads it once to fill
 * the text views. The same pass reports a screen view and decides which views are visible. It also
 * decides, from the current clock, whether the start button is enabled, so none of this changes
 * until the view is rebuilt. The click handlers read the item again when tapped: one sends an
 * insert intent to the calendar app and the other opens the item's call URL in a Custom Tab.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import java.util.Calendar
import java.util.Date

/**
 * Displays a planned [RemoteAssistanceItem]
 */
class CallDetailPlannedFragment : NavigationFragment() {

    /**
     * Must be set before the view is created, since every label and visibility rule is computed
     * from it only inside onCreateView.
     */
    var remoteAssistanceItem: RemoteAssistanceItem? = null

    private lateinit var dateTimeTextView: TextView
    private lateinit var rescheduleTextView: TextView
    private lateinit var startCallButton: Button
    private lateinit var slotDetailTextView: TextView
    private lateinit var addToCalendarTextView: TextView
    private lateinit var productTypeTextView: TextView
    private lateinit var countryTextView: TextView
    private lateinit var phoneTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_remote_assistance_call_detail_planned, container, false)
        // A clickable root consumes touches, so taps on empty areas don't fall through to views
        // layered beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("remote_assistance", CallDetailPlannedFragment::class.java.simpleName)

        setTitle("Invoice call")

        dateTimeTextView = view.findViewById(R.id.dateTimeTextView)
        dateTimeTextView.text = remoteAssistanceItem?.getRequestDateTime()

        addToCalendarTextView = view.findViewById(R.id.addToCalendarTextView)
        // If the item is null the comparison is false, so the link stays visible.
        addToCalendarTextView.visibility =if (remoteAssistanceItem?.assistanceType == AssitanceTypeEnum.SERVICE_AGREEMENT) View.GONE else View.VISIBLE
        // The click listener is only attached when a request time exists, so without one the
        // visible link does nothing when tapped.
        remoteAssistanceItem?.requestDateTime?.let{
            addToCalendarTextView.setOnClickListener {

                val calendar = Calendar.getInstance()
                calendar.time = this.remoteAssistanceItem?.requestDateTime!!
                // The end time is the start plus the hours the slot begins with, e.g. 10:00 with
                // "2Hours" gives 12:00. With no slot (or "-") it adds 0, so the event ends when it
                // starts.
                calendar.add(Calendar.HOUR, this.remoteAssistanceItem?.timeSlot?.get(0)?.digitToIntOrNull() ?: 0)

                // ACTION_INSERT on the events URI opens the calendar app's new-event editor
                // prefilled with these extras. EXTRA_EMAIL lists the technician as an invitee, and
                // the user still confirms the event there.
                val intent: Intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, this.remoteAssistanceItem?.requestDateTime!!.time)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendar.timeInMillis)
                    .putExtra(CalendarContract.Events.TITLE, "ABB Remote Assistance for ${this.remoteAssistanceItem?.getProductType(requireContext())} ${this.remoteAssistanceItem?.device}")
                    .putExtra(CalendarContract.Events.DESCRIPTION, "${this.remoteAssistanceItem?.getAssistanceType(requireContext())} - ${this.remoteAssistanceItem?.timeSlot}")
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, this.remoteAssistanceItem?.country.toString())
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                    .putExtra(Intent.EXTRA_EMAIL, this.remoteAssistanceItem?.technicianEmail)
                startActivity(intent)

            }
        }

        rescheduleTextView = view.findViewById(R.id.rescheduleTextView)

        rescheduleTextView.visibility = View.GONE
        rescheduleTextView.setOnClickListener{

        }

        startCallButton = view.findViewById(R.id.startCallButton)
        // Disabled by default, so it stays off when there is no request time to compare against.
        startCallButton.isEnabled = false

        startCallButton.setOnClickListener {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            // The URL is read from the item at tap time and opened in a browser tab rather than
            // inside the app.
            customTabsIntent.launchUrl(requireContext(), Uri.parse(remoteAssistanceItem?.callUrl))
        }

        // The call can be started from five minutes before the planned time on
        remoteAssistanceItem?.requestDateTime?.let {
            val diff = it.getTime() - Date().getTime()
            val diffMinutes = diff / 1000 / 60
            // Integer division truncates, so 5 min 59 s ahead gives 359000 ms, which becomes 5
            // minutes and enables the button. Any past time gives a negative value and also
            // enables it.
            startCallButton.isEnabled = diffMinutes <= 5
        }

        slotDetailTextView = view.findViewById(R.id.slotDetailTextView)
        slotDetailTextView.text = "${remoteAssistanceItem?.timeSlot} - ${remoteAssistanceItem?.getAssistanceType(requireContext())}"

        productTypeTextView = view.findViewById(R.id.productTypeTextView)
        productTypeTextView.text = "${remoteAssistanceItem?.getProductType(requireContext())}: ${remoteAssistanceItem?.device}"

        countryTextView = view.findViewById(R.id.countryTextView)
        countryTextView.text = getString(R.string.remote_assistance_summary_country,remoteAssistanceItem?.country)

        phoneTextView = view.findViewById(R.id.phoneTextView)
        phoneTextView.text = getString(R.string.remote_assistance_summary_phone,remoteAssistanceItem?.phone)
        // The check is true for a null phone (null != false) and for an empty one, so the label
        // only shows with a real number.
        phoneTextView.visibility = if (remoteAssistanceItem?.phone?.isEmpty() != false) View.GONE else View.VISIBLE

        return view
    }
}
