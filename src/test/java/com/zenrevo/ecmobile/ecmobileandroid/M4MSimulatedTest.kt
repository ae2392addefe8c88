/*
 * Opens simulated M4M meters from the Device simulator list and checks what the dashboard,
 * measurement, notification and configuration tabs show. Each test starts through
 * M4MScreens.openSimulated, which signs in, picks a simulator row and waits for Home to start
 * M4MDeviceActivity. It then moves between tabs with selectTab and the local section and shown
 * helpers. Shown values come from polling, so most checks wait with BleDeviceHost.waitUntil before
 * asserting. The Before and After steps bracket each test so that services, the polling lock and
 * open meter screens do not carry over between tests.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.rows
import com.zenrevo.ecmobile.ecmobileandroid.M4MScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.M4MScreens.tripUnit
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment.M4MTabMenuEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyActiveFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyApparentFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyMeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.EnergyReactiveFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasureItemFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityCosphiFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityMeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityPowerFactorFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityTHDFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.PowerQualityUnbalancesFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTCurrentFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTMeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTPowerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.RTVoltageFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationItemFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment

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
 * The M4M jobs E2-E4 on the simulated meters (Device simulator), from the app's start: the canned
 * values the code gives a simulated M4M are the ones shown.
 */
@RunWith(RobolectricTestRunner::class)
class M4MSimulatedTest {

    /**
     * The sign-in hosts that openSimulated hands to EkipScreens.mainWithoutOnboarding when it
     * starts the app.
     */
    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    /**
     * Runs before each test: the Dagger modules get new services and the app gets a new polling
     * mutex, so a lock left held by an earlier test's poller cannot block this one.
     */
    @Before
    fun fresh() = M4MScreens.freshM4MServices()

    /**
     * Runs after each test: every meter screen that was opened and is not yet destroyed is paused,
     * stopped and destroyed, and the clock poller is shut down, so no polling runs on into the
     * next test.
     */
    @After
    fun close() = M4MScreens.closeAll()

    @Test
    fun `E2 the simulated M4M 30 opens on its dashboard with identity, three-phase summary and latest notifications`() {
        // M4M30_RTU is simulator row 6; the role defaults to DEVELOP.
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M30_RTU).m4m
        // The simulator row's label; the product name line must be this label followed by " -
        // Simulated".
        val name = m4m.getString(R.string.devicesimulator_item_m4m30_rtu)
        // a simulated meter's screen is titled with the equipment's full name
        assertEquals(M4MScreens.equipment.fullName, m4m.findViewById<Toolbar>(R.id.toolbar).title)
        // The activity must open on the dashboard tab.
        m4m.shows<DashboardFragment>()

        // Reads a TextView's current text by id in the meter activity.
        fun text(id: Int) = m4m.findViewById<TextView>(id).text.toString()
        assertEquals("M4M 30", text(R.id.modelNameTextView))
        assertEquals("$name - Simulated", text(R.id.productNameTextView))
        // The serial number and firmware are the canned values of the simulated meter.
        assertEquals("0000", text(R.id.serialNumberValueTextView))
        assertEquals("P1.4", text(R.id.firmwareVersionValueTextView))

        val threePhase = m4m.findViewById<RecyclerView>(R.id.threePhaseRecyclerView)
        // The summary list fills in only after polling, so the test waits for three rows before
        // comparing them.
        assertTrue(BleDeviceHost.waitUntil { threePhase.adapter!!.itemCount == 3 })
        // rows gives (label, value) pairs in list order; the total active power is expected to be
        // negative.
        assertEquals(listOf("Voltage" to "10.1 V", "Current" to "0.01 A", "Active Total Power" to "-0.10 W"), rows(threePhase))

        val notifications = m4m.findViewById<RecyclerView>(R.id.notificationRecyclerView)
        assertTrue(BleDeviceHost.waitUntil { notifications.adapter!!.itemCount == 3 })

