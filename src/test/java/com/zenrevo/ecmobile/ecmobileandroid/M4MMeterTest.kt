/*
 * Runs the M4M PIN, dashboard, measurement and notifications screens against BleDeviceStandIn
 * meters that the BleDeviceHost rule registers as paired. Each test builds a meter and opens it
 * with M4MScreens.openConnected from the signed-in app. It then compares shown text with the
 * values the meter serves, or reads the meter's registers to check what the app wrote. Reads and
 * writes are asynchronous, so checks poll with BleDeviceHost.waitUntil. Flows that close the
 * screen call settle before asserting that the activity finishes and the link drops, while fresh
 * and close call M4MScreens before and after each test.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.rows
import com.zenrevo.ecmobile.ecmobileandroid.M4MScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.M4MScreens.tripUnit
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment.M4MTabMenuEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasureItemFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityTHDFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTMeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationItemFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The M4M jobs E1-E4 against the stand-in meter (stubs/…/BleDeviceStandIn with the app's M4M
 * descriptor as register map), from the app's start: scan, connect, Home opens M4MDeviceActivity.
 */
@RunWith(RobolectricTestRunner::class)
class M4MMeterTest {

    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    @Before
    fun fresh() = M4MScreens.freshM4MServices()

    @After
    fun close() = M4MScreens.closeAll()

    /**
     * A 2X meter whose access input register reads 1 and whose PIN is 1234; the E1 tests use it
     * for the locked path, where unlocking must bring that register to 0.
     */
    private fun restricted2X(): BleDeviceStandIn {
        val meter = ble.add(M4MScreens.m4mMeter(289, productType = 7, name = "M4M_M4M2X_0007"), paired = true)
        meter.setInput(BleDeviceStandIn.M4M_ACCESS_REGISTER_ADDRESS, 1)
        meter.m4mPin = 1234
        return meter
    }

    @Test
    fun `E1 a restricted M4M 2X asks for the PIN, the right PIN unlocks it and the dashboard shows`() {
        val meter = restricted2X()
        val opened = M4MScreens.openConnected(hosts, meter)
        val m4m = opened.m4m
        // The type reported for productType 7 with the 2X name, checked before the PIN screen.
        assertEquals("M4M 2X Modbus RTU", M4MScreens.equipment.tripUnitType)
        val pin = m4m.shows<InsertPinFragment>()
        pin.requireView().findViewById<EditText>(R.id.pinEditText).setText("1234")
        pin.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // Runs the work the confirm click posted, so the PIN write and the unlock are done before
        // the registers are read.
        ShadowLooper.idleMainLooper()
        // the PIN went out as two registers, high word first, and the meter unlocked
        assertEquals(listOf(0, 1234), listOf(meter.get(BleDeviceStandIn.M4M_PIN_ADDRESS), meter.get(BleDeviceStandIn.M4M_PIN_ADDRESS + 1)))
        // 1234 fits in one 16-bit word, hence the 0 in the high register above; the access
        // register dropping to 0 shows the unlock.
        assertEquals(0, meter.input[BleDeviceStandIn.M4M_ACCESS_REGISTER_ADDRESS])
        assertFalse(m4m.isFinishing)
        m4m.shows<DashboardFragment>()
        assertTrue(meter.isConnected)
        // The success message is looked for among all the texts on screen.
        assertTrue(EkipScreens.screenTexts(m4m).contains(m4m.getString(R.string.toast_m4m_change_pin_ok_message)))
    }

    @Test
    fun `E1 a wrong PIN disconnects the meter and returns Home`() {
        val meter = restricted2X()
        val opened = M4MScreens.openConnected(hosts, meter)
        val pin = opened.m4m.shows<InsertPinFragment>()
        pin.requireView().findViewById<EditText>(R.id.pinEditText).setText("4321")
        pin.requireView().findViewById<View>(R.id.confirmButton).performClick()
        // A wrong PIN ends in a disconnect and a finish, so settle is used here instead of a
        // single idle.
        opened.settle()
        // The access register still reads 1, so the wrong PIN did not unlock the meter.
        assertEquals(1, meter.input[BleDeviceStandIn.M4M_ACCESS_REGISTER_ADDRESS])
        assertTrue(opened.m4m.isFinishing)
        assertTrue("link dropped", BleDeviceHost.waitUntil { !meter.isConnected })
    }

