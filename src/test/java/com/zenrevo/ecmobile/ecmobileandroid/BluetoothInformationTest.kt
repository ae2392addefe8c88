package com.zenrevo.ecmobile.ecmobileandroid

import android.view.View
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.BleDeviceHost.Companion.pass
import com.zenrevo.ecmobile.ecmobileandroid.BleDeviceHost.Companion.waitUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job C5 (Bluetooth information of the connected Ekip), from the scan on, against the stand-in
 * device (stubs/…/BleDeviceStandIn).
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothInformationTest {

    @get:Rule
    val ble = BleDeviceHost()

    private val steps = BluetoothConnectTest()

    @Test
    fun `C5 Configuration, Bluetooth information shows name, MAC, MTU, versions and the RSSI every 2 s`() {
        val tripUnit = BleDeviceHost.ekip(139).set(0x0001, 0x0203)
        val main = steps.connected(tripUnit, ble)
        val controller = Robolectric.buildActivity(EkipDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val ekip = controller.get()
        ShadowLooper.idleMainLooper()
        ekip.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.deviceBottomNavView).selectedItemId = R.id.navigation_configuration
        ShadowLooper.idleMainLooper()
        ekip.findViewById<View>(R.id.bleInfoButtonLayout).performClick()
        ShadowLooper.idleMainLooper()
        val info = ekip.supportFragmentManager.fragments.filterIsInstance<com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.BLEInformationsFragment>().single().requireView()
        fun text(id: Int) = info.findViewById<TextView>(id).text.toString()
        assertEquals(tripUnit.name, text(R.id.nameTextView))
        assertEquals(tripUnit.address, text(R.id.addressTextView))
        assertEquals("247", text(R.id.mtuTextView))
        assertTrue(waitUntil(3000) { text(R.id.firmwareTextView) == tripUnit.firmwareVersion && text(R.id.stackTextView) == tripUnit.stackVersion })
        assertEquals(View.GONE, info.findViewById<View>(R.id.updateOTAButton).visibility)
        // RSSI: read 1 s after opening, then every 2 s; the stand-in's -58 dBm ranks "Very good", a -91 dBm link "Bad"
        assertTrue(waitUntil(3000) { text(R.id.rssiTextView) == "Signal: Very good" })
        val reads = tripUnit.rssiReads
        tripUnit.rssi = -91
        pass(4100)
        assertEquals(reads + 2, tripUnit.rssiReads)
        assertEquals("Signal: Bad", text(R.id.rssiTextView))

        // the screen's clock poller restarts when the Bluetooth information closes (onStop), and the
        // activity's end drops the service from its module: it is stopped on the instance that polls
        val clock = com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent.create().dateTimeService
        controller.pause().stop().destroy()
        clock.shutdownSchedulerPollingRequests()
    }

}