        // more info switches to the Notifications tab
        m4m.findViewById<View>(R.id.moreInfoButton).performClick()
        // Runs the work queued on the main looper, so the tab switch has finished before the
        // current tab is read.
        ShadowLooper.idleMainLooper()
        // tripUnit is the activity's first TripUnitFragment, and its current tab must now be
        // Notifications.
        assertEquals(M4MTabMenuEnum.NOTIFICATIONS, m4m.tripUnit().getCurrentTab())
        m4m.shows<NotificationsFragment>()
    }

    @Test
    fun `E2 the simulated M4M 2X opens on its dashboard`() {
        // Row 9, the M4M 2X Ethernet entry.
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M2X_ETHERNET).m4m
        // A screen that finishes while starting is stopped and destroyed instead of resumed, so
        // this check shows the screen passed its start-up check.
        assertFalse(m4m.isFinishing)
        m4m.shows<DashboardFragment>()
    }

    /**
     * selectTab idles the main looper after switching tabs; the first MeasurementFragment in the
     * activity is then returned, and first throws if there is none.
     */
    private fun M4MDeviceActivity.measurement(): MeasurementFragment {
        selectTab(M4MTabMenuEnum.MEASUREMENT)
        return supportFragmentManager.fragments.first { it is MeasurementFragment } as MeasurementFragment
    }

    /**
     * The reified T lets the is-check run at runtime; this returns the first child fragment of
     * that type and throws if there is none.
     */
    private inline fun <reified T : androidx.fragment.app.Fragment> MeasurementFragment.section(): T =
            childFragmentManager.fragments.first { it is T } as T

    /**
     * The (label, value) rows of the measure list inside a measure item page.
     */
    private fun MeasureItemFragment.shown(): List<kotlin.Pair<String, String>> =
            rows(requireView().findViewById(R.id.measureRecyclerView))

    /**
     * Tab titles in tab order; every index below tabCount has a tab, so the non-null assertion
     * holds.
     */
    private fun tabs(tabLayout: TabLayout) = (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text.toString() }

    @Test
    fun `E3 the simulated M4M 30 shows real-time, energy and power quality measurements`() {
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M30_ETHERNET).m4m
        val measurement = m4m.measurement()

        // The real-time, energy and power quality sections are child fragments of the Measurement
        // fragment.
        val rt = measurement.section<RTMeasurementFragment>()
        val rtTabs = rt.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(m4m.getString(R.string.m4m_tab_item_measurement_realtime_current),
                m4m.getString(R.string.m4m_tab_item_measurement_realtime_voltage),
                m4m.getString(R.string.m4m_tab_item_measurement_realtime_power)), tabs(rtTabs))
        // The current page is looked up among the activity's fragments, not among the section's
        // children, and its fragment property holds the measure list.
        val currents = (m4m.supportFragmentManager.fragments.first { it is RTCurrentFragment } as RTCurrentFragment).fragment
        assertTrue(BleDeviceHost.waitUntil { currents.shown().size == 4 })
        // Currents are shown with three decimals and no space before the unit.
        assertEquals(listOf("Current L1" to "2.544A", "Current L2" to "3.375A", "Current L3" to "4.218A", "Current N" to "0.002A"), currents.shown())
        // Selecting tab 1 shows the voltage page; the line-to-line value arrives only after
        // polling, so the test waits for it.
        rtTabs.getTabAt(1)!!.select()
        val voltages = (m4m.supportFragmentManager.fragments.first { it is RTVoltageFragment } as RTVoltageFragment)
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(voltages.requireView()).contains("411.3V") })
        assertTrue(EkipScreens.texts(voltages.requireView()).containsAll(listOf("Voltage V1", "237.08V", "Voltage V12")))
        rtTabs.getTabAt(2)!!.select()
        val powers = (m4m.supportFragmentManager.fragments.first { it is RTPowerFragment } as RTPowerFragment)
        // Waits for the total active power, then checks the reactive total, on the power page (tab
        // 2).
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(powers.requireView()).contains("2147W") })
        assertTrue(EkipScreens.texts(powers.requireView()).containsAll(listOf("Reactive Power Tot", "1226VAr")))

        val energy = measurement.section<EnergyMeasurementFragment>()
        val energyTabs = energy.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The energy tabs are checked in the order active, reactive, apparent.
        assertEquals(3, energyTabs.tabCount)
        val active = m4m.supportFragmentManager.fragments.first { it is EnergyActiveFragment }
        // More than two texts on the page is taken here as the sign that polled values have
        // arrived.
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(active.requireView()).size > 2 })
        energyTabs.getTabAt(1)!!.select()
        val reactive = m4m.supportFragmentManager.fragments.first { it is EnergyReactiveFragment }
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(reactive.requireView()).size > 2 })
        energyTabs.getTabAt(2)!!.select()
        val apparent = m4m.supportFragmentManager.fragments.first { it is EnergyApparentFragment }
        assertTrue(BleDeviceHost.waitUntil { EkipScreens.texts(apparent.requireView()).size > 2 })

        val quality = measurement.section<PowerQualityMeasurementFragment>()
        val qualityTabs = quality.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // The M4M 30 has four power quality tabs, unbalances included.
        assertEquals(listOf(m4m.getString(R.string.m4m_tab_item_measurement_power_quality_thd),
                m4m.getString(R.string.m4m_tab_item_measurement_power_quality_unbalances),
                m4m.getString(R.string.m4m_tab_item_measurement_power_quality_powerfactor),
                m4m.getString(R.string.m4m_tab_item_measurement_power_quality_cosphi)), tabs(qualityTabs))
        val thd = m4m.supportFragmentManager.fragments.first { it is PowerQualityTHDFragment } as PowerQualityTHDFragment
        // The THD page holds two measure lists: three line-to-line voltage rows and four current
        // rows.
        assertTrue(BleDeviceHost.waitUntil { thd.voltageLL.shown().size == 3 })
        assertEquals(4, thd.current.shown().size)
        // Each remaining tab position is paired with the page class it must show.
        for ((position, type) in listOf(1 to PowerQualityUnbalancesFragment::class.java, 2 to PowerQualityPowerFactorFragment::class.java,
                3 to PowerQualityCosphiFragment::class.java)) {
            qualityTabs.getTabAt(position)!!.select()
            // isInstance checks the runtime class, because here the type is a value and not a
            // reified parameter.
            val page = m4m.supportFragmentManager.fragments.first { type.isInstance(it) }
            assertTrue("$type shows values", BleDeviceHost.waitUntil { EkipScreens.texts(page.requireView()).size > 2 })
        }
    }

    @Test
    fun `E3 the M4M 20 has no unbalances page`() {
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M20_RTU).m4m
        // The simulated M4M 20 is equipment slave id 286.
        assertEquals(286, M4MScreens.equipment.slaveId)
        val quality = m4m.measurement().section<PowerQualityMeasurementFragment>()
        val qualityTabs = quality.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Three tabs only; unbalances is missing, so power factor moves to index 1.
        assertEquals(listOf(m4m.getString(R.string.m4m_tab_item_measurement_power_quality_thd),
                m4m.getString(R.string.m4m_tab_item_measurement_power_quality_powerfactor),
                m4m.getString(R.string.m4m_tab_item_measurement_power_quality_cosphi)), tabs(qualityTabs))
        // the second tab is the power factor page, and it polls
        qualityTabs.getTabAt(1)!!.select()
        val page = m4m.supportFragmentManager.fragments.first { it is PowerQualityPowerFactorFragment }
        // The failure message lists the page's texts, so a failing run shows what the page held.
        assertTrue(EkipScreens.texts(page.requireView()).toString(), BleDeviceHost.waitUntil { EkipScreens.texts(page.requireView()).size > 2 })
    }

    @Test
    fun `E4 the simulated meter lists its alarms, warnings and errors`() {
        // Row 8, the M4M 30 RTU entry.
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M30_RTU).m4m
        m4m.selectTab(M4MTabMenuEnum.NOTIFICATIONS)
        val notifications = m4m.shows<NotificationsFragment>()
        val tabLayout = notifications.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(m4m.getString(R.string.m4m_tab_item_notifications_alarms), m4m.getString(R.string.m4m_tab_item_notifications_warnings),
                m4m.getString(R.string.m4m_tab_item_notifications_errors)), tabs(tabLayout))
        // One notification list page per tab; the loop below indexes these pages by tab position,
        // which relies on them being in tab order.
        val items = notifications.childFragmentManager.fragments.filterIsInstance<NotificationItemFragment>()
        assertEquals(3, items.size)
        // Pairs tab positions 0 to 2 with Alarm, Warning and Error; each list must contain "<kind>
        // raised", for example "Alarm raised".
        for ((position, kind) in listOf("Alarm", "Warning", "Error").withIndex()) {
            tabLayout.getTabAt(position)!!.select()
            val list = items[position].requireView().findViewById<RecyclerView>(R.id.notificationRecyclerView)
            // The list must be visible and hold six items; the failure message reports the
            // visibility and the count that were reached.
            val done = BleDeviceHost.waitUntil { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 6 }
            assertTrue("$kind list: visibility ${list.visibility}, ${list.adapter!!.itemCount} items", done)
            assertTrue(EkipScreens.texts(list).contains("$kind raised"))
        }
    }
    @Test
    fun `E5 E6 E7 E8 the simulated M4M 30 Ethernet configuration tab`() {
        val m4m = M4MScreens.openSimulated(hosts, M4MScreens.M4M30_ETHERNET).m4m
        m4m.selectTab(M4MTabMenuEnum.CONFIGURATION)
        val configuration = m4m.shows<com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment>()
        val list = configuration.requireView().findViewById<RecyclerView>(R.id.configurationsRecyclerView)
        // The entries must be installation, communication and alarm, in that order; the clicks
        // below use indices 0 and 1.
        assertEquals(listOf(m4m.getString(R.string.m4m_configuration_installation), m4m.getString(R.string.m4m_configuration_communication),
                m4m.getString(R.string.m4m_configuration_alarm)), EkipScreens.names(list))
        // E8: the simulated clock
        val date = configuration.requireView().findViewById<TextView>(R.id.dateTextView)
        // The date stays hidden until the clock has been read.
        assertTrue(BleDeviceHost.waitUntil { date.visibility == View.VISIBLE })
        // the code formats with Locale.ROOT month names
        assertEquals(java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.ROOT).format(java.util.GregorianCalendar(2000, 0, 1).time), date.text.toString())
        // On this simulated meter the Bluetooth layout stays hidden.
        assertEquals(View.GONE, configuration.requireView().findViewById<View>(R.id.bluetoothLayout).visibility)

        // E5: installation values of the simulator
        EkipScreens.clickItem(list, 0, 4000)
        val installation = m4m.shows<com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment>()
        // The first installation value of the simulator is "1".
        assertEquals("1", installation.dataset.first().value)
        // Back returns from installation to the configuration list; idling the looper finishes
        // that step before the next entry is clicked.
        m4m.onBackPressed()
        ShadowLooper.idleMainLooper()

        // E6: Modbus TCP/IP for the Ethernet entry
        EkipScreens.clickItem(list, 1, 4000)
        val communication = m4m.shows<com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment>()
        // The Ethernet entry's communication page must show 1025; the message lists the page's
        // texts.
        assertTrue(EkipScreens.texts(communication.requireView()).toString(), EkipScreens.texts(communication.requireView()).contains("1025"))
    }
}
