package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.DialogInterface
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.BottomDialogFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DeviceInfoFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.MonitoringDiagnosisFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment
import com.zenrevo.ecmobile.stubs.hosts.SmrRelayTag
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

/**
 * Jobs F1-F5 (the SMR relay over NFC), each from the app's start (sign-in, Home, Commissioning),
 * against the stand-in relay tag reached through the app's own NfcA calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTagTechnology::class])
class SMRNfcTest {

    /**
     * Supplies `launchSignIn` and `login`, which `startMain` chains to get the intent that opens
     * `MainActivity` signed in.
     */
    @get:Rule
    val hosts = SignInHosts()

    @Before
    fun fresh() {
        // Nulls the static fields of the SMR Dagger modules and turns NFC hardware on. It must run
        // before anything in the test creates a component, or a service from the previous test
        // would be reused.
        SMRRelay.freshApp()
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // Stores the four onboarding/tutorial flags as false before any activity starts. `commit`
        // writes synchronously, so `MainActivity` already sees them when `setup()` creates it.
        preferences.edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .putBoolean("isSMRTutorialActive", false)
                .commit()
    }

    /**
     * Creates a new component on every access. It reaches the same device service the activities
     * use because the modules keep their singletons in the static fields that `freshApp` clears.
     */
    private val smrDeviceService get() = DaggerSMRComponent.create().smrDeviceService

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Idles the main looper first so pending fragment transactions and posted clicks land. It then
     * fails with the actual fragment in the message unless the current fragment is a `T`.
     * `reified` is what makes `is T` possible here.
     */
    private inline fun <reified T : Fragment> FragmentActivity.shows(): T {
        idle()
        val fragment = FragmentHelper.getCurrentFragment(this)
        assertTrue("showing $fragment", fragment is T)
        return fragment as T
    }

    /**
     * Flattens the fragment tree depth-first, each parent before its children, so fragments nested
     * in tabs or pagers are found too.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /**
     * Returns the first visible fragment of type `T` anywhere in the tree, or null when none is
     * visible. This lets tab checks assert with `assertNotNull`.
     */
    private inline fun <reified T : Fragment> FragmentActivity.visible(): T? {
        idle()
        return allFragments(supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull { it.isVisible }
    }

    /** The title of the NFC bottom sheet the activity shows. */
    private fun FragmentActivity.nfcToast(): String? {
        // Idles so the sheet the last step shows has been added before it is looked up.
        idle()
        // found by type: the one sheet is dismissed and shown again, and the re-add loses its tag
        val sheet = supportFragmentManager.fragments.filterIsInstance<BottomDialogFragment>().firstOrNull()
        // Null when no `BottomDialogFragment` is in the activity's fragment manager, so a missing
        // sheet fails the `assertEquals` against the expected title.
        return sheet?.title
    }

    /**
     * Looks the id up anywhere under this view; it throws if the id is absent.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the title from AppCompat's own alert title view; `!!` throws if the dialog has no
     * title.
     */
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * `setup()` takes the activity through create, start, resume and first layout, so the Home
     * fragment is ready for `openCommissioning`.
     */
    private fun startMain(): ActivityController<MainActivity> {
        val intent = hosts.login(hosts.launchSignIn())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Clicks Commissioning on Home and returns the Product Commissioning fragment, asserting each
     * screen on the way.
     */
    private fun MainActivity.openCommissioning(): ProductCommissioningFragment {
        shows<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        return shows()
    }

    /** F1 up to SMRDeviceActivity: Commissioning → NFC → tutorial → Get started → tag read. */
    private fun readFromStart(relay: SmrRelayTag): ActivityController<SMRDeviceActivity> {
        // The tutorial's start button must be visible and labelled "Get started". After the click
        // the read-ready sheet must show before the tag is presented.
        val main = startMain()
        val activity = main.get()
        activity.openCommissioning().requireView().findViewById<Button>(R.id.connectNfcButton).performClick()
        val tutorial = activity.shows<PairTutorialFragment>()
        val start = tutorial.requireView().findViewById<Button>(R.id.startPairingButton)
        assertEquals(View.VISIBLE, start.visibility)
        assertEquals(activity.getString(R.string.connect_nfc_button_get_started), start.text.toString())
        start.performClick()
        assertEquals(activity.getString(R.string.notification_nfc_read_ready_title), activity.nfcToast())

        // the phone's foreground dispatch is on for this activity and hands the tag to onNewIntent
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(activity))
        // Foreground dispatch must be enabled for this very activity with a tag-discovered filter.
        // Otherwise the `newIntent` below would test a path the phone would never deliver.
        assertSame(activity, adapter.enabledActivity)
        assertEquals(NfcAdapter.ACTION_TAG_DISCOVERED, adapter.filters!![0].getAction(0))
        // Simulates the tag tap: the relay's discovered intent goes to `onNewIntent`, where the
        // app reads the tag through `NfcA` on the shadowed tag technology.
        main.newIntent(relay.discoveredIntent())
        assertEquals(activity.getString(R.string.notification_nfc_read_success_title), activity.nfcToast())
        // Advances the looper clock 800 ms so work posted with a delay after the success sheet
        // runs. Only after that is `SMRDeviceActivity` recorded as started.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SMRDeviceActivity::class.java.name, next.component!!.className)
        // Robolectric only records started activities, so the relay screen is built and set up
        // from the recorded intent.
        return Robolectric.buildActivity(SMRDeviceActivity::class.java, next).setup()
    }

    @Test
    fun `F1 reading the relay's tag opens the relay screen with the values read`() {
        // The default relay: channel 1 PT100, channel 2 without sensor, channel 3 PTC, relay 1 on,
        // reading enabled.
        val relay = SMRRelay.relay()
        val smr = readFromStart(relay).get()
        val device = smrDeviceService.smrDevice

        // both sectors were read with FAST_READ after a sector select, 63 pages a chunk
        val fastReads = relay.commands.filter { it[0] == 0x3A.toByte() }.map { (it[1].toInt() and 0xFF) to (it[2].toInt() and 0xFF) }
        // Pairs are (first page, last page) of each FAST_READ, ranges inclusive, so 0 to 62 is 63
        // pages. The first sector read stops at page 233 and the second runs to page 255; the last
        // chunk of each is shorter, for example 189 to 233 is 45 pages.
        assertEquals(listOf(0 to 62, 63 to 125, 126 to 188, 189 to 233, 0 to 62, 63 to 125, 126 to 188, 189 to 251, 252 to 255), fastReads)
        // The data counts as ready and real only after both sectors are parsed. The device type
        // comes from the 2D code string the relay holds in sector 1.
        assertTrue(smrDeviceService.isDataReadyAndRealDevice())
        assertFalse(device.isSimulatedDevice)
        assertEquals("CM-TCN.011S", device.deviceType)

        // the tabs
        val nav = smr.findViewById<BottomNavigationView>(R.id.deviceBottomNavView)
        // Exactly four tabs in this order; `selectedItemId` below switches between them by these
        // ids.
        assertEquals(listOf(R.id.navigation_dashboard, R.id.navigation_settings, R.id.navigation_common_settings, R.id.navigation_security),
                (0 until nav.menu.size()).map { nav.menu.getItem(it).itemId })
        assertNotNull(smr.visible<DashboardFragment>())

        // device info and monitoring show what the tag holds
        val view = smr.window.decorView
        // Product id, device type and serial number are the three pieces of `CODE_2D`. Firmware
        // 1.2.3 is the three bytes of sector 1 page 0xBD.
        assertEquals("CM-TCN.011S", view.text(R.id.deviceNameTextView))
        assertEquals("1SVR750740R0110", view.text(R.id.productIdValueTextView))
        assertEquals("522300001234", view.text(R.id.serialNumberValueTextView))
        assertEquals("1.2.3", view.text(R.id.firmwareVersionValueTextView))
        // Channel 2 has sensor type 0 in the current setting, so it shows "No sensor" rather than
        // a measure.
        assertEquals("No sensor", view.text(R.id.ch2ValueTextView))
        // Channel 3 is a PTC, so its value carries an ohm unit; channel 1 is a PT100, so it
        // carries a degree sign. Only the unit is checked, not the number, so the scaling can
        // change without breaking these lines.
        assertTrue(view.text(R.id.ch3ValueTextView), view.text(R.id.ch3ValueTextView).endsWith("Ω"))
        assertTrue(view.text(R.id.ch1ValueTextView), view.text(R.id.ch1ValueTextView).contains("°"))
        // Page 4 byte 2 is 0x01 on the tag, which the app shows as relay 1 on and relay 2 off.
        assertEquals("on", view.text(R.id.relay1StatusTextView))
        assertEquals("off", view.text(R.id.relay2StatusTextView))

        // Each tab must put its own fragment on screen; the loop ends on the dashboard so the
        // starting tab is shown again.
        nav.selectedItemId = R.id.navigation_settings
        assertNotNull(smr.visible<ConfigurationFragment>())
        nav.selectedItemId = R.id.navigation_common_settings
        assertNotNull(smr.visible<CommonSettingsFragment>())
        nav.selectedItemId = R.id.navigation_security
        assertNotNull(smr.visible<SecurityFragment>())
        nav.selectedItemId = R.id.navigation_dashboard
        assertNotNull(smr.visible<DashboardFragment>())
    }

    @Test
    fun `F1 a relay that reports reading disabled gets the disabled message and no relay screen`() {
        // Only page 14 differs from the default relay. It holds the disabled exchange state that
        // the app checks before reading any sector.
        val relay = SMRRelay.relay(identify = SMRRelay.EXCHANGE_DISABLED)
        val main = startMain()
        val activity = main.get()
        activity.openCommissioning().requireView().findViewById<Button>(R.id.connectNfcButton).performClick()
        activity.shows<PairTutorialFragment>().requireView().findViewById<Button>(R.id.startPairingButton).performClick()

        // The tutorial has armed a read, so this tap is read; the disabled state ends it with its
        // own sheet.
        main.newIntent(relay.discoveredIntent())
        assertEquals(activity.getString(R.string.notification_nfc_read_disabled_title), activity.nfcToast())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        // Even after the same 800 ms that opens the relay screen in the enabled case, no activity
        // is started and the device data stays not ready.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(smrDeviceService.isDataReadyAndRealDevice())
        // only the identify page was read, no sector was read
        assertTrue(relay.commands.none { it[0] == 0x3A.toByte() })
    }

    @Test
    fun `F2 the catalogue opens a simulated relay with PRE_SETTING_1`() {
        val main = startMain().get()
        main.openCommissioning().requireView().findViewById<Button>(R.id.connectCatalogueButton).performClick()
        val catalogue = main.shows<CatalogueConnectionFragment>()
        // Position 2 of the catalogue guide is the entry that leads to `SMRCatalogueFragment`, as
        // the next line asserts.
        EkipScreens.clickItem(catalogue.requireView().findViewById(R.id.guideRecyclerView), 2)

        var level = main.shows<SMRCatalogueFragment>()
        var list = level.requireView().findViewById<RecyclerView>(R.id.catalogueRecyclerView)
        // The first catalogue level has one entry. Clicking it opens a second level titled
        // CM-TCN.011 that lists two products, of which the first is taken.
        assertEquals(1, list.adapter!!.itemCount)
        EkipScreens.clickItem(list, 0)
        level = main.shows()
        assertEquals("CM-TCN.011", level.title)
        list = level.requireView().findViewById(R.id.catalogueRecyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        EkipScreens.clickItem(list, 0)

        // The simulated relay opens `SMRDeviceActivity` directly, with no tag read; the device
        // service is already filled in when the intent is recorded.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SMRDeviceActivity::class.java.name, next.component!!.className)
        val device = smrDeviceService.smrDevice
        assertTrue(device.isSimulatedDevice)
        // The active profile register holds the enum ordinal of `PRE_SETTING_1` as one byte. The
        // actual profile's signal 1 threshold equals factory profile 1's raw value, so the
        // preset's values were copied into the actual profile.
        assertArrayEquals(byteArrayOf(ProfileSettingEnum.PRE_SETTING_1.ordinal.toByte()), device.activeProfile.lastValue)
        assertArrayEquals(device.factoryProfile1.signal1.threshold.rawValue, device.actualProfile.signal1.threshold.lastValue)
        val smr = Robolectric.buildActivity(SMRDeviceActivity::class.java, next).setup().get()
        assertNotNull(smr.visible<DashboardFragment>())
        // no monitoring for a simulated relay
        assertEquals(View.GONE, smr.findViewById<View>(R.id.fragmentNfcDashboardMonitoring).visibility)
    }


    @Test
    fun `F3 Read asks before dropping edits and refreshes the values from the tag`() {
        val relay = SMRRelay.relay()
        val controller = readFromStart(relay)
        val smr = controller.get()
        val device = smrDeviceService.smrDevice
        assertEquals("off", smr.window.decorView.text(R.id.relay2StatusTextView))

        // the relay changes meanwhile, and the user has an edit pending
        relay.setByte(0, 4, 2, 0x05) // relay 1 and relay 2 on
        // A pending edit makes Read ask before discarding; without it no confirm dialog would open
        // and the next line would fail.
        device.modbusAddress.setNewValue(byteArrayOf(0x07))
        assertTrue(smrDeviceService.isChangesPending())

        smr.findViewById<Button>(R.id.readButton).performClick()
        idle()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(smr.getString(R.string.dialog_discard_changes_title), confirm.title())
        // Confirming discards the pending edit, then arms a new read, shown by the read-ready
        // sheet.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(smrDeviceService.isChangesPending())
        assertEquals(smr.getString(R.string.notification_nfc_read_ready_title), smr.nfcToast())

        controller.newIntent(relay.discoveredIntent())
        assertEquals(smr.getString(R.string.notification_nfc_read_success_title), smr.nfcToast())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        assertEquals("on", smr.window.decorView.text(R.id.relay2StatusTextView))
        // The Modbus address comes back as the tag's page 21 byte 0, which is 1. This shows the
        // discarded 7 was never written and the read replaced the edited value.
        assertEquals("1", device.modbusAddress.lastValueAsString)
    }

    @Test
    fun `F3 a tag read while another tab shows completes, and the dashboard shows its values`() {
        val relay = SMRRelay.relay()
        val controller = readFromStart(relay)
        val smr = controller.get()
        val tabs = smr.findViewById<BottomNavigationView>(R.id.deviceBottomNavView)
        smr.findViewById<Button>(R.id.readButton).performClick()
        assertEquals(smr.getString(R.string.notification_nfc_read_ready_title), smr.nfcToast())
        tabs.selectedItemId = R.id.navigation_settings
        idle()

        relay.setByte(0, 4, 2, 0x05) // relay 1 and relay 2 on
        controller.newIntent(relay.discoveredIntent())
        assertEquals(smr.getString(R.string.notification_nfc_read_success_title), smr.nfcToast())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        tabs.selectedItemId = R.id.navigation_dashboard
        idle()
        assertEquals("on", smr.window.decorView.text(R.id.relay2StatusTextView))
    }

    @Test
    fun `F4 Write writes the changed registers and the params-changed flag`() {
        val relay = SMRRelay.relay()
        val controller = readFromStart(relay)
        val smr = controller.get()
        val device = smrDeviceService.smrDevice
        // A single pending change, so the write touches page 21 and the page holding the
        // params-changed flag.
        device.modbusAddress.setNewValue(byteArrayOf(0x07))

        smr.findViewById<Button>(R.id.writeButton).performClick()
        assertEquals(smr.getString(R.string.notification_nfc_write_ready_title), smr.nfcToast())
        controller.newIntent(relay.discoveredIntent())
        assertEquals(smr.getString(R.string.notification_nfc_write_success_title), smr.nfcToast())

        // Page 21 byte 0 now holds the new address 7, and byte 1 keeps the 0x0A from setup. So the
        // whole 4-byte page was written with its other bytes carried over.
        assertEquals(7, relay.getByte(0, 21, 0))
        assertEquals(0x0A, relay.getByte(0, 21, 1)) // the rest of the page is kept
        // Page 4 byte 1, bit 6 is the Params_Changed flag the app sets with every write. `shr 6
        // and 1` isolates it, for example 0x40 gives 1.
        assertEquals(1, relay.getByte(0, 4, 1) shr 6 and 1) // Params_Changed
        assertFalse(smrDeviceService.isChangesPending())
        // after the success the app is ready to read again
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        // After the write, 800 ms later the app arms a read and says so with the status-changed
        // sheet.
        assertEquals(smr.getString(R.string.notification_nfc_read_status_changed_title), smr.nfcToast())
    }

    /**
     * With password protection on, Write first asks for the password. The positive button starts
     * authentication, shown by the authentication-ready sheet. The 500 ms idle lets the app's
     * follow-up steps run, after which callers check what reached the tag; no tag tap is made
     * here.
     */
    private fun writeWithPassword(smr: SMRDeviceActivity, password: String) {
        smr.findViewById<Button>(R.id.writeButton).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(smr.getString(R.string.notification_nfc_authentication_ready_title), smr.nfcToast())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }

    @Test
    fun `F4 with password protection the password is authenticated on the tag first, then written`() {
        val relay = SMRRelay.relay()
        // Puts "1234" on the tag with protection from page 4 on, so every page the app writes is
        // protected.
        SMRRelay.protect(relay)
        val smr = readFromStart(relay).get()
        // Protection is read back from the tag, so after the read the security service reports it
        // enabled.
        val security = com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSecurityComponent.create().nfcSecurityService
        assertTrue(security.isPasswordProtectionEnabled())
        smrDeviceService.smrDevice.modbusAddress.setNewValue(byteArrayOf(0x07))

        writeWithPassword(smr, "1234")
        // 0x1B is the Type 2 tag password command; the app sent it with the typed password as
        // ASCII digits.
        assertArrayEquals(byteArrayOf(0x1B) + "1234".toByteArray(), relay.commands.first { it[0] == 0x1B.toByte() })
        assertEquals(smr.getString(R.string.notification_nfc_write_success_title), smr.nfcToast())
        // The page 21 write and the params-changed flag both went through after authentication.
        assertEquals(7, relay.getByte(0, 21, 0))
        assertEquals(1, relay.getByte(0, 4, 1) shr 6 and 1)
    }

    @Test
    fun `F4 a wrong password is refused and nothing is written`() {
        val relay = SMRRelay.relay()
        SMRRelay.protect(relay)
        val controller = readFromStart(relay)
        val smr = controller.get()
        smrDeviceService.smrDevice.modbusAddress.setNewValue(byteArrayOf(0x07))

        writeWithPassword(smr, "9999")
        // The tag answers the wrong password with a refusal, and the app shows the authentication
        // error sheet.
        assertEquals(smr.getString(R.string.notification_nfc_authentication_error_title), smr.nfcToast())
        assertFalse(relay.isAuthenticated)
        // a later tap writes nothing either
        controller.newIntent(relay.discoveredIntent())
        // A later tap leaves page 21 at its original 1 and keeps the edit pending. No write
        // command (0xA2) was sent in the whole test.
        assertEquals(1, relay.getByte(0, 21, 0))
        assertTrue(smrDeviceService.isChangesPending())
        assertTrue(relay.commands.none { it[0] == 0xA2.toByte() })

        // the tag itself refuses a write to a protected page without the password
        val nfcA = NfcA.get(relay.tag())
        nfcA.connect()
        nfcA.timeout = 50
        // Page 21 lies past AUTH0 = 4, so without authentication the write is answered with 0x00,
        // a NAK in the Type 2 tag protocol.
        assertArrayEquals(byteArrayOf(0x00), nfcA.transceive(byteArrayOf(0xA2.toByte(), 21, 7, 0, 0, 0)))
        // Correct authentication answers with the PACK, the ASCII "34" set by `protect`. After
        // that the same write is acknowledged with 0x0A.
        assertArrayEquals(byteArrayOf(0x33, 0x34), nfcA.transceive(byteArrayOf(0x1B) + "1234".toByteArray()))
        assertArrayEquals(byteArrayOf(0x0A), nfcA.transceive(byteArrayOf(0xA2.toByte(), 21, 7, 0, 0, 0)))
        // GET_VERSION (0x60) still answers with the tag's version.
        assertArrayEquals(SmrRelayTag.VERSION, nfcA.transceive(byteArrayOf(0x60)))
        nfcA.close()
    }

    @Test
    fun `F5 device info, channels, relays and the diagnosis lists`() {
        // sensor status: ch1 Out of range (1), ch2 Wirebreak (2), ch3 Short circuit (3)
        val relay = SMRRelay.relay().apply { setByte(0, 5, 0, 0x01 or (0x02 shl 2) or (0x03 shl 4)) }
        val smr = readFromStart(relay).get()
        val view = smr.window.decorView

        // The info button on device info opens an alert titled with the device type, whose message
        // lists the serial number from the 2D code.
        smr.visible<DeviceInfoFragment>()!!.requireView().findViewById<View>(R.id.infoButtonImageView).performClick()
        idle()
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("CM-TCN.011S", info.title())
        assertTrue(info.findViewById<TextView>(android.R.id.message)!!.text.contains("Serial number: 522300001234"))
        info.dismiss()

        // A fresh dashboard component reaches the same dashboard service the screen uses, so its
        // values can be compared with the views.
        val dashboard = DaggerDashboardComponent.create().nfcDashboardService
        val channels = dashboard.getChannels()
        // The service's status names and the labels on screen differ, "Wirebreak" against "Wire
        // break", so both are checked on their own.
        assertEquals(listOf("Out of range", "Wirebreak", "Short circuit"), channels.map { it.second })
        assertEquals(listOf("Out of range", "Wire break", "Short circuit"),
                listOf(R.id.ch1StatusTextView, R.id.ch2StatusTextView, R.id.ch3StatusTextView).map { view.text(it) })
        // Channel 3's short circuit picks `ic_smr_display1` as its status icon; `createdFromResId`
        // is how Robolectric tells which resource made the drawable.
        assertEquals(R.drawable.ic_smr_display1, shadowOf(view.findViewById<ImageView>(R.id.ch3StatusImageView).drawable).createdFromResId)
        // Each value text shown equals the first part of the service's pair for that channel, in
        // channel order.
        assertEquals(channels.map { it.first }, listOf(R.id.ch1ValueTextView, R.id.ch2ValueTextView, R.id.ch3ValueTextView).map { view.text(it) })
        val relays = dashboard.getRelays()
        // Three relays from page 4 byte 2 = 0x01, so only relay 1 is on.
        assertEquals(listOf("on", "off", "off"), relays.map { it.second })

        smr.findViewById<View>(R.id.moreInfoButton).performClick()
        val diagnosis = smr.visible<MonitoringDiagnosisFragment>()!!
        val sections = diagnosis.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!
        // The diagnosis list has five sections, titled in this order, each title matching one
        // dashboard service getter.
        assertEquals(5, sections.itemCount)
        val names = listOf(R.string.smr_diagnosis_event_history, R.string.smr_diagnosis_operating_hours,
                R.string.smr_diagnosis_maintenance_counters, R.string.smr_diagnosis_statistics, R.string.smr_diagnosis_password_reset_counter)
        val context = smr
        assertEquals(names.map { context.getString(it) }, listOf(dashboard.getEventHistory(context), dashboard.getOperatingHours(context),
                dashboard.getMaintenanceCounters(context), dashboard.getStatistics(context), dashboard.getPasswordResetCounter(context)).map { it.title })
        // The password reset counter 2 set in sector 1 page 2 byte 2 must show up as a row ending
        // in ": 2".
        assertTrue(dashboard.getPasswordResetCounter(context).values.joinToString(), dashboard.getPasswordResetCounter(context).values.any { it.endsWith(": 2") })
        assertTrue(dashboard.getOperatingHours(context).values.isNotEmpty())
        val rows = listOf(dashboard.getEventHistory(context), dashboard.getOperatingHours(context), dashboard.getMaintenanceCounters(context),
                dashboard.getStatistics(context), dashboard.getPasswordResetCounter(context)).flatMap { it.values }
        // A row starting with `smr_diagnosis_` would be a resource key that was never resolved to
        // text.
        assertTrue(rows.joinToString(), rows.none { it.startsWith("smr_diagnosis_") })
    }
}
