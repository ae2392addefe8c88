/*
 * Shows the pairs held in a CBStatistics object as a divided list and keeps refreshing it while
 * the screen is resumed. onCreateView builds the adapter and the divider decoration. onResume
 * starts a main-thread coroutine that first draws the cached statistics from DashboardService. It
 * then loops, fetching fresh statistics on the IO dispatcher under the shared ApplicationSingleton
 * mutex and redrawing each time. onPause cancels that coroutine, so polling only runs between
 * onResume and onPause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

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
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatistics
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.InfoAdapterViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class StatusCBStatisticsListFragment : NavigationFragment() {
    private lateinit var adapter: ListItemAdapter<InfoItem>
    private lateinit var statusCBStatisticsRecyclerView: RecyclerView

    /**
     * Its children are cancelled in onPause, but the scope itself is never cancelled, so onResume
     * can launch into it again.
     */
    private val mainScope = MainScope()

    var dashboardService: DashboardService = DaggerDashboardComponent.create().getDashboardService()
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =
            inflater.inflate(R.layout.fragment_ekip_dashboard_status_cbstatistics_list, container, false)

        // A clickable root consumes touches, so they do not fall through to views behind this
        // fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView(
            "ekip/status_and_cb_statistics",
            StatusCBStatisticsListFragment::class.java.simpleName
        )

        setTitle(R.string.ekip_screen_title_dashboard_status_cbstatistics)

        showBackButton(true)

        // Rows are located by indexOf, which compares by equality. itemExist always answers false,
        // and every row uses the same layout and view holder.
        adapter = object : ListItemAdapter<InfoItem>() {
            override fun getItemIndex(item: InfoItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: InfoItem): Int {
                return R.layout.adapter_info_item
            }

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return InfoAdapterViewHolder(view)
            }

            override fun itemExist(item: InfoItem): Boolean {
                return false;
            }

        }

        statusCBStatisticsRecyclerView = view.findViewById(R.id.statusCBStatisticsRecyclerView)
        statusCBStatisticsRecyclerView.adapter = adapter

        statusCBStatisticsRecyclerView.addItemDecoration(object :
            DividerItemDecoration(context, RecyclerView.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Gives the last row an empty offset so no divider space follows it. For example,
                // with 5 items, position 4 gets an empty rect and positions 0 to 3 get the normal
                // divider offset.
                val position = parent.getChildAdapterPosition(view)
                val childCount = parent.adapter!!.itemCount
                if (position == childCount - 1)
                    outRect.setEmpty()
                else
                    super.getItemOffsets(outRect, view, parent, state)
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()

        // Each resume starts a new loop, which balances the cancellation done in onPause.
        startPollingCBStatistics()
    }

    /**
     * The cached statistics are shown before the first live fetch, so the list is filled at once
     * rather than staying empty until the device answers.
     */
    fun startPollingCBStatistics() {
        this.mainScope.launch {
            //updating the screen
            val cbStatisticsCache = dashboardService.getCBStatisticCache()
            updateCBStatisticsLayout(cbStatisticsCache)

            // The loop ends when onPause cancels the scope's children. Cancellation takes effect
            // at suspension points such as withLock or withContext.
            while (this.isActive) {
                // This lock is application-wide, so each fetch waits for any other holder of the
                // mutex. There is no delay between iterations, so the next fetch queues as soon as
                // the lock is released.
                ApplicationSingleton.mutex.withLock()
                {
                    var cbStatistics: CBStatistics? = null
                    // The fetch result is written into the captured cbStatistics variable, and
                    // await suspends until that write is done.
                    async()
                    {
                        cbStatistics = withContext(Dispatchers.IO) {
                            dashboardService.getCBStatistic()
                        }
                    }.await()

                    //updating the screen
                    updateCBStatisticsLayout(cbStatistics!!)
                }
            }
        }
    }

    /**
     * Each pair becomes one row: the first element is the label, the second is the value, and the
     * colour comes from the value. The whole adapter content is replaced on every call.
     */
    fun updateCBStatisticsLayout(cbStatistics: CBStatistics) {
        var list = ArrayList<InfoItem>()

        for (pair in cbStatistics.informations) {
            list.add(
                InfoItem(
                    pair.first,
                    pair.second,
                    DashboardService.getStatusColor(pair.second)
                )
            )
        }

        adapter.setItems(list)
    }

    override fun onPause() {
        super.onPause()

        // Uses cancelChildren rather than cancel, so mainScope stays usable for the next onResume.
        this.mainScope.coroutineContext.cancelChildren()
    }
}
