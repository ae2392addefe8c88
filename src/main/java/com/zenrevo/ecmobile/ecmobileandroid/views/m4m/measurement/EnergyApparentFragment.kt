/*
 * Shows apparent energy readings by hosting a MeasureItemFragment child and feeding its adapter
 * from a polling loop. The loop runs on the fragment's main-thread coroutine scope and keeps
 * calling the measurement service until it is cancelled. Each fetch runs on the IO dispatcher
 * while the app-wide mutex is held. startPolling and stopPolling are driven from outside by the
 * parent pager fragment. Each startPolling call launches one more loop, so it should be paired
 * with a stopPolling call.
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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

class EnergyApparentFragment : Fragment() {

    var fragment: MeasureItemFragment = MeasureItemFragment()
    var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_measurement_energy_apparent, container, false)

        // The child instance lives in a field and outlives a recreated view, so this check keeps
        // it from being added to the child manager twice.
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.energyApparentContainerLayout, fragment, null).commit()
        }

        return view
    }

    /**
     * Starts a coroutine that continuously polls measurement data
     */
    fun startPolling() {
        mainScope.launch {
            while (isActive) {
                // Only one block holding ApplicationSingleton.mutex runs at a time, so this
                // fetch-and-update never overlaps another holder of the lock.
                ApplicationSingleton.mutex.withLock {
                    // The await suspends without blocking the main thread, and the update below
                    // then runs back on the main dispatcher of MainScope.
                    val data = async {
                        withContext(Dispatchers.IO) {
                            measurementService.getApparentEnergy()
                        }
                    }.await()
                    // The loop has no delay, so the next request starts as soon as this update
                    // returns and the lock is released.
                    fragment.measureAdapter.update(data)
                }
            }
        }
    }

    /**
     * Stops the currently running polling of measurement data
     */
    fun stopPolling() {
        // Cancelling the children rather than the scope leaves mainScope usable, so startPolling
        // can launch a new loop later.
        mainScope.coroutineContext.cancelChildren()
    }
}
