package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerMonitoringComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.MonitoringService

/**
 * Container screen for monitoring; it discards queued monitoring requests when its view is created
 * and when it is paused.
 */
class MonitoringFragment: Fragment() {

    // Automatically initialized by Dagger
    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    // Automatically initialized by Dagger
    private var monitoringService: MonitoringService = DaggerMonitoringComponent.create().monitoringService

    /**
     * Creates and initializes the view for the monitoring fragment
     *
     * @param inflater layoutInflater
     * @param container viewGroup
     * @param savedInstanceState bundle
     * @return inflated view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(
            R.layout.fragment_ekip_monitoring,
            container,
            false
        )

        // Tell Android that the fragment is clickable
        rootView.isClickable = true
        // A clickable, focusable root takes touches itself, so they do not reach views underneath.
        rootView.isFocusable = true

        // Capture screen view for tracking
        ApplicationSingleton.sendScreenView( "ekip/monitoring", this::class.java.simpleName)

        // Clear the requests queue of previous pending tasks
        monitoringService.clearRequestsQueue()

        // Return the inflated view
        return rootView
    }

    /**
     * Called when the fragment is paused
     */
    override fun onPause() {
        // The queue is also cleared in onCreateView, so requests from an earlier visit never run
        // after leaving or returning.
        super.onPause()

        // Clear the requests queue of previous pending requests
        monitoringService.clearRequestsQueue()
    }
}
