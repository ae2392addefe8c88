/*
 * Shows a user's scheduled remote assistance calls as a list they can filter by date, and opens
 * the detail screen that matches each call's status. onCreateView wires up the views and adapter,
 * then starts a load through the remote assistance service. The JSON reply is parsed off the UI
 * thread and applied on it. The full list lives in remoteAssistanceItems, while the adapter may
 * hold a date-filtered subset. A local broadcast, registered only between onStart and onStop,
 * triggers a reload when a new request is added.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.app.DatePickerDialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRemoteAssistanceComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssistanceStatusEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.RAScheduleData
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.toRemoteAssistanceItems
import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.MaterialKeyboardEditText
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.RemoteAssistanceItemAdapterViewHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.text.Charsets

/**
 * Screen listing remote assistance calls, with a date search field, a button that opens the
 * request form, and a one-time tutorial box.
 */
class CallsFragment : NavigationFragment() {
    lateinit var addCallFloatinButton: FloatingActionButton
    lateinit var callsAdapter: ListItemAdapter<RemoteAssistanceItem>
    lateinit var callsLayout: LinearLayout

    private lateinit var callsRecyclerView: RecyclerView
    lateinit var noItemsLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var searchInputEditText: MaterialKeyboardEditText

    /**
     * Unfiltered list from the last load; the date filter reads from it and clearing the search
     * text restores it, so it must not be replaced by a filtered copy.
     */
    var remoteAssistanceItems = ArrayList<RemoteAssistanceItem>()

    private val remoteAssistanceService: RemoteAssistanceService = DaggerRemoteAssistanceComponent.create().remoteAssistanceService

