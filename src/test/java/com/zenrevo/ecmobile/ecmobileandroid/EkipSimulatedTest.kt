/*
 * Drives the device screens against a simulated trip unit under Robolectric and checks that the
 * fixed values the simulator supplies reach the views. Each test opens the device activity through
 * the screens helper. It waits with BleDeviceHost.waitUntil for the polled lists to fill, then
 * reads their label and value pairs with rows and compares them with the expected values. The two
 * rules supply the sign-in hosts and the device host, while fresh and close run around every test.
 * clickMoreInfo climbs from a view to its tile to open a detail fragment, whose content is then
 * waited for in the same way.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.rows
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.StatusCBStatisticsListFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.EventsListFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The Ekip jobs on the simulated Emax 2 (Device simulator), from the app's start: the canned values
 * the code gives a simulated trip unit are the ones shown.
 */
@RunWith(RobolectricTestRunner::class)
class EkipSimulatedTest {

    /**
     * The get: target puts the annotation on the property's getter, where JUnit looks for rules on
     * a Kotlin class; these hosts are passed to openSimulated in the first test.
     */
    @get:Rule
    val hosts = SignInHosts()

    /**
     * Applied as a rule; its class's waitUntil is how every test waits for polled values, and each
     * call is asserted true so a condition that never holds fails the test.
     */
    @get:Rule
    val ble = BleDeviceHost()

    /**
     * Runs before each test, ahead of any screen being opened.
     */
    @Before
    fun fresh() = EkipScreens.freshEkipServices()

    /**
     * Runs after each test, failed ones included, so screens opened by one test are closed before
     * the next starts.
     */
    @After
    fun close() = EkipScreens.closeScreens()

    @Test
    fun `D1 D3 the simulator opens Emax 2 with its identity, CB status and statistics`() {
        // Goes through the sign-in hosts, unlike the monitoring test, which opens the device
        // directly.
        val ekip = EkipScreens.openSimulated(hosts)
        assertEquals("Emax 2", EkipScreens.equipment.circuitBreaker.cbTagName)
        assertEquals(EkipScreens.equipment.fullName, ekip.findViewById<Toolbar>(R.id.toolbar).title)

        // D1: the device info tile
        fun text(id: Int) = ekip.findViewById<TextView>(id).text.toString()
        // These strings are the simulator's fixed identity values; changing what the simulator
        // reports means changing these expectations.
        assertEquals("Ekip Touch LSIG", text(R.id.tripUnitTypeTextView))
        assertEquals("EKIP TOUCH - Emax 2", text(R.id.cbTypeTextView))
        assertEquals("0000", text(R.id.cbSerialNumberTextView))
        assertEquals("0.00", text(R.id.tripUnitSWversionTextView))
        assertEquals("0.0", text(R.id.mainboardSWversionTextView))

        // D3: the CB status tile fills in from the polling
        val statusList = ekip.findViewById<RecyclerView>(R.id.statusCBStatisticsRecyclerView)
        // The tile is filled by polling, so the count is waited for before reading; the three rows
        // are status, contact wear and number of operations, in that order.
        assertTrue(BleDeviceHost.waitUntil { statusList.adapter!!.itemCount == 3 })
        assertEquals(listOf(ekip.getString(R.string.ekip_status_cbstatistics_cb_status) to "Closed",
                ekip.getString(R.string.ekip_status_cbstatistics_contact_wear) to "0.018%",
                ekip.getString(R.string.ekip_status_cbstatistics_num_operations) to "1"), rows(statusList))

        // alarms and warnings: the tile shows the empty state for the simulator
        assertTrue(BleDeviceHost.waitUntil { ekip.findViewById<View>(R.id.noWarningsLayout).visibility == View.VISIBLE })

        // more info: the statistics list
        clickMoreInfo(ekip, R.id.statusCBStatisticsRecyclerView)
        // shows returns the fragment of that type now displayed; requireView throws if the
        // fragment has no view yet.
        val list = ekip.shows<StatusCBStatisticsListFragment>()
        // The detail list also fills asynchronously; containsAll lets other rows be present
        // besides the two checked.
        assertTrue(BleDeviceHost.waitUntil {
            EkipScreens.texts(list.requireView()).containsAll(listOf("Number of trip tests", "Supply from Test connector"))
        })
    }

