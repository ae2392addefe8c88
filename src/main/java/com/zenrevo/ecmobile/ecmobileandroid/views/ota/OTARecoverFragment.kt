/*
 * Shows the progress of a firmware recovery over BLE and starts its preparation when the view is
 * built. onCreateView registers the fragment as the OTA delegate of the BLE connection service and
 * sets the status to UNDEFINED. It then passes private storage directories for the stack and
 * application files, along with dongle and hardware flags. If the service reports those files as
 * inconsistent, it shows a warning; otherwise it hands the asset manager and all four directories
 * to initOTAFilesAndStatus. Later status callbacks are moved to the main thread, where they drive
 * two progress bars and two text views and, at END, log an analytics event and show a
 * notification.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.OTADelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * Implements OTADelegate so the BLE connection service can report each upload phase back through
 * onOTAStatusUpdate.
 */
class OTARecoverFragment : NavigationFragment(), OTADelegate {
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    /**
     * These are assigned in onCreateView before the fragment registers as delegate, so status
     * callbacks always find them initialised.
     */
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var updateLogProgressBar: ProgressBar
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragment = inflater.inflate(R.layout.fragment_ota_recover, container, false)
        // A clickable, focusable root consumes touches so they do not reach views lying beneath
        // this fragment.
        fragment.isClickable = true
        fragment.isFocusable = true

        ApplicationSingleton.sendScreenView("recover_ota_device", this::class.java.simpleName)

        // Falls back to a fixed label when the service holds no BLE device, so the title format
        // always gets a name.
        val deviceName: String = deviceService.bleDevice?.name ?: "OTA device"
        title = getString(R.string.ota_recover_title, deviceName)

        updateProgressBar = fragment.findViewById(R.id.updateProgressBar)
        updateLogProgressBar = fragment.findViewById(R.id.updateLogProgressBar)
        updateLogTextView = fragment.findViewById(R.id.updateLogTextView)
        updateProgressTextView = fragment.findViewById(R.id.updateProgressTextView)


        val equipmentIsM4M = deviceService.equipment.isM4M
        // The hardware flag is true when the equipment is M4M, or when the service reports that
        // the device name is OTA-only.
        val updateOtaHardware: Boolean = equipmentIsM4M || bleConnectionService.isDeviceNameOnlyOTA()
        // Missing arguments or a missing "dongle" key both give false.
        val updateOtaDongle: Boolean = arguments?.getBoolean("dongle", false) ?: false

        // The delegate is set before any file setup so that every status the service reports from
        // here on reaches this fragment.
        bleConnectionService.otaDelegate = this
        bleConnectionService.otaUpdateStatus = BLEConstants.OTAUpdateStatus.UNDEFINED

        // Each array lists the dongle directory first and the integrated directory second, and is
        // passed together with both flags. getDir creates the directory if it does not exist yet.
        bleConnectionService.setStackFileNameForRecovery(arrayOf(
                ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_stack", Context.MODE_PRIVATE).path
        ), updateOtaDongle, updateOtaHardware)

        bleConnectionService.setApplicationFileNameForRecovery(arrayOf(
                ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_app", Context.MODE_PRIVATE).path
        ), updateOtaDongle, updateOtaHardware)

        // On inconsistent files only the warning is shown and initialisation is skipped, so no
        // progress callbacks are expected and the screen keeps its initial text.
        if(!bleConnectionService.areStackAndAppFilesConsistent(updateOtaHardware)) {
            notificationService.show(
                    requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.WARNING,
                    getString(R.string.toast_ota_update_app_stack_error_message),
                    NotificationService.NotificationDurationEnum.SHORT)
        }
        else {
            // The four paths go in this order: dongle stack, integrated stack, dongle app,
            // integrated app.
            bleConnectionService.initOTAFilesAndStatus(requireContext().assets, arrayOf(
                    ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_stack", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_app", Context.MODE_PRIVATE).path
            ))
        }

        return fragment
    }

    override fun onOTAStatusUpdate(status: BLEConstants.OTAUpdateStatus, totalBytes: Int, sentBytes: Int, fileName: String, isError: Boolean) {
        // Callbacks may arrive on a BLE thread, and views may only be changed on the main thread,
        // so every update is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            // The posted block can run after the fragment is detached, and getString or
            // requireActivity would throw then, so the update is dropped in that case.
            if (!isAdded) return@post
            when (status) {
                // BEGIN, REBOOT_FOR_APPLICATION and ENDING are waiting phases, so they show the
                // indeterminate spinner. The two upload phases hide it and show byte progress
                // instead.
                BLEConstants.OTAUpdateStatus.BEGIN -> {
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_start)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                BLEConstants.OTAUpdateStatus.UPLOAD_STACK -> {
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_updating)
                    updateLogProgressBar.visibility = View.GONE
                    // Max is set from each callback's total, so the bar rescales for each file.
                    // For example, 512 of 2048 bytes fills a quarter and formats as sent then
                    // total.
                    updateProgressBar.max = totalBytes
                    updateProgressBar.progress = sentBytes
                    updateProgressTextView.text = String.format(getString(R.string.ota_update_progress), sentBytes, totalBytes)
                }
                BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION -> {
                    updateLogTextView.text= getString(R.string.ota_firmware_update_status_rebooting)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                BLEConstants.OTAUpdateStatus.UPLOAD_APPLICATION -> {
                    updateLogTextView.text= getString(R.string.ota_firmware_update_status_updating)
                    updateLogProgressBar.visibility = View.GONE
                    // Matches the stack branch. Because max is reset here, the bar restarts when
                    // the application upload follows the stack upload.
                    updateProgressBar.max = totalBytes
                    updateProgressBar.progress = sentBytes
                    updateProgressTextView.text = String.format(getString(R.string.ota_update_progress), sentBytes, totalBytes)
                }
                BLEConstants.OTAUpdateStatus.ENDING -> {
                    updateLogTextView.text= getString(R.string.ota_firmware_update_status_finishing)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                // isError chooses the outcome. Both paths send an event for "device_<slaveId>"
                // under "firmware_recover", with fileName prefixed by error_ or success_; for
                // example, "app.bin" becomes "success_app.bin".
                BLEConstants.OTAUpdateStatus.END -> {
                    updateLogProgressBar.visibility = View.GONE
                    if(isError) {
                        ApplicationSingleton.sendEvent("device_${deviceService.equipment.slaveId}", "firmware_recover", "error_$fileName")
                        updateLogTextView.text = getString(R.string.ota_firmware_update_status_error)
                        notificationService.show(
                                requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.WARNING,
                                getString(R.string.toast_ota_update_error_message),
                                NotificationService.NotificationDurationEnum.SHORT)
                    } else {
                        ApplicationSingleton.sendEvent("device_${deviceService.equipment.slaveId}", "firmware_recover", "success_$fileName")
                        updateLogTextView.text = getString(R.string.ota_firmware_update_status_complete)
                        notificationService.show(requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.SUCCESS,
                                getString(R.string.toast_ota_update_success_message),
                                NotificationService.NotificationDurationEnum.SHORT) {
                            // This lambda is the last argument to show. It pops back to the home
                            // fragment first and then resets the service's OTA state.
                            FragmentHelper.popToHomeFragment(requireActivity())
                            bleConnectionService.resetOTA()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
