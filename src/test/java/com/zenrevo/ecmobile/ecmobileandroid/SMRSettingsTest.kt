package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.choose
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.configuration.SMRConfiguration
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.BottomDialogFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue.SMRCatalogueFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommunicationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfileDetailFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ProfilesEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.RelaysFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SignalsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.SettingsImportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment
import com.zenrevo.ecmobile.stubs.hosts.SmrRelayTag
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import androidx.viewpager.widget.ViewPager

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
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

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Jobs F6-F10 (profiles, configuration, common settings, security, export/import) on a relay read
 * from the stand-in tag and on the catalogue's simulated relay, each change then written with F4
 * and read back from the tag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTagTechnology::class])
class SMRSettingsTest {

    /**
     * Gives `startMain` the signed-in intent through `launchSignIn` and `login`.
     */
    @get:Rule
    val hosts = SignInHosts()

    @Before
    fun fresh() {
        // Resets the modules' static singletons and turns NFC on before any component in this test
        // is created.
        SMRRelay.freshApp()
        // The flags are stored synchronously by `commit`, so they are in place before
        // `MainActivity` reads them in `setup()`.
        RuntimeEnvironment.getApplication().getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .putBoolean("isSMRTutorialActive", false)
                .commit()
    }

    /**
     * Each getter builds a new component. They all reach the one device, configuration and
     * import/export state that `freshApp` clears, so a getter read later in a test sees the
     * changes earlier steps made.
     */
    private val smrDeviceService get() = DaggerSMRComponent.create().smrDeviceService
    private val configurationService get() = DaggerConfigurationComponent.create().configurationService
    private val device get() = smrDeviceService.smrDevice

    // ---- screens ----

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * Depth-first, each parent before its children, so child fragments of pagers and tabs are
     * included.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
            fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /**
     * Unlike the NFC tests' helper, this one fails with the fragment's name when none of type `T`
     * is visible, so callers get a non-null fragment.
     */
    private inline fun <reified T : Fragment> FragmentActivity.visible(): T {
        idle()
        val fragment = allFragments(supportFragmentManager.fragments).filterIsInstance<T>().firstOrNull { it.isVisible }
        assertNotNull("${T::class.java.simpleName} is not shown", fragment)
        return fragment!!
    }

    /**
     * The one bottom sheet is found by type; null when none is in the activity's fragment manager.
     */
    private fun FragmentActivity.nfcToast(): String? {
        idle()
        return supportFragmentManager.fragments.filterIsInstance<BottomDialogFragment>().firstOrNull()?.title
    }

