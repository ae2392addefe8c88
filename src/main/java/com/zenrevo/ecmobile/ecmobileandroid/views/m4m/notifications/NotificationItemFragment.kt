/*
 * Shows one list of notification events, which are warnings, errors or alarms chosen by
 * notificationType, and keeps it fresh by polling a notification service. onCreateView inflates
 * the layout, builds the adapter and divider, and shows only the progress bar. startPolling then
 * loops on the main scope: holding the shared application mutex, it fetches on the IO dispatcher,
 * replaces the adapter items and switches between the list and the empty-state layout.
 * stopPolling, also run from onPause, ends the loop and any request in flight. startPolling needs
 * onCreateView to have run first, because the loop uses the lateinit adapter.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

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
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService.M4MNotificationTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NotificationItemFragment : Fragment() {
    private val LOG_TAG = NotificationItemFragment::class.java.canonicalName
    private var mainScope: CoroutineScope = MainScope()

    private val notificationService = DaggerNotificationComponent.create().getNotificationService()

    private val bleConnectionService = DaggerBLEComponent.create().getBleConnectionService()

    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    /**
     * Read once in onCreateView, so it must be set before the view is created; a null or empty
     * title hides the title view.
     */
    var sectionTitle: String? = null
    /**
     * Read on every polling pass; WARNING and ERROR pick their own fetch, and any other value,
     * null included, fetches alarms.
     */
    var notificationType: M4MNotificationTypeEnum? = null
    lateinit var adapter: ListItemAdapter<EventItem>
    private var notificationTitleTextView: TextView? = null
    private var notificationRecyclerView: RecyclerView? = null
    private var noNotificationsLayout: LinearLayout? = null
    private var progressBar: ProgressBar? = null
    /**
     * Checked by the loop before each pass; stopPolling clears it so a pass that escapes
     * cancellation does not start another.
     */
    private var polling = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_notifications_notification_item, container, false)

        progressBar = view.findViewById(R.id.progressBar)
        noNotificationsLayout = view.findViewById(R.id.noNotificationsLayout)
        noNotificationsLayout?.visibility = View.GONE

        notificationTitleTextView = view.findViewById(R.id.notificationTitleTextView)
        notificationTitleTextView?.text = sectionTitle
        notificationTitleTextView?.visibility = if (sectionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

        adapter = object : ListItemAdapter<EventItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return EventAdapterViewHolder(view)
            }

            override fun getItemIndex(item: EventItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: EventItem): Int {
                return R.layout.adapter_event_item
            }

            // Reports every item as not already present in the list.
            override fun itemExist(item: EventItem): Boolean {
                return false
            }
        }

        notificationRecyclerView = view.findViewById(R.id.notificationRecyclerView)
        notificationRecyclerView?.adapter = adapter

        // Overrides the divider's offsets so the last row gets no spacing below it.
        notificationRecyclerView?.addItemDecoration(object: DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // With 4 items, position 3 gets an empty rect and positions 0 to 2 get the normal
                // divider offset.
                if (position == parent.adapter!!.itemCount - 1)
                    outRect.setEmpty()
                else
                    super.getItemOffsets(outRect, view, parent, state)
            }
        })

        // Starting state: only the spinner shows, until the first poll result decides between the
        // list and the empty layout.
        progressBar?.visibility = View.VISIBLE
        noNotificationsLayout?.visibility = View.GONE
        notificationRecyclerView?.visibility = View.GONE
        return view
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, before polling stops.
        bleConnectionService.unlockTxQueue()
        stopPolling()
    }

    fun startPolling() {
        polling = true
        mainScope.launch {
            // No delay between passes. The loop stops when polling is cleared after a pass, or at
            // once when stopPolling cancels it.
            while (isActive && polling) {
                // The app-wide mutex is held for the whole pass, fetch and UI update together, so
                // a pass never overlaps other code holding ApplicationSingleton.mutex.
                ApplicationSingleton.mutex.withLock {
                    var result: ArrayList<EventItem>? = null

                    // Each branch passes the same three flags and only the service method changes.
                    val deferredPoll = when(notificationType) {
                        M4MNotificationTypeEnum.WARNING -> {
                            async {
                                result = withContext(Dispatchers.IO) { notificationService.getWarnings(false, true, true) } as ArrayList<EventItem>?
                            }
                        }
                        M4MNotificationTypeEnum.ERROR -> {
                            async {
                                result = withContext(Dispatchers.IO) { notificationService.getErrors(false, true, true) } as ArrayList<EventItem>?
                            }
                        }
                        else -> {
                            async {
                                result = withContext(Dispatchers.IO) { notificationService.getAlarms(false, true, true) } as ArrayList<EventItem>?
                            }
                        }
                    }

                    // Waiting here makes sure result has been assigned before it is read; the
                    // fetch must yield a non-null list, or the assertion below throws.
                    deferredPoll.await()
                    adapter.setItems(result!!)

                    progressBar?.visibility = View.GONE
                    // With 0 items the empty layout shows and the list is hidden; with 3 items the
                    // list shows and the empty layout is hidden.
                    noNotificationsLayout?.visibility = if (adapter.itemCount > 0) View.GONE else View.VISIBLE
                    notificationRecyclerView?.visibility = if (adapter.itemCount != 0) View.VISIBLE else View.GONE
                }
            }
        }
    }

    fun stopPolling() {
        // Cancelling the children ends the loop at once, the cleared flag keeps it ended, and the
        // forced stop ends the request already in progress.
        polling = false
        // Cancels only the children and leaves mainScope itself active, so a later startPolling
        // can launch a new loop.
        mainScope.coroutineContext.cancelChildren()
        notificationService.forceStopNotificationRequest()
    }
}
