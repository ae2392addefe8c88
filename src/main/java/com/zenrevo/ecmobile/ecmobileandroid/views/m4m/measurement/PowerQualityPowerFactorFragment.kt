/*
 * Shows power-factor readings by embedding a MeasureItemFragment in its layout and, while polling,
 * feeding it fresh values from the measurement service. The services come from Dagger components
 * at construction. startPolling launches a loop on a main-thread scope. Each round holds the
 * shared application mutex, fetches on the IO dispatcher, then updates the child's adapter on the
 * main thread. stopPolling cancels that loop.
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

class PowerQualityPowerFactorFragment : Fragment() {

    /**
     * This child outlives view recreation, and its measureAdapter receives every polled result.
     */
    var fragment = MeasureItemFragment()
    var measurementService: MeasurementService

    private var deviceService: DeviceService

    init {
        measurementService = DaggerMeasurementComponent.create().measurementService
        deviceService = DaggerDeviceComponent.create().deviceService
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(
            R.layout.fragment_m4m_measurement_powerquality_powerfactor,
            container, false
        )

        // When the view is recreated, the child that is already attached is reused rather than
        // added a second time.
        if (!fragment.isAdded) {
            val transaction = childFragmentManager
                .beginTransaction()
            transaction.add(
                R.id.powerqualityPowerFactorContainerLayout,
                fragment
            )
            transaction.commit()
        }

        return view
    }

    fun startPolling() {
        mainScope.launch {
            // The loop has no delay of its own, so its pace is set by the mutex wait and the fetch
            // time.
            while (isActive) {
                // wait for other operations
                ApplicationSingleton.mutex.withLock {
                    val response = async {
                        withContext(Dispatchers.IO) {
                            measurementService.getPowerQualityPowerFactor()
                        }
                    }.await()
                    fragment.measureAdapter.update(response!!)
                }
            }
        }
    }

    fun stopPolling() {
        // cancelChildren keeps the scope itself alive, so startPolling can run again; each call to
        // startPolling launches a separate loop.
        mainScope.coroutineContext.cancelChildren()
    }

    private val mainScope = MainScope()
}
