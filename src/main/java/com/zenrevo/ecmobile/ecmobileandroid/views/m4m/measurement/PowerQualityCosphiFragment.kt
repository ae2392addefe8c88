/*
 * Shows cos phi readings by hosting a child list fragment and refreshing its adapter from a
 * polling loop. startPolling starts a main-thread coroutine that repeatedly takes the app-wide
 * mutex, reads the values from the measurement service on the IO dispatcher, and hands them to the
 * child's adapter. stopPolling cancels every loop started this way.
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

class PowerQualityCosphiFragment : Fragment() {
    internal var fragment: MeasureItemFragment = MeasureItemFragment()
    internal var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_cosphi, container, false)

        // The child fragment is created once with this fragment, so it may already be attached
        // when the view is recreated, and adding it again would throw.
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.powerqualityCosphiContainerLayout, fragment, null).commit()
        }

        return rootView
    }

    // Starts polling device.
    fun startPolling() {
        mainScope.launch {
            while (isActive) {
                // Holding the shared lock across both the read and the adapter update keeps this
                // step from overlapping any other code that locks the same mutex.
                ApplicationSingleton.mutex.withLock {
                    val async = async {
                        withContext(Dispatchers.IO) {
                            measurementService.getPowerQualityCosphi()
                        }
                    }
                    fragment.measureAdapter.update(async.await())
                }
            }
        }
    }

    // Stop polling device.
    fun stopPolling() {
        // Cancelling only the children leaves the scope usable, so a later startPolling can launch
        // a new loop. Each startPolling call launches its own loop, and this stops all of them.
        mainScope.coroutineContext.cancelChildren()
    }
}
