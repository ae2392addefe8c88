package com.zenrevo.ecmobile.ecmobileandroid

import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.DashboardModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.MeasurementModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.NotificationModule
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The way to the M4M screens for the M4M tests (jobs E1-E10), from the app's start: sign-in, Home,
 * then either the Device simulator's M4M entries or a Bluetooth scan of a stand-in meter, until Home
 * opens M4MDeviceActivity. Also reads what the screens show.
 */
object M4MScreens {

    val equipment get() = DaggerDeviceComponent.create().deviceService.equipment

    /** Device simulator rows (DeviceSimulatorFragment's list order). */
    const val M4M20_ETHERNET = 5
    const val M4M20_RTU = 6
    const val M4M30_ETHERNET = 7
    const val M4M30_RTU = 8
    const val M4M2X_ETHERNET = 9
    const val M4M2X_RTU = 10

    /**
     * The M4M services the Dagger modules keep, and the polling lock (a new app process has none;
     * a poller of an earlier test may have left the lock held when its looper was dropped).
     */
    fun freshM4MServices() {
        ApplicationSingleton.mutex = kotlinx.coroutines.sync.Mutex()
        DashboardModule.resetServices()
        ConfigurationModule.resetServices()
        MeasurementModule.resetServices()
        NotificationModule.resetServices()
    }

    /** Drawer, Device simulator, then the M4M entry at position; Home opens the device activity. */
    fun openSimulated(hosts: SignInHosts, position: Int, role: ProfileInfo.ProfileRoleTypeEnum = ProfileInfo.ProfileRoleTypeEnum.DEVELOP): Opened {
        val main = EkipScreens.mainWithoutOnboarding(hosts, role)
        main.findViewById<View>(R.id.deviceSimulatorMenuItem).performClick()
        val simulator = main.shows<DeviceSimulatorFragment>()
        EkipScreens.clickItem(simulator.requireView().findViewById(R.id.demoDeviceRecyclerView), position, 4000)
        return awaitM4MActivity(main)
    }

