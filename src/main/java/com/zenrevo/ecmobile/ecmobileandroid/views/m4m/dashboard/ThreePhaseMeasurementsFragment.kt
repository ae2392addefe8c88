/*
 * Shows a list of three-phase measurement items and keeps it refreshed while the fragment is
 * resumed. onCreateView inflates the layout and wires the adapter and divider into the
 * RecyclerView. onResume starts a coroutine loop that fetches measurements on the IO dispatcher
 * while holding the app-wide mutex, then hands them to the adapter. onPause cancels that loop.
 * startPolling relies on the lateinit views set in onCreateView, so it must run after them.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.InfoAdapterViewHolder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class ThreePhaseMeasurementsFragment: Fragment() {
    /**
     * The scope outlives each pause because only its children are cancelled, which lets polling
     * restart on the next resume.
     */
    private val mainScope = MainScope()
    private val deviceService = DaggerDeviceComponent.create().deviceService
    private var dashboardService = DaggerDashboardComponent.create().dashboardService

    private lateinit var threePhaseRecyclerView: RecyclerView
    private lateinit var threePhaseAdapter: ListItemAdapter<InfoItem>

    private lateinit var progressBar: ProgressBar

    companion object {
        private val LOG_TAG = ThreePhaseMeasurementsFragment::class.java.canonicalName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_m4m_dashboard_status_three_phase_measurements,
            container,
            false
        )

        progressBar = view.findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE

        threePhaseAdapter = object : ListItemAdapter<InfoItem>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return InfoAdapterViewHolder(view)
            }

            override fun getItemIndex(item: InfoItem): Int {
                return dataset.indexOf(item)
            }

            override fun getLayoutId(position: Int, obj: InfoItem): Int {
                return R.layout.adapter_info_item
            }

            override fun itemExist(item: InfoItem) = false
        }

        threePhaseRecyclerView = view.findViewById(R.id.threePhaseRecyclerView)
        threePhaseRecyclerView.adapter = threePhaseAdapter
        threePhaseRecyclerView.addItemDecoration(object :
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The last row gets an empty offset, so no divider is drawn below it. For example,
                // with 3 items, position 2 equals dataSize - 1 and is skipped, while positions 0
                // and 1 keep the default divider offset.
                val index = parent.getChildAdapterPosition(view)
                val dataSize = parent.adapter!!.itemCount

                if (index == dataSize - 1) {
                    outRect.setEmpty()
                    return
                }
                super.getItemOffsets(outRect, view, parent, state)
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    fun startPolling(){

        // The service's cached list fills the screen before the first fetch finishes. The spinner
        // stays visible only when that cache gives no items.
        threePhaseAdapter.setItems(dashboardService.threePhasesCache)
        if(threePhaseAdapter.itemCount == 0){
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
        mainScope.launch {
            // Each pass starts as soon as the previous one leaves the lock, and the loop ends only
            // when stopPolling cancels the job.
            while (isActive){

                // The lock serializes this fetch with any other code that locks
                // ApplicationSingleton.mutex.
                ApplicationSingleton.mutex.withLock {
                    var info: ArrayList<InfoItem>? = null
                    // The network or disk work runs on Dispatchers.IO, while the surrounding
                    // coroutine stays on the main thread for the view updates below.
                    val deferred = async {
                        info = withContext(Dispatchers.IO){
                            dashboardService.getThreePhaseMeasurements(context)
                        }
                    }

                    deferred.await()
                    progressBar.visibility = View.GONE
                    // info is set inside the async block before await returns, so it has been
                    // assigned by this point.
                    threePhaseAdapter.setItems(info!!)
                }
            }
        }
    }

    fun stopPolling(){
        // cancelChildren stops the polling job but leaves mainScope itself active, so a later
        // startPolling can launch again.
        mainScope.coroutineContext.cancelChildren()
    }

}
