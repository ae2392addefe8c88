/*
 * Shows the connected SMR device's type, product ID, serial number and firmware version, read from
 * SMRDeviceService's smrDevice. The views are looked up once in onCreateView, so
 * onUpdatedDeviceInfo may only run after that. On each resume, the fragment registers itself as
 * the service's deviceInfoDelegate and refreshes at once, which lets the service push later
 * changes through onUpdatedDeviceInfo. The info icon opens a dialog whose text getDetail builds
 * from the same device fields.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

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
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.DeviceInfoDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService

class DeviceInfoFragment : Fragment(), DeviceInfoDelegate {
    /**
     * Obtained from a freshly created DaggerSMRComponent when the fragment is constructed.
     */
    private var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().smrDeviceService
    private lateinit var infoButtonImageView: ImageView
    private lateinit var deviceNameTextView: TextView
    private lateinit var productIdValueTextView: TextView
    private lateinit var serialNumberValueTextView: TextView
    private lateinit var firmwareVersionValueTextView: TextView


    @Suppress("RedundantNullableReturnType")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater
            .inflate(
                R.layout.fragment_smr_dashboard_device_info, container, false
            )

        infoButtonImageView = view.findViewById(R.id.infoButtonImageView)
        // The dialog reads smrDevice at click time, so it shows the latest values; Close only
        // cancels it.
        infoButtonImageView.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(smrDeviceService.smrDevice.deviceType)
                .setMessage(this.getDetail())
                .setPositiveButton(
                    "Close"
                ) { dialog, _ -> dialog.cancel() }
                .show()
        }
        deviceNameTextView = view.findViewById(R.id.deviceNameTextView)
        productIdValueTextView = view.findViewById(R.id.productIdValueTextView)
        serialNumberValueTextView = view.findViewById(R.id.serialNumberValueTextView)
        firmwareVersionValueTextView = view.findViewById(R.id.firmwareVersionValueTextView)

        return view
    }

    override fun onResume() {
        super.onResume()
        // Registering here, after the views exist, lets the service call back without touching
        // uninitialised lateinit fields; the direct call fills the fields now instead of waiting
        // for a callback.
        smrDeviceService.deviceInfoDelegate = this
        this.onUpdatedDeviceInfo()
    }

    /**
     * Fills the dialog's format string with four values in order; only type and product ID get
     * fallbacks here.
     */
    private fun getDetail(): String {
        val smrDevice = smrDeviceService.smrDevice
        return String.format(
            getString(R.string.smr_device_info_detail_dialog),
            smrDevice.deviceType ?: "CM-TCN.011",
            smrDevice.productID ?: "1SVR750740R0110",
            smrDevice.serialNumber,
            smrDevice.firmwareVersion
        )
    }

    /**
     * A missing type or product ID shows a fixed default string, while a missing serial number or
     * firmware version shows a dash.
     */
    override fun onUpdatedDeviceInfo() {
        deviceNameTextView.text = smrDeviceService.smrDevice.deviceType ?: "CM-TCN.011"
        productIdValueTextView.text = smrDeviceService.smrDevice.productID ?: "1SVR750740R0110"
        serialNumberValueTextView.text = smrDeviceService.smrDevice.serialNumber ?: "-"
        firmwareVersionValueTextView.text = smrDeviceService.smrDevice.firmwareVersion ?: "-"
    }
}