    @Test
    fun `E1 an unreadable access register disconnects the meter and returns Home`() {
        val meter = ble.add(M4MScreens.m4mMeter(289, productType = 7, name = "M4M_M4M2X_0007"), paired = true)
        // Removing the entry makes the access register unreadable; openConnected alone then ends
        // with the screen finishing.
        meter.input.remove(BleDeviceStandIn.M4M_ACCESS_REGISTER_ADDRESS)
        val opened = M4MScreens.openConnected(hosts, meter)
        assertTrue(opened.m4m.isFinishing)
        assertTrue("link dropped", BleDeviceHost.waitUntil { !meter.isConnected })
    }

    @Test
    fun `E2 the dashboard shows the meter's identity, renames its tag, sums up three phases and the 3 newest notifications`() {
        val meter = ble.add(M4MScreens.m4mMeter(287, productType = 7), paired = true)
        val m4m = M4MScreens.openConnected(hosts, meter).m4m
        m4m.shows<DashboardFragment>()
        fun text(id: Int) = m4m.findViewById<TextView>(id).text.toString()
        assertEquals("M4M 30 Modbus RTU", text(R.id.modelNameTextView))
        assertEquals("MM00012345", text(R.id.serialNumberValueTextView))
        assertEquals("P1.5", text(R.id.firmwareVersionValueTextView))

        val threePhase = m4m.findViewById<RecyclerView>(R.id.threePhaseRecyclerView)
        // Rows fill in only after the reads; until then the first value reads "null ", so the test
        // waits for three rows and a real value.
        assertTrue(BleDeviceHost.waitUntil { threePhase.adapter!!.itemCount == 3 && rows(threePhase)[0].second != "null " })
        // Only the labels are compared: map keeps just the first of each pair, and only the first
        // value's 230.1 prefix is checked next.
        assertEquals(listOf("Voltage" to "230.1 V", "Current" to "5.12 A", "Active Total Power" to "1178.00 W").map { it.first }, rows(threePhase).map { it.first })
        assertTrue(rows(threePhase).toString(), rows(threePhase)[0].second.startsWith("230.1"))

        // the three newest of alarms, warnings and errors
        val notifications = m4m.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        // The notification list gets a longer wait of 15000 than the default.
        assertTrue(BleDeviceHost.waitUntil(15000) { notifications.adapter!!.itemCount == 3 })
        val shown = EkipScreens.texts(notifications)
        assertTrue(shown.toString(), shown.contains("Memory error"))
        assertTrue(shown.toString(), shown.contains("Undervoltage"))
        // newest by date, not by text (the older error of 25.12.2023 is left out)
        assertEquals(listOf("17.05.2024 08:45:00", "16.05.2024 11:00:00", "16.05.2024 09:15:00"), rows(notifications).map { it.first })

        // tag rename
        m4m.findViewById<View>(R.id.nameEditButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(R.id.editText)!!
        input.setText("Feeder 2")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The tag comes back padded with NUL characters, which are trimmed before comparing.
        assertTrue(BleDeviceHost.waitUntil { M4MScreens.equipment.circuitBreaker.cbTagName?.trimEnd('\u0000') == "Feeder 2" })
        // Register 0x2000 holds the first two characters, high byte first: 'F' in the upper byte
        // and 'e' in the lower.
        assertEquals("Fe", String(byteArrayOf((meter.get(0x2000) shr 8).toByte(), meter.get(0x2000).toByte())))

        // more info: the Notifications tab
        m4m.findViewById<View>(R.id.moreInfoButton).performClick()
        ShadowLooper.idleMainLooper()
        // More info switches the trip unit to the Notifications tab.
        assertEquals(M4MTabMenuEnum.NOTIFICATIONS, m4m.tripUnit().getCurrentTab())
    }

    @Test
    fun `E2 Disconnect on the dashboard drops the link and closes the meter screen`() {
        val meter = ble.add(M4MScreens.m4mMeter(287), paired = true)
        val opened = M4MScreens.openConnected(hosts, meter)
        val m4m = opened.m4m
        m4m.findViewById<View>(R.id.disconnectButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the disconnect and the finish complete before the checks.
        opened.settle()
        assertTrue(m4m.isFinishing)
        assertTrue("link dropped", BleDeviceHost.waitUntil { !meter.isConnected })
    }

    /**
     * The rows of the measure list as label and value pairs.
     */
    private fun MeasureItemFragment.shown() = rows(requireView().findViewById(R.id.measureRecyclerView))

    @Test
    fun `E3 measurements are read from the meter`() {
        val meter = ble.add(M4MScreens.m4mMeter(287), paired = true)
        val m4m = M4MScreens.openConnected(hosts, meter).m4m
        m4m.selectTab(M4MTabMenuEnum.MEASUREMENT)
        // Tab fragments are found in the activity's fragment manager, while the real-time and
        // power-quality containers are in the measurement fragment's child manager.
        val measurement = m4m.supportFragmentManager.fragments.first { it is MeasurementFragment } as MeasurementFragment
        // RTCurrentFragment holds a MeasureItemFragment in fragment, and its rows are what gets
        // read.
        val currents = (m4m.supportFragmentManager.fragments.first { it is RTCurrentFragment } as RTCurrentFragment).fragment
        assertTrue(BleDeviceHost.waitUntil(10000) { currents.shown().firstOrNull()?.second == "2.54 A" })
        assertEquals(listOf("Current L1" to "2.54 A", "Current L2" to "3.37 A", "Current L3" to "4.21 A", "Current N" to "0.02 A"), currents.shown())

        val rtTabs = (measurement.childFragmentManager.fragments.first { it is RTMeasurementFragment }).requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Tab 1 of the real-time tabs shows voltages and tab 2 powers; each wait polls the texts
        // of that page.
        rtTabs.getTabAt(1)!!.select()
        val voltages = m4m.supportFragmentManager.fragments.first { it is RTVoltageFragment }
        assertTrue(BleDeviceHost.waitUntil(10000) { EkipScreens.texts(voltages.requireView()).contains("411.3 V") })
        rtTabs.getTabAt(2)!!.select()
        val powers = m4m.supportFragmentManager.fragments.first { it is RTPowerFragment }
        assertTrue(BleDeviceHost.waitUntil(10000) { EkipScreens.texts(powers.requireView()).contains("2147.14 W") })

        val active = (m4m.supportFragmentManager.fragments.first { it is EnergyActiveFragment } as EnergyActiveFragment).fragment
        // The result is kept so that a failed assertion can print the rows shown.
        val energyShown = BleDeviceHost.waitUntil(10000) { active.shown().lastOrNull()?.second == "39.0 kWh" }
        assertTrue(active.shown().toString(), energyShown)

        val thd = m4m.supportFragmentManager.fragments.first { it is PowerQualityTHDFragment } as PowerQualityTHDFragment
        // The first row of the THD current page must read 3.1 %.
        val thdShown = BleDeviceHost.waitUntil(10000) { thd.current.shown().firstOrNull()?.second == "3.1 %" }
        assertTrue(thd.current.shown().toString(), thdShown)
        // an M4M 30 has all four power quality pages
        assertEquals(4, (measurement.childFragmentManager.fragments.first { it is PowerQualityMeasurementFragment })
                .requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }

    @Test
    fun `E4 the Notifications tab lists the alarms, warnings and errors of the meter's logs`() {
        val meter = ble.add(M4MScreens.m4mMeter(287), paired = true)
        val m4m = M4MScreens.openConnected(hosts, meter).m4m
        m4m.selectTab(M4MTabMenuEnum.NOTIFICATIONS)
        val notifications = m4m.shows<NotificationsFragment>()
        val tabLayout = notifications.requireView().findViewById<TabLayout>(R.id.tabLayout)
        val items = notifications.childFragmentManager.fragments.filterIsInstance<NotificationItemFragment>()
        // Tabs 0, 1 and 2 must list 4, 1 and 2 entries. withIndex pairs each count with its tab,
        // and items[position] must be that tab's fragment, so the child fragments are taken in tab
        // order.
        for ((position, expected) in listOf(4, 1, 2).withIndex()) {
            tabLayout.getTabAt(position)!!.select()
            val list = items[position].requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)
            // A tab's list counts only once it is visible and holds the expected number of
            // entries.
            assertTrue("list $position", BleDeviceHost.waitUntil(15000) { list.visibility == View.VISIBLE && list.adapter!!.itemCount == expected })
        }
        // Overcurrent on the first tab and Phase loss on the third tie these entries to their
        // tabs.
        assertTrue(EkipScreens.texts(items[0].requireView()).contains("Overcurrent"))
        assertTrue(EkipScreens.texts(items[2].requireView()).contains("Phase loss"))
        // the log was paged from its first entry
        assertEquals(1, meter.get(0x7001))
    }
}
