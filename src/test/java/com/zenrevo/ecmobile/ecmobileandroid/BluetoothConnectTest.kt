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

    @get:Rule
    val ble = BleDeviceHost()

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun mainWithoutOnboarding(): MainActivity {
        context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .commit()
        // the sign-in (job A) leaves the user's role in AccountService and starts MainActivity
        DaggerNetComponent.create().accountService.profileInfo.profileRole = ProfileInfo.ProfileRoleTypeEnum.USER
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private inline fun <reified T : Fragment> MainActivity.shows(): T {
        ShadowLooper.idleMainLooper()
        val fragment = FragmentHelper.getCurrentFragment(this)
        assertTrue("showing $fragment", fragment is T)
        return fragment as T
    }

    private fun MainActivity.openBluetooth(): BluetoothConnectionFragment {
        shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        shows<ProductCommissioningFragment>().requireView().findViewById<Button>(R.id.connectBluetoothButton).performClick()
        return shows()
    }

    private fun BluetoothConnectionFragment.names(): List<String> {
        val list = requireView().findViewById<RecyclerView>(R.id.foundItemsRecyclerView)
        layout(list)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.titleTextView).text.toString()
        }
    }

    private fun layout(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
    }

    private fun clickItem(list: RecyclerView, position: Int) {
        layout(list)
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }

    private fun BluetoothConnectionFragment.tap(name: String) {
        val position = names().indexOf(name)
        assertTrue("$name listed", position >= 0)
        clickItem(requireView().findViewById(R.id.foundItemsRecyclerView), position)
    }

    private val equipment get() = DaggerDeviceComponent.create().deviceService.equipment

    /** Home shows the device once its descriptor is ready, then opens the device activity. */
    private fun MainActivity.reachesDevice(device: BleDeviceStandIn, activity: Class<*>) {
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
    fun `C1 the scan stops by itself after 20 s`() {
        ble.add(BleDeviceHost.ekip(139))
        val main = mainWithoutOnboarding()
        val scan = main.openBluetooth()
        assertTrue(waitUntil { scan.names().size == 1 })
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
        assertEquals(3, items.adapter!!.itemCount)

        clickItem(items, 0)
        val ekipScan = main.shows<BluetoothConnectionFragment>()
        assertTrue(waitUntil { ekipScan.names().isNotEmpty() })
        pass(300)
        assertEquals(listOf("ABB_XT4_0042"), ekipScan.names())

        main.onBackPressed()
        clickItem(main.shows<CatalogueConnectionFragment>().requireView().findViewById(R.id.guideRecyclerView), 1)
        val m4mScan = main.shows<BluetoothConnectionFragment>()
        assertTrue(waitUntil { m4mScan.names().isNotEmpty() })
        pass(300)
        assertEquals(listOf("M4M_M4M30_0007"), m4mScan.names())
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text?.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
