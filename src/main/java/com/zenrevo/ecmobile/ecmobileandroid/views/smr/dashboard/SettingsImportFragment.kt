/*
 * Lists the settings files that the configuration import/export service finds on the device, lets
 * the user pick one, and imports it. onCreateView inflates the layout and wires the adapter. A row
 * click records the file name and reveals the start button. A button click looks that name up in
 * the same file list, runs the import and shows a success notification whose callback pops the
 * fragment. settingsFiles and selectedFileName carry the state between the two clicks.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.FilesAdapter
import java.io.File

class SettingsImportFragment : NavigationFragment() {
    private var selectedFileName: String? = null
    private var settingsFiles = listOf<File>()
    private var notificationService: NotificationService
    private var configurationImportExportService: ConfigurationImportExportService

    /**
     * Both services are built here when the fragment is constructed, before onCreateView runs,
     * each from a new component instance.
     */
    init {
        this.notificationService = DaggerNotificationComponent.create().notificationService
        this.configurationImportExportService =
            DaggerConfigurationComponent.create().configurationImportExportService
    }

    private lateinit var noItemsLayout: LinearLayout
    private lateinit var importFilesLayout: LinearLayout
    private lateinit var importFilesRecyclerView: RecyclerView
    private lateinit var importFilesAdapter: FilesAdapter
    private lateinit var startImportButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_smr_iesettings_import, container, false)
        // A clickable root consumes touches, so they do not reach views stacked beneath this
        // fragment in the same container.
        view.isClickable = true
        view.isFocusable = true

        // track screen view
        ApplicationSingleton.sendScreenView("smr/import_settings",
                SettingsImportFragment::class.java.simpleName)

        // set title
        val title = getString(R.string.ekip_screen_title_configuration_import_settings, " device")
        setTitle(title)
        showBackButton(true)

        noItemsLayout = view.findViewById(R.id.noItemsLayout)
        importFilesLayout = view.findViewById(R.id.importFilesLayout)
        importFilesRecyclerView = view.findViewById(R.id.importFilesRecyclerView)
        importFilesAdapter = FilesAdapter()
        importFilesRecyclerView.adapter = importFilesAdapter
        // The lambda reads startImportButton, which is assigned only later in this method; that
        // works because row clicks can only arrive after onCreateView has returned.
        importFilesAdapter.onItemClick = { fileName, position, itemView ->
            selectedFileName = fileName
            startImportButton.visibility = View.VISIBLE
        }

        // browse local files
        settingsFiles = configurationImportExportService.getSettingsFiles(requireContext()).toList()
        // With no files, only the empty-state layout is shown and the list stays hidden.
        if (settingsFiles.isNotEmpty()) {
            noItemsLayout.visibility = View.GONE
            importFilesLayout.visibility = View.VISIBLE
            // The adapter holds only names, and the button click maps a name back to its File with
            // the first match. If two files share a name, the first one is always picked.
            val fileNames: MutableList<String> = ArrayList()
            for (file in settingsFiles) {
                val fileName = file.name
                fileNames.add(fileName)
            }
            importFilesAdapter.update(fileNames)
            importFilesAdapter.notifyDataSetChanged()
        }
        else {
            noItemsLayout.visibility = View.VISIBLE
            importFilesLayout.visibility = View.GONE
        }

        startImportButton = view.findViewById(R.id.startImportButton)
        startImportButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hiding the button means another import needs a new row selection, which makes it
                // visible again.
                startImportButton.visibility = View.GONE
                val settingsFile = settingsFiles.firstOrNull { file -> (file.name == selectedFileName) }!!
                configurationImportExportService.importConfiguration(settingsFile)
                // Clearing the name stops a later tap from reusing a stale selection.
                selectedFileName = null
                // The last argument is the lambda that pops this fragment off the back stack;
                // NotificationService decides when it runs.
                notificationService.show(requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.SUCCESS,
                    getString(R.string.toast_nfc_configuration_import_success_message),
                    NotificationService.NotificationDurationEnum.VERY_SHORT,
                    {FragmentHelper.popBackFragment(requireActivity())}
                )
            }
        })

        return view
    }
}
