/*
 * Shows a screen for choosing a stack file and an application file for an over-the-air firmware
 * update, starts the update through the BLE connection service, and shows its progress.
 * onCreateView fills two spinners from private app directories and registers the fragment as the
 * service's OTA delegate. The start button or restored arguments then call startOTAUpdate, which
 * checks the pair, prepares the files and swaps the selection layout for the progress layout. The
 * service then reports each phase through onOTAStatusUpdate, which updates the views on the main
 * thread until END brings the selection layout back.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ota

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.OTADelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * Acts as the service's OTA delegate while its view exists. The visibility of updateLayout is the
 * shared flag that tells the spinner listeners an update is running.
 */
class OTAUpdateFragment : NavigationFragment(), OTADelegate {

    private lateinit var firmwareSelectionLayout: LinearLayout
    private lateinit var updateLayout: LinearLayout
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var updateProgressTextView: TextView
    private lateinit var updateLogProgressBar: ProgressBar
    private lateinit var updateLogTextView: TextView
    private lateinit var stackFileSpinner: Spinner
    private lateinit var appFileSpinner: Spinner
    private lateinit var startUpdateButton: Button

    /**
     * Obtained from a newly created Dagger component when the fragment is constructed, before any
     * view exists.
     */
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService

    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.fragment_ota_update, container, false)

        // A clickable, focusable root consumes touch events, so taps do not fall through to views
        // behind this fragment.
        rootView.isClickable = true
        rootView.isFocusable = true

        ApplicationSingleton.sendScreenView("firmware_update", OTAUpdateFragment::class.java.simpleName)

        title = getString(R.string.ota_update_title)

        // Read once and passed both to the file listings and to startOTAUpdate, so the lists and
        // the consistency check use the same equipment flag.
        val isM4M = deviceService.equipment.isM4M

        // Registers this fragment to receive status callbacks and clears any earlier status each
        // time the view is built.
        bleConnectionService.otaDelegate = this
        bleConnectionService.otaUpdateStatus = BLEConstants.OTAUpdateStatus.UNDEFINED

        updateLayout = rootView.findViewById(R.id.updateLayout)
        // Hidden until an update starts. Its VISIBLE state is what the spinner listeners test to
        // ignore selection changes.
        updateLayout.visibility = View.GONE

        firmwareSelectionLayout = rootView.findViewById(R.id.firmwareSelectionLayout)

        updateProgressBar = rootView.findViewById(R.id.updateProgressBar)
        updateLogProgressBar = rootView.findViewById(R.id.updateLogProgressBar)

        updateLogTextView = rootView.findViewById(R.id.updateLogTextView)
        updateProgressTextView = rootView.findViewById(R.id.updateProgressTextView)

        // Populate Stack files spinner

        val stackFilesArrayAdapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, ArrayList())

        // getDir returns these private directories, creating them if needed. The stack list is
        // built from both of them.
        val stackDirectoryPaths = arrayOf(
                ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_stack", Context.MODE_PRIVATE).path
        )

        // The last argument is true here and false for the application list below, and the
        // directory set is different. These are the only differences between the two calls.
        stackFilesArrayAdapter.addAll(bleConnectionService.getFilesForOTAUpdate(stackDirectoryPaths, isM4M, false, true))

        stackFileSpinner = rootView.findViewById(R.id.stackFileSpinner)
        stackFileSpinner.adapter = stackFilesArrayAdapter
        stackFileSpinner.isEnabled = true

        // Each selection writes the chosen name into the service. The start button is enabled only
        // while both the stack and the application names are non-empty.
        stackFileSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (updateLayout.visibility == View.VISIBLE) return // an update runs: its chosen files stay
                bleConnectionService.stackFile = stackFileSpinner.selectedItem as String
                //Enable update button if a stack file is selected and an application file is selected
                startUpdateButton.isEnabled = !TextUtils.isEmpty(bleConnectionService.stackNameFile) && !TextUtils.isEmpty(bleConnectionService.applicationNameFile)
            }

            // Clearing the stack choice always disables the start button, whatever the application
            // choice is.
            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                bleConnectionService.stackFile = null
                startUpdateButton.isEnabled = false
            }
        }

        // Populate Application files spinner

        val applicationFilesArrayAdapter: ArrayAdapter<String> = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, ArrayList())

        val applicationDirectoryPaths = arrayOf(
                ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_app", Context.MODE_PRIVATE).path
        )

        applicationFilesArrayAdapter.addAll(bleConnectionService.getFilesForOTAUpdate(applicationDirectoryPaths, isM4M, false, false))

        appFileSpinner = rootView.findViewById(R.id.appFileSpinner)
        appFileSpinner.adapter = applicationFilesArrayAdapter

        // Works the same way as the stack listener, but writes the application file.
        appFileSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (updateLayout.visibility == View.VISIBLE) return // an update runs: its chosen files stay
                bleConnectionService.applicationFile = appFileSpinner.selectedItem as String
                //Enable update button if a stack file is selected and an application file is selected
                startUpdateButton.isEnabled = !TextUtils.isEmpty(bleConnectionService.stackNameFile) && !TextUtils.isEmpty(bleConnectionService.applicationNameFile)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                bleConnectionService.applicationFile = null
                startUpdateButton.isEnabled = false
            }
        }

        // OTA Update startUpdateButton

        startUpdateButton = rootView.findViewById(R.id.startUpdateButton)
        // Simulated equipment gets no start button, so only restored arguments can start an update
        // there.
        startUpdateButton.visibility = if (deviceService.equipment.isSimulated) View.GONE else View.VISIBLE
        startUpdateButton.setOnClickListener {
            ApplicationSingleton.sendEvent("device_" + deviceService.equipment.slaveId, "tap", "firmware_update")
            startOTAUpdate(isM4M)
        }

        // Arguments can carry the last chosen names. If either one is non-empty, both are written
        // to the service and the update starts at once, without user input. The other name may
        // then be null.
        val lastStackNameFile = arguments?.getString("lastStackNameFile")
        val lastAppNameFile = arguments?.getString("lastAppNameFile")

        if (!TextUtils.isEmpty(lastStackNameFile) || !TextUtils.isEmpty(lastAppNameFile)) {
            bleConnectionService.stackFile = lastStackNameFile
            bleConnectionService.applicationFile = lastAppNameFile
            startOTAUpdate(isM4M)
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the delegate only if it still points to this fragment, so a newer fragment that
        // has registered itself keeps receiving callbacks.
        if (bleConnectionService.otaDelegate === this) bleConnectionService.otaDelegate = null
    }

    private fun startOTAUpdate(isM4M: Boolean) {
        // On an inconsistent pair, only a short warning is shown. The layouts stay as they are and
        // the service is not prepared.
        if (!bleConnectionService.areStackAndAppFilesConsistent(isM4M)) {
            notificationService.show(requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.WARNING,
                    getString(R.string.toast_ota_update_app_stack_error_message),
                    NotificationService.NotificationDurationEnum.SHORT)
        } else {
            // Reset the update status unless a reboot for the application is pending
            if (bleConnectionService.otaUpdateStatus != BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION)
                bleConnectionService.otaUpdateStatus = BLEConstants.OTAUpdateStatus.UNDEFINED

            // Passes the four directories in the order dongle stack, integrated stack, dongle app,
            // integrated app. They are the same directories the spinners were filled from.
            bleConnectionService.initOTAFilesAndStatus(requireContext().assets, arrayOf(
                    ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_stack", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_stack", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_dongle_app", Context.MODE_PRIVATE).path,
                    ContextWrapper(requireContext().applicationContext).getDir("ota_integrated_app", Context.MODE_PRIVATE).path
            ))

            // From here on, the spinner listeners return early, so the files chosen for this
            // update cannot be replaced while it runs.
            firmwareSelectionLayout.visibility = View.GONE
            updateLayout.visibility = View.VISIBLE
        }
    }

    //OTA delegate
    override fun onOTAStatusUpdate(status: BLEConstants.OTAUpdateStatus, totalBytes: Int, sentBytes: Int, fileName: String, isError: Boolean) {
        // Posts to the main looper because views may only be changed on the UI thread, whichever
        // thread the service calls from.
        Handler(Looper.getMainLooper()).post {
            // The post may run after the fragment is detached or its view destroyed. In that case
            // the update is dropped instead of touching released views.
            if (!isAdded || view == null) return@post
            when (status) {
                BLEConstants.OTAUpdateStatus.BEGIN -> {
                    firmwareSelectionLayout.visibility = View.GONE
                    updateLayout.visibility = View.VISIBLE
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_start)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                // Both upload phases report bytes the same way, so one branch serves the stack and
                // the application.
                BLEConstants.OTAUpdateStatus.UPLOAD_STACK, BLEConstants.OTAUpdateStatus.UPLOAD_APPLICATION -> {
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_updating)
                    updateLogProgressBar.visibility = View.GONE
                    // The maximum is set again on every callback, so each file's own size scales
                    // the bar. For example, totalBytes 200000 and sentBytes 50000 fill a quarter
                    // of it, and the text gets 50000 then 200000.
                    updateProgressBar.max = totalBytes
                    updateProgressBar.progress = sentBytes
                    updateProgressTextView.text = String.format(getString(R.string.ota_update_progress), sentBytes, totalBytes)
                }
                // The spinner replaces the byte bar's text while the device restarts, because no
                // byte counts apply in this phase.
                BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION -> {
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_rebooting)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                BLEConstants.OTAUpdateStatus.ENDING -> {
                    updateLogTextView.text = getString(R.string.ota_firmware_update_status_finishing)
                    updateLogProgressBar.visibility = View.VISIBLE
                }
                // END shows the selection layout again in both outcomes, which lets the spinner
                // listeners react to selections once more.
                BLEConstants.OTAUpdateStatus.END -> {
                    firmwareSelectionLayout.visibility = View.VISIBLE
                    updateLayout.visibility = View.GONE

                    // isError chooses the analytics label and the notification. With fileName "x",
                    // the label is "error_x" or "success_x".
                    if (isError) {
                        ApplicationSingleton.sendEvent("device_" + deviceService.equipment.slaveId, "firmware_recover", "error_$fileName")
                        updateLogTextView.text = getString(R.string.ota_firmware_update_status_error)
                        notificationService.show(requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.WARNING,
                                getString(R.string.toast_ota_update_error_message),
                                NotificationService.NotificationDurationEnum.SHORT)
                    } else {
                        ApplicationSingleton.sendEvent("device_" + deviceService.equipment.slaveId, "firmware_recover", "success_$fileName")
                        updateLogTextView.text = getString(R.string.ota_firmware_update_status_complete)
                        notificationService.show(requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.SUCCESS,
                                getString(R.string.toast_ota_update_success_message),
                                NotificationService.NotificationDurationEnum.SHORT
                        ) {
                            // This trailing lambda is handed to the notification service, and only
                            // the success path supplies one. It resets the service's OTA state and
                            // then finishes the host activity, if there still is one.
                            bleConnectionService.resetOTA()
                            activity?.finish()
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
