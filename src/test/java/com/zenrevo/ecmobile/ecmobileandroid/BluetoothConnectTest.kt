/*
 * Drives MainActivity under Robolectric from a skipped onboarding through the Bluetooth scan, the
 * catalogue filters, the pairing guide and the connection to a device. The scanned devices come
 * from BleDeviceHost, a JUnit rule that also records every frame they receive. Each test adds
 * devices to the host and builds MainActivity with mainWithoutOnboarding. It then walks the
 * screens with the extension helpers shows, openBluetooth, names and tap, and ends with
 * reachesDevice. Assertions on equipment, which is read through a newly created
 * DaggerDeviceComponent on each access, are only meaningful after that connect flow has run.
 * connected bundles the whole path so other test classes can start from a connected device.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.BleDeviceHost.Companion.pass
import com.zenrevo.ecmobile.ecmobileandroid.BleDeviceHost.Companion.waitUntil
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialSelectionFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs C6 (commissioning hub), C3 (catalogue filters), C1 (scan and connect), C2 (pairing
 * tutorial) and N1 (identify the device, load its descriptor), from sign-in on, against the
 * stand-in device (stubs/…/BleDeviceStandIn).
 */
@RunWith(RobolectricTestRunner::class)
class BluetoothConnectTest {

    /**
     * A JUnit rule, so the host is set up around each test; the devices a test adds to it are the
     * ones the app's scan can list.
     */
    @get:Rule
    val ble = BleDeviceHost()

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Clears the three onboarding flags with commit, not apply, so they are written before the
     * activity reads them during setup. It also sets the profile role to USER as sign-in would.
     * setup() takes the activity through create, start and resume until it is visible.
     */
    fun mainWithoutOnboarding(): MainActivity {
        context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .commit()
        // the sign-in (job A) leaves the user's role in AccountService and starts MainActivity
        DaggerNetComponent.create().accountService.profileInfo.profileRole = ProfileInfo.ProfileRoleTypeEnum.USER
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Idles the main looper first so the fragment transaction started by the previous click is
     * applied, then casts the fragment FragmentHelper reports as current. reified T lets the
     * is-check run at runtime, and a wrong screen fails with that fragment's toString in the
     * message.
     */
    inline fun <reified T : Fragment> MainActivity.shows(): T {
        ShadowLooper.idleMainLooper()
        val fragment = FragmentHelper.getCurrentFragment(this)
        assertTrue("showing $fragment", fragment is T)
        return fragment as T
    }

    /**
     * Home's commissioning button, then the Bluetooth button. Each shows call idles the looper so
     * the next screen is current before its view is searched. The last shows infers
     * BluetoothConnectionFragment from the return type.
     */
    fun MainActivity.openBluetooth(): BluetoothConnectionFragment {
        shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectBluetoothButton).performClick()
        return shows()
    }

