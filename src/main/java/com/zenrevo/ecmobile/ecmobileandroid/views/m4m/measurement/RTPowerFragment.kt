/*
 * Shows real-time power readings in three child measurement sections for active, reactive and
 * apparent power, all placed in one container layout. The child fragments are added once, while
 * the view is created. The host starts a polling loop with startPolling and ends it with
 * stopPolling. In each round the loop holds the application-wide mutex, fetches a flat list of
 * readings on the IO dispatcher and gives each section its own slice of four.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerMeasurementComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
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

class RTPowerFragment: Fragment() {

    /**
     * These sections live as long as the fragment instance, so a recreated view reuses the same
     * children instead of building new ones.
     */
    var totalActivePowerFragment = MeasureItemFragment()
    var totalReactivePowerFragment = MeasureItemFragment()
    var totalApparentPowerFragment = MeasureItemFragment()

    var measurementService: MeasurementService = DaggerMeasurementComponent.create().measurementService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val mainScope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_m4m_measurement_rtpower, container, false)


        totalActivePowerFragment.setSectionTitle(getString(R.string.m4m_measurement_active_power))
        totalReactivePowerFragment.setSectionTitle(getString(R.string.m4m_measurement_reactive_power))
        totalApparentPowerFragment.setSectionTitle(getString(R.string.m4m_measurement_apparent_power))

        // Checking only the first section is enough because all three are added in the same
        // transaction. Without the check, recreating the view would add duplicate children.
        if (!totalActivePowerFragment.isAdded) childFragmentManager
            .beginTransaction()
            .add(R.id.rtPowerContainerLayout, totalActivePowerFragment, null )
            .add(R.id.rtPowerContainerLayout, totalReactivePowerFragment, null )
            .add(R.id.rtPowerContainerLayout, totalApparentPowerFragment, null )
            .commit()


        return view
    }

    fun startPolling() {
        // MainScope runs on the main dispatcher, so the adapter updates below already happen on
        // the UI thread.
        mainScope.launch {

            while (isActive) {

                // The lock is taken for one fetch-and-update round and released before the next,
                // so other coroutines using the same mutex can run between rounds.
                ApplicationSingleton.mutex.withLock {

                    var data: ArrayList<Pair<String, String>> = ArrayList()
                    // The async block exists only to switch to IO and wait for the result, which
                    // it writes back into data.
                    val scopeData = async {
                        data = withContext(Dispatchers.IO) {
                            measurementService.getRTPowers()
                        }
                    }
                    scopeData.await()


                    //update on UI thread
                    if (data.isNotEmpty()) {

                        // The slices are fixed by position: 0–3 are active, 4–7 are reactive and
                        // 8–11 are apparent. Any non-empty result must therefore hold at least
                        // twelve entries.
                        val totalActivePower = arrayListOf(data[0], data[1], data[2], data[3])
                        val totalReactivePower = arrayListOf(data[4], data[5], data[6], data[7])
                        val totalApparentPower = arrayListOf(data[8], data[9], data[10], data[11])
                        totalActivePowerFragment.measureAdapter.update(totalActivePower)
                        totalReactivePowerFragment.measureAdapter.update(totalReactivePower)
                        totalApparentPowerFragment.measureAdapter.update(totalApparentPower)

                    }
                }
            }
        }

    }

    fun stopPolling(){
        // Only the children are cancelled, so the scope stays usable and startPolling can launch a
        // new loop later.
        mainScope.coroutineContext.cancelChildren()
    }
}