    /** The "more info" button of the tile holding the given view. */
    private fun clickMoreInfo(ekip: EkipDeviceActivity, insideTile: Int) {
        // findViewById searches a view and its descendants, so the first ancestor that finds the
        // button is the tile holding the given view.
        var tile: View = ekip.findViewById(insideTile)
        // Precondition: some ancestor must hold the button, since above the view root the parent
        // is not a View and the cast throws.
        while (tile.findViewById<View>(R.id.moreInfoButton) == null) tile = tile.parent as View
        tile.findViewById<View>(R.id.moreInfoButton).performClick()
        // Runs the main-thread work posted by the click, so the detail fragment is showing before
        // the caller looks it up.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun `D4 D5 the monitoring tab shows the simulated currents, voltages, powers and the latest events`() {
        val ekip = EkipScreens.openSimulatedDirect()
        ekip.selectTab(TabMenuFragment.TabMenuEnum.MONITORING)

        val currents = ekip.findViewById<RecyclerView>(R.id.currentRmsRecyclerView)
        // Three RMS currents, one per phase; the list is read only once all three rows have
        // arrived.
        assertTrue(BleDeviceHost.waitUntil { currents.adapter!!.itemCount == 3 })
        assertEquals(listOf("IL1" to "30 A", "IL2" to "30 A", "IL3" to "30 A"), rows(currents))
        // Peak factors get no wait of their own and are read once the currents have arrived.
        assertEquals(listOf("Phase 1" to "1", "Phase 2" to "1", "Phase 3" to "1"), rows(ekip.findViewById(R.id.peakFactorRecyclerView)))
        // each measure page polls in its turn (they share the device mutex)
        assertTrue(BleDeviceHost.waitUntil { rows(ekip.findViewById(R.id.voltagesRecyclerView)).size == 6 })
        // Voltages (three phase plus three line values) and active powers (three phases plus the
        // total) are waited for separately, because the pages are polled one after another.
        assertTrue(BleDeviceHost.waitUntil { rows(ekip.findViewById(R.id.activePowersRecyclerView)).size == 4 })
        assertEquals(listOf("U1" to "240 V", "U2" to "240 V", "U3" to "240 V", "U12" to "400 V", "U23" to "400 V", "U31" to "400 V"),
                rows(ekip.findViewById(R.id.voltagesRecyclerView)))
        assertEquals(listOf("P1" to "11 kW", "P2" to "11 kW", "P3" to "11 kW", "P Total" to "11 kW"),
                rows(ekip.findViewById(R.id.activePowersRecyclerView)))
        // For reactive and apparent powers only the total row, the last one, is checked.
        assertEquals("Q Total" to "1 kVAR", rows(ekip.findViewById(R.id.reactivePowersRecyclerView)).last())
        assertEquals("S Total" to "12 kVA", rows(ekip.findViewById(R.id.apparentPowersRecyclerView)).last())

        // D5: the events tile and its full list
        val events = ekip.findViewById<RecyclerView>(R.id.eventsRecyclerView)
        // the tile lists the first three of the five events read; more info lists them all
        assertTrue(BleDeviceHost.waitUntil { events.adapter!!.itemCount == 3 })
        // The tile holds three rows; "Trip Coil Disconnected" lies beyond them and must appear
        // only in the full list.
        assertTrue(EkipScreens.texts(events).containsAll(listOf("Par changed by Hmi", "Battery Low On")))
        assertFalse(EkipScreens.texts(events).contains("Trip Coil Disconnected"))
        clickMoreInfo(ekip, R.id.eventsRecyclerView)
        val list = ekip.shows<EventsListFragment>()
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(list.requireView()).containsAll(listOf("Battery Low On", "Trip Coil Disconnected")) })
    }
}
