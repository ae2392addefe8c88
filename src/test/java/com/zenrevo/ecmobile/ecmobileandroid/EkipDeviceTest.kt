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
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.variable
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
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

    /**
     * Both hosts are JUnit rules, so each test gets its own SignInHosts and BleDeviceHost, and the
     * trip unit is added to this ble.
     */
    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    /**
     * Replaces the device mutex and resets the Configuration, Dashboard, Monitoring and Protection
     * services before each test.
     */
    @Before
    fun fresh() = EkipScreens.freshEkipServices()

    /**
     * Pauses, stops and destroys every activity opened through EkipScreens in reverse order, then
     * waits up to 3 s for the mutex to be free.
     */
    @After
    fun close() = EkipScreens.closeScreens()

    /**
     * The device is built from the ABB_EKIP_0042 asset with slave id 162, paired, and added to
     * this test's ble host.
     */
    private fun tripUnit(): BleDeviceStandIn = EkipScreens.tripUnit(ble)

    /** The identity the device holds (filled once the descriptor tells where). */
    private fun BleDeviceStandIn.identity() {
        // The type register holds an index, and D1 expects the tile to show entry 2 of this
        // variable's stringRanges.
        put("Trip Unit Type", 2)                 // range label 2
        put("Trip Unit SW Version", 0x0104)
        // putText spreads the text over the variable's registerLength registers, and the tile
        // shows CB Type and CB TAG Name joined as "E2.2 - Feeder 7".
        putText("CB Type", "E2.2")
        putText("CB Serial Number", "SN77")
        putText("CB TAG Name", "Feeder 7")
    }

    /**
     * Reads a TextView's current text as a String, looked up by id in the activity.
     */
    private fun EkipDeviceActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun clickMoreInfo(ekip: EkipDeviceActivity, insideTile: Int) {
        var tile: View = ekip.findViewById(insideTile)
        // Walks up from the given view to the first ancestor whose subtree holds a moreInfoButton,
        // which is the tile that view sits in, so the click goes to that tile's button and not to
        // another tile's.
        while (tile.findViewById<View>(R.id.moreInfoButton) == null) tile = tile.parent as View
        tile.findViewById<View>(R.id.moreInfoButton).performClick()
        // Runs the work the click posted, such as the fragment transaction, before the caller
        // looks for the new screen.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `D1 the device info tile shows the identity the trip unit holds`() {
        val device = tripUnit()
        // openConnected goes through Home, Commissioning and the Bluetooth list, and runs
        // beforeOpen once the descriptor is loaded, before the device activity opens.
        val ekip = EkipScreens.openConnected(hosts, device) { device.identity() }
        // Type 2 maps to the label at index 2 of the descriptor's stringRanges for Trip Unit Type.
        assertEquals(variable("Trip Unit Type").stringRanges[2], ekip.text(R.id.tripUnitTypeTextView))
        assertEquals("E2.2 - Feeder 7", ekip.text(R.id.cbTypeTextView))
        assertEquals("SN77", ekip.text(R.id.cbSerialNumberTextView))
        assertEquals("2.3", ekip.text(R.id.mainboardSWversionTextView))
        // The trip unit SW text is only printed; the test checks just that it is visible.
        println("EKIP trip unit SW shown: " + ekip.text(R.id.tripUnitSWversionTextView))
        assertEquals(View.VISIBLE, ekip.findViewById<View>(R.id.tripUnitSWversionTextView).visibility)
        // The tag name also reaches the equipment model the device service holds, not only the
        // screen.
        assertEquals("Feeder 7", EkipScreens.equipment.circuitBreaker.cbTagName)
    }

    @Test
    fun `D1 a read error leaves the identity fields as the code shows them, without serial and versions`() {
        val device = tripUnit()
        // openConnectedDirect skips the screens and runs beforeOpen before
        // requestTagNameAndTripUnitType, so the registers removed here are already gone when the
        // identity is first read.
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            // the identity registers are gone from the device: it answers with an exception
            for (name in listOf("CB Type", "CB Serial Number", "CB TAG Name", "Trip Unit Type", "Trip Unit SW Version")) {
                val v = variable(name)
                // Removes each address from readAddressStd over registerLength registers from both
                // the holding and the input map, whichever one the variable uses, so no read of
                // these variables finds a value.
                for (a in v.readAddressStd until v.readAddressStd + v.registerLength) { device.holding.remove(a); device.input.remove(a) }
            }
        }
        // With the identity reads failing, the serial text stays empty, and the serial value, its
        // title and the SW version are hidden.
        assertEquals("", ekip.text(R.id.cbSerialNumberTextView))
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.cbSerialNumberTextView).visibility)
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.titleCBSerialNumberTextView).visibility)
        assertEquals(View.GONE, ekip.findViewById<View>(R.id.tripUnitSWversionTextView).visibility)
    }

    private fun rename(ekip: EkipDeviceActivity, name: String) {
        ekip.findViewById<View>(R.id.nameEditButton).performClick()
        // The dialog opened by the edit button is taken as the latest one Robolectric recorded,
        // and the cast fails if it is not an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText(name)
        // The positive button starts the write, and idling the looper runs what it posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `D2 renaming writes the tag name zero padded and reads it back`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        // Opens the rename dialog once, only to read the name it starts with, then dismisses it
        // without writing.
        val dialogStart = run {
            ekip.findViewById<View>(R.id.nameEditButton).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.editText)!!.text.toString().also { dialog.dismiss() }
        }
        assertEquals("Feeder 7", dialogStart)

        rename(ekip, "Bus A")
        val v = variable("CB TAG Name")
        // The name fills five registers, two bytes each, high byte first: the five bytes of "Bus
        // A" take two registers and the high half of the third, and every remaining byte is zero.
        assertEquals(listOf(0x4275, 0x7320, 0x4100, 0, 0), (0 until 5).map { device.get(v.readAddressStd + it) })
        assertEquals("Bus A", EkipScreens.equipment.circuitBreaker.cbTagName)
        // The device must not be left programming after the write.
        assertTrue(!device.isProgramming())
    }

    @Test
    fun `D2 a tag name longer than 10 bytes is cut to 10`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        rename(ekip, "Main incomer 1")
        val v = variable("CB TAG Name")
        // Unpacks the five registers into ten bytes, high byte first, so at most ten characters
        // are kept: "Main incomer 1" has 14 and keeps its first 10.
        val bytes = (0 until 5).flatMap { val w = device.get(v.readAddressStd + it); listOf((w shr 8).toByte(), w.toByte()) }
        assertEquals("Main incom", String(bytes.toByteArray(), Charsets.US_ASCII))
        assertEquals("Main incom", EkipScreens.equipment.circuitBreaker.cbTagName)
    }

    @Test
    fun `D3 the CB status tile and statistics list show the breaker's status and counters`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            device.put("CB Status", 0x0040)               // bit 6: open
            // Two-register counters get both words, and the 1234 in row 2 comes from these two
            // registers.
            device.put("Number of total operations", 0, 1234)
            // Contact wear is shown scaled by a tenth, so 125 appears as 12.5 followed by %. That
            // is why row 1 is checked by prefix and suffix only.
            device.put("Contact wear", 125)
            // Trip tests are not among the tile's three rows; they appear only in the full list
            // that more info opens.
            device.put("Number of trip tests", 0, 5)
        }
        val statusList = ekip.findViewById<RecyclerView>(R.id.statusCBStatisticsRecyclerView)
        // Polls until the tile's adapter has all three rows, as the values arrive through the
        // screen's polling.
        assertTrue(BleDeviceHost.waitUntil { statusList.adapter!!.itemCount == 3 })
        val shown = rows(statusList)
        println("EKIP status shown: $shown")
        assertEquals(ekip.getString(R.string.ekip_status_cbstatistics_cb_status) to "OPEN", shown[0])
        assertTrue(shown[1].second, shown[1].second.startsWith("12.5") && shown[1].second.endsWith("%"))
        assertEquals(ekip.getString(R.string.ekip_status_cbstatistics_num_operations) to "1234", shown[2])
        // bit 0: closed, drawn in the closed colour
        device.put("CB Status", 0x0001)
        // The new status is picked up by the running polling without reopening the screen.
        assertTrue(BleDeviceHost.waitUntil { rows(statusList)[0].second == "CLOSED" })
        // rows() has just laid the list out, so the holder for position 0 exists here.
        val status = statusList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.valueTextView)
        assertEquals(ekip.getColor(R.color.colorStatusRed), status.currentTextColor)

        clickMoreInfo(ekip, R.id.statusCBStatisticsRecyclerView)
        val list = ekip.shows<StatusCBStatisticsListFragment>()
        // Waits until the trip test title and its count 5 are both among the visible texts of the
        // full list fragment.
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(list.requireView()).containsAll(listOf("Number of trip tests", "5")) })
    }

    @Test
    fun `D4 the measure tiles show the currents, voltages and powers the device measures`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            // put returns the device, so the writes chain.
            device.put("IL1", 125).put("IL2", 130).put("IL3", 135)
            device.put("U1", 231).put("U2", 232).put("U3", 233).put("U12", 400).put("U23", 401).put("U31", 402)
            // Powers span two registers, and a P1 of 105 is shown starting with 10.5, one decimal
            // down.
            device.put("P1", 0, 105).put("P2", 0, 110).put("P3", 0, 115).put("P Total", 0, 330)
        }
        // The measure tiles are on the Monitoring tab, and selectTab idles the looper after
        // switching.
        ekip.selectTab(TabMenuFragment.TabMenuEnum.MONITORING)
        val currents = ekip.findViewById<RecyclerView>(R.id.currentRmsRecyclerView)
        // Each list is awaited at its full count before its rows are compared, since rows fill in
        // as readings arrive.
        assertTrue(BleDeviceHost.waitUntil { rows(currents).size == 3 })
        assertEquals(listOf("IL1" to "125 A", "IL2" to "130 A", "IL3" to "135 A"), rows(currents))
        val voltages = ekip.findViewById<RecyclerView>(R.id.voltagesRecyclerView)
        assertTrue(BleDeviceHost.waitUntil { rows(voltages).size == 6 })
        assertEquals(listOf("U1" to "231 V", "U2" to "232 V", "U3" to "233 V", "U12" to "400 V", "U23" to "401 V", "U31" to "402 V"), rows(voltages))
        val active = ekip.findViewById<RecyclerView>(R.id.activePowersRecyclerView)
        assertTrue(BleDeviceHost.waitUntil { rows(active).size == 4 })
        println("EKIP active powers shown: " + rows(active))
        assertEquals(listOf("P1", "P2", "P3", "P Total"), rows(active).map { it.first })
        assertTrue(rows(active)[0].second, rows(active)[0].second.startsWith("10.5"))
        // The peak factor list is only printed, not checked.
        println("EKIP peak factor shown: " + rows(ekip.findViewById(R.id.peakFactorRecyclerView)))

        // the powers follow the device: a new reading shows up on the power tile
        device.put("P1", 0, 200)
        // 200 must show starting with 20, on the same one-decimal scale that turned 105 into 10.5.
        assertTrue(BleDeviceHost.waitUntil { rows(active)[0].second.startsWith("20") })
    }

    @Test
    fun `D5 the events tile shows the latest events and more info the full log`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            // Event records are five registers apart: the type is at type + 5i, the location at
            // location + 5i, and three time registers start at type + 5i + 2.
            val type = variable("Event type").readAddressStd
            val location = variable("Event location").readAddressStd
            for (i in 0 until 20) {
                // Records 0 to 5 get types 1, 2, 3, 4, 5, 1 and every later record gets type 0, so
                // record 5 repeats record 0's type.
                device.setInput(type + 5 * i, if (i < 6) (i % 5) + 1 else 0)
                device.setInput(location + 5 * i, 1)
                // Only the middle time register of record i is non-zero, at 3600 × (i + 1); record
                // 0's 3600 gives the date asserted below.
                device.setInput(type + 2 + 5 * i, 0, 3600 * (i + 1), 0)
            }
        }
        ekip.selectTab(TabMenuFragment.TabMenuEnum.MONITORING)
        val events = ekip.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        // the tile lists the first three of the five records read
        assertTrue(BleDeviceHost.waitUntil(15000) { events.adapter!!.itemCount == 3 })
        println("EKIP events shown: " + rows(events))
        // record 0's time: 3600 x 65536 s after the descriptor's start, 31 December 1999
        assertEquals("22 Jun 2007 - 16:00:00" to "Par changed by Hmi", rows(events)[0])

        // more info reads the whole log: the type of record 0 comes again in record 5
        clickMoreInfo(ekip, R.id.eventsRecyclerView)
        val list = ekip.shows<EventsListFragment>()
        // The full log must show record 0's label twice: once for record 0 and once for record 5.
        assertTrue(BleDeviceHost.waitUntil(15000) { EkipScreens.texts(list.requireView()).count { it == "Par changed by Hmi" } == 2 })
        println("EKIP events list shown: " + EkipScreens.texts(list.requireView()))
    }
}
