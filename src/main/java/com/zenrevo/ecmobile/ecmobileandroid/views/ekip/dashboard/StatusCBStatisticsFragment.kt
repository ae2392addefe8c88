/*
 * Shows CB statistics as a three-row list and keeps it refreshed while the fragment is resumed.
 * onCreateView builds the list and hides the content and more-info button, and onResume starts a
 * coroutine that shows the cached status first, then reads the live status from DashboardService
 * over and over. Each read runs on the IO dispatcher while holding ApplicationSingleton.mutex, and
 * each result goes to updateCBStatusLayout, which swaps between the progress bar and the content.
 * onPause cancels the polling, and the lateinit views must be set up by onCreateView before any
 * update runs.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.CBStatus
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.InfoAdapterViewHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class StatusCBStatisticsFragment : Fragment() {

    private lateinit var statusCBStatisticsRecyclerView: RecyclerView
    private lateinit var adapter: ListItemAdapter<InfoItem>
    private lateinit var progressBar: ProgressBar
    private lateinit var moreInfoButton: TextView
    private lateinit var contentLayout: LinearLayout

    /**
     * Each fragment instance builds its own Dagger component to get this service.
     */
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().dashboardService
    /**
     * Runs on the main dispatcher, so layout updates from its coroutines touch views on the UI
     * thread.
     */
    private val mainScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_ekip_dashboard_status_cbstatistics,
            container,
            false
        )
        progressBar = view.findViewById(R.id.cbStatisticsProgressBar)
        // Row lookup uses dataset.indexOf, so it matches by equality and finds the first equal
        // item.
        adapter = object : ListItemAdapter<InfoItem>() {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return InfoAdapterViewHolder(view)
            }

            override fun getLayoutId(position: Int, obj: InfoItem): Int {
                return R.layout.adapter_info_item
            }

            override fun getItemIndex(item: InfoItem): Int {
                return dataset.indexOf(item)
            }

            override fun itemExist(item: InfoItem): Boolean {
                return false
            }
        }
        statusCBStatisticsRecyclerView = view.findViewById(R.id.statusCBStatisticsRecyclerView)
        statusCBStatisticsRecyclerView.adapter = adapter
        statusCBStatisticsRecyclerView.isEnabled = false
        // Divider between items, none after the last one
        statusCBStatisticsRecyclerView.addItemDecoration(object : DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)

                // With three rows, position 2 gets an empty rect and positions 0 and 1 get the
                // normal divider offset.
                if (position == parent.adapter!!.itemCount - 1) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })
        contentLayout = view.findViewById(R.id.cbStatisticsContentLayout)
        // Both stay hidden until the first ready status arrives in updateCBStatusLayout.
        contentLayout.visibility = View.GONE
        moreInfoButton = view.findViewById(R.id.moreInfoButton)
        moreInfoButton.visibility = View.GONE
        moreInfoButton.setOnClickListener {
            // Opens the full statistics list over the host activity's deviceMainLayout container.
            FragmentHelper.addFragmentFromBottom(requireActivity(), StatusCBStatisticsListFragment(), R.id.deviceMainLayout)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        // Polling starts again on every resume because onPause stops it.
        startPollingStatus()
    }

    override fun onPause() {
        super.onPause()
        // Cancels only the children, not the scope itself, so the next onResume can launch into
        // the same scope.
        mainScope.coroutineContext.cancelChildren()
    }

    fun startPollingStatus() {
        mainScope.launch {
            // The cached status is read on the main dispatcher and shown right away, before the
            // first live read finishes.
            val cbStatusCache = dashboardService.getCBStatusCache()
            updateCBStatusLayout(cbStatusCache)

            // Poll the device until the scope is cancelled, holding the shared device lock per read
            while (isActive) {
                // The lock is held for both the device read and the layout update. The loop has no
                // delay, so the lock is taken again as soon as it is released. Cancelling while
                // waiting here or inside withContext throws and ends the loop.
                ApplicationSingleton.mutex.withLock {
                    var cbStatistics: CBStatus? = null
                    // await returns only after the assignment inside async has completed, so the
                    // non-null assertion below reads the fresh value.
                    val cbStatusAsyncDeferred = async {
                        cbStatistics = withContext(Dispatchers.IO) {
                            dashboardService.getCBStatus()
                        }
                    }
                    cbStatusAsyncDeferred.await()
                    updateCBStatusLayout(cbStatistics!!)
                }
            }
        }
    }

    fun updateCBStatusLayout(cbStatus: CBStatus) {
        // When the status is not ready, the adapter keeps its previous rows but the content is
        // hidden behind the progress bar.
        if (cbStatus.isReady) {
            val infoList = ArrayList<InfoItem>()
            // Each row's color comes from DashboardService.getStatusColor, given that row's own
            // value.
            infoList.add(InfoItem(
                getString(R.string.ekip_status_cbstatistics_cb_status),
                cbStatus.status,
                DashboardService.getStatusColor(cbStatus.status))
            )
            infoList.add(InfoItem(
                getString(R.string.ekip_status_cbstatistics_contact_wear),
                cbStatus.contactWear,
                DashboardService.getStatusColor(cbStatus.contactWear))
            )
            infoList.add(InfoItem(
                getString(R.string.ekip_status_cbstatistics_num_operations),
                cbStatus.totalOperations,
                DashboardService.getStatusColor(cbStatus.totalOperations))
            )
            // The three rows replace the adapter's whole item list on every ready poll.
            adapter.setItems(infoList)
            progressBar.visibility = View.GONE
            moreInfoButton.visibility = View.VISIBLE
            contentLayout.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.VISIBLE
            moreInfoButton.visibility = View.GONE
            contentLayout.visibility = View.GONE
        }
    }
}
