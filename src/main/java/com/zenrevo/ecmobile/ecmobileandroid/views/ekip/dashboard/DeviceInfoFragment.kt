/*
 * Shows a connected device's details in a fragment (product image, trip unit type, breaker type,
 * serial number and two software versions) and lets the user rename or disconnect the device.
 * onCreateView inflates the layout, binds the views, wires the two buttons to dialogs and then
 * fills everything from dashboardService.deviceInfoCache through updateDeviceInfo.
 * updateDeviceInfo is public, so it can be called again with fresh data. It also stores cbTagName,
 * which the rename dialog uses as its starting text. A MainScope is held, and its child jobs are
 * cancelled on every pause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

public class DeviceInfoFragment : Fragment() {

    private lateinit var productImageView: ImageView
    private lateinit var tripUnitTypeTextView: TextView

    private lateinit var cbTypeTextView: TextView
    /**
     * Assigned only in updateDeviceInfo; because it is lateinit, reading it before the first
     * update throws. It prefills the rename dialog.
     */
    private lateinit var cbTagName: String
    private lateinit var cbSerialNumberTitleTextView: TextView
    private lateinit var cbSerialNumberValueTextView: TextView

    private lateinit var nameEditButton: ImageButton
    private lateinit var disconnectButton: Button

    private lateinit var swVersionMainboardTitleTextView: TextView
    private lateinit var swVersionMainboardValueTextView: TextView

    private lateinit var swVersionTripUnitTitleTextView: TextView
    private lateinit var swVersionTripUnitValueTextView: TextView

    /**
     * Both services come from newly created Dagger components when the fragment object is
     * constructed, before any view exists.
     */
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().getDashboardService()
    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    /**
     * cancelChildren in onPause cancels only the child jobs, so this scope stays usable after the
     * fragment resumes.
     */
    private val mainScope = MainScope()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_ekip_dashboard_device_info, container, false)

        productImageView = view.findViewById(R.id.productImageView)
        tripUnitTypeTextView = view.findViewById(R.id.tripUnitTypeTextView)

        cbTypeTextView = view.findViewById(R.id.cbTypeTextView)
        cbSerialNumberTitleTextView = view.findViewById(R.id.titleCBSerialNumberTextView)
        cbSerialNumberValueTextView = view.findViewById(R.id.cbSerialNumberTextView)

        swVersionMainboardTitleTextView = view.findViewById(R.id.titleMainboardSWversionTextView)
        swVersionMainboardValueTextView = view.findViewById(R.id.mainboardSWversionTextView)
        swVersionTripUnitTitleTextView = view.findViewById(R.id.titleTripUnitSWversionTextView)
        swVersionTripUnitValueTextView = view.findViewById(R.id.tripUnitSWversionTextView)

        nameEditButton = view.findViewById(R.id.nameEditButton)
        // The button is made visible here whatever visibility the layout gives it.
        nameEditButton.visibility = View.VISIBLE
        nameEditButton.setOnClickListener {
            DialogHelper.showDialogInput(requireContext(),
                this.getString(R.string.dialog_cbtagname_change_title),
                cbTagName,
                this.getString(R.string.dialog_cbtagname_change_message),
                { newCBTagName: String ->
                    ApplicationSingleton.sendEvent("dashboard", "tap", "change_tag_name")
                    // The new name goes only to the service; the local cbTagName keeps its old
                    // value until updateDeviceInfo runs again.
                    dashboardService.setCBTagName(newCBTagName)
                },
                null
            )
        }

        disconnectButton = view.findViewById(R.id.disconnectButton)
        disconnectButton.setOnClickListener {
            DialogHelper.showDialog(requireContext(),
                this.getString(R.string.notification_device_disconnection_title),
                this.getString(R.string.notification_device_disconnection_description),
                {
                    // Steps run in order: analytics event, disconnect broadcast, service
                    // disconnect, then the host activity is finished.
                    ApplicationSingleton.sendEvent("dashboard", "tap", "disconnect")

                    val intent = Intent("ACTION_BLE_DISCONNECTED")
                    // context and activity are null-safe here, so if the fragment is detached the
                    // broadcast and finish are skipped but the service disconnect still runs.
                    context?.sendBroadcast(intent)

                    dashboardService.disconnectDevice()
                    activity?.finish()
                },
                null
            )
        }

        // Filled once at creation from the cache; this runs after every view field above is
        // assigned, as updateDeviceInfo requires.
        updateDeviceInfo(dashboardService.deviceInfoCache)

        return view
    }

    override fun onPause() {
        super.onPause()
        mainScope.coroutineContext.cancelChildren()
    }

    fun updateDeviceInfo(deviceInfo: DeviceInfo) {
        // Looks up a drawable by a name built from slaveID, e.g. slaveID 5 gives
        // "product_device_5". The cast needs the fragment to be attached to an Activity context.
        var productImageResourceId = resources.getIdentifier("drawable/product_device_" + deviceInfo.slaveID, "drawable", (context as Activity).packageName)

        // XT7 devices use a dedicated product image
        if (deviceInfo.cbTagName.contains("XT7")) {
            // The match is a case-sensitive substring test on the tag name, and it replaces the
            // slaveID image with the one named product_device_138.
            productImageResourceId = resources.getIdentifier("drawable/product_device_" + 138, "drawable", (context as Activity).packageName)
        }

        // Kept so that the rename dialog opens with the tag name currently shown.
        cbTagName = deviceInfo.cbTagName

        productImageView.setImageResource(productImageResourceId)

        tripUnitTypeTextView.text = deviceInfo.tripUnitType

        cbTypeTextView.text = deviceInfo.productName

        // slaveID 168, marked DU, selects the DU serial-number title; every other slaveID gets the
        // CB title.
        cbSerialNumberTitleTextView.text = this.getString(if (deviceInfo.slaveID == 168) /* DU */ R.string.ekip_deviceinfo_du_serial_number else R.string.ekip_deviceinfo_cb_serial_number)
        // TextUtils.isEmpty is true for both null and "", and either one hides the title and the
        // value with GONE so they take no layout space. The two version rows below follow the same
        // rule.
        val cbSerialNumberAvailable: Boolean = !TextUtils.isEmpty(deviceInfo.cbSerialNumber)
        cbSerialNumberTitleTextView.visibility = if (cbSerialNumberAvailable) View.VISIBLE else View.GONE
        cbSerialNumberValueTextView.visibility = if (cbSerialNumberAvailable) View.VISIBLE else View.GONE
        cbSerialNumberValueTextView.text = deviceInfo.cbSerialNumber

        val swVersionMainboardAvailable: Boolean = !TextUtils.isEmpty(deviceInfo.swVersionMainboard)
        swVersionMainboardTitleTextView.visibility = if (swVersionMainboardAvailable) View.VISIBLE else View.GONE
        swVersionMainboardValueTextView.visibility = if (swVersionMainboardAvailable) View.VISIBLE else View.GONE
        swVersionMainboardValueTextView.text = deviceInfo.swVersionMainboard

        val swVersionTripUnitAvailable: Boolean = !TextUtils.isEmpty(deviceInfo.swVersionTripUnit)
        swVersionTripUnitTitleTextView.visibility = if (swVersionTripUnitAvailable) View.VISIBLE else View.GONE
        swVersionTripUnitValueTextView.visibility = if (swVersionTripUnitAvailable) View.VISIBLE else View.GONE
        // The text is set even when the row is hidden, so a hidden row holds an empty or null
        // value.
        swVersionTripUnitValueTextView.text = deviceInfo.swVersionTripUnit
    }
}
