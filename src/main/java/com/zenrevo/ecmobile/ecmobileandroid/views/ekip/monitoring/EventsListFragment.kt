/*
 * Shows monitoring events as a list that keeps refreshing while the screen is visible.
 * onCreateView builds the list, its adapter and the row dividers. onResume starts a main-scope
 * coroutine that first shows the cached events and then loops: it fetches fresh events on the IO
 * dispatcher while holding the application-wide mutex and pushes them into the adapter. onPause
 * clears the service's request queue and cancels that loop, so each resume starts a new one.
 * updateEventsListLayout replaces the rows only when the events object reports it is ready.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.Events
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EventsListFragment : NavigationFragment() {
    private lateinit var adapter: ListItemAdapter<EventItem>
    private lateinit var recyclerView: RecyclerView

    var monitoringService: MonitoringService = DaggerMonitoringComponent.create().getMonitoringService()

    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    /**
     * cancelChildren in onPause cancels only the launched coroutines and leaves the scope usable,
     * so onResume can launch into it again.
     */
    private val mainScope = MainScope()
    /**
     * Reassigned to a new Deferred on every polling pass; only the latest fetch is reachable
     * through it.
     */
    lateinit var res :Deferred<Unit>


    companion object {
        private val LOG_TAG = EventsListFragment::class.java.canonicalName

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ekip_monitoring_event_list, container, false)

        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("ekip/events", EventsListFragment::class.java.simpleName)
        setTitle(R.string.ekip_screen_title_monitoring_events)
        showBackButton(true)


        adapter = object : ListItemAdapter<EventItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return EventAdapterViewHolder(view)
            }

            override fun itemExist(item: EventItem): Boolean {
                return false
            }

            override fun getItemIndex(item: EventItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: EventItem): Int {
                return R.layout.adapter_event_item
            }
        }

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.setEnabled(false)

        // Divider after every row except the last one
        recyclerView.addItemDecoration(object : DividerItemDecoration(getContext(), RecyclerView.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Removes the divider offset from the last row only: with five items, position 4
                // gets an empty rect and positions 0 to 3 get the normal divider offset.
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        startPollingEventsList()
    }

    override fun onPause() {
        super.onPause()
        monitoringService.clearRequestsQueue()
        // Ends the polling loop, because isActive turns false once the launched coroutine is
        // cancelled.
        mainScope.coroutineContext.cancelChildren()
    }

    override fun onStop() {
        super.onStop()
   }

    fun startPollingEventsList() {
         mainScope.launch {
            // Draws the cached list immediately, before the first fetch completes.
            updateEventsListLayout(monitoringService.getEventsCacheList())
            // There is no delay between passes, so the loop's pace depends on how long
            // getEventsList and waiting for the shared mutex take.
            while (isActive) {
                // The mutex is shared across the application, so this fetch never overlaps any
                // other code that holds the same lock.
                ApplicationSingleton.mutex.withLock {
                    try {
                        var eventsList: Events? = null
                        res = async {
                            // The result is written to the local variable captured by the lambda
                            // and read only after await returns.
                            eventsList = withContext(Dispatchers.IO) {
                                monitoringService.getEventsList()
                            }
                        }
                        res.await()
                        updateEventsListLayout(eventsList!!)
                    } catch (e: Exception) {
                        // A failed pass is only logged; the while loop then starts the next pass.
                        LogHelper.logE(LOG_TAG, e.toString())
                    }
                }
            }
        }
    }
    fun updateEventsListLayout(eventsCache: Events) {
            // When the events are not ready, the adapter keeps whatever rows it already shows.
            if (eventsCache.isReady) {
                // Incoming dates are parsed as day.month.year hour:minute:second and printed again
                // as day, full month, year, then " - " and the time.
                val from = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
                val to = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)
                var adapterItems: MutableList<EventItem> = ArrayList()
                for (event in eventsCache.events) {
                    var eventDate: String = event.date
                    try {
                        eventDate = to.format(from.parse(event.date))
                    }
                    catch (e:Exception){
                        // keep the raw date when it cannot be parsed
                    }
                    val item = EventItem(null, eventDate, event.name, "")
                adapterItems.add(item)
            }
            // Each pass replaces the whole dataset with the newly built list rather than merging
            // it with the existing rows.
            adapter.setItems(adapterItems)
        }
    }
}
