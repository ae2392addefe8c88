/*
 * Shows the screen that exports the connected equipment's configuration to a file and reports
 * progress while the export runs. Tapping the export button swaps the file info panel for the
 * loading panel and starts an ExportSettingsTask, with this fragment as its delegate. The task
 * reports back through onPageChanged for progress and onExportComplete at the end. Each callback
 * posts its UI work to the main looper and drops it if the fragment is no longer added. On the
 * result "Success" the file manager opens from the bottom with a success notification; any other
 * result shows an error notification instead.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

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
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ExportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip.ExportSettingsTask
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/// Export configuration fragment for Ekip
class SettingsExportFragment: NavigationFragment(), ExportSettingsTaskDelegate {

    /// Device service
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    /// Notification service
    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    /// Configuration import export service
    private var configurationImportExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()
    /**
     * These views are bound in onCreateView, and the task callbacks depend on that. The task is
     * only started from the export button, so onCreateView has always run before any callback
     * reads them.
     */
    private lateinit var exportFileInfoLayout: LinearLayout
    private lateinit var exportLoadingLayout: LinearLayout
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView
    private lateinit var exportButton: Button


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Init fragment view
        val view = inflater.inflate(R.layout.fragment_ekip_configuration_settings_export, container, false)
        // A clickable, focusable root consumes taps on its empty areas, so they do not pass
        // through to views lying beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        // Send analytics view
        ApplicationSingleton.sendScreenView("ekip/export_settings", SettingsExportFragment::class.java.simpleName)

        // Update navigation
        setTitle(getString(R.string.ekip_screen_title_configuration_export_settings, deviceService.equipment.name))
        showBackButton(true)

        // Retrieve views
        exportFileInfoLayout = view.findViewById(R.id.exportFileInfoLayout)
        // Starting state is the file info visible and the loading panel hidden. The click handler
        // and onExportComplete toggle these two panels in opposite directions.
        exportFileInfoLayout.visibility = View.VISIBLE
        exportLoadingLayout = view.findViewById(R.id.exportLoadingLayout)
        exportLoadingLayout.visibility = View.GONE
        updateProgressBar = view.findViewById(R.id.updateProgressBar)
        updateLogTextView = view.findViewById(R.id.updateLogTextView)
        updateProgressTextView = view.findViewById(R.id.updateProgressTextView)
        exportButton = view.findViewById(R.id.exportButton)
        exportButton.setOnClickListener {
            exportLoadingLayout.visibility = View.VISIBLE
            exportFileInfoLayout.visibility = View.GONE
            updateLogTextView.text = getString(R.string.ekip_export_settings_start_message)
            // The task receives the configuration file name that MediaHelper builds from the
            // current equipment, followed by the fixed string "ekip_configuration".
            ExportSettingsTask(requireContext(), this).execute(MediaHelper.getConfigurationFileName(deviceService.equipment), "ekip_configuration")
        }
        return view
    }


    /**
     * Called by the export task when the export is complete
     *
     * @param result: Export result
     */
    override fun onExportComplete(result: String) {

        // Callbacks may arrive off the main thread, so view changes are posted to the main looper.
        // The isAdded check skips them once the user has left the screen, because requireActivity
        // and getString would throw on a detached fragment.
        Handler(Looper.getMainLooper()).post {
            if (!isAdded) return@post

            exportLoadingLayout.visibility = View.GONE
            exportFileInfoLayout.visibility = View.VISIBLE
            // Only the exact string "Success" counts as success; any other text, including an
            // empty string, takes the error branch.
            if (result == "Success") {
                FragmentHelper.addFragmentFromBottom(requireActivity(), FileManagerFragment(), R.id.contentFrameLayout)
                notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.ekip_export_settings_completed_message), NotificationService.NotificationDurationEnum.SHORT)
            } else {
                notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.ekip_export_settings_error_message), NotificationService.NotificationDurationEnum.SHORT)
            }
        }
    }

    /**
     * Called by the export task when a new page is processed
     *
     * @param pageName: Page name
     * @param count: Processed count
     * @param total: Total count
     */
    override fun onPageChanged(pageName: String, count: Int, total: Int) {
        Handler(Looper.getMainLooper()).post {
            if (!isAdded) return@post
            // Max is set before progress so the new count is not clamped by an older, smaller max.
            // For example, count 5 with total 12 fills 5/12 of the bar.
            updateProgressBar.max = total
            updateProgressBar.progress = count
            updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
            // Count and total fill the resource's placeholders in that order, so the same example
            // gives the text built from 5 and 12.
            updateProgressTextView.text = String.format(getString(R.string.ekip_export_settings_progress_items), count, total)
        }
    }
}
