/*
 * Shows Bluetooth details of the connected device (name, address, MTU, firmware and stack
 * versions, RSSI) and holds a button that opens the OTA update screen. onCreateView fills name,
 * address and MTU from deviceService.bleDevice, turns on RSSI reads and queues firmware and stack
 * version reads. Later values arrive through the DeviceInformationsDelegate callbacks. They reach
 * this screen only while onResume has registered it as deviceService's delegate, and onStop clears
 * that. Each callback posts its text change to the main looper. The date-time polling scheduler is
 * shut down when OTA is opened and recreated in onStop.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.DeviceInformationsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationDateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class BLEInformationsFragment : NavigationFragment(), DeviceInformationsDelegate {

    /**
     * Components
     */
    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    /**
     * Used here only to stop the date-time polling scheduler and create it again;
     * ConfigurationFragment drives the same calls from its own lifecycle.
     */
    private var configurationDateTimeService: ConfigurationDateTimeService = DaggerConfigurationComponent.create().dateTimeService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ble_informations, container, false)

        // Consume click listener to prevent click on parent fragment
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("ekip/bluetooth_info_and_updates", this.javaClass.simpleName)

        // Title
        setTitle(R.string.ekip_screen_title_configuration_bluetooth_info_update)
        showBackButton(true)

        // Enable RSSI update
        deviceService.enableRSSI()

        // Retrieve equipment informations
        val bluetoothDevice = deviceService.bleDevice

        // Identifier
        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        // When bleDevice is null, name, address and MTU are set to null, which a TextView shows as
        // empty text.
        nameTextView.text = bluetoothDevice?.name

        // Address
        val addressTextView = view.findViewById<TextView>(R.id.addressTextView)
        addressTextView.text = bluetoothDevice?.address

        // MTU
        integratedMTUTextView = view.findViewById(R.id.mtuTextView)
        // This is only the MTU known at creation; onUpdateMTU overwrites it whenever the delegate
        // receives a new value.
        integratedMTUTextView.text = bluetoothDevice?.bluetoothMTU?.toString()

        // Firmaware & stack version
        integratedFirmwareTextView = view.findViewById(R.id.firmwareTextView)
        integratedStackTextView = view.findViewById(R.id.stackTextView)
        // Firmware, stack and RSSI keep their layout text until the matching delegate callback
        // posts a value.
        integratedRSSITextView = view.findViewById(R.id.rssiTextView)

        // Form update button to OTA
        updateOTAButton = view.findViewById(R.id.updateOTAButton)
        updateOTAButton.visibility = View.GONE
        // Polling and RSSI reads are stopped before the OTA fragment is added from the side. This
        // fragment's onStop later recreates the polling scheduler.
        updateOTAButton.setOnClickListener {
            // Stop polling and RSSI reading
            configurationDateTimeService.shutdownSchedulerPollingRequests()
            deviceService.disableRSSI()
            FragmentHelper.addFragmentFromSide(requireActivity(), OTAUpdateFragment(), R.id.contentFrameLayout)

        }
        // The replies to these two reads come back through onUpdateFirmware and onUpdateStack, and
        // only while this fragment is the registered delegate.
        bleConnectionService.sendRequest(BLERequest.createForReadFirmwareVersion(), false)
        bleConnectionService.sendRequest(BLERequest.createForReadStackVersion(), false)
        return view
    }

    // Lifecycle

    override fun onResume() {
        super.onResume()

        // Set delegate to receive RSSI ,MTU, firmaware & stack version updates
        deviceService.deviceInformationDelegate = this
    }

    /**
     * This runs on every stop, not only after the OTA button, so the polling scheduler is
     * recreated each time this screen stops.
     */
    override fun onStop() {
        super.onStop()

        // Restart polling and stop receiving device information updates
        configurationDateTimeService.createSchedulerForPollingRequest()
        // Clearing the delegate stops callbacks into the views of a fragment that is no longer
        // visible.
        deviceService.deviceInformationDelegate = null
    }

    /**
     * This matches enableRSSI in onCreateView. If the OTA button was tapped, RSSI was already
     * disabled there.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Disable RSSI update enabled in onCreateView
        deviceService.disableRSSI()
    }

    override fun onUpdateRSSI(rssi: String) {
        // The post makes the TextView change run on the main thread, whichever thread calls the
        // delegate.
        Handler(Looper.getMainLooper()).post {
            integratedRSSITextView.text = rssi
        }
    }

    // DeviceInformationsDelegate

    private lateinit var integratedMTUTextView: TextView
    /**
     * These views are assigned in onCreateView. A callback that runs before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var updateOTAButton: Button
    private lateinit var integratedFirmwareTextView: TextView
    private lateinit var integratedStackTextView: TextView
    private lateinit var integratedRSSITextView: TextView

    /**
     * Battery level has no view on this screen, so this update is ignored.
     */
    override fun onUpdateBatteryLevel(batteryLevel: String) {}

    override fun onUpdateMTU(mtu: String) {
        Handler(Looper.getMainLooper()).post {
            integratedMTUTextView.text = mtu
        }
    }

    override fun onUpdateFirmware(firmwareVersion: String) {
        Handler(Looper.getMainLooper()).post {
            integratedFirmwareTextView.text = firmwareVersion
        }
    }

    override fun onUpdateStack(stackVersion: String) {
        Handler(Looper.getMainLooper()).post {
            integratedStackTextView.text = stackVersion
        }
    }

}