    /**
     * Titles of every row in adapter order. The list is laid out first so every position has a
     * bound view holder; without that, findViewHolderForAdapterPosition returns null and the !!
     * throws.
     */
    fun BluetoothConnectionFragment.names(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.foundItemsRecyclerView)
        layout(list)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleTextView).text.toString()
        }
    }

    private fun layout(list: RecyclerView) {
        // Exactly 1080 by 6000 pixels, so the short lists these tests build all bind holders in
        // one layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
    }


    /**
     * Finds the row by title rather than by position, because the scan order is never asserted. A
     * missing name fails here instead of clicking the wrong row.
     */
    fun BluetoothConnectionFragment.tap(name: String) {
        val position = names().indexOf(name)
        assertTrue("$name listed", position >= 0)
        EkipScreens.clickItem(requireView().findViewById(R.id.foundItemsRecyclerView), position, 6000)
    }

    /**
     * A getter, so each access reads the equipment again and sees whatever the connection flow has
     * set by then.
     */
    private val equipment get() = DaggerDeviceComponent.create().deviceService.equipment

    /** Home shows the device once its descriptor is ready, then opens the device activity. */
    private fun MainActivity.reachesDevice(device: BleDeviceStandIn, activity: Class<*>) {
        // The three waits run in order: descriptor loaded (up to 15 s), then Home's
        // connected-device layout visible (5 s), then the started activity (3 s).
        // peekNextStartedActivity leaves the intent in place, so a caller can still take it with
        // nextStartedActivity, as BluetoothInformationTest does.
        assertTrue("descriptor loaded", waitUntil(15000) { equipment.xmlDescriptor.loaded })
        assertTrue("Home shows the device", waitUntil(5000) {
            val home = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
            home != null && home.requireView().findViewById<View>(R.id.connectedDeviceLayout).visibility == View.VISIBLE
        })
        assertEquals(device.slaveId, equipment.slaveId)
        assertTrue("device activity opened", waitUntil(3000) {
            shadowOf(this).peekNextStartedActivity()?.component?.className == activity.name
        })
    }

    @Test
    fun `C6 C1 N1 a paired trip unit is listed by name and connects at once, then Home opens its activity`() {
        // Paired, so a tap connects without the tutorial. Of the other three devices, the M4M and
        // the relay are listed and the one with the unrelated name is not, hence three rows.
        val tripUnit = ble.add(BleDeviceHost.ekip(139).set(0x0001, 0x0203).set(0x0010, 1), paired = true)
        ble.add(BleDeviceHost.m4m(287))
        ble.add(BleDeviceStandIn("Galaxy Buds", "11:22:33:44:55:66", 0))
        ble.add(BleDeviceStandIn("ABB_INSERT_RELAY_SN", "00:0B:57:00:00:01", 0))

        val main = mainWithoutOnboarding()
        val scan = main.openBluetooth()
        // Both sides are sorted before comparing, since rows appear in discovery order.
        assertTrue(waitUntil { scan.names().size == 3 })
        assertEquals(listOf(tripUnit.name, "M4M_M4M30_0007", "ABB_INSERT_RELAY_SN").sorted(), scan.names().sorted())
        assertEquals(View.GONE, scan.requireView().findViewById<View>(R.id.noItemsLayout).visibility)

        // stop, then restart the scan: the list is made anew
        scan.requireView().findViewById<Button>(R.id.stopScanButton).performClick()
        assertEquals(View.VISIBLE, scan.requireView().findViewById<View>(R.id.restartScanButton).visibility)
        scan.requireView().findViewById<Button>(R.id.restartScanButton).performClick()
        assertEquals(View.VISIBLE, scan.requireView().findViewById<View>(R.id.stopScanButton).visibility)
        // After the restart the count returns to three rather than growing, so the earlier rows
        // were not kept alongside the new ones.
        assertTrue(waitUntil { scan.names().size == 3 })

        scan.tap(tripUnit.name)
        main.reachesDevice(tripUnit, EkipDeviceActivity::class.java)
        // N1: the RTU notifications were switched on and the first frame was Report Slave ID
        assertEquals(0x11, tripUnit.received.first()[1].toInt())
        // The complete first frame is unit address 3, function 0x11 and the CRC that withCrc
        // appends, with no data bytes in between.
        assertEquals(BleDeviceStandIn.withCrc(byteArrayOf(3, 0x11)).toList(), tripUnit.received.first().toList())
        // the software version came from the device (register 0x0001)
        assertEquals("2.3", equipment.xmlDescriptor.mainboardSoftwareVersion.toString().let { it })
        // The trip-unit type may arrive after the descriptor. On timeout, the failure message
        // lists every received frame in hex.
        assertTrue(tripUnit.received.joinToString { it.joinToString("") { b -> "%02X".format(b) } }, waitUntil(3000) { equipment.tripUnitType != null })
    }

    @Test
    fun `C1 the scan stops by itself after 20 s`() {
        ble.add(BleDeviceHost.ekip(139))
        val main = mainWithoutOnboarding()
        val scan = main.openBluetooth()
        assertTrue(waitUntil { scan.names().size == 1 })
        // Advances the main looper's clock by 20 s, so the scan's own timeout fires without any
        // real waiting.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(View.GONE, scan.requireView().findViewById<View>(R.id.stopScanButton).visibility)
        assertEquals(View.VISIBLE, scan.requireView().findViewById<View>(R.id.restartScanButton).visibility)
    }

    @Test
    fun `C3 the catalogue's EKIP and M4M entries filter the scan`() {
        ble.add(BleDeviceHost.ekip(139))
        ble.add(BleDeviceHost.m4m(287))
        val main = mainWithoutOnboarding()
        main.shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        main.shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectCatalogueButton).performClick()
        val catalogue = main.shows<CatalogueConnectionFragment>()
        val items = catalogue.requireView().findViewById<RecyclerView>(R.id.guideRecyclerView)
        // Three catalogue entries; positions 0 and 1 are used below as the EKIP and M4M entries.
        assertEquals(3, items.adapter!!.itemCount)

        EkipScreens.clickItem(items, 0, 6000)
        val ekipScan = main.shows<BluetoothConnectionFragment>()
        assertTrue(waitUntil { ekipScan.names().isNotEmpty() })
        // Gives the scan more time after the first result, so a device the filter should have
        // dropped would have time to appear before the single-name check.
        pass(300)
        assertEquals(listOf("ABB_XT4_0042"), ekipScan.names())

        // Back returns to the catalogue. Its list is looked up again from the current fragment
        // rather than reusing items.
        main.onBackPressed()
        EkipScreens.clickItem(main.shows<CatalogueConnectionFragment>().requireView().findViewById(R.id.guideRecyclerView), 1, 6000)
        val m4mScan = main.shows<BluetoothConnectionFragment>()
        assertTrue(waitUntil { m4mScan.names().isNotEmpty() })
        pass(300)
        assertEquals(listOf("M4M_M4M30_0007"), m4mScan.names())
    }

    @Test
    fun `C2 an unpaired device opens its pairing guide, the guide can be changed, Start pairing bonds and connects`() {
        // Not added as paired, so tapping it opens the pairing guide instead of connecting.
        val tripUnit = ble.add(BleDeviceHost.ekip(139).set(0x0001, 0x0203))
        val main = mainWithoutOnboarding()
        val scan = main.openBluetooth()
        assertTrue(waitUntil { scan.names().size == 1 })
        scan.tap(tripUnit.name)

        var tutorial = main.shows<PairTutorialFragment>()
        val pager = tutorial.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.tutorialViewPager)
        // The Ekip guide has four pages.
        assertEquals(4, pager.adapter!!.itemCount)

        // another model's guide: M4M 2X has a single page
        tutorial.requireView().findViewById<Button>(R.id.changeGuideButton).performClick()
        val selection = main.shows<PairTutorialSelectionFragment>()
        val models = selection.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Layout is redone on each probe so the holder exists. first throws NoSuchElementException
        // if no title contains "2X" (the match ignores case).
        val m4m2x = (0 until models.adapter!!.itemCount).first {
            layout(models)
            models.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleTextView).text.toString().contains("2X", true)
        }
        EkipScreens.clickItem(models, m4m2x, 6000)
        tutorial = main.shows()
        // This reuses the pager found before the change, so it passes only if the tutorial came
        // back with the same view and a new adapter.
        assertEquals(1, pager.adapter!!.itemCount)

        // the guide changes the pages only: Start pairing pairs the device tapped
        val start = tutorial.requireView().findViewById<Button>(R.id.startPairingButton)
        start.performClick()
        // Disabled while pairing is under way; it is enabled again only once the link drops, as
        // checked further down.
        assertFalse(start.isEnabled)
        // the passkey dialog: the device asks for bonding and the app waits for it
        assertTrue("bonding asked", waitUntil { tripUnit.bondingRequested && com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent.create().bleConnectionService.isInPairing })
        tripUnit.confirmPairing()   // the passkey, entered in the system dialog
        assertTrue("bonded", waitUntil { tripUnit.bondState == android.bluetooth.BluetoothDevice.BOND_BONDED })
        // the device comes back encrypted: the app lets the link go and the button is free again
        assertTrue("link dropped", waitUntil(15000) { start.isEnabled })
        // The host adapter's bonded set now includes the device's address, so the next tap takes
        // the paired path.
        assertTrue(ble.adapter.bondedDevices.any { it.address == tripUnit.address })

        // A second tap, now that the device is bonded, connects straight through to the device
        // activity.
        start.performClick()
        main.reachesDevice(tripUnit, EkipDeviceActivity::class.java)
    }

    @Test
    fun `N1 CRC errors on every identification reply leave Home without a device after three attempts`() {
        val tripUnit = ble.add(BleDeviceHost.ekip(139), paired = true)
        tripUnit.corruptReplies = 1000   // line noise on every reply
        val main = mainWithoutOnboarding()
        main.openBluetooth().apply { assertTrue(waitUntil { names().size == 1 }) }.tap(tripUnit.name)
        // the Report Slave ID is tried three times (BLETransmitter's attempts) and dropped; the
        // connected notice takes the user back to Home, which shows no device
        assertTrue(waitUntil(10000) { tripUnit.received.count { it[1].toInt() == 0x11 } == 3 })
        // A further 3 s with the total still at three shows that no other request followed the
        // abandoned identification.
        pass(3000)
        assertEquals(3, tripUnit.received.size)
        val home = main.shows<HomeFragment>().requireView()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.welcomeLayout).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.connectedDeviceLayout).visibility)
        // The failed identification also left no descriptor loaded.
        assertFalse(equipment.xmlDescriptor.loaded)

        // one bad reply only: the transmitter's retry gets a good one and the device is identified
        tripUnit.corruptReplies = 1
        // The same navigation from Home as openBluetooth, written out because the activity is
        // already running.
        main.shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        main.shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectBluetoothButton).performClick()
        main.shows<BluetoothConnectionFragment>().apply { assertTrue(waitUntil { names().size == 1 }) }.tap(tripUnit.name)
        main.reachesDevice(tripUnit, EkipDeviceActivity::class.java)
    }

    @Test
    fun `N1 an M4M meter reports the low byte of its id 287 and is identified as the M4M 30`() {
        // Paired, so it connects at once. Identification must open M4MDeviceActivity rather than
        // the Ekip one.
        val meter = ble.add(BleDeviceHost.m4m(287).set(0x0001, 0x0105), paired = true)
        val main = mainWithoutOnboarding()
        main.openBluetooth().apply { assertTrue(waitUntil { names().size == 1 }) }.tap(meter.name)
        main.reachesDevice(meter, M4MDeviceActivity::class.java)
        assertTrue(equipment.isM4M)
    }

    /** device, paired and in range of host (the calling test's host), connected from the scan list; Home has opened its activity. */
    fun connected(device: BleDeviceStandIn, host: BleDeviceHost = ble, activity: Class<*> = EkipDeviceActivity::class.java): MainActivity {
        host.add(device, paired = true)
        val main = mainWithoutOnboarding()
        main.openBluetooth().apply { assertTrue(waitUntil { names().size == 1 }) }.tap(device.name)
        main.reachesDevice(device, activity)
        return main
    }

    /**
     * Searches every variable group on every page of the loaded descriptor. first throws if the
     * name is absent, so this only works after the descriptor has loaded.
     */
    private fun variable(name: String) = equipment.xmlDescriptor.pages.flatMap { it.variableGroups }.flatMap { it.variables }.first { it.name == name }

    /**
     * Frames become hex strings because ByteArray equality is by identity, so list comparisons on
     * raw arrays would never match.
     */
    private fun hex(frames: List<ByteArray>) = frames.map { f -> f.joinToString("") { "%02X".format(it) } }

    @Test
    fun `N2 values are read with FC 3 and 4, written with FC 16 between start and end write, and a refused write maps the Modbus exception`() {
        // Holding register 0x0010 holds 1 and input register 0x0100 holds 5. These are the values
        // the two reads below must return.
        val tripUnit = BleDeviceHost.ekip(139).set(0x0001, 0x0203).set(0x0010, 1).setInput(0x0100, 0x0005)
        connected(tripUnit)
        val fetcher = com.zenrevo.ecmobile.ecmobileandroid.components.DaggerVariableFetcherComponent.create().variableFetcherService
        val options = com.zenrevo.ecmobile.ecmobileandroid.services.device.VariableFetcherService.Options.initialFetching()

        // reads: a holding register (FC 3) and an input register (FC 4)
        val status = variable("CB Status")
        val type = variable("Trip Unit Type")
        tripUnit.received.clear()
        // Expected traffic: FC 4 at 0x0100 for one register gives 0,5 for CB Status, and FC 3 at
        // 0x0010 for one register gives 0,1 for Trip Unit Type. containsAll allows other frames
        // around them.
        fetcher.updateVariables(listOf(status, type), options, false)
        assertTrue(status.readValueValid && type.readValueValid)
        assertEquals(listOf<Byte>(0, 5), status.readRawValue!!.toList())
        assertEquals(listOf<Byte>(0, 1), type.readRawValue!!.toList())
        assertTrue(hex(tripUnit.received).containsAll(hex(listOf(
                BleDeviceStandIn.withCrc(byteArrayOf(3, 4, 0x01, 0x00, 0, 1)),
                BleDeviceStandIn.withCrc(byteArrayOf(3, 3, 0x00, 0x10, 0, 1))))))

        // a write: start write, FC 16, end write, and the device holds the new value
        val dualSet = variable("Enable Dual Set")
        dualSet.writeRawValue = byteArrayOf(0, 1)
        dualSet.writeValuePending = true
        tripUnit.received.clear()
        // The variable is only written because writeValuePending was set just above.
        val stored = fetcher.storeVariableValues(listOf(dualSet), false, true)
        assertEquals(3, stored.txResult)
        // The device's register 0x0048 now holds the written 1, and it is no longer in
        // programming.
        assertEquals(1, tripUnit.get(0x0048))
        assertFalse(tripUnit.isProgramming)
        // With the FC 3 and FC 4 reads filtered out, exactly three frames remain, in order. An FC
        // 16 write of 0,1 to 0x0048 sits between two frames that differ only in their last byte, 1
        // then 2.
        assertEquals(hex(listOf(
                BleDeviceStandIn.withCrc(byteArrayOf(3, 0x48, 0x10, 0xFF.toByte(), 0x00, 0, 1, 2, 0, 1)),
                BleDeviceStandIn.withCrc(byteArrayOf(3, 0x10, 0x00, 0x48, 0, 1, 2, 0, 1)),
                BleDeviceStandIn.withCrc(byteArrayOf(3, 0x48, 0x10, 0xFF.toByte(), 0x00, 0, 1, 2, 0, 2)))),
                hex(tripUnit.received.filter { it[1].toInt() != 3 && it[1].toInt() != 4 }))

        // the device refuses the address: exception 2, and the programming failure code is read
        tripUnit.writable.remove(0x0048)
        dualSet.writeRawValue = byteArrayOf(0, 0)
        dualSet.writeValuePending = true
        tripUnit.received.clear()
        // After removing 0x0048 from writable, the same write is refused. The result also carries
        // the failure code read back with FC 4 from 0xFF01, and the register keeps the 1 written
        // earlier.
        val refused = fetcher.storeVariableValues(listOf(dualSet), false, true)
        assertEquals(2, refused.txResult)
        assertEquals(com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusExceptionCode.ILLEGAL_DATA_ADDRESS, refused.modbusExceptionCode)
        assertEquals(2, refused.programmingFailureCode)
        assertTrue(hex(tripUnit.received).contains(hex(listOf(BleDeviceStandIn.withCrc(byteArrayOf(3, 4, 0xFF.toByte(), 0x01, 0, 1)))).single()))
        assertEquals(1, tripUnit.get(0x0048))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
