/*
 * Shows live current readings by hosting a MeasureItemFragment child and, while polling,
 * repeatedly fetching real-time currents and pushing them into that child's adapter. The parent
 * pager calls startPolling and stopPolling, so the fetch loop runs only while this tab is active.
 * Each round holds ApplicationSingleton.mutex, which serializes it with any other code locking the
 * same mutex.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerMeasurementComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.MeasurementService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RTCurrentFragment : Fragment() {

    var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService

    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    private val mainScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_m4m_measurement_rtcurrent, container, false)

        // onCreateView can run again when this fragment's view is recreated, but the child manager
        // still holds the child, and adding an already-added fragment throws.
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.rtCurrentContainerLayout, fragment, null).commit()
        }

        return v
    }

    var fragment = MeasureItemFragment()

    fun startPolling() {
        // The loop has no delay, so it starts the next fetch as soon as the adapter is updated.
        mainScope.launch {
            while (isActive) { // cancellable computation loop
                ApplicationSingleton.mutex.withLock {
                    // The service call runs on the IO dispatcher, and the adapter update returns
                    // to the main thread.
                    val infoItems = async { withContext(Dispatchers.IO) { measurementService.getRTCurrents() } }.await()

                    fragment.measureAdapter.update(infoItems)
                }
            }
        }
    }

    fun stopPolling() {
        // Only the children are cancelled, not the scope itself, so a later startPolling can still
        // launch on mainScope.
        mainScope.coroutineContext.cancelChildren()
    }
}
