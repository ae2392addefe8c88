/*
 * Lets the user pick a saved configuration file, choose which of its pages to apply, and run the
 * import, swapping between a file list, a page list with confirm buttons, a progress panel and an
 * empty-state panel. onCreateView builds every view and lists the files; tapping a file asks the
 * import/export service to parse it. As the delegate registered with that service, the fragment
 * then receives showAvailablePages, onPageChanged and onImportComplete callbacks. The start button
 * matches checked rows to settingsPages by name and hands the chosen pages to a new
 * ImportSettingsTask.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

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
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ImportSettingsTaskDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Page
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.m4m.ImportSettingsTask
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemSwitchRecyclerViewAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.FileItemAdapterViewHolder

class SettingsImportFragment : NavigationFragment(), ImportSettingsTaskDelegate {

    /**
     * Each service comes from a fresh Dagger component built when the fragment instance is
     * constructed, before any view exists.
     */
    private val deviceService = DaggerDeviceComponent.create().deviceService
    private var notificationService = DaggerNotificationComponent.create().notificationService
    private var configurationImportExportService = DaggerConfigurationComponent.create().importExportService

    /**
     * All lateinit views are assigned in onCreateView, so reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var noItemsLayout: LinearLayout
    private lateinit var importFilesLayout: LinearLayout
    private lateinit var importFilesAdapter: ListItemAdapter<FileItem>
    private lateinit var importFilesRecyclerView: RecyclerView
    private lateinit var importPagesLayout: LinearLayout
    private lateinit var importPagesAdapter: ListItemSwitchRecyclerViewAdapter
    private lateinit var importPagesRecyclerView: RecyclerView
    private lateinit var importLoadingLayout: LinearLayout
    private lateinit var updateLogTextView: TextView
    private lateinit var updateProgressTextView: TextView
    private lateinit var updateProgressBar: ProgressBar
    private lateinit var confirmLayout: LinearLayout
    private lateinit var startImportButton: Button
    private lateinit var cancelImportButton: Button

    /**
     * Pages from the latest showAvailablePages call; it stays empty until then, so a start click
     * before it matches nothing.
     */
    private var settingsPages = listOf<Page>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_m4m_configuration_settings_import, container, false)

        // A clickable, focusable root consumes touches, so they do not fall through to views
        // stacked beneath this fragment.
        v.isClickable = true
        v.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/import_settings", SettingsImportFragment::class.java.simpleName)

        // The title is formatted with the name of the equipment held by deviceService.
        val fragmentTitle = getString(R.string.ekip_screen_title_configuration_import_settings, deviceService.equipment.name)
        setTitle(fragmentTitle)
        showBackButton(true)

        noItemsLayout = v.findViewById(R.id.noItemsLayout)

        importFilesLayout = v.findViewById(R.id.importFilesLayout)
        // Every sub-panel starts hidden; the when block below decides whether the file list or the
        // empty-state panel is shown.
        importFilesLayout.visibility = View.GONE

        importPagesLayout = v.findViewById(R.id.importPagesLayout)
        importPagesLayout.visibility = View.GONE

        importLoadingLayout = v.findViewById(R.id.importLoadingLayout)
        importLoadingLayout.visibility = View.GONE

        confirmLayout = v.findViewById(R.id.confirmLayout)
        confirmLayout.visibility = View.GONE

        updateLogTextView = v.findViewById(R.id.updateLogTextView)
        updateProgressTextView = v.findViewById(R.id.updateProgressTextView)
        updateProgressBar = v.findViewById(R.id.updateProgressBar)

        // Import Files Management

        importFilesAdapter = object : ListItemAdapter<FileItem>() {
            override fun itemExist(item: FileItem): Boolean {
                return false
            }

            override fun getItemIndex(item: FileItem): Int {
                // Lookup relies on FileItem equality through indexOf, which gives -1 when the item
                // is absent.
                return dataset.indexOf(item)
            }

            // Every row uses the same file button layout whatever its position, and getViewHolder
            // wraps each one in FileItemAdapterViewHolder.
            override fun getLayoutId(position: Int, obj: FileItem): Int {
                return R.layout.adapter_file_button_item
            }

            override fun getViewHolder(v: View, viewType: Int): RecyclerView.ViewHolder {
                return FileItemAdapterViewHolder(v)
            }
        }

        importFilesRecyclerView = v.findViewById(R.id.importFilesRecyclerView)
        importFilesRecyclerView.adapter = importFilesAdapter
        importFilesRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // getItem is not typed as FileItem, hence the cast.
                val fileItem = importFilesAdapter.getItem(position) as FileItem

                // On a successful parse the page list and confirm buttons replace the file list.
                // On failure the file list stays, and an error appears whose message key names a
                // device mismatch.
                if (configurationImportExportService.setAndParseFileToImport(fileItem.file)) {
                    importFilesLayout.visibility = View.GONE
                    importPagesLayout.visibility = View.VISIBLE
                    confirmLayout.visibility = View.VISIBLE
                } else {
                    importFilesLayout.visibility = View.VISIBLE
                    importPagesLayout.visibility = View.GONE
                    confirmLayout.visibility = View.GONE

                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.ERROR,
                        getString(R.string.toast_import_settings_device_not_match_error_message),
                        NotificationService.NotificationDurationEnum.SHORT
                    )
                }
            }
        }))


        // Import Pages Management

        importPagesAdapter = ListItemSwitchRecyclerViewAdapter()
        importPagesRecyclerView = v.findViewById(R.id.importPagesRecyclerView)
        importPagesRecyclerView.adapter = importPagesAdapter
        // Removes the offset after the final row so no divider follows it; with 5 items, position
        // 4 gets an empty rect and positions 0 to 3 keep the normal divider space.
        importPagesRecyclerView.addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter!!.itemCount

                if (position == itemCount - 1) {
                    // this is the last item
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        startImportButton = v.findViewById(R.id.startImportButton)
        startImportButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At least one page must be checked; otherwise only an informational notification
                // is shown and the panels stay as they are.
                if (importPagesAdapter.hasItemSelected()) {
                    importPagesLayout.visibility = View.GONE
                    confirmLayout.visibility = View.GONE
                    importLoadingLayout.visibility = View.VISIBLE

                    // Any task still stored on the service is cancelled, with interruption
                    // allowed, before a new one replaces it with this fragment as delegate.
                    configurationImportExportService.importSettingsTask?.cancel(true)
                    configurationImportExportService.importSettingsTask = ImportSettingsTask(this@SettingsImportFragment)

                    val checkedItems = importPagesAdapter.getCheckedItems()
                    val pages = mutableListOf<Page>()

                    // The first value of each checked row is treated as a page name and matched to
                    // the first page in settingsPages with that name. Names without a match are
                    // skipped. For example, checked "A" and "C" against pages [A, B, C] gives [A,
                    // C].
                    checkedItems.forEach { tris -> settingsPages.find { page -> page.name == tris.first }?.let { page -> pages.add(page) } }

                    configurationImportExportService.importSettingsTask?.importedPages = pages
                    // Progress arrives through onPageChanged and the outcome through
                    // onImportComplete.
                    configurationImportExportService.importSettingsTask?.execute()

                } else {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.INFO_DISCRETE,
                        getString(R.string.toast_import_settings_page_required_error_message),
                        NotificationService.NotificationDurationEnum.SHORT
                    )
                }
            }
        })

        cancelImportButton = v.findViewById(R.id.cancelImportButton)
        cancelImportButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel only swaps the panels back to the file list; nothing here clears the file
                // the service has already parsed.
                importFilesLayout.visibility = View.VISIBLE
                importPagesLayout.visibility = View.GONE
                confirmLayout.visibility = View.GONE
            }
        })

        // Files come from MediaHelper under the "m4m_configuration" key and are copied into an
        // ArrayList for setItems.
        val fileItems = MediaHelper.getFileItems(context, "m4m_configuration").toCollection(ArrayList())

        // With no files only the empty-state panel is visible; otherwise only the file list is.
        when {
            fileItems.isNotEmpty() -> {
                noItemsLayout.visibility = View.GONE
                confirmLayout.visibility = View.GONE
                importPagesLayout.visibility = View.GONE
                importFilesLayout.visibility = View.VISIBLE

                importFilesAdapter.setItems(fileItems)
                importFilesAdapter.notifyDataSetChanged()
            }
            else -> {
                noItemsLayout.visibility = View.VISIBLE
                confirmLayout.visibility = View.GONE
                importPagesLayout.visibility = View.GONE
                importFilesLayout.visibility = View.GONE
            }
        }

        // Registered last, so any callback reaching this fragment finds every view already
        // assigned.
        configurationImportExportService.importDelegate = this

        return v
    }

    override fun onImportComplete(result: String) {
        // If the fragment is no longer attached, requireActivity would throw, so the result is
        // dropped.
        if (!isAdded) return
        importFilesLayout.visibility = View.VISIBLE

        // Only the exact string "Success" counts as success; any other value, including an empty
        // one, takes the error branch. In both branches the panel changes wait for the
        // notification's complete callback. Success then hides the confirm buttons, while failure
        // shows them again.
        if (result == "Success") {
            notificationService.show(
                requireActivity(),
                requireActivity().findViewById(R.id.notificationFrameLayout),
                NotificationService.NotificationTypeEnum.SUCCESS,
                getString(R.string.toast_import_settings_success_message),
                NotificationService.NotificationDurationEnum.SHORT,
                complete = {
                    importLoadingLayout.visibility = View.GONE
                    importPagesLayout.visibility = View.GONE
                    confirmLayout.visibility = View.GONE
                })
        } else {
            notificationService.show(
                requireActivity(),
                requireActivity().findViewById(R.id.notificationFrameLayout),
                NotificationService.NotificationTypeEnum.ERROR,
                getString(R.string.toast_import_settings_error_message),
                NotificationService.NotificationDurationEnum.SHORT,
                complete = {
                    importLoadingLayout.visibility = View.GONE
                    importPagesLayout.visibility = View.GONE
                    confirmLayout.visibility = View.VISIBLE
                })
        }
    }

    /**
     * The update is posted to the main looper, so the caller's thread does not matter. isAdded is
     * checked inside the posted block because the fragment can detach between posting and running.
     */
    override fun onPageChanged(pageName: String, count: Int, total: Int) {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            if (!isAdded) return@post
            updateProgressBar.max = total
            updateProgressBar.progress = count
            updateLogTextView.text = getString(R.string.ekip_import_settings_progress_page, pageName)
            // For count 3 and total 10, the bar shows 3 of a maximum of 10 and the text is
            // formatted with 3 and 10.
            updateProgressTextView.text = String.format(getString(R.string.ekip_import_settings_progress_items), count, total)
        }
    }

    /**
     * settingsPages is replaced at once on the calling thread, but the adapter update is posted to
     * the main thread, so the stored pages can be newer than the rows shown.
     */
    override fun showAvailablePages(pages: List<Page>) {
        settingsPages = pages

        val listItems = arrayListOf<Tris<String, Boolean, String>>()

        // Only pages the service reports as available become rows, each with true as the second
        // value and an empty third value. page.id!! throws if a page has no id.
        settingsPages.forEach { page ->
            if(configurationImportExportService.isPageAvailable(page.id!!)) {
                listItems.add(Tris(page.name, true, ""))
            }
        }

        Handler(Looper.getMainLooper()).post {
            importPagesAdapter.setItems(listItems)
        }
    }
}
