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
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.MeasuresCache
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.InfoItemRecyclerViewAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

/**
 * Shows the device's voltage measures, polling while the fragment is resumed and showing a
 * progress bar until the measures cache is ready.
 */
class MeasuresVoltageFragment: Fragment() {

    companion object {
        // Log tag
        private val LOG_TAG = MeasuresVoltageFragment::class.java.canonicalName
    }

    // Automatically initialized by Dagger
    private var monitoringService: MonitoringService = DaggerMonitoringComponent.create().monitoringService

    // Automatically initialized by Dagger
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    // Components
    private lateinit var voltagesProgressBar: ProgressBar
    private lateinit var voltagesContentLayout: LinearLayout
    private lateinit var voltagesRecyclerView: RecyclerView

    /**
     * Created once per view; updateVoltageLayout pushes new voltage lists into it.
     */
    private lateinit var voltagesAdapter: InfoItemRecyclerViewAdapter

    // Main scope for the fragment
    private val mainScope = MainScope()

    /**
     * Creates and initializes the view of the fragment
     *
     * @param inflater layout inflater
     * @param container view group
     * @param savedInstanceState bundle
     * @return inflated view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val rootView = inflater.inflate(
            R.layout.fragment_ekip_monitoring_voltage,
            container,
            false
        )

        // Retrieve the components from the layout
        voltagesProgressBar = rootView.findViewById(R.id.voltagesProgressBar)
        voltagesContentLayout = rootView.findViewById(R.id.voltagesContentLayout)
        voltagesRecyclerView = rootView.findViewById(R.id.voltagesRecyclerView)

        // Create an adapter for the voltage fields
        voltagesAdapter = InfoItemRecyclerViewAdapter()

        // Set the adapter to the recycler view
        voltagesRecyclerView.adapter = voltagesAdapter

        // Add divider decoration to the recycler view
        voltagesRecyclerView.addItemDecoration(object : DividerItemDecoration(context, LinearLayoutManager.VERTICAL) {
            /**
             * Excludes the last item from having a line under it
             *
             * @param outRect the rect to store the quantities by which the view should be offset
             * @param view view for which we are calculating the offset
             * @param parent reference to the RecyclerView
             * @param state state detailing the current state of the RecyclerView
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                // The adapter is attached before this decoration, so it is set here. The last item
                // gets no offset, so no divider is drawn under it; a view with no adapter position
                // (-1) also matches when the list is empty.
                if ((position == parent.adapter!!.itemCount - 1)) {
                    outRect.setEmpty()
                } else {
                    super.getItemOffsets(outRect, view, parent, state)
                }
            }
        })

        // Return the inflated view
        return rootView
    }

    /**
     * Called when the fragment resumes
     */
    override fun onResume() {
        // Each resume starts one loop and each pause cancels it, so at most one loop runs at a
        // time.
        super.onResume()

        // Start polling the device for the voltage data
        startPollingVoltage()
    }

    /**
     * Called when the fragment pauses
     */
    override fun onPause() {
        // Only the children are cancelled, not the scope, so onResume can launch a new polling
        // loop on the same scope.
        super.onPause()

        // Cancel the running polling coroutines
        mainScope.coroutineContext.cancelChildren()
    }

    /**
     * Keep polling the device until the fragment is paused in order to refresh the voltage data visible in the UI
     */
    fun startPollingVoltage() {
        // Start polling the device for the voltage data
        mainScope.launch {

            // Pull the cached copy of the voltage info from memory and update the layout
            updateVoltageLayout(monitoringService.getMeasureCache())

            // This will loop until the coroutine is cancelled
            while (isActive) {
                // Mutex to ensure the correct sequence request/response
                ApplicationSingleton.mutex.withLock {
                    // Fetch voltage again from the service and update the layout
                    var measures: MeasuresCache? = null
                    // The loop suspends here until the device call returns, so the lock covers
                    // both the request and the UI update and no other holder of the shared mutex
                    // can interleave its request and response.
                    async {
                        // The service call runs on the IO dispatcher, keeping the main thread
                        // free; the UI update after await runs back on the main scope.
                        measures = withContext(Dispatchers.IO) {
                            monitoringService.startPeriodicMeasuresUpdate(MonitoringService.MeasureType.VOLTAGE)
                        }
                    }.await()
                    // The awaited block has assigned measures before this line runs.
                    updateVoltageLayout(measures!!)
                }
            }
        }
    }

    /**
     * Update the layout of the voltage fields
     *
     * @param measures the measures cache
     */
    fun updateVoltageLayout(measures: MeasuresCache) {

        // Check if measures have been initialized
        if (measures.isReady) {

            // Hide the progress bar
            voltagesProgressBar.visibility = View.GONE

            // Show the content
            voltagesContentLayout.visibility = View.VISIBLE

            // Update the adapter
            voltagesAdapter.update(measures.voltages)

        } else {

            // Show the progress bar
            voltagesProgressBar.visibility = View.VISIBLE

            // Hide the content
            voltagesContentLayout.visibility = View.GONE

        }

    }
}
