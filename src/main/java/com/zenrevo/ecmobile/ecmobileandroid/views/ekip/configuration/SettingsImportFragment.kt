/*
 * Lists the saved configuration files in the "ekip_configuration" media folder, lets the user pick
 * one and choose which of its settings pages to import, then runs the import with live progress.
 * Five layouts act as the screen's phases: no files, file list, page list with confirm buttons,
 * and loading, switched by toggling visibility. Tapping a file hands it to the import/export
 * service, and the delegate callbacks below fill the page switches, report progress and report the
 * outcome. The start button turns the checked page names back into Page objects from settingsPages
 * and hands them to a fresh ImportSettingsTask.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.graphics.Rect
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

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService.NotificationDurationEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService.NotificationTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.ekip.ImportSettingsTask
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemSwitchRecyclerViewAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.FileItemAdapterViewHolder

/**
 * Implements ImportSettingsTaskDelegate and registers itself as the service's importDelegate, so
 * page lists, progress and results from the import come back here.
 */
class SettingsImportFragment : NavigationFragment(), ImportSettingsTaskDelegate {
    /**
     * Phase panels; the handlers below show one phase and hide the others, with the page list and
     * confirm panel shown together.
     */
    private lateinit var noItemsLayout: LinearLayout
    private lateinit var importFilesLayout: LinearLayout
    private lateinit var importPagesLayout: LinearLayout
    private lateinit var importLoadingLayout: LinearLayout
    private lateinit var confirmLayout: LinearLayout

    private lateinit var importFilesAdapter: ListItemAdapter<FileItem>
    private lateinit var importFilesRecyclerView: RecyclerView
    private lateinit var importPagesAdapter: ListItemSwitchRecyclerViewAdapter
    private lateinit var importPagesRecyclerView: RecyclerView
    private lateinit var startImportButton: Button
    private lateinit var cancelImportButton: Button
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView
    private lateinit var updateProgressBar: ProgressBar

    /**
     * Pages last received in showAvailablePages; the start button matches checked names against
     * these, so before any pages arrive nothing matches and an empty list is imported.
     */
    private var settingsPages: List<Page> = mutableListOf()

