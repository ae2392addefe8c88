/*
 * Shows the device configuration screen: the device date and time, a sync action, and an entry to
 * the Bluetooth info screen. onCreateView starts in the loading state through onUpdateDate("",
 * true). onResume registers this fragment as dateTimeService's delegate, clears the BLE request
 * queue and starts the polling scheduler. onPause undoes the registration and shuts the scheduler
 * down. Each onUpdateDate call posts to the main looper. While loading, it shows the spinner;
 * otherwise it parses the received text into separate date and time labels.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ConfigurationDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ConfigurationFragment : Fragment(), ConfigurationDelegate {

    /**
     * Components
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private var dateTimeService: ConfigurationDateTimeService = DaggerConfigurationComponent.create().dateTimeService
    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    /**
     * Configuration
     */
    companion object {
        private val LOG_TAG = ConfigurationFragment::class.java.canonicalName
    }

    /**
     * View
     */
    private lateinit var dateTextView: TextView
    private lateinit var timeTextView: TextView
    private lateinit var syncTimeTextView: TextView
    private lateinit var dateTimeSyncProgressBar: ProgressBar
    private lateinit var bluetoothLayout: LinearLayout
    private lateinit var bleInfoButtonLayout: RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_configuration, container, false)

        // Consume click listener to prevent click on parent fragment
        view.isClickable = true
        view.isFocusable = true


        ApplicationSingleton.sendScreenView("ekip/configuration", this.javaClass.simpleName)

        // Date
        dateTextView = view.findViewById(R.id.dateTextView)
        dateTextView.visibility = View.GONE
        timeTextView = view.findViewById(R.id.timeTextView)
        timeTextView.visibility = View.GONE
        dateTimeSyncProgressBar = view.findViewById(R.id.dateTimeSyncProgressBar)
        dateTimeSyncProgressBar.visibility = View.VISIBLE
        syncTimeTextView = view.findViewById(R.id.syncTimeTextView)
        // The sync label is hidden whenever the loading state is shown, so it can only be tapped
        // after a date has been displayed.
        syncTimeTextView.setOnClickListener {
            dateTimeService.synchronizeCalendar()
        }

        // Bluetooth
        bluetoothLayout = view.findViewById(R.id.bluetoothLayout)
        // With simulated equipment the whole Bluetooth section, including the button to
        // BLEInformationsFragment, is hidden.
        bluetoothLayout.visibility = if (deviceService.equipment.isSimulated) View.GONE else View.VISIBLE
        bleInfoButtonLayout = view.findViewById(R.id.bleInfoButtonLayout)
        bleInfoButtonLayout.setOnClickListener {
            FragmentHelper.addFragmentFromSide(requireActivity(), BLEInformationsFragment(), R.id.contentFrameLayout)
        }

        // Reports
        val reportsLayout = view.findViewById<View>(R.id.fragmentConfigurationReports)
        // The reports section is always hidden on this screen.
        reportsLayout.visibility = View.GONE

        // Initial display
        onUpdateDate("", true)

        // The loading state requested just above is applied by a posted runnable, so it takes
        // effect only after this view has been returned.
        return view
    }

    /**
     * Lifecycle
     */
    override fun onResume() {
        super.onResume()

        dateTimeService.delegate = this
        // Pending BLE requests are dropped before the polling scheduler is created, so polling
        // starts on an empty queue.
        bleConnectionService.clearRequestsQueue()
        dateTimeService.createSchedulerForPollingRequest()
    }

    override fun onPause() {
        super.onPause()
        dateTimeService.delegate = null
        // Polling stops whenever this screen pauses. BLEInformationsFragment's onStop also
        // recreates the scheduler, independently of this fragment.
        dateTimeService.shutdownSchedulerPollingRequests()
    }

    /**
     * isLoading true only toggles visibility and ignores data. With false, data must match
     * "dd.MM.yyyy HH:mm:ss"; for example "05.11.2021 09:07:30" puts "09:07:30" in the time label.
     */
    override fun onUpdateDate(data: String, isLoading: Boolean) {
        Handler(Looper.getMainLooper()).post {
            // State
            if (isLoading) {
                syncTimeTextView.visibility = View.GONE
                dateTextView.visibility = View.GONE
                timeTextView.visibility = View.GONE
                dateTimeSyncProgressBar.visibility = View.VISIBLE
            } else {
                syncTimeTextView.visibility = View.VISIBLE
                dateTextView.visibility = View.VISIBLE
                timeTextView.visibility = View.VISIBLE
                dateTimeSyncProgressBar.visibility = View.GONE

                // SimpleDateFormat is lenient by default, so out-of-range fields roll over:
                // "31.02.2021 10:00:00" is read as 3 March 2021. Text after a matching prefix is
                // also accepted.
                try {
                    val outputFormat = SimpleDateFormat("dd MMMM yyyy", Locale.ROOT) // 28 March 2018
                    val inputFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT) // 28.03.2018 13:44:06
                    val date: Date = inputFormat.parse(data)

                    // Date textview
                    dateTextView.text = outputFormat.format(date)

                    // Time textview
                    val timeOutputFormat = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
                    timeTextView.text = timeOutputFormat.format(date)
                } catch (e: ParseException) {
                    // On a parse failure, such as an empty string sent with isLoading false, the
                    // labels are already visible and keep their previous text.
                    e.printStackTrace()
                }
            }
        }
    }
}