    /**
     * Reloads the list when another screen broadcasts that a request was added; it only receives
     * while registered in onStart.
     */
    private val broadCastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context?, intent: Intent?) {
            when (intent?.action) {
                "REMOTE_ASSISTANCE_REQUEST_ADDED" -> {
                    getScheduledCalls()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.fragment_remote_assistance_calls, container, false)!!
        layout.isClickable = true
        layout.isFocusable = true
        ApplicationSingleton.sendScreenView("remote_assistance", CallsFragment::class.java.simpleName)
        setTitle("Contoso Remote Assistance")
        progressBar = layout.findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        callsLayout = layout.findViewById(R.id.callsLayout)
        callsLayout.visibility = View.GONE
        noItemsLayout = layout.findViewById(R.id.noItemsLayout)
        noItemsLayout.visibility = View.GONE
        searchInputEditText = layout.findViewById(R.id.searchInputEditText)
        // The search field works as a date picker: a press opens the dialog instead of free
        // typing.
        searchInputEditText.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val c = Calendar.getInstance()
                    // The picker starts on today's date; monthOfYear is zero-based, so day 5 with
                    // monthOfYear 2 is written as 5/3/ followed by the year.
                    DatePickerDialog(
                        requireContext(),
                        R.style.DatePickerDialogTheme,
                        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                            searchInputEditText.setText("$dayOfMonth/${monthOfYear +1}/$year")

                            // Keep the calls requested on or after the picked date
                            val filteredList = java.util.ArrayList<RemoteAssistanceItem>()
                            for (item in remoteAssistanceItems) {
                                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
                                // An item whose requestDateTime is null makes the comparison null
                                // rather than -1, so it is kept; dated items are dropped only when
                                // they are earlier than midnight of the picked day.
                                if (!(item.requestDateTime?.compareTo(dateFormat.parse("$dayOfMonth/${monthOfYear +1}/$year")) == -1)) {
                                    filteredList.add(item)
                                }
                            }

                            callsAdapter.setItems(filteredList)
                        },
                        c[Calendar.YEAR],
                        c[Calendar.MONTH],
                        c[Calendar.DAY_OF_MONTH])
                        .show()
                }

                // Passes the event on to the field's normal handling and reports that result, or
                // true when there is no view.
                return v?.onTouchEvent(event) ?: true
            }

        })
        // Setting the picked date inserts characters, so count is above zero and the filtered list
        // stays in place.
        searchInputEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The last parameter is the number of inserted characters; a value of 0 means text was
            // only deleted.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Restore the full list when text was removed
                if (p3 == 0) {
                    callsAdapter.setItems(remoteAssistanceItems)
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // A single row layout and view holder serve every item, and itemExist always answers
        // false.
        callsAdapter = object: ListItemAdapter<RemoteAssistanceItem>() {
            override fun itemExist(item: RemoteAssistanceItem): Boolean {
                return false
            }

            override fun getLayoutId(position: Int, obj: RemoteAssistanceItem): Int {
                return R.layout.adapter_remote_assistance_item
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return RemoteAssistanceItemAdapterViewHolder(view)
            }

            override fun getItemIndex(item: RemoteAssistanceItem): Int {
                return dataset.indexOf(item)
            }
        }

        callsRecyclerView = layout.findViewById(R.id.callsRecyclerView)
        callsRecyclerView.adapter = callsAdapter
        callsRecyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position indexes the adapter's current, possibly filtered, items rather
                    // than remoteAssistanceItems.
                    val item = callsAdapter.getItem(position) as RemoteAssistanceItem
                    when (item.status) {
                        // NONE and COMPLETED share the completed detail screen; statuses not
                        // listed here do nothing on tap.
                        AssistanceStatusEnum.NONE,  AssistanceStatusEnum.COMPLETED-> {
                            val fragment = CallDetailCompletedFragment()
                            fragment.remoteAssistanceItem = item
                            FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
                        }
                        AssistanceStatusEnum.PENDING -> {
                            val fragment = CallDetailPendingFragment()
                            fragment.remoteAssistanceItem = item
                            FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
                        }
                        AssistanceStatusEnum.PLANNED -> {
                            val fragment = CallDetailPlannedFragment()
                            fragment.remoteAssistanceItem = item
                            FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
                        }
                        else -> {

                        }
                    }


                }})
        )
        // Uses the standard vertical divider offsets except on the last row, so no gap is left
        // under the list.
        callsRecyclerView.addItemDecoration(object: DividerItemDecoration(context, VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter!!.itemCount
                // Reset empty space
                if (position == itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        addCallFloatinButton = layout.findViewById(R.id.addCallFloatinButton)
        // Each tap adds a new request form fragment over the content frame.
        addCallFloatinButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val requestForm = CallRequestFormFragment()
                FragmentHelper.addFragmentFromSide(requireActivity(), requestForm, R.id.contentFrameLayout)
            }
        })

        // Runs after callsAdapter and every view are assigned, because the load callback uses
        // them.
        getScheduledCalls()

        return layout
    }

    override fun onStart() {
        super.onStart()

        // Paired with the unregister in onStop, so reloads only happen while the fragment is
        // started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadCastReceiver, IntentFilter("REMOTE_ASSISTANCE_REQUEST_ADDED"))

        showOnboardingInfo()
    }

    override fun onStop() {
        super.onStop()

        // Unregistering here keeps the local broadcast manager from holding the fragment after it
        // stops.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadCastReceiver)
    }

    private fun getScheduledCalls() {
        // The response bytes are read as UTF-8 JSON holding an array of schedule entries and
        // converted to list items.
        remoteAssistanceService.getScheduledCalls(requireContext()).done {
            val raScheduleData = Gson().fromJson(it.toString(Charsets.UTF_8),Array<RAScheduleData>::class.java)

            // UI changes are posted to the main thread, and skipped when the fragment is no longer
            // attached to an activity.
            activity?.runOnUiThread {
                // Replacing the full list here also drops any date filter that was showing.
                remoteAssistanceItems = raScheduleData.toRemoteAssistanceItems()
                callsAdapter.setItems(remoteAssistanceItems)
                // Only one of the list and the empty-state layout is visible, chosen by the
                // adapter's item count.
                callsLayout.visibility = if (callsAdapter.size() > 0) View.VISIBLE else View.GONE
                noItemsLayout.visibility = if (callsAdapter.size() == 0) View.VISIBLE else View.GONE
                progressBar.visibility = View.GONE
                addCallFloatinButton.visibility = View.VISIBLE

                //Automatic redirection to the add-call fragment
                addCallFloatinButton.callOnClick()
            }
        }
    }

    private fun showOnboardingInfo() {
        // The preference defaults to true, so the tutorial shows until the flag is stored as
        // false.
        val showOnboarding = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)?.getBoolean("isRemoteAssistanceTutorialActive", true)

        if (showOnboarding!!) {
            DialogHelper.getTutorialBox(
                this,
                R.id.addCallFloatinButton,
                getString(R.string.onboarding_remote_assistance_title),
                getString(R.string.onboarding_remote_assistance_message),
                null,
                null,
                {
                    // The last lambda given to the tutorial box stores false, after which later
                    // onStart calls skip the box.
                    val userPreferences = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
                    userPreferences?.edit()?.putBoolean("isRemoteAssistanceTutorialActive", false)?.apply()
                }).show()
        }
    }
}