    /**
     * Switching the tab through the navigation view runs its item listener, as a user tap would.
     * Idling lets the fragment swap, and any save on leaving a tab, finish.
     */
    private fun FragmentActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.deviceBottomNavView).selectedItemId = id
        idle()
    }

    /**
     * RecyclerViews get no layout in these tests unless forced. An exact 1080×8000 pass binds
     * every row that fits in 8000 px, so `findViewHolderForAdapterPosition` finds a holder; a row
     * beyond that height would make `!!` throw.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 8000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A tap as RecyclerItemClickListener sees it. */
    private fun RecyclerView.tap(position: Int) {
        // Clicks are caught by a touch listener on the RecyclerView, not by the row's own click,
        // so a down and an up are sent to the list at the row's centre in list coordinates.
        val item = row(position)
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        val time = android.os.SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // The up comes 50 ms after the down at the same point, so it reads as a short tap rather
        // than a long press or a drag.
        dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** The accordion row whose item has this name (or title), and the item. */
    private fun RecyclerView.accordion(name: String): Pair<View, AccordionItem> {
        // Matches an item whose `name` or `title` equals the text and fails with every item's name
        // (or title) when none does. The returned row is laid out through `row`.
        val items = (adapter as AccordionItemAdapter<*>).listItems.map { it as AccordionItem }
        val position = items.indexOfFirst { it.name == name || it.title == name }
        assertTrue("no item $name in ${items.map { it.name ?: it.title }}", position >= 0)
        return row(position) to items[position]
    }

    /** Types into a range or input row (the holders save on each change). */
    private fun RecyclerView.type(name: String, text: String): AccordionItem {
        val (row, item) = accordion(name)
        // Range rows use `rangeValueEditText`, plain input rows `inputEditText`. Setting the text
        // is enough, since the row's holder stores the value on each change.
        val edit = row.findViewById<EditText?>(R.id.rangeValueEditText) ?: row.findViewById<EditText>(R.id.inputEditText)
        edit.setText(text)
        idle()
        return item
    }

    /** Picks a value in a dropdown row, as the spinner reports a user's choice. */
    private fun RecyclerView.pick(name: String, value: String): AccordionItem {
        val (row, item) = accordion(name)
        val spinner = row.findViewById<Spinner>(R.id.valuesSpinner)
        // Takes the first spinner position whose adapter item equals the value; `first` throws if
        // the value is not offered.
        spinner.choose((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == value })
        return item
    }

    /**
     * Reads the title from AppCompat's alert title view; throws if the dialog has none.
     */
    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Idles so the dialog opened by the last click is the latest one Robolectric knows.
     */
    private fun latestDialog(): AlertDialog {
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Clicks a dialog button, then idles so the button's handler and any dismissal finish.
     */
    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        idle()
    }

    /**
     * `setup()` takes the activity through create, start and resume, so Home is ready.
     */
    private fun startMain(): ActivityController<MainActivity> {
        val intent = hosts.login(hosts.launchSignIn())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Clicks Commissioning on Home and returns the now visible Product Commissioning fragment.
     */
    private fun FragmentActivity.openCommissioning(): ProductCommissioningFragment {
        visible<HomeFragment>().requireView().findViewById<Button>(R.id.commissioningButton).performClick()
        return visible()
    }

    /** F1: Commissioning → NFC → tutorial → Get started → the tag is read. */
    private fun readFromTag(relay: SmrRelayTag): ActivityController<SMRDeviceActivity> {
        // The same path as F1 without its intermediate checks, except that the read must end in
        // success. After 800 ms the recorded `SMRDeviceActivity` intent is built and set up.
        val main = startMain()
        val activity = main.get()
        activity.openCommissioning().requireView().findViewById<Button>(R.id.connectNfcButton).performClick()
        activity.visible<PairTutorialFragment>().requireView().findViewById<Button>(R.id.startPairingButton).performClick()
        main.newIntent(relay.discoveredIntent())
        assertEquals(activity.getString(R.string.notification_nfc_read_success_title), activity.nfcToast())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        return Robolectric.buildActivity(SMRDeviceActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
    }

    /** F2: Commissioning → Catalogue → SMR → CM-TCN.011 → first product. */
    private fun openSimulated(): ActivityController<SMRDeviceActivity> {
        // Guide item 2 leads to the SMR catalogue. Its first entry opens the CM-TCN.011 level,
        // whose first product is taken as a simulated relay.
        val main = startMain().get()
        main.openCommissioning().requireView().findViewById<Button>(R.id.connectCatalogueButton).performClick()
        main.visible<CatalogueConnectionFragment>().requireView().findViewById<RecyclerView>(R.id.guideRecyclerView).tap(2)
        main.visible<SMRCatalogueFragment>().requireView().findViewById<RecyclerView>(R.id.catalogueRecyclerView).tap(0)
        idle()
        // The first catalogue level stays in the fragment manager under the new one. The last one
        // found in the tree is the level just opened.
        val level = allFragments(main.supportFragmentManager.fragments).filterIsInstance<SMRCatalogueFragment>().last()
        level.requireView().findViewById<RecyclerView>(R.id.catalogueRecyclerView).tap(0)
        assertTrue(device.isSimulatedDevice)
        return Robolectric.buildActivity(SMRDeviceActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /**
     * F4 from the dashboard (Write, tap the tag), then the read the app arms after a write (tap
     * again): every value that was pending is what the tag gives back.
     */
    private fun writeAndReadBack(controller: ActivityController<SMRDeviceActivity>, relay: SmrRelayTag) {
        val smr = controller.get()
        // Snapshots each pending variable with a copy of its bytes and its text, since the write
        // clears pending and the read afterwards replaces the values.
        val written = device.pendingVariables.map { Triple(it, it.lastValue!!.clone(), it.lastValueAsString) }
        assertTrue(written.isNotEmpty())
        // Write is on the dashboard, so the helper goes there first, whichever tab the test left
        // open.
        smr.tab(R.id.navigation_dashboard)
        smr.findViewById<Button>(R.id.writeButton).performClick()
        assertEquals(smr.getString(R.string.notification_nfc_write_ready_title), smr.nfcToast())
        controller.newIntent(relay.discoveredIntent())
        assertEquals(smr.getString(R.string.notification_nfc_write_success_title), smr.nfcToast())
        assertFalse(smrDeviceService.isChangesPending())
        // the written values are now the relay's own, before it is read again
        for ((variable, bytes, _) in written) assertArrayEquals(variable.name, bytes, variable.rawValue)
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        // The status-changed sheet shows the read the app armed after the write; the next tap is
        // read, not written.
        assertEquals(smr.getString(R.string.notification_nfc_read_status_changed_title), smr.nfcToast())
        controller.newIntent(relay.discoveredIntent())
        assertEquals(smr.getString(R.string.notification_nfc_read_success_title), smr.nfcToast())
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
        // After a real read even a catalogue relay counts as real, so F6's simulated case ends on
        // the tag's own data.
        assertFalse(device.isSimulatedDevice)
        for ((variable, bytes, text) in written) {
            // the same register content (a pending password reads as hex, a read one as a number)
            assertTrue("${variable.name}: $text, read ${variable.valueAsString}",
                    bytes.contentEquals(variable.rawValue) || text == variable.valueAsString)
        }
    }

    // ---- F6 ----

    @Test
    fun `F6 a preset picked as active profile, its detail, written to the relay`() {
        val relay = SMRRelay.relay()
        val controller = readFromTag(relay)
        val smr = controller.get()
        smr.tab(R.id.navigation_settings)
        val configuration = smr.visible<ConfigurationFragment>()
        val activeProfileButton = configuration.requireView().findViewById<Button>(R.id.activeProfileButton)
        // The tag's page 27 byte 2 is 0, the current setting, so the active profile button starts
        // with that name.
        assertEquals(smr.getString(R.string.smr_profile_currentsetting), activeProfileButton.text.toString())
        activeProfileButton.performClick()

        val edit = smr.visible<ProfilesEditFragment>()
        val rows = edit.requireView().findViewById<RecyclerView>(R.id.profilesRecyclerView)
        // a real relay lists the current, the four user and the seven preset profiles
        val names = configurationService.getAvailableProfiles().map { it.first }
        // 12 rows: the current setting, four user profiles and seven presets, as the comment above
        // says. Row positions follow the order of the service's profile list, so an index in
        // `names` is used as a row position.
        assertEquals(12, rows.adapter!!.itemCount)
        val preset2 = names.indexOf("PreSetting2")
        assertEquals(smr.getString(R.string.smr_profile_presetting2), rows.row(preset2).findViewById<RadioButton>(R.id.radioButton).text.toString())

        // its detail
        rows.row(preset2).findViewById<View>(R.id.imageButton).performClick()
        val detail = smr.visible<ProfileDetailFragment>()
        assertEquals(smr.getString(R.string.smr_profile_presetting2), detail.title)
        val sections = configurationService.getProfileDetail(ProfileSettingEnum.PRE_SETTING_2).second
        assertTrue(sections.isNotEmpty())
        assertEquals(sections.map { it.title }, detail.requireView().findViewById<LinearLayout>(R.id.buttonsLayout).let { layout ->
            (0 until layout.childCount).map { (layout.getChildAt(it) as Button).text.toString() }
        })
        // Back returns to the profile list, whose `rows` and `edit` are used again below.
        smr.onBackPressed()
        idle()

        // picked and confirmed
        rows.row(preset2).findViewById<RadioButton>(R.id.radioButton).performClick()
        edit.requireView().findViewById<View>(R.id.confirmButton).performClick()
        idle()
        assertEquals(ProfileSettingEnum.PRE_SETTING_2, configurationService.selectedProfileSetting)
        // The active profile register holds the ordinal of `PRE_SETTING_2`, and the actual profile
        // now carries factory profile 2's threshold. The settings screen names the new profile.
        assertArrayEquals(byteArrayOf(ProfileSettingEnum.PRE_SETTING_2.ordinal.toByte()), device.activeProfile.lastValue)
        assertArrayEquals(device.factoryProfile2.signal1.threshold.lastValue, device.actualProfile.signal1.threshold.lastValue)
        assertEquals(smr.getString(R.string.smr_profile_presetting2), smr.visible<ConfigurationFragment>()
                .requireView().findViewById<Button>(R.id.activeProfileButton).text.toString())

        writeAndReadBack(controller, relay)
        // The selection survives the write and the read from the tag.
        assertEquals(ProfileSettingEnum.PRE_SETTING_2, configurationService.selectedProfileSetting)
    }

    @Test
    fun `F6 the simulated relay's settings saved into a user profile, listed first, written to a relay`() {
        val relay = SMRRelay.relay()
        val controller = openSimulated()
        val smr = controller.get()
        smr.tab(R.id.navigation_settings)
        // Save profile asks for a target slot in a spinner of the four user profiles; position 1
        // is user setting 2.
        smr.visible<ConfigurationFragment>().requireView().findViewById<Button>(R.id.saveProfileButton).performClick()
        val dialog = latestDialog()
        val spinner = dialog.findViewById<Spinner>(R.id.valueSpinner)!!
        assertEquals(listOf(R.string.smr_profile_usersetting1, R.string.smr_profile_usersetting2, R.string.smr_profile_usersetting3,
                R.string.smr_profile_usersetting4).map { smr.getString(it) }, (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.choose(1)
        dialog.press(DialogInterface.BUTTON_POSITIVE)

        // Saving selects the user profile and marks it saved, with the actual profile's values
        // copied into it.
        assertEquals(ProfileSettingEnum.USER_SETTING_2, configurationService.selectedProfileSetting)
        assertTrue(device.userProfile2.isProfileSaved)
        assertArrayEquals(device.actualProfile.signal1.threshold.lastValue, device.userProfile2.signal1.threshold.lastValue)
        // a simulated relay lists its saved profiles ahead of the presets
        assertEquals(listOf("CurrentSetting", "UserSetting2", "PreSetting1"), configurationService.getAvailableProfiles().map { it.first }.take(3))

        writeAndReadBack(controller, relay)
        assertEquals(ProfileSettingEnum.USER_SETTING_2, configurationService.selectedProfileSetting)
    }

    // ---- F7 ----

    @Test
    fun `F7 a setting, a signal, its copy to another signal and a relay, written to the relay`() {
        val relay = SMRRelay.relay()
        val controller = readFromTag(relay)
        val smr = controller.get()
        smr.tab(R.id.navigation_settings)
        val configuration = smr.visible<ConfigurationFragment>()
        val pager = configuration.requireView().findViewById<ViewPager>(R.id.configurationViewpager)

        // Settings accordion
        val settings = configuration.childFragmentManager.fragments
                .filterIsInstance<com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.SettingsFragment>().single()
        // The current low limit is checked to differ from 12, so typing 12 is a real change and
        // becomes pending.
        val lowLimit = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView).accordion("Analog Output Low Limit").second
        assertNotEquals("12", lowLimit.value)
        settings.requireView().findViewById<RecyclerView>(R.id.recyclerView).type("Analog Output Low Limit", "12")
        assertTrue(device.actualProfile.analogOutputLowLimit.isPending)

        // Signals: Signal 1's threshold
        pager.currentItem = 1
        idle()
        val signals = configuration.childFragmentManager.fragments.filterIsInstance<SignalsFragment>().single()
        val signalRows = signals.requireView().findViewById<RecyclerView>(R.id.signalsRecyclerView)
        signalRows.row(0).performClick()
        val signalEdit = smr.visible<SignalsEditFragment>()
        val threshold = signalEdit.requireView().findViewById<RecyclerView>(R.id.recyclerView).accordion("Threshold").second
        val oldThreshold = device.actualProfile.signal1.threshold.lastValue!!.clone()
        signalEdit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .type("Threshold", (threshold.minValue + (threshold.maxValue - threshold.minValue) / 3).toInt().toString())
        // Back leaves the editor, and the typed threshold must now be pending and differ from the
        // copy taken before.
        smr.onBackPressed()
        idle()
        assertTrue(device.actualProfile.signal1.threshold.isPending)
        assertFalse(oldThreshold.contentEquals(device.actualProfile.signal1.threshold.lastValue))

        // a cyclic switching function
        val cyclic = (signalRows.adapter!!.itemCount - 3)
        signalRows.row(cyclic).performClick()
        val cyclicEdit = smr.visible<SignalsEditFragment>()
        val cycleRows = cyclicEdit.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The cyclic editor's first accordion item is its cycle time, typed one third into its
        // range.
        val cycleTime = (cycleRows.adapter as AccordionItemAdapter<*>).listItems.map { it as AccordionItem }[0]
        cycleRows.type(cycleTime.name!!, (cycleTime.minValue + (cycleTime.maxValue - cycleTime.minValue) / 3).toInt().toString())
        smr.onBackPressed()
        idle()
        assertTrue(device.actualProfile.cyclicSwitchingFunction1.cycleTime.isPending)

        // Signal 1 copied to Signal 2 (context menu → Copy to)
        signalRows.row(0).performLongClick()
        clickPopupItem(0)
        val copyTo = latestDialog()
        copyTo.findViewById<Spinner>(R.id.valueSpinner)!!.choose(1)
        copyTo.press(DialogInterface.BUTTON_POSITIVE)
        assertArrayEquals(device.actualProfile.signal1.threshold.lastValue, device.actualProfile.signal2.threshold.lastValue)

        // Relays: relay 1 normally closed, manual reset, one dependency switched
        pager.currentItem = 2
        idle()
        val relays = configuration.childFragmentManager.fragments.filterIsInstance<RelaysFragment>().single()
        relays.requireView().findViewById<RecyclerView>(R.id.relaysRecyclerView).tap(0)
        val relayEdit = smr.visible<RelaysEditFragment>()
        relayEdit.requireView().findViewById<RadioButton>(R.id.normallyClosedRadioButton).performClick()
        relayEdit.requireView().findViewById<RadioButton>(R.id.manualRemoteResetRadioButton).performClick()
        // The mapping is copied before the edit, so the check below proves the tap on the editor's
        // first dependency row changed it.
        val mapping = device.actualProfile.getSMRVariable("Relay1_Signal_Mapping")!!
        val oldMapping = mapping.lastValue!!.clone()
        relayEdit.requireView().findViewById<RecyclerView>(R.id.relaysRecyclerView).tap(0)
        // The confirm item sits in the action mode the editor starts; it is looked up on the whole
        // activity and must exist.
        val confirm = smr.findViewById<View>(R.id.confirmAction)
        assertNotNull("no confirm item in the action mode", confirm)
        confirm.performClick()
        idle()
        // Relay 1 now works normally closed, its reset function is pending and its signal mapping
        // changed.
        assertEquals("NC", configurationService.getRelayPrincipleWorkingFromActualProfile(com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum.RELAY_1))
        assertTrue(device.actualProfile.getSMRVariable("relay1_Reset_Function")!!.isPending)
        assertFalse(oldMapping.contentEquals(mapping.lastValue))

        writeAndReadBack(controller, relay)
    }

    /** Clicks an item of the popup menu on screen (MenuPopupHelper's list). */
    private fun clickPopupItem(position: Int) {
        // A popup menu lives in its own window, outside the activity's view tree. So the root
        // views of all windows are taken from `WindowManagerGlobal` by reflection.
        idle()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        // Roots are searched newest first, so the popup's list is found before any older list.
        // `firstNotNullOf` throws if no window holds a `ListView`.
        val list = roots.reversed().firstNotNullOf { findList(it) }
        // Clicks the list item as the popup's own list would report it, with no item view, using
        // the adapter's id for that position.
        list.performItemClick(null, position, list.adapter.getItemId(position))
        idle()
    }

    /**
     * Depth-first search for the first `ListView` at or under the view.
     */
    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    // ---- F8 ----

    @Test
    fun `F8 common settings, communication and general, written to the relay`() {
        val relay = SMRRelay.relay()
        val controller = readFromTag(relay)
        val smr = controller.get()
        smr.tab(R.id.navigation_common_settings)
        val common = smr.visible<CommonSettingsFragment>()
        val communication = common.childFragmentManager.fragments.filterIsInstance<CommunicationFragment>().single()
        // 300 is typed as the Modbus address through the communication child fragment.
        communication.requireView().findViewById<RecyclerView>(R.id.recyclerView).type(device.modbusAddress.name, "300")
        val general = common.childFragmentManager.fragments
                .filterIsInstance<com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.SettingsFragment>().single()
        val generalRows = general.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The power-on delay is set to 45 and the first user-defined text to "PUMP", in the
        // general settings child fragment.
        generalRows.type(device.TITLE_POWERONDELAY, "45")
        generalRows.type(device.TITLE_USER_DEFINED_TEXT_1, "PUMP")
        // leaving the tab saves them
        smr.tab(R.id.navigation_dashboard)
        // over the range: the highest address is stored
        assertEquals("247", device.modbusAddress.lastValueAsString)
        // The power-on delay is pending, and at least one of the user-defined text's variables is
        // pending, after the tab switch.
        assertTrue(device.powerOnDelay.isPending)
        assertTrue(device.userDefinedText1List.any { it.isPending })

        writeAndReadBack(controller, relay)
        // After writing and reading back, the tag's own value is the clamped 247.
        assertEquals("247", device.modbusAddress.valueAsString)
    }

    // ---- F9 ----

    @Test
    fun `F9 parameter lock, NFC mode after its confirm, password protection, written to the relay`() {
        val relay = SMRRelay.relay()
        val controller = readFromTag(relay)
        val smr = controller.get()
        smr.tab(R.id.navigation_security)
        val rows = smr.visible<SecurityFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // Checking the switch runs its change listener, which sets the parameter lock; the test
        // confirms it is pending only after leaving the tab.
        rows.accordion(device.parameterLock.name).first.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.valueSwitch).isChecked = true

        // deactivating NFC asks first; declining keeps it enabled
        rows.pick(device.nfcMode.name, "Disabled")
        // Declining the deactivation dialog leaves the NFC mode not pending and the row still
        // showing "Enabled". Picking "Disabled" again and confirming stores it.
        var confirm = latestDialog()
        assertEquals(smr.getString(R.string.dialog_nfc_deactivation_title), confirm.title())
        confirm.press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(device.nfcMode.isPending)
        assertEquals("Enabled", rows.accordion(device.nfcMode.name).second.value)
        rows.pick(device.nfcMode.name, "Disabled")
        confirm = latestDialog()
        confirm.press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Disabled", device.nfcMode.lastValueAsString)

        // password protection needs a password
        rows.type(device.passwordVariable.name, "4321")
        rows.accordion(device.enablePasswordProtection.name).first.findViewById<com.google.android.material.switchmaterial.SwitchMaterial>(R.id.valueSwitch).isChecked = true
        assertTrue(device.enablePasswordProtection.isPending)
        assertTrue(device.passwordVariable.isPending)

        smr.tab(R.id.navigation_dashboard)
        // The parameter lock is checked only here, after leaving the security tab.
        assertTrue(device.parameterLock.isPending)
        writeAndReadBack(controller, relay)
    }

    // ---- F10 ----

    private fun settingsFiles(context: Context) = context.getDir("smr_configuration", Context.MODE_PRIVATE).listFiles()!!.toList()

    /**
     * The settings an export holds as the user sees them: profiles, common settings and security.
     * Thresholds and hysteresis come back from their shown value, truncated to the register, so
     * their raw register value can differ by the rounding (as the import describes).
     */
    private fun settingsOf(json: String) = JsonParser.parseString(json).asJsonObject.let { listOf(it.get("configuration"), it.get("commonSettings"), it.get("security")) }
            .map { shown(it) }

    /**
     * Removes `rawValue` from every object at any depth, in place, and returns the same element; a
     * null section stays null.
     */
    private fun shown(element: com.google.gson.JsonElement?): com.google.gson.JsonElement? {
        when {
            element == null -> {}
            // Only the raw values are removed; the shown values stay, so two exports compare by
            // what the user sees.
            element.isJsonObject -> element.asJsonObject.let { o -> o.remove("rawValue"); o.entrySet().forEach { shown(it.value) } }
            element.isJsonArray -> element.asJsonArray.forEach { shown(it) }
        }
        return element
    }

    @Test
    fun `F10 the exported file imported back gives the same settings`() {
        // The export of a relay read from the tag must produce exactly one file. Its name is the
        // device type without the trailing S, `@nfcSettings`, a date and time in parentheses, and
        // `.smr`.
        val relay = SMRRelay.relay()
        val smr = readFromTag(relay).get()
        smr.findViewById<View>(R.id.configurationExportButton).performClick()
        idle()
        val exported = settingsFiles(smr).single()
        assertTrue(exported.name, Regex("""CM-TCN\.011@nfcSettings\(\d\d-\d\d-\d{4}_\d\d:\d\d:\d\d\)\.smr""").matches(exported.name))
        val json = exported.readText()
        val configuration = Gson().fromJson(json, SMRConfiguration::class.java)
        // The device information keeps the full device type, and the configuration holds five
        // profiles.
        assertEquals("CM-TCN.011S", configuration.deviceInformation!!.deviceType)
        assertEquals(5, configuration.configuration!!.profiles.size)

        // other settings meanwhile
        configurationService.setSelectedProfile(ProfileSettingEnum.PRE_SETTING_3, false)
        device.powerOnDelay.setNewValue(byteArrayOf(0x50, 0x00))
        assertNotEquals(settingsOf(json), settingsOf(exportedNow(smr, exported)))

        // Import: pick the file, start
        smr.findViewById<View>(R.id.configurationImportButton).performClick()
        val import = smr.visible<SettingsImportFragment>()
        import.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView).let { files ->
            assertEquals(1, files.adapter!!.itemCount)
            files.row(0).performClick()
        }
        idle()
        val start = import.requireView().findViewById<Button>(R.id.startImportButton)
        // The start button is visible once a file is picked.
        assertEquals(View.VISIBLE, start.visibility)
        start.performClick()
        idle()
        // After the import, exporting again gives the same shown settings as the file, so the
        // import restored what was changed.
        assertEquals(settingsOf(json), settingsOf(exportedNow(smr, exported)))
    }

    /** Exports again and gives the content, leaving only the first export on disk. */
    private fun exportedNow(smr: SMRDeviceActivity, first: File): String {
        // The first file's text is kept, because an export within the same second gets the same
        // name and overwrites it.
        val keep = first.readText()
        DaggerConfigurationComponent.create().configurationImportExportService.exportConfiguration(smr)
        // Prefers a file whose name differs from the first. If the new export overwrote the first,
        // that file is the only one and is the latest. Either way, the other files are then
        // deleted and the first file's old content is written back.
        val latest = settingsFiles(smr).maxByOrNull { if (it.name == first.name) 0 else 1 }!!
        val text = latest.readText()
        settingsFiles(smr).filter { it.name != first.name }.forEach { it.delete() }
        first.writeText(keep)
        return text
    }

    @Test
    fun `F10 a simulated relay exports a Demo_ file, and a malformed file is refused`() {
        // A simulated relay's export name starts with `Demo_` and has no device information or
        // monitoring. The file is deleted, so the import list below holds only the broken file.
        val smr = openSimulated().get()
        smr.findViewById<View>(R.id.configurationExportButton).performClick()
        idle()
        val exported = settingsFiles(smr).single()
        assertTrue(exported.name, exported.name.startsWith("Demo_CM-TCN.011@nfcSettings("))
        val configuration = Gson().fromJson(exported.readText(), SMRConfiguration::class.java)
        // no device information or monitoring for a simulated relay
        assertEquals(null, configuration.deviceInformation)
        assertEquals(null, configuration.monitoring)
        exported.delete()

        // Truncated JSON that Gson cannot parse.
        File(smr.getDir("smr_configuration", Context.MODE_PRIVATE), "broken.smr").writeText("{\"commonSettings\": [1, 2")
        smr.findViewById<View>(R.id.configurationImportButton).performClick()
        val import = smr.visible<SettingsImportFragment>()
        import.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView).row(0).performClick()
        idle()
        // Snapshots the pending variables by name and text, so the check at the end can show the
        // failed import changed none of them.
        val before = device.pendingVariables.map { it.name to it.lastValueAsString }
        // the parse fails before anything is applied
        assertThrows(JsonSyntaxException::class.java) {
            import.requireView().findViewById<Button>(R.id.startImportButton).performClick()
        }
        assertEquals(before, device.pendingVariables.map { it.name to it.lastValueAsString })
    }
}
