/*
 * Shows the active, reactive and apparent power measurements in three lists and keeps them
 * refreshed while the fragment is resumed. onCreateView inflates the layout and gives each list
 * its own adapter and divider decoration. onResume launches a polling loop that first renders the
 * cached measures, then repeatedly asks the monitoring service for a power update on the IO
 * dispatcher and renders each result. onPause cancels that loop. All rendering goes through
 * updatePowerLayout, which reads the lateinit views, so polling must only start after onCreateView
 * has run.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.MeasuresCache
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.InfoItemRecyclerViewAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MeasuresPowerFragment : Fragment() {

    companion object {
        private val LOG_TAG: String = MeasuresPowerFragment::class.java.canonicalName
    }

    private lateinit var powersProgressBar: ProgressBar
    private lateinit var powersContentLayout: LinearLayout

    private lateinit var activePowersRecyclerView: RecyclerView
    private lateinit var activePowersAdapter: InfoItemRecyclerViewAdapter

    private lateinit var reactivePowersRecyclerView: RecyclerView
    private lateinit var reactivePowersAdapter: InfoItemRecyclerViewAdapter

    private lateinit var apparentPowersRecyclerView: RecyclerView
    private lateinit var apparentPowersAdapter: InfoItemRecyclerViewAdapter

    /**
     * Internal and mutable, so code in the same module can swap in another monitoring service
     * before polling starts.
     */
    internal var monitoringService: MonitoringService = DaggerMonitoringComponent.create().monitoringService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    /**
     * MainScope runs launched coroutines on the main thread, so the loop can touch views directly;
     * onPause cancels only its children, leaving the scope usable for the next onResume.
     */
    private val mainScope: CoroutineScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ekip_monitoring_power, container, false)

        // get references to children
        powersProgressBar = view.findViewById(R.id.powersProgressBar)
        powersContentLayout = view.findViewById(R.id.powersContentLayout)

        // initialize recycler views and their adapters
        activePowersRecyclerView = view.findViewById(R.id.activePowersRecyclerView)
        activePowersAdapter = InfoItemRecyclerViewAdapter()
        activePowersRecyclerView.adapter = activePowersAdapter
        // Removes the divider offset after the last row: with 3 items, positions 0 and 1 get the
        // normal offset and position 2 gets an empty rect. A view with no adapter position (-1) on
        // an empty adapter also matches itemCount - 1 and gets no offset.
        activePowersRecyclerView.addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) outRect.setEmpty() // do not add divider after last element
                else super.getItemOffsets(outRect, view, parent, state)
            }
        })

        // Same setup as the active list, with its own adapter and last-row rule.
        reactivePowersRecyclerView = view.findViewById(R.id.reactivePowersRecyclerView)
        reactivePowersAdapter = InfoItemRecyclerViewAdapter()
        reactivePowersRecyclerView.adapter = reactivePowersAdapter
        reactivePowersRecyclerView.addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) outRect.setEmpty() // do not add divider after last element
                else super.getItemOffsets(outRect, view, parent, state)
            }
        })

        // Same setup again for apparent powers.
        apparentPowersRecyclerView = view.findViewById(R.id.apparentPowersRecyclerView)
        apparentPowersAdapter = InfoItemRecyclerViewAdapter()
        apparentPowersRecyclerView.adapter = apparentPowersAdapter
        apparentPowersRecyclerView.addItemDecoration(object : DividerItemDecoration(context, VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == parent.adapter!!.itemCount - 1) outRect.setEmpty() // do not add divider after last element
                else super.getItemOffsets(outRect, view, parent, state)
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()

        // Each resume launches a fresh loop, since onPause ended the previous one.
        startPollingPower()
    }

    override fun onPause() {
        super.onPause()

        // Cancelling the children stops the loop at its next suspension point or isActive check.
        mainScope.coroutineContext.cancelChildren()
    }

    fun startPollingPower() {
        mainScope.launch {
            // Renders whatever is already cached before taking the lock, so the screen shows the
            // last values or the progress bar without waiting for the device.
            updatePowerLayout(monitoringService.getMeasureCache())
            while (isActive) {
                // The mutex is shared through ApplicationSingleton, so this request and its render
                // cannot overlap any other code that takes the same lock; it is released after
                // each iteration.
                ApplicationSingleton.mutex.withLock { // begin critical section
                    var powerCache: MeasuresCache? = null
                    // The update runs on the IO dispatcher and writes its result into the local
                    // variable; awaiting the job right away keeps the loop strictly sequential.
                    val powerCacheJob = async {
                        powerCache = withContext(Dispatchers.IO) {
                            monitoringService.startPeriodicMeasuresUpdate(MonitoringService.MeasureType.POWER)
                        }
                    }
                    powerCacheJob.await()
                    // The await guarantees the assignment has finished; the !! throws if the
                    // service itself returned null.
                    updatePowerLayout(powerCache!!)
                } // end critical section
            }
        }
    }

    fun updatePowerLayout(measures: MeasuresCache) {
        // Data that is not ready shows the spinner instead of the lists, so adapters are only
        // updated with ready measures.
        if (measures.isReady) {
            // hide progress bar, show content
            powersProgressBar.visibility = View.GONE
            powersContentLayout.visibility = View.VISIBLE

            // hide progress bar, show content
            powersProgressBar.visibility = View.GONE
            powersContentLayout.visibility = View.VISIBLE

            // Each adapter receives only its own category of measures from the same cache
            // snapshot.
            activePowersAdapter.update(measures.activePowers)
            reactivePowersAdapter.update(measures.reactivePowers)
            apparentPowersAdapter.update(measures.apparentPowers)
        }
        else {
            // show progress bar, hide content
            powersProgressBar.visibility = View.VISIBLE
            powersContentLayout.visibility = View.GONE
        }
    }

}
