/*
 * Shows the connected device's image, trip unit type, product and tag name, serial number and
 * firmware version, and lets the user rename the tag or disconnect. onCreateView binds the views
 * and wires both buttons. It then registers the fragment as the dashboard service's delegate and
 * renders the service's current deviceInfo, so later changes arrive through onUpdateDeviceInfo.
 * The last received DeviceInfo is kept so the rename dialog can prefill the current tag name.
 * Views are lateinit, so they must be bound before any call to onUpdateDeviceInfo.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.m4m.DashboardDeviceInfoDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeviceInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService

class DeviceInfoFragment : Fragment(), DashboardDeviceInfoDelegate {
    /**
     * Called when Fragment should create its View object hierarchy, either dynamically or via XML layout inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout to obtain the root
        val view = inflater.inflate(R.layout.fragment_m4m_dashboard_device_info, container, false)
        // Prepare views
        this.productImageView = view.findViewById(R.id.productImageView)
        this.modelNameTextView = view.findViewById(R.id.modelNameTextView)
        this.productNameTextView = view.findViewById(R.id.productNameTextView)
        this.serialNumberValueTextView = view.findViewById(R.id.serialNumberValueTextView)
        this.firmwareVersionValueTextView = view.findViewById(R.id.firmwareVersionValueTextView)
        this.nameEditButton = view.findViewById(R.id.nameEditButton)

        // The edit button is forced visible here, whatever its state in the layout.
        nameEditButton.visibility = View.VISIBLE
        nameEditButton.setOnClickListener {
            // The input dialog is prefilled with the current tag name, or an empty string before
            // any device info has arrived. On confirm, the Boolean returned by setCBTagName
            // chooses between a success and an error notification, both shown very briefly in the
            // activity's notificationFrameLayout.
            DialogHelper.showDialogInput(requireContext(), getString(R.string.dialog_cbtagname_change_title), deviceInfo?.cbTagName ?: "", getString(R.string.dialog_cbtagname_change_message), { newName ->
                ApplicationSingleton.sendEvent("dashboard", "tap", "change_tag_name")
                if (dashboardService.setCBTagName(newName)) {
                    notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.toast_cbtagname_change_success), NotificationService.NotificationDurationEnum.VERY_SHORT)
                } else {
                    notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_cbtagname_change_error), NotificationService.NotificationDurationEnum.VERY_SHORT)
                }
            }, null)
        }

        // Disconnection runs only after the user confirms the dialog.
        view.findViewById<View>(R.id.disconnectButton).setOnClickListener { _ ->
            DialogHelper.showDialog(requireContext(), getString(R.string.notification_device_disconnection_title), getString(R.string.notification_device_disconnection_description), {
                ApplicationSingleton.sendEvent("dashboard", "tap", "disconnect")
                // Call the disconnect service (to perform the real disconnection)
                context?.sendBroadcast(Intent("ACTION_BLE_DISCONNECTED"))
                // The disconnection broadcast goes out before the BLE link is closed, and the
                // hosting activity is finished last. Because context and activity are reached
                // through safe calls, a detached fragment skips the broadcast and finish but still
                // disconnects.
                bleConnectionService.disconnect()
                activity?.finish()
            }, null)
        }

        // Add DeviceInfoDelegate and initialize view with last values
        this.dashboardService.deviceInfoDelegate = this
        // Rendering the stored value right after registering fills the screen at once, even if the
        // service sends no further update. This must come after the views are bound above.
        onUpdateDeviceInfo(this.dashboardService.deviceInfo)

        return view
    }

    /**
     * Inject the [DashboardService] (inside the [DeviceInfoFragment]).
     */
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().dashboardService

    /**
     * Inject the [NotificationService] (inside the [DeviceInfoFragment]).
     */
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService

    /**
     * We need to have also the [BLEConnectionService] to disconnect
     */
    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    /**
     * Last DeviceInfo passed to onUpdateDeviceInfo; it stays null until the first call made from
     * onCreateView.
     */
    private var deviceInfo: DeviceInfo? = null

    /**
     * UI communication with DeviceInfoDelegate
     */
    override fun onUpdateDeviceInfo(cache: DeviceInfo) {
        // Store the data
        this.deviceInfo = cache
        // Update deviceInfo
        if (deviceInfo?.slaveID != -1) {
            // Reached only when slaveID is not -1. The drawable name is built by appending
            // slaveID, so slaveID 3 looks up product_device_3. If no such drawable exists,
            // getIdentifier returns 0. The cast requires the fragment's context to be an Activity.
            val resources: Resources = resources
            val imageId: Int = resources.getIdentifier("drawable/product_device_" + deviceInfo?.slaveID, "drawable", (context as Activity).packageName)
            productImageView.setImageResource(imageId)
        }
        modelNameTextView.text = deviceInfo?.tripUnitType
        // The tag name is appended only when it is non-empty. For example, product "P" with tag
        // "T" shows "P - T", while an empty tag shows just "P".
        productNameTextView.text = deviceInfo?.productName + (if (!TextUtils.isEmpty(deviceInfo?.cbTagName)) (" - " + deviceInfo?.cbTagName) else "")
        // The product line is hidden when productName is null or empty.
        productNameTextView.visibility = if (TextUtils.isEmpty(deviceInfo?.productName)) View.GONE else View.VISIBLE
        serialNumberValueTextView.text = deviceInfo?.cbSerialNumber
        firmwareVersionValueTextView.text = deviceInfo?.swVersionTripUnit ?: null
    }

    /**
     * Properties
     * Initialization is done by the onCreateView()
     */
    private lateinit var productImageView: ImageView
    /**
     * Accessing these views before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelNameTextView: TextView
    private lateinit var productNameTextView: TextView
    private lateinit var serialNumberValueTextView: TextView
    private lateinit var firmwareVersionValueTextView: TextView
    private lateinit var nameEditButton: ImageButton

    /**
     * Constants
     */
    companion object {
        private val LOG_TAG = DeviceInfoFragment::class.java.canonicalName
    }
}