    /** Home, Commissioning, Bluetooth, then a tap on the meter's name; Home opens the device activity. */
    fun openConnected(hosts: SignInHosts, device: BleDeviceStandIn, role: ProfileInfo.ProfileRoleTypeEnum = ProfileInfo.ProfileRoleTypeEnum.DEVELOP): Opened {
        val main = EkipScreens.mainWithoutOnboarding(hosts, role)
        main.shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        main.shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectBluetoothButton).performClick()
        val scan = main.shows<BluetoothConnectionFragment>()
        val list = scan.requireView().findViewById<RecyclerView>(R.id.foundItemsRecyclerView)
        assertTrue("device listed", BleDeviceHost.waitUntil { EkipScreens.names(list).contains(device.name) })
        EkipScreens.clickItem(list, EkipScreens.names(list).indexOf(device.name), 4000)
        assertTrue("descriptor loaded", BleDeviceHost.waitUntil(15000) { equipment.xmlDescriptor.loaded })
        return awaitM4MActivity(main)
    }

    class Opened(val main: MainActivity, val m4m: M4MDeviceActivity, val controller: ActivityController<M4MDeviceActivity>) {
        /**
         * Lets the app run on after a tap. A meter screen the tap finished is first paused, stopped
         * and destroyed, as Android does with a finished activity (Robolectric leaves that to the
         * test), so its pollers stop as they would on a phone.
         */
        fun settle() {
            if (m4m.isFinishing && !m4m.isDestroyed) close(controller)
            ShadowLooper.idleMainLooper()
        }
    }

    private val openScreens = mutableListOf<ActivityController<M4MDeviceActivity>>()

    /**
     * Closes the meter screens a test left open, as the end of the app's process does: paused, their
     * pollers stop (left running, they would go on polling into the next test).
     */
    fun closeAll() {
        val screens = openScreens.toList()
        openScreens.clear()
        for (controller in screens) if (!controller.get().isDestroyed) runCatching { close(controller) }
    }

    /**
     * Pauses, stops and destroys a meter screen. The clock poller of its services runs on a thread
     * of its own, and a screen's pause may start it again (AlarmFragment, InstallationFragment):
     * it is stopped as the app's process would end it.
     */
    private fun close(controller: ActivityController<M4MDeviceActivity>) {
        val clock = DaggerConfigurationComponent.create().dateTimeService
        try {
            controller.pause().stop().destroy()
        } finally {
            clock.shutdownSchedulerPollingRequest()
        }
    }

    private fun awaitM4MActivity(main: MainActivity): Opened {
        assertTrue("device activity opened", BleDeviceHost.waitUntil(8000) {
            shadowOf(main).peekNextStartedActivity()?.component?.className == M4MDeviceActivity::class.java.name
        })
        val intent = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(M4MDeviceActivity::class.java, intent).create().start()
        openScreens += controller
        // a screen that finishes while it starts (the M4M access check) is not resumed, as on Android
        if (controller.get().isFinishing) controller.stop().destroy() else controller.postCreate(null).resume().visible()
        ShadowLooper.idleMainLooper()
        return Opened(main, controller.get(), controller)
    }

    fun M4MDeviceActivity.tripUnit(): TripUnitFragment =
            supportFragmentManager.fragments.first { it is TripUnitFragment } as TripUnitFragment

    fun M4MDeviceActivity.selectTab(tab: TabMenuFragment.M4MTabMenuEnum) {
        tripUnit().selectTab(tab)
        ShadowLooper.idleMainLooper()
    }

    fun firstEditText(view: View): android.widget.EditText? = when (view) {
        is android.widget.EditText -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { firstEditText(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** A descriptor variable of the connected equipment, by its name. */
    fun variable(name: String): Variable {
        val canonical = DescriptorHelper.getCanonicalName(name)
        for (page in equipment.xmlDescriptor.pages) for (group in page.variableGroups) for (v in group.variables)
            if (v.canonicalName == canonical) return v
        throw AssertionError("no variable $name in the descriptor")
    }

    /** A stand-in meter whose register map is the app's descriptor for slaveId (286, 287, 289). */
    fun meter(slaveId: Int, name: String): BleDeviceStandIn =
            BleDeviceHost.fromAsset(name, "00:0B:57:65:43:21", slaveId)

    /** Puts register values where the descriptor's variable (by name, in the asset) is read. */
    fun BleDeviceStandIn.put(address: Int, input: Boolean, vararg registers: Int): BleDeviceStandIn {
        if (input) setInput(address, *registers) else set(address, *registers)
        return this
    }

    fun regType(v: Variable) = if (v.regType == RegType.INPUT_REGISTER) "IR" else "HR"
    /**
     * A stand-in M4M meter (slave id 286, 287 or 289) with the registers of the app's descriptor
     * filled: product type [productType] (odd: Modbus RTU, even: Ethernet variant), identity,
     * three-phase summary, measurements, configuration, clock and logs ([MeterLog]).
     */
    fun m4mMeter(slaveId: Int = 287, productType: Int = 7, firmware: String = "P1.5", name: String = "M4M_M4M30_0007"): BleDeviceStandIn {
        val meter = BleDeviceHost.fromAsset(name, "00:0B:57:65:43:21", slaveId)
        meter.set(0x0001, 0x0105)
        meter.set(0x3000, productType)
        meter.setText(0x3008, 6, "MM00012345")
        meter.setText(0x3010, 4, firmware)
        meter.setText(0x3014, 8, "M4M DESIGN")
        meter.setText(0x301C, 8, "2CMA1000")
        meter.setText(0x2000, 5, "Feeder 1")
        meter.input32(0x3100, 2301, 512, 117800)
        // real time: currents, voltages, powers
        meter.input32(0x4000, 254, 337, 421, 2)
        meter.input32(0x4010, 2371, 2369, 2359, 4113, 4093, 4101)
        meter.input32(0x4020, 54108, 71651, 88955, 214714)
        meter.input32(0x4030, 30640, 40830, 51180, 122650)
        meter.input32(0x4040, 60320, 79811, 99761, 239892)
        // energies
        meter.input32(0x5000, 1200, 1300, 1400, 3900)
        meter.input32(0x5010, 200, 300, 400, 900)
        meter.input32(0x5020, 1500, 1600, 1700, 4800)
        // power quality
        meter.setInput(0x6000, 31, 32, 33, 5, 21, 22, 23, 24, 25, 26)
        meter.setInput(0x6010, 12, 13, 14)
        meter.setInput(0x6020, 950, 960, 970, 960)
        meter.setInput(0x6030, 980, 985, 990, 985)
        // installation: CT 100/5, VT 1/1, CT-N 50/5, 3-phase 4-wire
        meter.set(0x2010, 0, 100, 0, 5, 0, 1, 0, 1, 0, 50, 0, 5, 0)
        // communication: RTU address 147, 9600 baud (two registers), even parity; TCP/IP 192.168.1.1/24 via 192.168.1.254, port 502
        meter.set(0x2020, 147, 0, 9600, 2)
        meter.set(0x2030, 0, 0xC0A8, 0x0101, 0xFFFF, 0xFF00, 0xC0A8, 0x01FE, 502)
        // alarm channel 1: Voltage L1 (OBIS 1.0.32.7.0.255) over 253.0 V (64 bits), hysteresis 5 %, 10 s, type Alarm
        meter.set(0x2040, 1, 0x0100, 0x2007, 0x00FF, 0, 0, 0, 2530, 0, 5, 10, 1)
        // clock: 17.05.2024 10:30:00
        meter.set(0x2050, 24 shl 8 or 5, 17 shl 8 or 10, 30 shl 8)
        MeterLog.install(meter)
        return meter
    }

    /** Sets 32-bit values (two input registers each, high word first) from address on. */
    fun BleDeviceStandIn.input32(address: Int, vararg values: Int): BleDeviceStandIn {
        for ((i, v) in values.withIndex()) setInput(address + 2 * i, v ushr 16, v and 0xFFFF)
        return this
    }

    /**
     * The meter's three logs (alarms 0x7000, warnings 0x7100, errors 0x7200) as the meter pages them:
     * writing the entry number sets the cursor, each "get next entry" loads the next three entries
     * into the data block, and entries past the end read 0xFFFF.
     */
    object MeterLog {
        class Entry(val yy: Int, val mm: Int, val dd: Int, val h: Int, val m: Int, val s: Int, val category: Int, val event: Int, val duration: Int)

        val logs = mutableMapOf(
                0x7000 to mutableListOf(Entry(24, 5, 16, 9, 15, 0, 3, 1, 12), Entry(24, 5, 15, 8, 0, 0, 3, 3, 4),
                        Entry(24, 5, 14, 7, 0, 0, 3, 1, 1), Entry(24, 5, 13, 6, 0, 0, 3, 2, 9)),
                0x7100 to mutableListOf(Entry(24, 5, 16, 11, 0, 0, 2, 2, 30)),
                0x7200 to mutableListOf(Entry(24, 5, 17, 8, 45, 0, 1, 5, 0), Entry(23, 12, 25, 8, 45, 0, 1, 4, 0)))

        private val cursors = mutableMapOf<Int, Int>()

        fun install(meter: BleDeviceStandIn) {
            for (base in logs.keys) load(meter, base, 0)
            meter.writeListener = BleDeviceStandIn.WriteListener { device, address, value ->
                val base = address and 0xFF00
                if (base in logs.keys) when (address - base) {
                    0 -> cursors[base] = value
                    1 -> if (value == 1) {
                        val at = cursors[base] ?: 0
                        load(device, base, at)
                        cursors[base] = at + 3
                    }
                }
            }
        }

        private fun load(meter: BleDeviceStandIn, base: Int, from: Int) {
            val entries = logs[base]!!
            for (r in 0 until 3) {
                val at = base + 0x10 + 6 * r
                val e = entries.getOrNull(from + r)
                if (e == null) meter.setInput(at, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF)
                else meter.setInput(at, e.yy shl 8 or e.mm, e.dd shl 8 or e.h, e.m shl 8 or e.s, e.category, e.event, e.duration)
            }
        }
    }
}
