/*
 * Shows a dashboard list of event notifications, with a progress bar until data arrives and an
 * empty-state layout when the list is empty. onCreateView finds the views, builds the adapter,
 * adds a divider that leaves the last row without spacing, and makes the more-info button send a
 * local broadcast. While the fragment is resumed, a coroutine on the main scope repeatedly fetches
 * the summary on the IO dispatcher and redraws, holding the application-wide mutex. onPause
 * cancels that coroutine, and the next onResume starts a new one.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EventAdapterViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class NotificationsFragment : Fragment() {

    private lateinit var progressBar: ProgressBar
    private lateinit var noNotificationsLayout: LinearLayout
    private lateinit var notificationsLayout: LinearLayout
    private lateinit var notificationRecyclerView: RecyclerView
    private lateinit var notificationAdapter: ListItemAdapter<EventItem>
    private lateinit var moreInfoButton: TextView

    /**
     * MainScope runs on the main dispatcher, so view updates inside launch happen on the UI
     * thread. stopPolling cancels only its children, so the scope stays usable for the next
     * startPolling.
     */
    private var mainScope = MainScope()

    /**
     * Both services come from a fresh Dagger component, created when the fragment instance is
     * constructed.
     */
    val notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    companion object {
        private val LOG_TAG = NotificationsFragment::class.java.canonicalName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_m4m_dashboard_notifications, container, false
        )

        progressBar = view.findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        noNotificationsLayout = view.findViewById(R.id.noNotificationsLayout)
        noNotificationsLayout.visibility = View.GONE

        notificationsLayout = view.findViewById(R.id.notificationsLayout)

        // The adapter looks items up by equality in its dataset and reports no item as already
        // existing. Every row uses the same layout and EventAdapterViewHolder.
        notificationAdapter = object : ListItemAdapter<EventItem>() {
            override fun getItemIndex(item: EventItem): Int {
                return dataset.indexOf(item)
            }

            override fun itemExist(item: EventItem): Boolean {
                return false
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return EventAdapterViewHolder(view)
            }

            override fun getLayoutId(position: Int, obj: EventItem): Int {
                return R.layout.adapter_event_item
            }

        }

        notificationRecyclerView = view.findViewById(R.id.notificationRecyclerView)
        notificationRecyclerView.adapter = notificationAdapter

        notificationRecyclerView.addItemDecoration(object :
            DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // For a list of 5 items, position 4 matches childCount - 1 and gets an empty rect,
                // so no divider space follows the final row.
                val position = parent.getChildAdapterPosition(view)
                val childCount = parent.adapter!!.itemCount

                // hide the offset for the last item
                if (position == childCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        moreInfoButton = view.findViewById(R.id.moreInfoButton)
        moreInfoButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The intent action is the NOTIFICATIONS enum's toString, so only receivers
                // registered for that action in the activity's LocalBroadcastManager react.
                LocalBroadcastManager.getInstance(requireActivity())
                    .sendBroadcast(Intent(TabMenuFragment.M4MTabMenuEnum.NOTIFICATIONS.toString()))
            }
        })

        return view
    }

    /**
     * Polling runs only between onResume and onPause, so nothing is fetched while the fragment is
     * off screen.
     */
    override fun onResume() {
        super.onResume()
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    public fun startPolling() {
        // The cached summary is drawn first, so the list can appear at once. The spinner shows
        // only when the cache is empty, and the empty-state layout stays hidden until a fetch
        // returns zero items.
        notificationAdapter.setItems(notificationService.summaryCache)
        progressBar.visibility = if(notificationAdapter.itemCount == 0) View.VISIBLE else View.GONE
        notificationsLayout.visibility = if(notificationAdapter.itemCount > 0) View.VISIBLE else View.GONE
        noNotificationsLayout.visibility = View.GONE
        mainScope.launch {
            while (isActive) {
                // Holding the shared mutex means only one fetch-and-redraw runs at a time among
                // everything else that takes this lock.
                ApplicationSingleton.mutex.withLock {
                    var data: ArrayList<EventItem>? = null
                    // The result is assigned inside the async block and read only after await, so
                    // the view updates below see the fetched list.
                    async {
                        data = withContext(Dispatchers.IO) {
                            notificationService.getSummary()
                        }
                    }.await()
                    // After the first fetch, exactly one layout is visible: 0 items shows the
                    // empty state, 3 items shows the list.
                    progressBar.visibility = View.GONE
                    notificationsLayout.visibility = if(data!!.size > 0) View.VISIBLE else View.GONE
                    noNotificationsLayout.visibility = if(data!!.size == 0) View.VISIBLE else View.GONE
                    notificationAdapter.setItems(data!!)
                }
            }
        }
    }

    public fun stopPolling() {
        // Cancelling the launched loop ends it at its next suspension point or isActive check, and
        // withLock releases the mutex on cancellation.
        mainScope.coroutineContext.cancelChildren()
    }
}
