/*
 * Shows up to three events from the monitoring service as a list, with a spinner while the events
 * cache is not ready and an empty-state layout when it holds no events. onCreateView builds the
 * views and adapter. onResume starts a coroutine that draws the current cache, then keeps fetching
 * events on the IO dispatcher under the application-wide mutex and redraws after each fetch.
 * onPause cancels that coroutine. The more-info button opens the full events list.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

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
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.Events
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Event
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class EventsFragment : Fragment() {

    /**
     * Runs on the main dispatcher, so layout updates after each IO fetch happen on the UI thread.
     * Only the scope's children are cancelled, never the scope itself, so polling can be
     * relaunched on every resume.
     */
    private val mainScope = MainScope()
    private lateinit var eventsProgressBar: ProgressBar
    private lateinit var noEventsLayout: LinearLayout
    private lateinit var eventsLayout: LinearLayout
    private lateinit var moreInfoButton: TextView
    private lateinit var eventsRecyclerView: RecyclerView
    private lateinit var adapter: ListItemAdapter<EventItem>

    /**
     * A new component is built for each fragment instance, so the service comes from that
     * component rather than being shared by this code.
     */
    private var monitoringService: MonitoringService =
        DaggerMonitoringComponent.create().monitoringService

    companion object {
        private val LOG_TAG: String = EventsFragment::class.java.canonicalName
        /**
         * Caps how many events are copied into the list; any further events are left for the full
         * list screen.
         */
        private const val MAX_EVENTS_ITEMS = 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ekip_monitoring_events, container, false)

        eventsProgressBar = view.findViewById(R.id.eventsProgressBar) as ProgressBar
        noEventsLayout = view.findViewById(R.id.noEventsLayout) as LinearLayout
        // Both layouts stay hidden until the first updateEventslayout call decides which one
        // applies.
        noEventsLayout.visibility = LinearLayout.GONE
        eventsLayout = view.findViewById(R.id.eventsLayout) as LinearLayout
        eventsLayout.visibility = LinearLayout.GONE

        adapter = object : ListItemAdapter<EventItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return EventAdapterViewHolder(view)
            }

            // Finds the item by equality within the adapter's current dataset.
            override fun getItemIndex(item: EventItem): Int = dataset.indexOf(item)

            override fun getLayoutId(position: Int, obj: EventItem): Int =
                R.layout.adapter_event_item

            override fun itemExist(item: EventItem): Boolean = false
        }

        eventsRecyclerView = view.findViewById(R.id.eventsRecyclerView) as RecyclerView
        eventsRecyclerView.adapter = adapter
        eventsRecyclerView.isEnabled = false
        eventsRecyclerView.addItemDecoration(object :
            DividerItemDecoration(context, LinearLayout.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // hide the divider for the last child
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        moreInfoButton = view.findViewById(R.id.moreInfoButton) as TextView
        moreInfoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The full list fragment is placed into the activity's deviceMainLayout container.
                FragmentHelper.addFragmentFromBottom(
                    requireActivity(),
                    EventsListFragment(),
                    R.id.deviceMainLayout
                )
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        startPollingEvents()
    }

    override fun onPause() {
        super.onPause()
        mainScope.coroutineContext.cancelChildren()
    }

    fun startPollingEvents() {
        mainScope.launch {
            // Draws the cached data right away, before waiting for the first fetch or the mutex.
            updateEventslayout(monitoringService.getEventsCache())
            // There is no delay between rounds, so the pace depends on how long getEvents and the
            // lock wait take; cancellation is checked once per round.
            while (isActive)
                // The lock is shared through ApplicationSingleton, so each fetch waits for any
                // other holder of the mutex.
                ApplicationSingleton.mutex.withLock {
                    var monitoringEventsCache: Events? = null
                    val deffered = async {
                        monitoringEventsCache = withContext(Dispatchers.IO) {
                            monitoringService.getEvents()
                        }
                    }
                    // await returns only after the assignment inside async has finished, so the
                    // non-null assertion below holds. If getEvents throws, await rethrows, and the
                    // polling loop ends.
                    deffered.await()
                    updateEventslayout(monitoringEventsCache!!)
                }
        }
    }

    fun updateEventslayout(monitoringEventsCache: Events) {
        // A cache that is not ready shows only the progress bar.
        if (monitoringEventsCache.isReady) {
            val dataSet = arrayListOf<EventItem>()

            for (i in 0 until monitoringEventsCache.events.size) {
                // With five events, indices 0 to 2 are added, and the loop stops at index 3.
                if (i >= MAX_EVENTS_ITEMS) {
                    break
                }

                val event: Event = monitoringEventsCache.events[i]
                val df: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT)
                val tf: SimpleDateFormat = SimpleDateFormat("dd MMMM yyyy - HH:mm:ss", Locale.ROOT)
                var date: String = event.date
                try {
                    // Converts text such as day.month.year hour:minute:second into day, full month
                    // name, year, a dash, then the time. If parsing fails, the raw event date is
                    // kept unchanged.
                    date = tf.format(df.parse(event.date))
                } catch (ex: Exception) {
                }
                dataSet.add(EventItem(null, date, event.name, ""))
            }

            adapter.setItems(dataSet)
            eventsProgressBar.visibility = (View.GONE)
            // An empty event list shows the no-events layout, while one or more events show the
            // list instead.
            noEventsLayout.visibility = if (adapter.size() == 0) View.VISIBLE else View.GONE
            eventsLayout.visibility = if (adapter.size() > 0) View.VISIBLE else View.GONE
        } else {
            eventsProgressBar.visibility = View.VISIBLE
            eventsLayout.visibility = View.GONE
            noEventsLayout.visibility = View.GONE
        }
    }
}
