package com.zenrevo.ecmobile.ecmobileandroid

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.zenrevo.ecmobile.ecmobileandroid.BleDeviceHost.Companion.waitUntil
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Jobs H1 (update offered when the dashboard opens), H2 (manual update screen) and H3 (recover a
 * device stuck in DFU mode), against the stand-in device (stubs/…/BleDeviceStandIn), with the
 * firmware files bundled in the app's assets.
 */
@RunWith(RobolectricTestRunner::class)
class OtaTest {

    @get:Rule
    val ble = BleDeviceHost()

    /**
     * Used only for its connection helpers (connected, mainWithoutOnboarding, openBluetooth,
     * names, tap).
     */
    private val steps = BluetoothConnectTest()

    /**
     * This is a getter, so each access calls DaggerBLEComponent.create() again and does not keep a
     * stored reference.
     */
    private val bleConnectionService get() = DaggerBLEComponent.create().bleConnectionService

    /**
     * Reads a bundled asset completely; use closes the stream even when the read throws.
     */
    private fun asset(name: String) = RuntimeEnvironment.getApplication().assets.open(name).use { it.readBytes() }

    /** The image as the app sends it: the file, its last block filled up with 0xFF to a multiple of 4 bytes. */
    private fun assertImage(file: String, image: ByteArray, bytes: ByteArray = asset(file)) {
        // Example: a 10-byte file gives an image of at least 10 bytes whose size is a multiple of
        // 4, such as 12 bytes ending in two 0xFF.
        assertTrue("$file: ${image.size} bytes for ${bytes.size}", image.size >= bytes.size && image.size % 4 == 0)
        // The first bytes.size bytes of the image are compared as strings, so a mismatch shows
        // both contents in the failure.
        assertEquals(file, String(bytes), String(image.copyOf(bytes.size)))
        // Every byte past the file's length must be 0xFF padding.
        assertTrue(file, image.drop(bytes.size).all { it == 0xFF.toByte() })
    }

    /**
     * The failure message reports how many images were flashed and the current status, which shows
     * where a flow stopped after a timeout.
     */
    private fun assertEnds(device: BleDeviceStandIn, ended: Boolean) =
            assertTrue("flashed ${device.flashed.size}, status ${bleConnectionService.otaUpdateStatus}", ended)

    /**
     * Returns "" when the view is not found or has no text, so waits can compare plain strings
     * without null checks.
     */
    private fun notice(activity: FragmentActivity): String =
            activity.findViewById<TextView>(R.id.notificationTextView)?.text?.toString() ?: ""

    /** A trip unit on BLE HMI 02.07.22 whose apploader, once in DFU mode, reports the 02.07.22 stack. */
    private fun outdatedTripUnit() = BleDeviceHost.ekip(139).set(0x0001, 0x0203).apply {
        // The running application and stack versions that the offer dialog reports as current.
        firmwareVersion = "BLE HMI App ver. 02.07.22"
        stackVersion = "BLE HMI Stack ver. 02.07.22"
        // The versions the apploader reports while in DFU mode, and the stack version it reports
        // once the stack has been flashed.
        dfuStackVersion = BLEConstants.STACK_OTA_VERSION_2_7_22
        dfuApplicationVersion = BLEConstants.APPLICATION_OTA_VERSION_AFTER_APP_2_7_22
        stackVersionAfterUpdate = BLEConstants.STACK_OTA_VERSION_2_8_3
    }

