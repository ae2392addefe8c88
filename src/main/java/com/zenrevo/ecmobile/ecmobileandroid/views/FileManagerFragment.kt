/*
 * A fragment that lists stored configuration and firmware files in a RecyclerView, split across
 * two tabs, with a search box and a per-item popup menu for deleting or emailing a file. getFiles
 * gathers FileItem lists through MediaHelper, and showFiles picks the set for the selected tab,
 * keeps it in files, hands it to the adapter and switches between the list and the empty-state
 * layout. Focusing an empty search box loads every file into files, typing filters that list and
 * hides the tabs, and backing out with an empty box restores the tab view. onCreateView must
 * assign all lateinit views and the adapter before its final showFiles call.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerAppComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.FileItemAdapterViewHolder
import com.google.android.material.tabs.TabLayout
import java.io.IOException

class FileManagerFragment : NavigationFragment() {
    /**
     * Holds the most recently loaded list, not the filtered one. The search filter always starts
     * from it, and the share action looks files up in it by name.
     */
    var files = mutableListOf<FileItem>()
    private lateinit var filesRecyclerView: RecyclerView
    private lateinit var noItemsLayout: LinearLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var searchInputEditText: MaterialKeyboardEditText
    lateinit var filesAdapter: ListItemAdapter<FileItem>

    /**
     * Each fragment instance builds new Dagger components through create() to obtain these three
     * services.
     */
    var notificationService = DaggerNotificationComponent.create().notificationService
    var accountService = DaggerNetComponent.create().accountService
    var utilityService = DaggerAppComponent.create().utilityService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_file_manager, container, false)
        // A clickable, focusable root consumes touches, so taps on empty areas do not reach views
        // stacked beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("file_manager", FileManagerFragment::class.java.simpleName)

        setTitle(R.string.filemanager_title)

        noItemsLayout = view.findViewById(R.id.noItemsLayout)

        searchInputEditText = view.findViewById(R.id.searchInputEditText)

        searchInputEditText.onFocusChangeListener = object:View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // When the text is null, the comparison with 0 is false, so nothing is reloaded.
                // Otherwise, the full list of both types is loaded so that a search covers files
                // from every tab.
                if(hasFocus && searchInputEditText.text?.length == 0) {
                    files = getFiles()
                    filesAdapter.setItems(files)
                }
            }
        }

        searchInputEditText.setListener(object : MaterialKeyboardEditText.Listener {
            override fun onImeBack(editText: MaterialKeyboardEditText) {
                searchInputEditText.clearFocus()

                // Backing out with text still present keeps the filtered results. Only an empty
                // box returns to the list for the selected tab.
                if (searchInputEditText.text?.length == 0) {
                    showFiles()
                }
            }
        })

        searchInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any remaining query text keeps the filter. An empty query restores the full
                // list and the tabs.
                if (!s.isNullOrEmpty()) {
                    tabLayout.visibility = View.GONE
                    // Match against the file name stripped of spaces and non-alphanumeric characters
                    filesAdapter.setItems(files.filter {
                        // The query is stripped the same way, so a query containing a space, dot
                        // or underscore still matches. For example, "ekip_cfg 1.xml" becomes
                        // "ekipcfg1xml": both "cfg1" and "cfg 1" match it case-insensitively.
                        it.file.name.replace(" ", "").replace("[^A-Za-z0-9 ]".toRegex(), "").contains(s.toString().replace(" ", "").replace("[^A-Za-z0-9 ]".toRegex(), ""), true)
                    }.toMutableList());
                } else {
                    // Clearing the query shows the tabs again but reloads every file, not only the
                    // selected tab's files. showFiles narrows the list when the keyboard is
                    // dismissed or a tab is selected.
                    tabLayout.visibility = View.VISIBLE
                    files = getFiles()
                    filesAdapter.setItems(files)
                }
            }
        })

        tabLayout = view.findViewById(R.id.tabLayout)

        // Tab positions 0 and 1 are what showFiles maps to its two types. The tab texts match the
        // type keys that getFiles accepts.
        tabLayout.addTab(tabLayout.newTab().setText("Configurations"))
        tabLayout.addTab(tabLayout.newTab().setText("Firmwares"))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                showFiles()
            }
        })

        filesAdapter = object : ListItemAdapter<FileItem>() {
            // Returning false means no incoming item is treated as already present.
            override fun itemExist(item: FileItem) = false

            override fun getItemIndex(item: FileItem): Int {
                // The lookup uses equals, so it finds the first matching entry, or -1 when there
                // is none.
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: FileItem) = R.layout.adapter_file_item

            override fun getViewHolder(view: View, itemType: Int): RecyclerView.ViewHolder {
                val holder = FileItemAdapterViewHolder(view)

                holder.moreImageButton?.let {
                    it.setOnClickListener{
                        val popup = PopupMenu(context!!, it)
                        popup.menuInflater.inflate(R.menu.menu_context_file, popup.menu)
                        MenuCompat.setGroupDividerEnabled(popup.menu, true)

                        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                                // The holder has no position while its item is being removed or a
                                // layout is pending. The click is then ignored, so it cannot act
                                // on the wrong row.
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return false
                                // The position refers to the adapter's current items, which may be
                                // the filtered search list rather than files.
                                val item = filesAdapter.getItem(holder.adapterPosition)

                                when(menuItem.itemId) {
                                    R.id.deleteFileMenuItem -> {
                                        // The file is deleted only after the dialog is confirmed.
                                        // On success, showFiles reloads the list from storage for
                                        // the current tab. When delete returns false, an error
                                        // notification is shown instead.
                                        DialogHelper.showDialog(context!!, getString(R.string.dialog_file_settings_delete_title), getString(R.string.dialog_file_settings_delete_message), {
                                            if (item.file.delete()) {
                                                showFiles()
                                            }
                                            else {
                                                notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_file_settings_delete_error), NotificationService.NotificationDurationEnum.VERY_SHORT)
                                            }
                                        }, null)
                                    }
                                    R.id.shareFileMenuItem -> {
                                        try {
                                            // The entry is matched by file name against files, the
                                            // loaded list, rather than taken from the adapter's
                                            // filtered copy.
                                            val originalItem = files.firstOrNull{it.file.name == item.file.name}!!;

                                            // A copy of the file is placed in the cache first.
                                            // Only that copy's name is passed to the email intent,
                                            // along with the account's mail address and the
                                            // subject string.
                                            val file = utilityService.createCachedFile(context!!, originalItem.file)
                                            startActivity(utilityService.getSendEmailIntent(accountService.profileInfo.mail!!, getString(R.string.file_settings_share_email_subject), "", file.name))
                                        } catch (ex: IOException) {
                                            ex.printStackTrace()
                                            notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_file_settings_share_error), NotificationService.NotificationDurationEnum.VERY_SHORT)
                                        }
                                    }
                                }

                                // Returning false reports the click as not consumed, whichever
                                // action ran.
                                return false
                            }
                        });
                        // The menu is displayed through MenuPopupHelper instead of popup.show(),
                        // so that setForceShowIcon can show the menu item icons.
                        val menuHelper = MenuPopupHelper(context!!, popup.menu as MenuBuilder, it)
                        menuHelper.setForceShowIcon(true)
                        menuHelper.show()
                    }
                }

                return holder
            }
        }

        filesRecyclerView = view.findViewById(R.id.filesRecyclerView)
        filesRecyclerView.adapter = filesAdapter

        filesRecyclerView.addItemDecoration(object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // getChildAdapterPosition returns -1 for a view whose item was just removed. That
                // value never equals itemCount - 1 unless the list is empty, so such a view
                // normally still gets a divider.
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter!!.itemCount

                // No divider after the last item
                if (position == itemCount - 1) {
                    outRect.setEmpty()
                }
                else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        // This runs last because it reads tabLayout, filesAdapter, filesRecyclerView and
        // noItemsLayout. Calling it before they are assigned would throw
        // UninitializedPropertyAccessException.
        showFiles()

        return view
    }

    fun showFiles() =
        run {
            // selectedTabPosition is -1 when no tab is selected, which falls to the else branch
            // and loads both types.
            files = when (tabLayout.selectedTabPosition) {
                1 -> getFiles("Firmwares")
                0 -> getFiles("Configurations")
                else -> getFiles()
            }

            filesAdapter.setItems(files)

            // With an empty result, the RecyclerView is hidden and noItemsLayout is shown. With
            // one or more files, the two swap.
            filesRecyclerView.visibility = if (files.isNotEmpty()) View.VISIBLE else View.GONE
            noItemsLayout.visibility = if (files.isNotEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * A null type, or any string other than the two tab names, takes the else branch. That branch
     * appends the firmware sources first and then the configuration sources, in the same order as
     * the two named branches.
     */
    private fun getFiles(type: String? = null): MutableList<FileItem> {
        var fileItems = mutableListOf<FileItem>()

        when(type) {
            "Configurations" -> {
                fileItems.addAll(MediaHelper.getFileItems(context, "ekip_configuration"))
                fileItems.addAll(MediaHelper.getFileItems(context, "m4m_configuration"))
                fileItems.addAll(MediaHelper.getFileItems(context, "smr_configuration"))
            }
            "Firmwares" -> {
                // Firmware results start with entries read from assets and matched with ".gbl",
                // followed by the four stored firmware categories in a fixed order.
                fileItems.addAll(MediaHelper.getFileItemsFromAssets(context, ".gbl"))
                fileItems.addAll(MediaHelper.getFileItems(context, "ota_dongle_app"))
                fileItems.addAll(MediaHelper.getFileItems(context, "ota_dongle_stack"))
                fileItems.addAll(MediaHelper.getFileItems(context, "ota_integrated_app"))
                fileItems.addAll(MediaHelper.getFileItems(context, "ota_integrated_stack"))
            }
            else -> {
                fileItems =
                    mutableListOf<FileItem>().apply {
                        addAll(MediaHelper.getFileItemsFromAssets(context, ".gbl"))
                        addAll(MediaHelper.getFileItems(context, "ota_dongle_app"))
                        addAll(MediaHelper.getFileItems(context, "ota_dongle_stack"))
                        addAll(MediaHelper.getFileItems(context, "ota_integrated_app"))
                        addAll(MediaHelper.getFileItems(context, "ota_integrated_stack"))
                        addAll(MediaHelper.getFileItems(context, "ekip_configuration"))
                        addAll(MediaHelper.getFileItems(context, "m4m_configuration"))
                        addAll(MediaHelper.getFileItems(context, "smr_configuration"))
                    }
            }
        }

        return fileItems;
    }
}
