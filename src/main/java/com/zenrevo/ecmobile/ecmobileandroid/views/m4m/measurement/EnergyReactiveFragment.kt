/*
 * Shows reactive energy readings in a child MeasureItemFragment and keeps them fresh by polling.
 * startPolling runs a main-scope loop that takes ApplicationSingleton.mutex, reads the value on
 * the IO dispatcher and passes it to the child's adapter. stopPolling ends that loop. The adapter
 * exists from the child's construction, so updates may arrive before its view is built.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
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

class EnergyReactiveFragment : Fragment() {
    var fragment: MeasureItemFragment = MeasureItemFragment()
    var measurementService: MeasurementService = DaggerMeasurementComponent.create().getMeasurementService()
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    private val mainScope = MainScope()
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.fragment_m4m_measurement_energy_reactive, container, false)
        val fm: FragmentManager = childFragmentManager
        // The child stays in childFragmentManager when this view is rebuilt, so it is added only
        // while isAdded is false.
        if (!this.fragment.isAdded) fm.beginTransaction().add(R.id.energyReactiveContainerLayout, this.fragment, null).commit()
        return root
    }

    fun startPolling() {
        mainScope.launch {
            // Reads the reactive energy on the IO dispatcher while holding the shared lock, until cancelled
            while (isActive) {

                // The mutex is app-wide, so each read waits for any other holder; the adapter
                // update runs on the main thread once await returns.
                ApplicationSingleton.mutex.withLock {
                    val res = async { withContext(Dispatchers.IO) { measurementService.getReactiveEnergy() } }
                    fragment.measureAdapter.update(res.await())
                }
            }
        }
    }

    /**
     * Cancels only the scope's children, so mainScope stays active and a later startPolling can
     * launch again.
     */
    fun stopPolling() {
        mainScope.coroutineContext.cancelChildren()
    }
}
