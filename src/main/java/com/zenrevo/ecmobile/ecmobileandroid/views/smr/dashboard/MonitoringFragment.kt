/*
 * Shows the live values of three channels and three relays from the dashboard service, and keeps
 * them current while the screen is in front. onCreateView inflates the layout and binds every
 * view. onResume then registers the fragment as the device service's monitoring delegate and draws
 * once, and onPause unregisters it, so device updates reach onUpdatedMonitoring only between those
 * two calls. Each refresh maps channel status text to a localized string and an icon, and maps
 * relay status text to an on or off switch picture. The info dialog and the button that slides in
 * the diagnosis screen are the only user actions.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.MonitoringDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import java.util.Locale

class MonitoringFragment: Fragment(), MonitoringDelegate {
    /**
     * Each fragment instance builds its own components here. The dashboard service supplies the
     * channel and relay pairs, and the device service's monitoringDelegate is pointed at this
     * fragment while it is resumed.
     */
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().getNfcDashboardService()
    private var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()

    // Views.
    private lateinit var infoButtonImageView: ImageView
    /**
     * All views below are lateinit and set only in onCreateView, so onUpdatedMonitoring must not
     * run before the view exists; registering in onResume keeps that order.
     */
    private lateinit var channel1ValueTextView: TextView
    private lateinit var channel2ValueTextView: TextView
    private lateinit var channel3ValueTextView: TextView
    private lateinit var ch1StatusImageView: ImageView
    private lateinit var ch2StatusImageView: ImageView
    private lateinit var ch3StatusImageView: ImageView
    private lateinit var ch1StatusTextView: TextView
    private lateinit var ch2StatusTextView: TextView
    private lateinit var ch3StatusTextView: TextView
    private lateinit var relay1ValueTextView: TextView
    private lateinit var relay2ValueTextView: TextView
    private lateinit var relay3ValueTextView: TextView
    private lateinit var relay1StatusTextView: TextView
    private lateinit var relay2StatusTextView: TextView
    private lateinit var relay3StatusTextView: TextView
    private lateinit var switchRelay1ImageView: ImageView
    private lateinit var switchRelay2ImageView: ImageView
    private lateinit var switchRelay3ImageView: ImageView

    /**
     * On create view.
     *
     * @param inflater- The inflater
     * @param container- The container
     * @param savedInstanceState- The saved instance state
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        val view = inflater.inflate(R.layout.fragment_smr_dashboard_monitoring, container, false)

        infoButtonImageView = view.findViewById(R.id.infoButtonImageView)
        infoButtonImageView.setOnClickListener {
            // The dialog only explains the last-reading notice; OK cancels it and changes no
            // state.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.notification_nfc_read_last_readind_title)
                .setMessage(R.string.notification_nfc_read_last_readind_description)
                .setPositiveButton(R.string.button_ok) { dialog, _ ->
                    dialog.cancel()
                }
                .show()
        }

        channel1ValueTextView = view.findViewById(R.id.ch1ValueTextView)
        channel2ValueTextView = view.findViewById(R.id.ch2ValueTextView)
        channel3ValueTextView = view.findViewById(R.id.ch3ValueTextView)
        ch1StatusImageView = view.findViewById(R.id.ch1StatusImageView)
        ch2StatusImageView = view.findViewById(R.id.ch2StatusImageView)
        ch3StatusImageView = view.findViewById(R.id.ch3StatusImageView)
        ch1StatusTextView = view.findViewById(R.id.ch1StatusTextView)
        ch2StatusTextView = view.findViewById(R.id.ch2StatusTextView)
        ch3StatusTextView = view.findViewById(R.id.ch3StatusTextView)
        relay1ValueTextView = view.findViewById(R.id.relay1ValueTextView)
        relay2ValueTextView = view.findViewById(R.id.relay2ValueTextView)
        relay3ValueTextView = view.findViewById(R.id.relay3ValueTextView)
        relay1StatusTextView = view.findViewById(R.id.relay1StatusTextView)
        relay2StatusTextView = view.findViewById(R.id.relay2StatusTextView)
        relay3StatusTextView = view.findViewById(R.id.relay3StatusTextView)
        switchRelay1ImageView = view.findViewById(R.id.switchRelay1ImageView)
        switchRelay2ImageView = view.findViewById(R.id.switchRelay2ImageView)
        switchRelay3ImageView = view.findViewById(R.id.switchRelay3ImageView)

        view.findViewById<View>(R.id.moreInfoButton).setOnClickListener {
            // The diagnosis fragment is added into the activity's deviceMainLayout container, not
            // into this fragment's own layout.
            FragmentHelper.addFragmentFromSide(requireActivity(), MonitoringDiagnosisFragment(), R.id.deviceMainLayout)
        }
        return view
    }

    /**
     * On resume.
     */
    override fun onResume() {
        super.onResume()

        smrDeviceService.monitoringDelegate = this
        // Draws the current data right away, so the screen does not wait for the next device
        // update after returning to the front.
        onUpdatedMonitoring()
    }

    /**
     * On pause.
     */
    override fun onPause() {
        // Stop receiving updates while not shown; onResume registers again.
        if (smrDeviceService.monitoringDelegate === this) {
            // Cleared only when this instance is still the registered delegate, so a delegate
            // registered by another object in the meantime is kept.
            smrDeviceService.monitoringDelegate = null
        }
        super.onPause()
    }

    /**
     * Is relay on.
     *
     * @param status- The status
     * @return Is relay on.
     */
    private fun isRelayOn(status: String): Boolean {
        // Matching is exact and case-sensitive: "on" and "on (off delay running)" give true, while
        // "On" or "off" give false and show the off switch.
        return status == "on" || status == "on (off delay running)"
    }

    /**
     * On updated monitoring.
     */
    override fun onUpdatedMonitoring() {
        // Each channel is a pair of displayed value (first) and status text (second); relays use
        // the same shape.
        val channels = dashboardService.getChannels()
        // A non-empty list is read at indexes 0 to 2, so it must hold at least three entries or
        // the indexing throws; an empty list leaves the channel views as they were.
        if (channels.isNotEmpty()) {
            channel1ValueTextView.text = channels[0].first
            channel2ValueTextView.text = channels[1].first
            channel3ValueTextView.text = channels[2].first

            // Locale.ROOT keeps the resource key locale-independent, and spaces are dropped. For
            // example, "Short circuit" looks up "smr_monitoring_channel_shortcircuit".
            val ch1Status = channels[0].second.lowercase(Locale.ROOT).replace(" ", "")
            ch1StatusTextView.text = UtilityService.getStringResource(context, "smr_monitoring_channel_$ch1Status")
            // Only the two fault statuses set an icon; any other status leaves the icon from the
            // layout or an earlier refresh in place.
            when (ch1Status) {
                "shortcircuit" -> ch1StatusImageView.setImageResource(R.drawable.ic_smr_display1)
                "wirebreak" -> ch1StatusImageView.setImageResource(R.drawable.ic_smr_display2)
            }

            val ch2Status = channels[1].second.lowercase(Locale.ROOT).replace(" ", "")
            ch2StatusTextView.text = UtilityService.getStringResource(context, "smr_monitoring_channel_$ch2Status")
            when (ch2Status) {
                "shortcircuit" -> ch2StatusImageView.setImageResource(R.drawable.ic_smr_display1)
                "wirebreak" -> ch2StatusImageView.setImageResource(R.drawable.ic_smr_display2)
            }

            val ch3Status = channels[2].second.lowercase(Locale.ROOT).replace(" ", "")
            ch3StatusTextView.text = UtilityService.getStringResource(context, "smr_monitoring_channel_$ch3Status")
            when (ch3Status) {
                "shortcircuit" -> ch3StatusImageView.setImageResource(R.drawable.ic_smr_display1)
                "wirebreak" -> ch3StatusImageView.setImageResource(R.drawable.ic_smr_display2)
            }
        }

        val relays = dashboardService.getRelays()
        if (relays.isNotEmpty()) {
            // Both drawables are loaded once per refresh and shared by the three switch views; the
            // theme comes from the host context, which is cast to Activity.
            val switchOn = resources.getDrawable(R.drawable.ic_smr_switch_full, (context as Activity).theme)
            val switchOff = resources.getDrawable(R.drawable.ic_smr_switch, (context as Activity).theme)

            relay1ValueTextView.text = relays[0].first
            relay1StatusTextView.text = relays[0].second
            // For example, a status of "on (off delay running)" shows the full switch, while the
            // status text itself is shown verbatim beside it.
            switchRelay1ImageView.setImageDrawable(if (isRelayOn(relays[0].second)) switchOn else switchOff)

            relay2ValueTextView.text = relays[1].first
            relay2StatusTextView.text = relays[1].second
            switchRelay2ImageView.setImageDrawable(if (isRelayOn(relays[1].second)) switchOn else switchOff)

            relay3ValueTextView.text = relays[2].first
            relay3StatusTextView.text = relays[2].second
            switchRelay3ImageView.setImageDrawable(if (isRelayOn(relays[2].second)) switchOn else switchOff)
        }

        // The whole fragment view is hidden only when both lists are empty, and the ?. call skips
        // this step when the fragment has no view.
        view?.visibility = if (channels.isEmpty() && relays.isEmpty()) View.GONE else View.VISIBLE
    }
}
