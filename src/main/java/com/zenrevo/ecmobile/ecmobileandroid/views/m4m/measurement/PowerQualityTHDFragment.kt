/*
 * Shows total harmonic distortion readings as three child sections for current, line-to-neutral
 * voltage and line-to-line voltage. startPolling runs a loop on the main thread that fetches one
 * THD list per pass from the measurement service. Each pass splits that list into the three
 * sections and passes the pieces to their adapters. stopPolling ends the loop, and startPolling
 * can start it again later.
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

class PowerQualityTHDFragment : Fragment() {

    var current = MeasureItemFragment()
    var voltageLN = MeasureItemFragment()
    var voltageLL = MeasureItemFragment()

    var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_thd, container, false)

        current.setSectionTitle(getString(R.string.m4m_measurement_current))
        voltageLN.setSectionTitle(getString(R.string.m4m_measurement_voltage_ln))
        voltageLL.setSectionTitle(getString(R.string.m4m_measurement_voltage_ll))
        // The three children are kept in fields that outlive the view, so this check stops them
        // being added a second time when the view is inflated again.
        if (!current.isAdded) childFragmentManager.beginTransaction()
                .add(R.id.powerqualityTHDContainerLayout, current, null)
                .add(R.id.powerqualityTHDContainerLayout, voltageLN, null)
                .add(R.id.powerqualityTHDContainerLayout, voltageLL, null)
                .commit()

        return view
    }

    fun startPolling() {
        mainScope.launch {
            while (isActive) {
                // Each pass holds the shared application mutex, so other holders of that lock can
                // only run between passes.
                ApplicationSingleton.mutex.withLock {
                    // The fetch runs on the IO dispatcher while the loop suspends on the main
                    // thread, so the adapter updates below stay on the main thread.
                    val response = async {
                        withContext(Dispatchers.IO) {
                            measurementService.getPowerQualityThd()
                        }
                    }
                    val data = response.await()
                    // An empty list skips the update, but a non-empty list is read up to index 9,
                    // so it must hold at least ten entries.
                    if(data.size > 0){
                        // Entries 0-3 are current, 4-6 voltage L-N, 7-9 voltage L-L
                        val current_data = arrayListOf(data[0], data[1], data[2], data[3])
                        val voltageLN_data = arrayListOf(data[4], data[5], data[6])
                        val voltageLL_data = arrayListOf(data[7], data[8], data[9])
                        current.getMeasureAdapter().update(current_data)
                        voltageLN.getMeasureAdapter().update(voltageLN_data)
                        voltageLL.getMeasureAdapter().update(voltageLL_data)
                    }
                }
            }
        }
    }

    fun stopPolling() {
        // This cancels only the launched loops and keeps mainScope usable, so a later startPolling
        // call can launch again.
        mainScope.coroutineContext.cancelChildren()
    }
}
