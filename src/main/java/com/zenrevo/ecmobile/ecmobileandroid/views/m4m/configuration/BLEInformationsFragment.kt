/*
 * Shows the connected Bluetooth device's name, address, MTU, firmware version, stack version and
 * RSSI, and opens the OTA update screen from a button. The view is built from the device entity,
 * RSSI reading is switched on, and firmware and stack version requests are sent. Their results
 * arrive later through the DeviceInformationsDelegate callbacks. The fragment receives these
 * callbacks only while it is registered on the device service, from onResume until onStop. RSSI
 * reading stays on until the view is destroyed or the update button is pressed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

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
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.DeviceInformationsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * Receives device information updates as the delegate of the device service and copies each value
 * into its TextView.
 */
class BLEInformationsFragment : NavigationFragment(), DeviceInformationsDelegate {

    /**
     * These views are assigned in onCreateView, so the delegate callbacks must not write to them
     * before the view exists.
     */
    private lateinit var integratedMTUTextView: TextView
    private lateinit var integratedFirmwareTextView: TextView
    private lateinit var integratedStackTextView: TextView
    private lateinit var integratedRSSITextView: TextView
    private lateinit var updateOTAButton: Button

    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_ble_informations, container, false)
        // A clickable view consumes touches on its empty areas, so they do not reach views lying
        // beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        // Screen tracking
        ApplicationSingleton.sendScreenView("m4m/bluetooth_info_and_updates",
                BLEInformationsFragment::class.java.simpleName)

        // Define title
        setTitle(R.string.m4m_screen_title_configuration_bluetooth_info_update)
        showBackButton(true)

        // Enable RSSI reading
        deviceService.enableRSSI()

        // Device Entity
        val device: BLEDevice? = deviceService.bleDevice

        // Bluetooth Informations
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        // The entity may be null, and then the name, address and MTU fields are set to null text.
        nameTextView.text = device?.name

        val addressTextView: TextView = view.findViewById(R.id.addressTextView)
        addressTextView.text = device?.address

        integratedMTUTextView = view.findViewById(R.id.mtuTextView)
        // The entity's MTU is shown right away, and a later onUpdateMTU call overwrites it.
        integratedMTUTextView.text = device?.bluetoothMTU?.toString()

        integratedFirmwareTextView = view.findViewById(R.id.firmwareTextView)
        integratedStackTextView  = view.findViewById(R.id.stackTextView)
        integratedRSSITextView = view.findViewById(R.id.rssiTextView)

        updateOTAButton = view.findViewById(R.id.updateOTAButton)
        // The button starts hidden.
        updateOTAButton.visibility = View.GONE
        updateOTAButton.setOnClickListener {
            // RSSI reading is turned off before the OTA update screen is added on top of this one.
            deviceService.disableRSSI()
            FragmentHelper.addFragmentFromSide(requireActivity(), OTAUpdateFragment(), R.id.contentFrameLayout)
        }

        // Automatically refresh Firmware & Stack
        bleConnectionService.sendRequest(BLERequest.createForReadFirmwareVersion(), false)
        // The replies are not read here; the versions reach the screen through onUpdateFirmware
        // and onUpdateStack.
        bleConnectionService.sendRequest(BLERequest.createForReadStackVersion(), false)

        return view
    }

    override fun onResume() {
        super.onResume()
        // The delegate is registered each time the fragment resumes, so updates reach it again
        // after it comes back into view.
        deviceService.deviceInformationDelegate = this
    }

    override fun onStop() {
        super.onStop()
        // The delegate is cleared on stop, so the service no longer delivers updates to a fragment
        // that is not visible.
        deviceService.deviceInformationDelegate = null
    }

    override fun onDestroyView() {
        // RSSI reading, enabled when the view is created, ends with the view.
        deviceService.disableRSSI()
        super.onDestroyView()
    }

    override fun onUpdateRSSI(rssi: String) {
        // Each update is posted to the main looper, so the view is changed on the main thread
        // whatever thread calls the delegate.
        Handler(Looper.getMainLooper()).post { integratedRSSITextView.text = rssi }
    }

    override fun onUpdateMTU(mtu: String) {
        Handler(Looper.getMainLooper()).post { integratedMTUTextView.text = mtu }
    }

    override fun onUpdateFirmware(firmwareVersion: String) {
        Handler(Looper.getMainLooper()).post { integratedFirmwareTextView.text = firmwareVersion }
    }

    override fun onUpdateStack(stackVersion: String) {
        Handler(Looper.getMainLooper()).post { integratedStackTextView.text = stackVersion }
    }

    /**
     * This screen has no battery view, so the battery update is ignored.
     */
    override fun onUpdateBatteryLevel(batteryLevel: String) {
    }
}
