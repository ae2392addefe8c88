/*
 * Shows the files that MediaHelper returns for the "reports" key, with a search box that filters
 * them and a per-row popup menu to delete a file or share it by email. onCreateView wires the
 * search box, builds the adapter and attaches it to the RecyclerView. The list is loaded into
 * files only when the search box gains focus. The files list is shared state: getFiles refills it,
 * deletion removes from it, and showFiles pushes it to the adapter and switches between the list
 * and the empty layout.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerAppComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.FileAdapterViewHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.io.IOException

class ReportsFragment: NavigationFragment() {
    private lateinit var searchInputEditText: TextInputEditText
    private lateinit var searchTextInputLayout: TextInputLayout
    private lateinit var filesRecyclerView: RecyclerView
    /**
     * Assigned in onCreateView before the first showFiles call; showFiles and the text watcher
     * throw UninitializedPropertyAccessException if they run before that assignment.
     */
    lateinit var filesAdapter: ListItemAdapter<File>
    private lateinit var noItemsLayout: LinearLayout
    /**
     * Starts empty and is filled only by getFiles. A deleted file is removed from it, and
     * filtering reads from it without changing it.
     */
    var files: MutableList<File> = mutableListOf()

    /**
     * Each service comes from a freshly created Dagger component when the fragment object is
     * constructed, so these exist before onCreateView runs.
     */
    var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    var accountService: AccountService = DaggerNetComponent.create().getAccountService()
    var utilityService: UtilityService = DaggerAppComponent.create().getUtilityService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_reports, container, false)
        view.isClickable = true //Intercept touch events
        view.isFocusable = true
        //Log Current Screen View
        ApplicationSingleton.sendScreenView("reports", ReportsFragment::class.java.simpleName)
        //Set Title
        setTitle(R.string.reports_title)
        noItemsLayout = view.findViewById(R.id.noItemsLayout)
        //SearchInput
        searchTextInputLayout = view.findViewById(R.id.searchTextInputLayout)
        searchInputEditText = view.findViewById(R.id.searchInputEditText)
        // Loading happens here on focus, not at view creation, so the showFiles call at the end of
        // onCreateView sees an empty list and shows noItemsLayout until the box is focused.
        searchInputEditText.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if(hasFocus) {
                    files = getFiles()
                    showFiles()
                }
            }
        }
        searchInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any remaining text filters the list. Only an empty box restores the full list.
                if(!s.isNullOrEmpty()) {
                    // Spaces are removed from the name and the query, all other non-alphanumerics
                    // are stripped, and the match ignores case. For example, "Q1 Report-final.pdf"
                    // becomes "Q1Reportfinalpdf" and the query "report f" becomes "reportf", which
                    // matches. Only the adapter changes, so the visibility of the list and the
                    // empty layout stays as it was.
                    filesAdapter.setItems(files.filter {
                        ("[^A-Za-z0-9 ]".toRegex()).replace(it.name.replace(" ", ""), "").contains(("[^A-Za-z0-9 ]".toRegex()).replace(s.toString().replace(" ", ""), ""), true)
                    }.toMutableList())
                } else {
                    showFiles()
                }
            }
        })

        //Files Adapter
        filesAdapter = object : ListItemAdapter<File>() {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                val filesAdapterViewHolder = FileAdapterViewHolder(view)
                // With ?. no click listener is set when the holder exposes no button.
                filesAdapterViewHolder.moreImageButton?.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View) {
                        //Open Popup Menu
                        val popup = PopupMenu(context!!, view)
                        val inflater: MenuInflater = popup.menuInflater
                        inflater.inflate(R.menu.menu_context_file, popup.menu)
                        //Menu click Listener
                        popup.setOnMenuItemClickListener(object: PopupMenu.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem): Boolean {
                                // The holder may no longer be bound to an adapter row, for example
                                // after a removal that has not been laid out yet. In that case
                                // there is no item to act on, so the click is ignored.
                                if (filesAdapterViewHolder.adapterPosition == RecyclerView.NO_POSITION) return false
                                // The item is read from the adapter at click time, so it is the
                                // currently shown (possibly filtered) row, not an index into
                                // files.
                                var file: File = filesAdapter.getItem(filesAdapterViewHolder.adapterPosition) as File
                                when(item.itemId) {
                                    R.id.deleteFileMenuItem ->
                                        DialogHelper.showDialog(context!!,
                                            getString(R.string.dialog_file_settings_delete_title),
                                            getString(R.string.dialog_file_settings_delete_message),
                                            {
                                                // The entry is removed from files and the list
                                                // redrawn only if the file system reports success.
                                                // Otherwise the error notification is shown in the
                                                // activity's notification frame and the list stays
                                                // unchanged.
                                                if(file.delete()) {
                                                    files.remove(file)
                                                    showFiles()
                                                } else {
                                                    //Get main activity layout frame layout
                                                    notificationService.show(
                                                        requireActivity(),
                                                        requireActivity().findViewById<View>(R.id.notificationFrameLayout) as ViewGroup,
                                                        NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_file_settings_delete_error),
                                                        NotificationService.NotificationDurationEnum.VERY_SHORT) }},
                                            null)
                                    R.id.shareFileMenuItem -> {
                                        try {
                                            // The file is looked up again in files by name and
                                            // copied through createCachedFile. The resulting
                                            // cached file name is passed to the email intent,
                                            // which is addressed to the profile's mail with an
                                            // empty body. Only IOException is caught and turned
                                            // into an error notification.
                                            val cachedFile: File = utilityService.createCachedFile(context!!, files.firstOrNull{it.name == file.name}!!)
                                            val sendEmailIntent = utilityService.getSendEmailIntent(
                                                    accountService.getProfileInfo().mail!!,
                                                    getString(R.string.file_settings_share_email_subject),
                                                    "",
                                                    cachedFile.name
                                            )
                                            startActivity(sendEmailIntent)
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            //Get main activity layout frame layout
                                            notificationService.show(requireActivity(), requireActivity().findViewById<View>(R.id.notificationFrameLayout) as ViewGroup, NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_file_settings_share_error), NotificationService.NotificationDurationEnum.VERY_SHORT)
                                        }
                                    }
                                }
                                // Both branches return false, whether or not a menu action ran.
                                return false
                            }
                        })
                        //Show menu icons
                        val menuHelper = MenuPopupHelper(context!!, popup.menu as MenuBuilder, view)
                        menuHelper.setForceShowIcon(true)
                        menuHelper.show()
                    }
                })
                return filesAdapterViewHolder
            }

            // Always false, for every item.
            override fun itemExist(item: File): Boolean {
                return false
            }

            override fun getItemIndex(item: File): Int {
                // Uses File equality, which compares pathnames, so a different File object with
                // the same path still counts as found.
                return this.dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: File): Int {
                // Every row uses the same layout, whatever its position or file.
                return R.layout.adapter_file_item
            }
        }
        filesRecyclerView = view.findViewById(R.id.filesRecyclerView)
        filesRecyclerView.adapter = filesAdapter
        //Add item divider
        filesRecyclerView.addItemDecoration(object : DividerItemDecoration(context,
            LinearLayoutManager.VERTICAL){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // With 3 items, position 2 equals itemCount - 1 and gets an empty offset rect.
                // Positions 0 and 1 get the default divider offsets.
                val position = parent.getChildAdapterPosition(view)
                // hide the divider for the last child
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })
        showFiles()
        return view
    }

    /**
     * Passes the shared files list, not a filtered one, so calling this clears any search filter.
     * It needs filesAdapter, filesRecyclerView and noItemsLayout to be assigned, which holds only
     * after onCreateView has reached its final steps.
     */
    fun showFiles() {
        filesAdapter.setItems(files)
        if(files.isNotEmpty()) {
            filesRecyclerView.visibility = View.VISIBLE
            noItemsLayout.visibility = View.GONE
        }
        else {
            filesRecyclerView.visibility = View.GONE
            noItemsLayout.visibility = View.VISIBLE
        }
    }

    @JvmName("loadFiles") // the JVM name getFiles() is the files property's getter
    private fun getFiles(): MutableList<File> {
        // Reload the list so repeated calls do not duplicate entries
        files.clear()
        // requireContext throws if the fragment is not attached. The same list instance is
        // returned, so the assignment in the focus listener leaves files pointing at the same
        // object.
        files.addAll(MediaHelper.getFiles(requireContext(), "reports"))
        return files
    }

}
