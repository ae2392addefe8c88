/*
 * Exports the equipment's settings to a named report and shows progress while it runs. The user
 * can edit a default report name, then presses export, which starts an ExportSettingsTask with
 * this fragment as its delegate. The task calls back through onPageChanged for progress and
 * onExportComplete when it finishes. Both callbacks post their UI work to the main looper and drop
 * it if the fragment is no longer attached. The lateinit views they touch are set in onCreateView,
 * before the export button can start a task.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ExportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip.ExportSettingsTask
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ReportExportFragment : NavigationFragment(), ExportSettingsTaskDelegate {
    private lateinit var exportFileInfoLayout: LinearLayout
    private lateinit var exportLoadingLayout: LinearLayout
    private lateinit var reportNameEditText: EditText
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView
    private lateinit var exportButton: Button

    /**
     * The services come from fresh Dagger components when the fragment is constructed.
     * deviceService.equipment supplies the name used in the title and in the default report name.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var configurationImportExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()

    // FRAGMENT ---------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_ekip_configuration_report_export, container, false)

        // A clickable, focusable root consumes touches, so they do not reach views beneath this
        // fragment.
        fragmentView.isClickable = true
        fragmentView.isFocusable = true

        ApplicationSingleton.sendScreenView("ekip/export_settings", ReportExportFragment::class.java.simpleName)

        val screenTitle = getString(R.string.ekip_screen_title_configuration_export_settings, deviceService.equipment.name)
        setTitle(screenTitle)
        showBackButton(true)

        exportFileInfoLayout = fragmentView.findViewById(R.id.exportFileInfoLayout)
        // The form starts visible and the progress panel hidden; the export button swaps the two,
        // and onExportComplete swaps them back.
        exportFileInfoLayout.visibility = View.VISIBLE

        exportLoadingLayout = fragmentView.findViewById(R.id.exportLoadingLayout)
        exportLoadingLayout.visibility = View.GONE

        reportNameEditText = fragmentView.findViewById(R.id.reportNameEditText)
        // The default name is "Report", the equipment name and a timestamp in
        // day-month-year_hour:minute:second form on a 24-hour clock. Locale.ROOT keeps the digits
        // and separators the same whatever the device locale is.
        reportNameEditText.setText("Report " + deviceService.equipment.name + " " + SimpleDateFormat("dd-MM-yyyy_HH:mm:ss", Locale.ROOT).format(Date(System.currentTimeMillis())))

        updateProgressBar = fragmentView.findViewById(R.id.updateProgressBar)
        updateLogTextView = fragmentView.findViewById(R.id.updateLogTextView)
        updateProgressTextView = fragmentView.findViewById(R.id.updateProgressTextView)

        exportButton = fragmentView.findViewById(R.id.exportButton)
        // Hides the form and shows the progress panel before the task starts, so the first
        // progress callback lands on a visible panel.
        exportButton.setOnClickListener {
            exportLoadingLayout.visibility = View.VISIBLE
            exportFileInfoLayout.visibility = View.GONE

            updateLogTextView.text = getString(R.string.ekip_export_settings_start_message)

            // Passes the current text of the name field and the fixed "reports" argument; a new
            // task is built on each click.
            ExportSettingsTask(requireContext(), this).execute(
                reportNameEditText.text.toString(),
                "reports",
            )
        }

        return fragmentView
    }

    // OVERRIDE ---------------------------------------------------------------

    override fun onExportComplete(result: String) {
        // The task may call this from a worker thread, so the UI changes are posted to the main
        // thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            // After the fragment detaches, requireActivity and getString would throw, so the late
            // result is ignored.
            if (!isAdded) return@Runnable
            run {
                exportLoadingLayout.visibility = View.GONE
                exportFileInfoLayout.visibility = View.VISIBLE

                // Only the exact string "Success" counts as success; any other result, including
                // an empty one, takes the error branch.
                if (result == "Success") {
                    // On success, the file manager slides in from the bottom over
                    // contentFrameLayout, and then the success notification is shown.
                    FragmentHelper.addFragmentFromBottom(requireActivity(), FileManagerFragment(), R.id.contentFrameLayout)
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.SUCCESS,
                        getString(R.string.ekip_export_settings_completed_message),
                        NotificationService.NotificationDurationEnum.SHORT,
                    )
                } else {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.ERROR,
                        getString(R.string.ekip_export_settings_error_message),
                        NotificationService.NotificationDurationEnum.SHORT,
                    )
                }
            }
        })
    }

    override fun onPageChanged(pageName: String, count: Int, total: Int) {
        Handler(Looper.getMainLooper()).post(Runnable {
            if (!isAdded) return@Runnable
            run {
                // Max is set before progress because ProgressBar clamps progress to the current
                // max. For example, count 3 with total 10 fills the bar to 3 of 10, and the items
                // text gets count and total in that order.
                updateProgressBar.max = total
                updateProgressBar.progress = count

                updateLogTextView.text = getString(R.string.ekip_export_settings_progress_page, pageName)
                updateProgressTextView.text = String.format(getString(R.string.ekip_export_settings_progress_items), count, total)
            }
        })
    }
}
