package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ExportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.m4m.ExportSettingsTask
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * Exports the current equipment's configuration to a file, showing page progress while it runs. On
 * success it opens the file manager.
 */
class SettingsExportFragment : NavigationFragment(), ExportSettingsTaskDelegate {

    //region fields

    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    private lateinit var exportButton: Button
    private lateinit var exportFileInfoLayout: LinearLayout
    private lateinit var exportLoadingLayout: LinearLayout
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView

    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var configurationImportExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()

    //endregion

    //region Fragment methods

    @SuppressLint("SetTextI18n")
    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_configuration_settings_export, container, false)

        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/export_settings", SettingsExportFragment::class.java.simpleName)

        // The title includes the equipment name.
        val screenTitleResource = getString(
            R.string.ekip_screen_title_configuration_export_settings,
            deviceService.equipment.name
        )
        title = screenTitleResource

        showBackButton(true)

        exportFileInfoLayout = view.findViewById(R.id.exportFileInfoLayout)
        // Idle state: file info is shown and the progress area is hidden. The click handler swaps
        // them, and onExportComplete swaps them back.
        exportFileInfoLayout.visibility = View.VISIBLE

        exportLoadingLayout = view.findViewById(R.id.exportLoadingLayout)
        exportLoadingLayout.visibility = View.GONE

        updateProgressBar = view.findViewById(R.id.updateProgressBar)
        updateLogTextView = view.findViewById(R.id.updateLogTextView)
        updateProgressTextView = view.findViewById(R.id.updateProgressTextView)

        exportButton = view.findViewById(R.id.exportButton)
        exportButton.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                exportLoadingLayout.visibility = View.VISIBLE
                exportFileInfoLayout.visibility = View.GONE
                updateLogTextView.text = getString(R.string.ekip_export_settings_start_message)
                // A new task is created on every click. The file name comes from the current
                // equipment, and the second argument is passed as given.
                ExportSettingsTask(requireContext(), this@SettingsExportFragment)
                    .execute(
                        MediaHelper.getConfigurationFileName(deviceService.equipment),
                        "m4m_configuration"
                    )

            }
        })

        return view
    }

    //endregion

    //region ExportSettingsTaskDelegate methods

    // The task may report from a background thread, so UI updates are posted to the main thread.
    @SuppressLint("SetTextI18n")
    override fun onExportComplete(result: String) {
        Handler(Looper.getMainLooper()).post(object: Runnable {
            override fun run() {
                if (!isAdded) return
                exportLoadingLayout.visibility = View.GONE
                exportFileInfoLayout.visibility = View.VISIBLE
                // Only the exact string "Success" counts as success. Any other result shows the
                // error notification.
                if(result == "Success") {
                    // On success the file manager slides in over the content frame, and the
                    // success notification is shown.
                    FragmentHelper.addFragmentFromBottom(requireActivity(), FileManagerFragment(), R.id.contentFrameLayout)
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                        NotificationService.NotificationTypeEnum.SUCCESS,
                        getString(R.string.ekip_export_settings_completed_message),
                        NotificationService.NotificationDurationEnum.SHORT
                    )

                } else {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                        NotificationService.NotificationTypeEnum.ERROR,
                        getString(R.string.ekip_export_settings_error_message),
                        NotificationService.NotificationDurationEnum.SHORT
                    )
                }
            }
        })

    }

    // The task may report from a background thread, so UI updates are posted to the main thread.
    @SuppressLint("SetTextI18n")
    override fun onPageChanged(pageName: String, count: Int, total: Int) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                if (!isAdded) return
                // The maximum is set before progress because ProgressBar clamps progress to its
                // maximum. For example, page 3 of 10 gives max 10 and progress 3.
                updateProgressBar.max = total
                updateProgressBar.progress = count
                updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
                // Fills the format with count and total in that order, for example 3 and 10.
                updateProgressTextView.text = String.format(getString(R.string.ekip_export_settings_progress_items), count, total)
            }
        })
    }

    //endregion
}
