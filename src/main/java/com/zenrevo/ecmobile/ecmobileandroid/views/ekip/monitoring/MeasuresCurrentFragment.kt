/*
 * Wires a polling loop to three lists. onCreateView inflates the layout and binds one
 * InfoItemRecyclerViewAdapter to each list. onResume then launches a coroutine on mainScope. It
 * first renders the cached measures, then repeatedly takes the shared ApplicationSingleton mutex,
 * runs a current measure update on the IO dispatcher, and renders the result on the main thread.
 * onPause cancels that coroutine. updateCurrentLayout touches lateinit views, so onCreateView must
 * run before any polling starts.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.MeasuresCache
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.InfoItemRecyclerViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Shows the device's RMS currents, peak factors and load profile timers, polling the current
 * measures while the fragment is resumed and showing a progress bar until the cache is ready.
 */
class MeasuresCurrentFragment : Fragment() {

    private var monitoringService: MonitoringService = DaggerMonitoringComponent.create().monitoringService

    private lateinit var currentsProgressBar: ProgressBar
    private lateinit var currentsContentLayout: LinearLayout

    private lateinit var currentRmsAdapter: InfoItemRecyclerViewAdapter
    private lateinit var peakFactorAdapter: InfoItemRecyclerViewAdapter
    private lateinit var loadProfileTimersAdapter: InfoItemRecyclerViewAdapter

    /**
     * Its main dispatcher lets the loop touch views directly. onPause cancels only its children,
     * so the scope stays usable and the next onResume can launch again.
     */
    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_monitoring_current, container, false)

        currentsProgressBar = view.findViewById(R.id.currentsProgressBar)
        currentsContentLayout = view.findViewById(R.id.currentsContentLayout)

        currentRmsAdapter = initRecyclerView(view.findViewById(R.id.currentRmsRecyclerView))
        peakFactorAdapter = initRecyclerView(view.findViewById(R.id.peakFactorRecyclerView))
        loadProfileTimersAdapter = initRecyclerView(view.findViewById(R.id.loadProfileTimersRecyclerView))

        return view
    }

    /**
     * Each list gets its own adapter, which the caller keeps for later updates.
     */
    private fun initRecyclerView(recyclerView: RecyclerView): InfoItemRecyclerViewAdapter {
        val adapter = InfoItemRecyclerViewAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(object : DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // The divider offset is cleared for the last row only, so no line appears under
                // it. The adapter!! relies on the adapter being set just above.
                if (position == parent.adapter!!.itemCount - 1) outRect.setEmpty() // do not add divider after last element
                else super.getItemOffsets(outRect, view, parent, state)
            }
        })
        return adapter
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a fresh loop, because onPause cancelled the previous one.
        startPollingCurrent()
    }

    override fun onPause() {
        super.onPause()
        mainScope.coroutineContext.cancelChildren()
    }

    fun startPollingCurrent() {
        mainScope.launch {
            // The cached values are rendered before the first update call, so the progress bar or
            // the last known contents appear at once instead of after a full poll.
            updateCurrentLayout(monitoringService.getMeasureCache())
            while (isActive) {
                // The lock is held across both the read and the render, so any other coroutine
                // taking ApplicationSingleton.mutex waits for this whole cycle.
                ApplicationSingleton.mutex.withLock {
                    var measures: MeasuresCache? = null
                    async {
                        // The blocking update runs on IO. The await resumes on mainScope's main
                        // dispatcher, so the render below runs on the UI thread.
                        measures = withContext(Dispatchers.IO) {
                            monitoringService.startPeriodicMeasuresUpdate(MonitoringService.MeasureType.CURRENT)
                        }
                    }.await()
                    // measures is always assigned before await returns, unless the async throws.
                    // In that case this line is not reached.
                    updateCurrentLayout(measures!!)
                }
            }
        }
    }

    fun updateCurrentLayout(measures: MeasuresCache) {
        // A cache that is not yet ready shows the progress bar and hides the lists, which keep
        // their previous items.
        if (measures.isReady) {
            currentsProgressBar.visibility = View.GONE
            currentsContentLayout.visibility = View.VISIBLE

            currentRmsAdapter.update(measures.currentsRMS)
            peakFactorAdapter.update(measures.peakFactor)
            loadProfileTimersAdapter.update(measures.loadProfileTimers)
        } else {
            currentsProgressBar.visibility = View.VISIBLE
            currentsContentLayout.visibility = View.GONE
        }
    }
}
