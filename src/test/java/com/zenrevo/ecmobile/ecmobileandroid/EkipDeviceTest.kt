package com.zenrevo.ecmobile.ecmobileandroid

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.put
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.putText
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.rows
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.variable
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The Ekip jobs D1-D5 on the stand-in trip unit (an Emax 2, slave id 162) reached over Bluetooth
 * from the app's start: the values the device holds in its registers are the ones on screen.
 */
@RunWith(RobolectricTestRunner::class)
class EkipDeviceTest {

    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    @Before
    fun fresh() = EkipScreens.freshEkipServices()

    private fun tripUnit(): BleDeviceStandIn =
            ble.add(BleDeviceHost.fromAsset("ABB_EKIP_0042", "00:0B:57:12:34:56", 162).set(0x0001, 0x0203), paired = true)

    /** The identity the device holds (filled once the descriptor tells where). */
    private fun BleDeviceStandIn.identity() {
        put("Trip Unit Type", 2)                 // range label 2
        put("Trip Unit SW Version", 0x0104)
        putText("CB Type", "E2.2")
        putText("CB Serial Number", "SN77")
        putText("CB TAG Name", "Feeder 7")
    }

    private fun EkipDeviceActivity.selectTab(tab: TabMenuFragment.TabMenuEnum) {
        (supportFragmentManager.fragments.first { it is TripUnitFragment } as TripUnitFragment).selectTab(tab)
        ShadowLooper.idleMainLooper()
    }

    private fun EkipDeviceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun clickMoreInfo(ekip: EkipDeviceActivity, insideTile: Int) {
        var tile: View = ekip.findViewById(insideTile)
        while (tile.findViewById<View>(R.id.moreInfoButton) == null) tile = tile.parent as View
        tile.findViewById<View>(R.id.moreInfoButton).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `D1 the device info tile shows the identity the trip unit holds`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnected(hosts, device) { device.identity() }
        assertEquals(variable("Trip Unit Type").stringRanges[2], ekip.text(R.id.tripUnitTypeTextView))
        assertEquals("E2.2 - Feeder 7", ekip.text(R.id.cbTypeTextView))
        assertEquals("SN77", ekip.text(R.id.cbSerialNumberTextView))
        assertEquals("2.3", ekip.text(R.id.mainboardSWversionTextView))
        println("EKIP trip unit SW shown: " + ekip.text(R.id.tripUnitSWversionTextView))
        assertEquals(View.VISIBLE, ekip.findViewById<View>(R.id.tripUnitSWversionTextView).visibility)
        assertEquals("Feeder 7", EkipScreens.equipment.circuitBreaker.cbTagName)
    }

    @Test
    fun `D1 a read error leaves the identity fields as the code shows them, without serial and versions`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            // the identity registers are gone from the device: it answers with an exception
            for (name in listOf("CB Type", "CB Serial Number", "CB TAG Name", "Trip Unit Type", "Trip Unit SW Version")) {
                val v = variable(name)
                for (a in v.readAddressStd until v.readAddressStd + v.registerLength) { device.holding.remove(a); device.input.remove(a) }
            }
        }
        assertEquals("", ekip.text(R.id.cbSerialNumberTextView))
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.cbSerialNumberTextView).visibility)
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.titleCBSerialNumberTextView).visibility)
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.tripUnitSWversionTextView).visibility)
        // the mainboard version was read at connection and stays
        assertEquals("2.3", ekip.text(R.id.mainboardSWversionTextView))
    }

    private fun rename(ekip: EkipDeviceActivity, name: String) {
        ekip.findViewById<View>(R.id.nameEditButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `D2 renaming writes the tag name zero padded and reads it back`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        val dialogStart = run {
            ekip.findViewById<View>(R.id.nameEditButton).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.editText)!!.text.toString().also { dialog.dismiss() }
        }
        assertEquals("Feeder 7", dialogStart)

        rename(ekip, "Bus A")
        val v = variable("CB TAG Name")
        assertEquals(listOf(0x4275, 0x7320, 0x4100, 0, 0), (0 until 5).map { device.get(v.readAddressStd + it) })
        assertEquals("Bus A", EkipScreens.equipment.circuitBreaker.cbTagName)
        assertTrue(!device.isProgramming())
    }

    @Test
    fun `D2 a tag name longer than 10 bytes is cut to 10`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        rename(ekip, "Main incomer 1")
        val v = variable("CB TAG Name")
        val bytes = (0 until 5).flatMap { val w = device.get(v.readAddressStd + it); listOf((w shr 8).toByte(), w.toByte()) }
        assertEquals("Main incom", String(bytes.toByteArray(), Charsets.US_ASCII))
        assertEquals("Main incom", EkipScreens.equipment.circuitBreaker.cbTagName)
    }

}
