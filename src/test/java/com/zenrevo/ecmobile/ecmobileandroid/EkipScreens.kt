package com.zenrevo.ecmobile.ecmobileandroid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerConnectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DescriptorHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.DashboardModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.MonitoringModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import kotlinx.coroutines.sync.Mutex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The way to the Ekip device screens for the Ekip tests (jobs D1-D9), from the app's start: sign-in,
 * Home, then either the Device simulator or a Bluetooth scan of a stand-in trip unit, until Home
 * opens EkipDeviceActivity. Also reads what the screens show.
 */
object EkipScreens {

    private val context: Context get() = RuntimeEnvironment.getApplication()

    val equipment get() = DaggerDeviceComponent.create().deviceService.equipment

    /** The Ekip services the Dagger modules keep (a new app process has none). */
    fun freshEkipServices() {
        // A new process has its own device mutex: an earlier test's polling may still hold the
        // old one (Robolectric keeps the app's statics between tests and drops its main looper).
        ApplicationSingleton.mutex = Mutex()
        ConfigurationModule.resetServices()
        DashboardModule.resetServices()
        MonitoringModule.resetServices()
        ProtectionModule.resetServices()
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Leaves the device screens a test opened, as the user would: their fragments pause and stop,
     * so their polling ends and gives the device mutex back.
     */
    fun closeScreens() {
        for (screen in screens.reversed()) screen.pause().stop().destroy()
        screens.clear()
        BleDeviceHost.waitUntil(3000) { !ApplicationSingleton.mutex.isLocked }
    }

    private fun <T : Activity> ActivityController<T>.opened(): T {
        screens += this
        return setup().get()
    }

    fun mainWithoutOnboarding(hosts: SignInHosts, role: ProfileInfo.ProfileRoleTypeEnum = ProfileInfo.ProfileRoleTypeEnum.USER): MainActivity {
        context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductInstallationActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .putBoolean("isOnboardingProductAssistanceActive", false)
                .commit()
        // The sign-in (job A) gives AccountService the user's profile and role; here the role is
        // put there directly and MainActivity started as the sign-in starts it.
        DaggerNetComponent.create().accountService.profileInfo.profileRole = role
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The stand-in Emax 2 (slave id 162), paired and in range of [ble]. */
    fun tripUnit(ble: BleDeviceHost): BleDeviceStandIn =
            ble.add(BleDeviceHost.fromAsset("ABB_EKIP_0042", "00:0B:57:12:34:56", 162).set(0x0001, 0x0203), paired = true)

    fun EkipDeviceActivity.selectTab(tab: TabMenuFragment.TabMenuEnum) {
        (supportFragmentManager.fragments.first { it is TripUnitFragment } as TripUnitFragment).selectTab(tab)
        ShadowLooper.idleMainLooper()
    }

    inline fun <reified T : Fragment> FragmentActivity.shows(): T {
        ShadowLooper.idleMainLooper()
        val fragment = FragmentHelper.getCurrentFragment(this)
        if (fragment is T) return fragment
        // tab roots replace each other without a back stack entry, and tiles add fragments after them
        val root = if (supportFragmentManager.backStackEntryCount == 0) supportFragmentManager.fragments.lastOrNull { it is T && it.isVisible } else null
        assertTrue("showing $fragment", root != null)
        return root as T
    }

    /** Drawer, Device simulator, then the entry at position (0 = Emax 2); Home opens the device activity. */
    fun openSimulated(hosts: SignInHosts, position: Int = 0): EkipDeviceActivity {
        val main = mainWithoutOnboarding(hosts)
        main.findViewById<View>(R.id.deviceSimulatorMenuItem).performClick()
        val simulator = main.shows<DeviceSimulatorFragment>()
        clickItem(simulator.requireView().findViewById(R.id.demoDeviceRecyclerView), position)
        return awaitEkipActivity(main)
    }

    /** Home, Commissioning, Bluetooth, then a tap on the device's name; Home opens the device activity. */
    fun openConnected(hosts: SignInHosts, device: BleDeviceStandIn, beforeOpen: () -> Unit = {}): EkipDeviceActivity {
        val main = mainWithoutOnboarding(hosts)
        main.shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        main.shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectBluetoothButton).performClick()
        val scan = main.shows<BluetoothConnectionFragment>()
        val list = scan.requireView().findViewById<RecyclerView>(R.id.foundItemsRecyclerView)
        assertTrue("device listed", BleDeviceHost.waitUntil { names(list).contains(device.name) })
        clickItem(list, names(list).indexOf(device.name))
        assertTrue("descriptor loaded", BleDeviceHost.waitUntil(15000) { equipment.xmlDescriptor.loaded })
        beforeOpen()
        return awaitEkipActivity(main)
    }

    /**
     * The same steps as Device simulator and Home (C4, B1) without their screens: the simulated
     * equipment and its descriptor, then the device activity as Home starts it.
     */
    fun openSimulatedDirect(name: String = "Emax 2", slaveId: Int = 162): EkipDeviceActivity {
        val connection = bindServices()
        connection.setSimulatedEquipment(name, slaveId)
        assertTrue("descriptor resolved", DaggerXMLComponent.create().xmlService.parseAndResolveXml(equipment.slaveId))
        return launchEkip()
    }

    /**
     * The same steps as the Bluetooth list and Home (C1, N1, B1) without their screens: connect to
     * the stand-in, wait for its descriptor, then start the device activity as Home does.
     */
    fun openConnectedDirect(device: BleDeviceStandIn, beforeOpen: () -> Unit = {}): EkipDeviceActivity {
        val connection = bindServices()
        val deviceService = DaggerDeviceComponent.create().deviceService
        deviceService.resetBLEDevice()
        deviceService.resetEquipment()
        val bleConnection = DaggerBLEComponent.create().bleConnectionService
        bleConnection.resetOTA()
        // the app connects to a device its scan has seen (BLEGattCallback takes its advertising data)
        bleConnection.startScanning()
        assertTrue("device advertised", BleDeviceHost.waitUntil {
            BLEService.getInstance()?.advertisingList?.any { it.first == device.name } == true
        })
        bleConnection.connect(device.address, false)
        // resolved too, as Home waits for the descriptor to be ready before it opens the device
        assertTrue("descriptor loaded", BleDeviceHost.waitUntil(15000) { equipment.xmlDescriptor.loaded && equipment.xmlDescriptor.resolved })
        beforeOpen()
        connection.requestTagNameAndTripUnitType(false)
        return launchEkip()
    }

    private fun bindServices(): ConnectionService {
        val connection = DaggerConnectionComponent.create().connectionService
        connection.setContext(context)
        connection.bindBLEAndXMLServices()
        ShadowLooper.idleMainLooper()
        return connection
    }

    private fun launchEkip(): EkipDeviceActivity {
        val activity = Robolectric.buildActivity(EkipDeviceActivity::class.java, Intent(context, EkipDeviceActivity::class.java)).opened()
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun awaitEkipActivity(main: MainActivity): EkipDeviceActivity {
        assertTrue("device activity opened", BleDeviceHost.waitUntil(5000) {
            shadowOf(main).peekNextStartedActivity()?.component?.className == EkipDeviceActivity::class.java.name
        })
        val intent: Intent = shadowOf(main).nextStartedActivity
        val activity = Robolectric.buildActivity(EkipDeviceActivity::class.java, intent).opened()
        ShadowLooper.idleMainLooper()
        return activity
    }

    fun names(list: RecyclerView): List<String> {
        layout(list)
        return (0 until list.adapter!!.itemCount).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString()
        }
    }

    fun layout(view: View, width: Int = 1080, height: Int = 1920) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    /** A choice in a spinner: selected and laid out, which reports it with its view to the listener. */
    fun Spinner.choose(position: Int) {
        setSelection(position, false)
        layout(this, 600, 120)
        ShadowLooper.idleMainLooper()
    }

    /** Taps row [position] of [list], laid out [height] px high. */
    fun clickItem(list: RecyclerView, position: Int, height: Int = 1920) {
        layout(list, 1080, height)
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    /** Lays the whole window out (tall enough for the scrolled content) and lists its visible texts. */
    fun screenTexts(activity: Activity): List<String> {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return texts(root)
    }

    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is RecyclerView) layout(view, 1080, 4000)
        return when (view) {
            is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    /** The rows (title to value) a list of info or event items shows. */
    fun rows(list: RecyclerView): List<Pair<String, String>> {
        layout(list, 1080, 4000)
        return (0 until list.adapter!!.itemCount).map {
            val item = list.findViewHolderForAdapterPosition(it)!!.itemView
            item.findViewById<TextView>(R.id.titleTextView).text.toString() to item.findViewById<TextView>(R.id.valueTextView).text.toString()
        }
    }

    fun waitForText(activity: Activity, text: String, timeoutMs: Long = 10000): Boolean =
            BleDeviceHost.waitUntil(timeoutMs) { screenTexts(activity).any { it == text } }

    /** A descriptor variable of the connected equipment, by its name. */
    fun variable(name: String): Variable {
        val canonical = DescriptorHelper.getCanonicalName(name)
        for (page in equipment.xmlDescriptor.pages) for (group in page.variableGroups) for (v in group.variables)
            if (v.canonicalName == canonical) return v
        throw AssertionError("no variable $name in the descriptor")
    }

    /** Puts register values where the descriptor reads the variable. */
    fun BleDeviceStandIn.put(name: String, vararg registers: Int): BleDeviceStandIn {
        val v = variable(name)
        if (v.regType == RegType.INPUT_REGISTER) setInput(v.readAddressStd, *registers) else set(v.readAddressStd, *registers)
        return this
    }

    fun BleDeviceStandIn.putText(name: String, text: String): BleDeviceStandIn {
        val v = variable(name)
        setText(v.readAddressStd, v.registerLength, text)
        return this
    }

    fun assertShows(activity: Activity, vararg expected: String) {
        val shown = screenTexts(activity)
        for (text in expected) assertTrue("\"$text\" shown in $shown", shown.contains(text))
    }

    fun assertEqualsRows(expected: List<Pair<String, String>>, list: RecyclerView) = assertEquals(expected, rows(list))
}
