/*
 * Polls the measuring device for power quality unbalance data and shows each result in a child
 * MeasureItemFragment. The caller drives the loop: startPolling launches it on the main thread and
 * stopPolling cancels it. Each request runs on the IO dispatcher while holding the app-wide mutex,
 * and the result is passed to the child's adapter.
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
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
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

class PowerQualityUnbalancesFragment : Fragment() {
    private var fragment: MeasureItemFragment = MeasureItemFragment()
    private var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    /**
     * MainScope runs on the main dispatcher, so adapter updates happen on the UI thread.
     */
    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality_unbalances, container, false)
            .apply {
                // The child instance lives in a field, so this check stops it being added twice
                // when the view is inflated again.
                if (!fragment.isAdded) childFragmentManager.beginTransaction()
                        .add(R.id.powerqualityUnbalancesContainerLayout, fragment, null)
                        .commit()
            }

    fun startPolling() {
        // Each call launches its own loop, so two calls give two loops sharing the mutex.
        mainScope.launch {
            // Poll repeatedly while the scope is active, holding the shared device mutex for each request
            while (isActive) {
                // The lock covers both the request and the adapter update, so other holders of
                // this mutex wait for both.
                ApplicationSingleton.mutex.withLock {
                    LogHelper.logE("QQ", "START REQUEST UNBALANCES")
                    val data = async {
                        withContext(context = Dispatchers.IO) {
                            measurementService.getPowerQualityUnbalances()
                        }
                    }
                    fragment.measureAdapter.update(data.await())
                }
            }
        }
    }

    fun stopPolling() {
        // Cancelling only the children keeps mainScope usable, so startPolling can run again
        // afterwards.
        mainScope.coroutineContext.cancelChildren()
    }
}