    /**
     * Services are obtained from freshly created components when the fragment object is built,
     * before any view exists.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var configurationImportExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ekip_configuration_settings_import, container, false)
        // A clickable, focusable root consumes touches, so taps on empty areas don't fall through
        // to views behind this fragment.
        view.isClickable = true
        view.isFocusable = true

        // Register that user is on view
        ApplicationSingleton.sendScreenView("ekip/import_settings", SettingsImportFragment::class.java.simpleName)

        // Set title
        title = getString(R.string.ekip_screen_title_configuration_import_settings, deviceService.equipment.name)
        showBackButton(true)

        noItemsLayout = view.findViewById(R.id.noItemsLayout)
        importFilesLayout = view.findViewById(R.id.importFilesLayout)
        // All phase panels start hidden; the file scan near the end of this method decides which
        // one appears.
        importFilesLayout.visibility = View.GONE
        importPagesLayout = view.findViewById(R.id.importPagesLayout)
        importPagesLayout.visibility = View.GONE
        importLoadingLayout = view.findViewById(R.id.importLoadingLayout)
        importLoadingLayout.visibility = View.GONE
        confirmLayout = view.findViewById(R.id.confirmLayout)
        confirmLayout.visibility = View.GONE
        updateLogTextView = view.findViewById(R.id.updateLogTextView)
        updateProgressTextView = view.findViewById(R.id.updateProgressTextView)
        updateProgressBar = view.findViewById(R.id.updateProgressBar)

        importFilesAdapter = (object : ListItemAdapter<FileItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return (FileItemAdapterViewHolder(view))
            }

            // indexOf depends on FileItem equality and returns -1 for an item not in the dataset.
            override fun getItemIndex(item: FileItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: FileItem): Int {
                // Return inflated layout
                return R.layout.adapter_file_button_item
            }

            override fun itemExist(item: FileItem): Boolean {
                return false
            }
        })

        importFilesRecyclerView = view.findViewById(R.id.importFilesRecyclerView)
        importFilesRecyclerView.adapter = importFilesAdapter
        importFilesRecyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    val fileItem = importFilesAdapter.getItem(position)
                    // A false result from setFileToImport keeps the user on the file list and
                    // shows the device-mismatch error; true moves on to page selection.
                    if (configurationImportExportService.setFileToImport(fileItem.file)) {
                        importFilesLayout.visibility = View.GONE
                        importPagesLayout.visibility = View.VISIBLE
                        confirmLayout.visibility = View.VISIBLE
                    } else {
                        importFilesLayout.visibility = View.VISIBLE
                        importPagesLayout.visibility = View.GONE
                        confirmLayout.visibility = View.GONE
                        notificationService.show(requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                            NotificationTypeEnum.ERROR,
                            getString(R.string.toast_import_settings_device_not_match_error_message),
                            NotificationDurationEnum.SHORT)
                    }
                }
            })
        )

        importPagesAdapter = ListItemSwitchRecyclerViewAdapter()

        importPagesRecyclerView = view.findViewById(R.id.importPagesRecyclerView)
        importPagesRecyclerView.adapter = importPagesAdapter
        // Gives the last row an empty offset, so no divider space is reserved after it; the
        // adapter!! is set just above. With an empty adapter, a child reporting NO_POSITION (-1)
        // equals itemCount - 1 and also gets an empty offset.
        importPagesRecyclerView.addItemDecoration(object : DividerItemDecoration(context, LinearLayout.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        startImportButton = view.findViewById(R.id.startImportButton)
        startImportButton.setOnClickListener {
            // At least one switch must be checked; otherwise only an info notification is shown
            // and the page list stays on screen.
            if (importPagesAdapter.hasItemSelected()) {
                importPagesLayout.visibility = View.GONE
                confirmLayout.visibility = View.GONE
                importLoadingLayout.visibility = View.VISIBLE
                // Any task still held by the service is cancelled before being replaced, so a
                // previous import does not keep running alongside the new one.
                configurationImportExportService.importSettingsTask?.cancel(true)
                configurationImportExportService.importSettingsTask = ImportSettingsTask(this)
                // Checked items carry the page name in their first field. For example, with pages
                // A, B, C and switches A and C checked, the list becomes [A, C]. A name matching
                // no page is skipped, and with duplicate names firstOrNull takes the first page.
                val settingsPagesToExport: MutableList<Page> = mutableListOf()
                for (importPage in importPagesAdapter.getCheckedItems()) {
                    val page = settingsPages.firstOrNull{ it.name == importPage.first }
                    if (page != null) {
                        settingsPagesToExport.add(page)
                    }
                }
                // Pages must be assigned before execute so the task sees the selection when it
                // starts.
                configurationImportExportService.importSettingsTask?.pages = settingsPagesToExport
                configurationImportExportService.importSettingsTask?.execute()
            } else {
                notificationService.show(requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                    NotificationTypeEnum.INFO_DISCRETE,
                    getString(R.string.toast_import_settings_page_required_error_message),
                    NotificationDurationEnum.SHORT
                )
            }
        }

        cancelImportButton = view.findViewById(R.id.cancelImportButton)
        // Returns to the file list without starting anything; the loading panel is not touched
        // because it is hidden in this phase.
        cancelImportButton.setOnClickListener {
            importFilesLayout.visibility = View.VISIBLE
            importPagesLayout.visibility = View.GONE
            confirmLayout.visibility = View.GONE
        }

        // List the files available for import
        val filesInFolder = MediaHelper.getFileItems(
            context,
            "ekip_configuration"
        ).toCollection(ArrayList())

        if (filesInFolder.isNotEmpty()) {
            noItemsLayout.visibility = View.GONE
            confirmLayout.visibility = View.GONE
            importPagesLayout.visibility = View.GONE
            importFilesLayout.visibility = View.VISIBLE
            importFilesAdapter.setItems(filesInFolder)
            importFilesAdapter.notifyDataSetChanged()
        } else {
            noItemsLayout.visibility = View.VISIBLE
            confirmLayout.visibility = View.GONE
            importPagesLayout.visibility = View.GONE
            importFilesLayout.visibility = View.GONE
        }

        // Registered last, so any callback arriving after this point finds all lateinit views and
        // adapters already assigned.
        configurationImportExportService.importDelegate = this

        return view
    }

    /**
     * Ignored once the fragment is detached. Only the exact string "Success" counts as success;
     * any other result is treated as a failure. The file list reappears immediately, and the other
     * panels are adjusted in the block passed to show. After a failure the confirm panel is made
     * visible again.
     */
    override fun onImportComplete(result: String) {
        if (!isAdded) return
        importFilesLayout.visibility = View.VISIBLE

        if (result == "Success") {
            notificationService.show(requireActivity(),
                requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                NotificationTypeEnum.SUCCESS,
                getString(R.string.toast_import_settings_success_message),
                NotificationDurationEnum.SHORT) {
                importLoadingLayout.visibility = View.GONE
                importPagesLayout.visibility = View.GONE
                confirmLayout.visibility = View.GONE
            }
        } else {
            notificationService.show(requireActivity(),
                requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                NotificationTypeEnum.ERROR,
                getString(R.string.toast_import_settings_error_message),
                NotificationDurationEnum.SHORT) {
                importLoadingLayout.visibility = View.GONE
                importPagesLayout.visibility = View.GONE
                confirmLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onPageChanged(pageName: String, count: Int, total: Int) {
        // Work is posted to the main looper so views are only touched on the UI thread. isAdded is
        // checked inside the posted block because the fragment can detach before it runs. For
        // example, count 3 and total 10 set the bar to 3 of 10 and format both numbers into the
        // progress text.
        Handler(Looper.getMainLooper()).post {
            if (!isAdded) return@post
            updateProgressBar.max = total
            updateProgressBar.progress = count
            updateLogTextView.text = getString(R.string.ekip_import_settings_progress_page, pageName)
            updateProgressTextView.text =
                String.format(getString(R.string.ekip_import_settings_progress_items), count, total)
        }
    }

    override fun showAvailablePages(pages: List<Page>) {
        // settingsPages is assigned at once on the calling thread, while the adapter update is
        // posted. Each page becomes a switch that starts checked with an empty third field, so
        // pages X and Y give ("X", true, "") and ("Y", true, "").
        this.settingsPages = pages
        val importPages: ArrayList<Tris<String, Boolean, String>> = arrayListOf()
        for (page in this.settingsPages) {
            importPages.add(Tris(page.name, true, ""))
        }

        Handler(Looper.getMainLooper()).post {
            importPagesAdapter.setItems(importPages)
        }
    }
}
