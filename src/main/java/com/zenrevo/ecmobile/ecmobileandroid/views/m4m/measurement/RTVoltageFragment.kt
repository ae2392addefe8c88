/*
 * Shows live line-neutral and line-line voltage readings in two child MeasureItemFragment sections
 * and refreshes them by polling the measurement service. onCreateView inflates the layout, titles
 * both sections and adds them to the container. startPolling runs a main-scope loop that, while
 * holding the shared application mutex, fetches readings on the IO dispatcher and hands them to
 * both sections' adapters. stopPolling cancels that loop.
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

class RTVoltageFragment : Fragment() {

    var voltageLNFragment = MeasureItemFragment()
    var voltageLLFragment = MeasureItemFragment()
    var measurementService: MeasurementService = DaggerMeasurementComponent.create().getMeasurementService()
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    private val mainScope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val layoutView = inflater.inflate(R.layout.fragment_m4m_measurement_rtvoltage, container, false)

        voltageLNFragment.setSectionTitle(getString(R.string.m4m_measurement_voltage_ln))
        voltageLLFragment.setSectionTitle(getString(R.string.m4m_measurement_voltage_ll))

        // The child fragments outlive view recreation, so they are added only when neither is
        // attached yet, which avoids duplicate sections.
        if (!voltageLNFragment.isAdded && !voltageLLFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.rtVoltagesContainerLayout, voltageLNFragment, null)
                .add(R.id.rtVoltagesContainerLayout, voltageLLFragment, null)
                .commit()
        }

        return layoutView
    }

    fun startPolling() {
        mainScope.launch {
            while (isActive) {
                // Holding the shared mutex keeps this fetch from overlapping other code that locks
                // the same mutex.
                ApplicationSingleton.mutex.withLock {
                    // The service call runs on the IO dispatcher and is awaited, so the adapter
                    // updates below run back on the main thread.
                    val rtvoltages = async { withContext(Dispatchers.IO) { measurementService.getRTVoltages() } }.await()

                    // First three readings are line-neutral, next three line-line
                    if (rtvoltages.isNotEmpty()) {
                        // A non-empty result must hold at least six readings, because indices 0 to
                        // 5 are read.
                        val voltageLNpairs = arrayListOf(rtvoltages[0], rtvoltages[1], rtvoltages[2])
                        val voltageLLpairs = arrayListOf(rtvoltages[3], rtvoltages[4], rtvoltages[5])
                        voltageLNFragment.getMeasureAdapter().update(voltageLNpairs)
                        voltageLLFragment.getMeasureAdapter().update(voltageLLpairs)
                    }
                }
            }
        }
    }

    fun stopPolling() {
        // Cancelling only the children leaves mainScope usable, so startPolling can be called
        // again later.
        mainScope.coroutineContext.cancelChildren()
    }
}
