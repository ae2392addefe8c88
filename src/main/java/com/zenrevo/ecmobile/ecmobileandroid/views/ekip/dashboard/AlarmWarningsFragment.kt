/*
 * Shows a small dashboard card with up to three current alarm, warning, timing and trip entries,
 * refreshed for as long as the fragment is resumed. onCreateView inflates the layout, wires the
 * list adapter and divider, and opens the full list fragment from the "more info" button. onResume
 * launches a coroutine in mainScope that first renders the cached snapshot from the dashboard
 * service. It then keeps fetching a fresh AlarmWarning on the IO dispatcher under the shared
 * application mutex, rendering each result on the main thread. onPause cancels the loop, and
 * updateAlarmWarningLayout picks between the loading, list and empty states.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.AlarmWarning
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class AlarmWarningsFragment : Fragment() {

    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var alarmsWarningsLayout: LinearLayout
    private lateinit var noWarningsLayout: LinearLayout
    private lateinit var alarmWarningsRecyclerView: RecyclerView
    private lateinit var moreInfoButton: TextView


    private lateinit var adapter: ListItemAdapter<EventItem>

    /**
     * MainScope runs on the main dispatcher with a supervisor job, so layout updates made inside
     * its coroutines touch views on the UI thread.
     */
    private val mainScope = MainScope()

    private var dashboardService: DashboardService = DaggerDashboardComponent.create().getDashboardService()

    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    companion object{
        // Caps the combined count across all four categories, not each one: with 2 alarms and 5
        // warnings, the card shows both alarms and 1 warning.
        private const val MAX_ALARM_WARNINGS_ITEMS = 3
        // Lives in the companion object, so it is shared by every instance of this fragment;
        // onPause sets it to true.
        var stopAlarm = false
        private val LOG_TAG = AlarmWarningsFragment::class.java.canonicalName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_ekip_dashboard_alarm_warning, container, false)

        loadingProgressBar = view?.findViewById(R.id.loadingProgressBar)!!
        // The card starts with the spinner visible and both content layouts hidden until the first
        // updateAlarmWarningLayout call decides which one to show.
        loadingProgressBar.visibility = View.VISIBLE

        alarmsWarningsLayout = view?.findViewById(R.id.alarmsWarningsLayout)!!
        alarmsWarningsLayout.visibility = View.GONE

        noWarningsLayout = view?.findViewById(R.id.noWarningsLayout)!!
        noWarningsLayout.visibility = View.GONE

        adapter = object : ListItemAdapter<EventItem>() {
            override fun getLayoutId(position: Int, obj: EventItem): Int {
                return R.layout.adapter_event_item
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return EventAdapterViewHolder(view)
            }

            override fun itemExist(item: EventItem): Boolean {
                return false
            }

            override fun getItemIndex(item: EventItem): Int {
                return dataset.indexOf(item)
            }
        }

        alarmWarningsRecyclerView = view!!.findViewById(R.id.alarmWarningsRecyclerView)
        alarmWarningsRecyclerView.adapter = adapter
        // The list is disabled, so the card stays a read-only summary and the full list is reached
        // only through moreInfoButton.
        alarmWarningsRecyclerView.isEnabled = false

        //Divider without offset after the last item
        alarmWarningsRecyclerView.addItemDecoration(object: DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {

                // With 3 items, position 2 gets an empty rect while positions 0 and 1 keep the
                // default divider offset.
                if (parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        moreInfoButton = (view?.findViewById<TextView>(R.id.moreInfoButton) as TextView).apply {
            setOnClickListener(object : View.OnClickListener{

                override fun onClick(view: View?) {
                    // Passes a new AlarmWarningsListFragment and the deviceMainLayout container id
                    // to FragmentHelper; requireActivity holds because clicks arrive only while
                    // the view is attached.
                    FragmentHelper.addFragmentFromBottom(requireActivity(), AlarmWarningsListFragment(), R.id.deviceMainLayout)
                }
            })
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts a fresh loop; the previous one was cancelled in onPause, so at most
        // one loop runs per visible period.
        startPollingAlarmWarning()
    }


    //Stop polling alarm warnings
    override fun onPause() {
        super.onPause()
        stopAlarm = true
        // cancelChildren stops the polling loop but leaves mainScope itself active, so the next
        // onResume can launch into it again.
        mainScope.coroutineContext.cancelChildren()
    }

    fun startPollingAlarmWarning(){
        mainScope.launch {

            // Rendering the cached snapshot first lets the card show something before the first
            // device read completes.
            updateAlarmWarningLayout(dashboardService.getAlarmWarnignCache())

            // There is no delay between rounds: the next fetch starts as soon as the previous
            // result is rendered, and the loop ends only on cancellation.
            while(isActive) {


                // Holding ApplicationSingleton.mutex across both the fetch and the render keeps
                // this read from overlapping other code that locks the same mutex.
                ApplicationSingleton.mutex.withLock {

                    var alarmWarnings: AlarmWarning? = null

                    val task = async {
                        // The read runs on the IO dispatcher and its result is assigned back. If
                        // getAlarmWarning throws, await rethrows, and the polling coroutine ends.
                        alarmWarnings = withContext(Dispatchers.IO) {
                            dashboardService.getAlarmWarning()
                        }
                    }

                    task.await()

                    updateAlarmWarningLayout(alarmWarnings!!)
                }
            }
        }
    }

    /**
     * Has three paths: simulated equipment always rebuilds the list, a ready snapshot rebuilds it
     * only when it carries new data, and a snapshot that is not ready brings back the spinner.
     */
    fun updateAlarmWarningLayout(alarmWarnings : AlarmWarning){

        var alarmItemCounter = 0

        // For simulated equipment the isReady and new-data flags are ignored, so every call
        // rebuilds the list.
        if (deviceService.equipment.isSimulated) {
            loadingProgressBar.visibility = View.GONE
            alarmsWarningsLayout.visibility = View.VISIBLE

            val items: MutableList<EventItem> = ArrayList()


            // Categories are filled in the order alarm, warning, timing, trip, so once three
            // alarms exist no other category appears.
            for (variable in alarmWarnings.variablesInAlarm) {

                if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                val eventItem = EventItem("Alarm",
                    variable.name, variable.readValueAsString?:"", "Alarm")

                items.add(eventItem)
                alarmItemCounter++
            }
            for (variable in alarmWarnings.variablesInWarning) {

                if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                val eventItem = EventItem("Warning",
                    variable.name, variable.readValueAsString?:"", "Warning")

                items.add(eventItem)
                alarmItemCounter++
            }

            for (variable in alarmWarnings.variablesInTiming) {

                if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                val eventItem = EventItem("Timing",
                    variable.name, variable.readValueAsString?:"", "Timing")

                items.add(eventItem)
                alarmItemCounter++
            }
            for (variable in alarmWarnings.variablesInTrip) {

                if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                val eventItem = EventItem("Trip",
                    variable.name, variable.readValueAsString?:"", "Trip")

                items.add(eventItem)
                alarmItemCounter++
            }

            adapter.setItems(items)

            // Exactly one of the list and the empty message is visible after the rebuild.
            alarmsWarningsLayout.visibility = if (adapter.size() > 0) View.VISIBLE else View.GONE
            noWarningsLayout.visibility = if (adapter.size() == 0) View.VISIBLE else View.GONE

            return
        }

        if (alarmWarnings.isReady) {

            loadingProgressBar.visibility = View.GONE
            // An empty message already on screen is kept, so a ready snapshot with no new data
            // does not flip the card back to an empty list.
            alarmsWarningsLayout.visibility = if (noWarningsLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE

            if (alarmWarnings.isThereNewDataToRead) {

                // The flag is cleared before building, so a later call with this same object skips
                // the rebuild until the flag is set again.
                alarmWarnings.setNoNewDataToRead()

                val items: MutableList<EventItem> = ArrayList()


                for (variable in alarmWarnings.variablesInAlarm) {

                    if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                    val eventItem = EventItem("Alarm",
                        variable.name, variable.readValueAsString?:"", "Alarm")

                    items.add(eventItem)
                    alarmItemCounter++
                }
                for (variable in alarmWarnings.variablesInWarning) {

                    if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                    val eventItem = EventItem("Warning",
                        variable.name, variable.readValueAsString?:"", "Warning")

                    items.add(eventItem)
                    alarmItemCounter++
                }

                for (variable in alarmWarnings.variablesInTiming) {

                    if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                    val eventItem = EventItem("Timing",
                        variable.name, variable.readValueAsString?:"", "Timing")

                    items.add(eventItem)
                    alarmItemCounter++
                }
                for (variable in alarmWarnings.variablesInTrip) {

                    if(alarmItemCounter >= MAX_ALARM_WARNINGS_ITEMS) break

                    val eventItem = EventItem("Trip",
                        variable.name, variable.readValueAsString?:"", "Trip")

                    items.add(eventItem)
                    alarmItemCounter++
                }

                adapter.setItems(items)

                alarmsWarningsLayout.visibility = if (adapter.size() > 0) View.VISIBLE else View.GONE
                noWarningsLayout.visibility = if (adapter.size() == 0) View.VISIBLE else View.GONE

            }

        } else{
            // A snapshot that is not ready returns the card to its loading state and hides any
            // previously shown list or empty message.
            loadingProgressBar.visibility = View.VISIBLE
            alarmsWarningsLayout.visibility = View.GONE
            noWarningsLayout.visibility = View.GONE
        }
    }

}