    private fun openDevice(device: BleDeviceStandIn): EkipDeviceActivity {
        // connected returns MainActivity after the link is made. Its next started intent is the
        // device screen's, which is built and set up here before the looper is idled.
        val main = steps.connected(device, ble)
        val ekip = Robolectric.buildActivity(EkipDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return ekip
    }

    @Test
    fun `H1 opening the dashboard offers the newer bundled firmware, Update flashes stack then application`() {
        val tripUnit = outdatedTripUnit()
        val ekip = openDevice(tripUnit)
        tripUnit.mtu = 64   // blocks of 56 bytes on the next links: each file takes two

        // The offer dialog is already showing when the dashboard opens, with no wait needed.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message must name the current application and stack versions, and the offered
        // application version.
        assertTrue(message, message.contains("application 02.07.22, stack 02.07.22") && message.contains("application 02.08.03"))
        // The positive button (Update) switches the device screen to OTAUpdateFragment.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentHelper.getCurrentFragment(ekip) is OTAUpdateFragment)

        // reboot into DFU, stack, reboot, application, end
        assertEnds(tripUnit, waitUntil(40000) {
            // Polls for up to 40 s; the Boolean result goes to assertEnds.
            bleConnectionService.otaUpdateStatus == BLEConstants.OTAUpdateStatus.END
        })
        // Two images are written in order: the stack first, then the application.
        assertEquals(2, tripUnit.flashed.size)
        assertImage("Ekip_BLE_HMI_Stack@v02.08.03_SiLabs@v02.12.04.00.gbl", tripUnit.flashed[0])
        assertImage("Ekip_BLE_HMI_App@v02.08.03.gbl", tripUnit.flashed[1])
        // Besides reaching END, the service's error flag must be clear.
        assertFalse(bleConnectionService.isOTAUpdateError)
        assertTrue(waitUntil(3000) { notice(ekip) == ekip.getString(R.string.toast_ota_update_success_message) })
        assertTrue("back in its application", waitUntil(3000) { !tripUnit.dfu })
        // the success notice closes the device screen
        assertTrue(waitUntil(6000) { ekip.isFinishing })
    }

    @Test
    fun `H1 M4M, Update sends the offered application file, which the meter keeps`() {
        // a newer M4M application, imported into the app's files
        val file = "M4M_BLE_HMI_App@v01.10.00.gbl"
        // The imported application's bytes are plain text, so assertImage compares against them
        // and not against an asset.
        val bytes = "M4M BLE HMI application 01.10.00, imported".toByteArray()
        // The file is written into the app's private ota_integrated_app directory before the meter
        // connects.
        java.io.File(RuntimeEnvironment.getApplication().getDir("ota_integrated_app", android.content.Context.MODE_PRIVATE), file).writeBytes(bytes)
        val meter = BleDeviceHost.m4m(287).set(0x0001, 0x0105).apply { firmwareVersion = "BLE HMI App ver. 01.09.00" }
        // This passes M4MDeviceActivity as the expected device screen, and the intent MainActivity
        // starts is then built into that activity.
        val main = steps.connected(meter, ble, M4MDeviceActivity::class.java)
        val m4m = Robolectric.buildActivity(M4MDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The offer appears later than for the trip unit, so the test polls up to 5 s. The
        // nullable cast covers the case where no dialog exists yet.
        assertTrue("update offered", waitUntil(5000) { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEnds(meter, waitUntil(40000) { bleConnectionService.otaUpdateStatus == BLEConstants.OTAUpdateStatus.END })
        assertFalse(bleConnectionService.isOTAUpdateError)
        // Exactly one image is written, and it matches the imported file's bytes plus padding.
        assertEquals(1, meter.flashed.size)
        assertImage(file, meter.flashed[0], bytes)
        assertTrue(waitUntil(3000) { notice(m4m) == m4m.getString(R.string.toast_ota_update_success_message) })
    }

    @Test
    fun `H1 Abort disconnects and closes the device screen`() {
        val tripUnit = outdatedTripUnit()
        val ekip = openDevice(tripUnit)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button (Abort) finishes the device screen and drops the link.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ekip.isFinishing)
        assertTrue("link dropped", waitUntil { !tripUnit.isConnected })
        // No OTA control writes reached the device, so the abort happened before any transfer
        // started.
        assertTrue(tripUnit.otaControl.isEmpty())
    }

    @Test
    fun `H1 no offer while the BLE stack is below 01_09`() {
        // The same outdated trip unit, but with a stack version below 01.09.
        val tripUnit = outdatedTripUnit().apply { stackVersion = "BLE HMI Stack ver. 01.08.00" }
        openDevice(tripUnit)
        // Lets 1.5 s pass so that a late dialog would have time to appear; a null result means no
        // dialog was ever created.
        BleDeviceHost.pass(1500)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun `H2 the manual update refuses an inconsistent stack and application pair, then updates`() {
        // No versions are overridden here, unlike outdatedTripUnit.
        val tripUnit = BleDeviceHost.ekip(139).set(0x0001, 0x0203)   // its apploader reports the 02.08.03 stack
        val ekip = openDevice(tripUnit)
        assertEquals(null, ShadowDialog.getLatestDialog())   // nothing newer than 02.08.03 is bundled
        // the screen's button in Bluetooth information is hidden: the screen is opened as that button does
        FragmentHelper.addFragmentFromSide(ekip, OTAUpdateFragment(), R.id.contentFrameLayout)
        ShadowLooper.idleMainLooper()
        val update = FragmentHelper.getCurrentFragment(ekip) as OTAUpdateFragment
        val view = update.requireView()
        val stacks = view.findViewById<Spinner>(R.id.stackFileSpinner)
        val apps = view.findViewById<Spinner>(R.id.appFileSpinner)
        // Finds the adapter position whose item equals name. first throws if the file is not
        // offered, which fails the test.
        fun Spinner.pick(name: String) {
            val adapter = adapter as ArrayAdapter<*>
            val position = (0 until adapter.count).first { adapter.getItem(it) == name }
            // the framework's selection: Robolectric's own tells the listener without the selected view
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            try {
                setSelection(position)
            } finally {
                // The property is cleared in finally so that later spinners and tests use
                // Robolectric's default behaviour even if setSelection throws.
                System.clearProperty("robolectric.useRealSpinnerSelection")
            }
            // the spinner tells its listener of the selection when it lays out
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
            // 1080 x 120 is an exact size, needed only so that measure and layout run.
            layout(0, 0, 1080, 120)
            ShadowLooper.idleMainLooper()
            assertEquals(name, selectedItem)
        }
        val start = view.findViewById<Button>(R.id.startUpdateButton)
        assertEquals(View.VISIBLE, start.visibility)

        // Pairing the 02.07.22 stack with the 02.08.03 application makes Start show the app/stack
        // error notice. The selection layout stays visible.
        stacks.pick("Ekip_BLE_HMI_Stack@v02.07.22_SiLabs@v02.12.04.00.gbl")
        apps.pick("Ekip_BLE_HMI_App@v02.08.03.gbl")
        assertTrue(start.isEnabled)
        start.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ekip.getString(R.string.toast_ota_update_app_stack_error_message), notice(ekip))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.firmwareSelectionLayout).visibility)
        // Half a second passes, and then the test checks that no OTA control write was sent and
        // the link is still up.
        BleDeviceHost.pass(500)
        assertTrue(tripUnit.otaControl.isEmpty())
        assertTrue(tripUnit.isConnected)

        // Only the stack is changed; the application spinner keeps its earlier pick.
        stacks.pick("Ekip_BLE_HMI_Stack@v02.08.03_SiLabs@v02.12.04.00.gbl")
        start.performClick()
        ShadowLooper.idleMainLooper()
        // A consistent pair switches the screen to the update layout.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.updateLayout).visibility)
        assertEnds(tripUnit, waitUntil(30000) {
            bleConnectionService.otaUpdateStatus == BLEConstants.OTAUpdateStatus.END
        })
        // on the 02.08.03 stack only the application is sent again
        assertEquals(1, tripUnit.flashed.size)
        assertImage("Ekip_BLE_HMI_App@v02.08.03.gbl", tripUnit.flashed[0])
        assertTrue(waitUntil(3000) { notice(ekip) == ekip.getString(R.string.toast_ota_update_success_message) })
    }

    @Test
    fun `H3 a device stuck in DFU is listed, Home offers Recover, recovery flashes stack and application`() {
        // This device starts in DFU mode, with the same apploader versions as outdatedTripUnit.
        val stuck = BleDeviceHost.ekip(139).apply {
            dfu = true
            dfuStackVersion = BLEConstants.STACK_OTA_VERSION_2_7_22
            dfuApplicationVersion = BLEConstants.APPLICATION_OTA_VERSION_AFTER_APP_2_7_22
            stackVersionAfterUpdate = BLEConstants.STACK_OTA_VERSION_2_8_3
        }
        ble.add(stuck)
        // The scan must list only this device, under its DFU-mode name.
        val main = steps.mainWithoutOnboarding()
        val scan = with(steps) { main.openBluetooth() }
        assertTrue(waitUntil { with(steps) { scan.names() } == listOf("ABB_OTA_XT4_0042") })
        with(steps) { scan.tap("ABB_OTA_XT4_0042") }

        // connected in recovery mode: Home shows the device with Recover in place of Manage
        assertTrue("Recover offered", waitUntil(10000) {
            // firstOrNull covers the time before Home is attached. The && evaluates home!! only
            // once Home is the current fragment.
            val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
            FragmentHelper.getCurrentFragment(main) is HomeFragment &&
                    home!!.requireView().findViewById<View>(R.id.recoverDeviceButton).visibility == View.VISIBLE
        })
        val home = FragmentHelper.getCurrentFragment(main)!!.requireView()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connectedDeviceLayout).visibility)
        // In recovery mode, Manage is hidden while Recover is visible.
        assertEquals(View.GONE, home.findViewById<View>(R.id.manageDeviceButton).visibility)
        home.findViewById<Button>(R.id.recoverDeviceButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(FragmentHelper.getCurrentFragment(main) is OTARecoverFragment)

        assertEnds(stuck, waitUntil(40000) {
            bleConnectionService.otaUpdateStatus == BLEConstants.OTAUpdateStatus.END
        })
        // Recovery writes the same two images as the H1 update, stack first, then application.
        assertEquals(2, stuck.flashed.size)
        assertImage("Ekip_BLE_HMI_Stack@v02.08.03_SiLabs@v02.12.04.00.gbl", stuck.flashed[0])
        assertImage("Ekip_BLE_HMI_App@v02.08.03.gbl", stuck.flashed[1])
        assertTrue(waitUntil(3000) { notice(main) == main.getString(R.string.toast_ota_update_success_message) })
        assertTrue("out of DFU", waitUntil(3000) { !stuck.dfu })
        // the success notice goes back Home
        assertTrue(waitUntil(6000) { FragmentHelper.getCurrentFragment(main) is HomeFragment })
    }
}
