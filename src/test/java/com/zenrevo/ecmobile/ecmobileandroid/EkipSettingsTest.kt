/*
 * Runs the Ekip settings jobs under Robolectric. Some run against the simulated Emax 2 from
 * openSimulatedDirect and most against a Bluetooth trip unit, checking both what the screens show
 * and what ends up in the device's registers. Protection tests reach a detail fragment through
 * openFirstProtection and press Save or Close by calling its action mode callbacks directly. The
 * clock test compares the seconds Sync writes with the phone's time, and the file tests go from
 * export to the file manager and back with backToTabs before importing. Every test starts with
 * fresh Ekip services and ends by closing its screens, so polling lets go of the device mutex.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.put
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.putText
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.variable
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ReportExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.SettingsExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.SettingsImportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsDetailFragment
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

import java.io.File

/** The Ekip settings jobs D6 (deep protections), D8 (clock) and D9 (settings files). */
@RunWith(RobolectricTestRunner::class)
class EkipSettingsTest {

    /**
     * Both hosts are JUnit rules, created anew for each test.
     */
    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    /**
     * Gives each test a new device mutex and freshly reset Ekip module services.
     */
    @Before
    fun fresh() = EkipScreens.freshEkipServices()

    /**
     * Closes the screens the test opened and waits up to 3 s for their polling to free the mutex.
     */
    @After
    fun close() = EkipScreens.closeScreens()

    /**
     * The paired device with slave id 162 that the connected tests talk to.
     */
    private fun tripUnit(): BleDeviceStandIn = EkipScreens.tripUnit(ble)

    /**
     * A smaller identity than in the device tests: type 1 and no serial or SW versions. The CB
     * type and tag name are what export() waits for on the dashboard, and the export file is named
     * after them.
     */
    private fun BleDeviceStandIn.identity() {
        put("Trip Unit Type", 1)
        putText("CB Type", "E2.2")
        putText("CB TAG Name", "Feeder 7")
    }

    /** Opens the first protection listed in the deep settings of the Protections tab. */
    private fun openFirstProtection(ekip: EkipDeviceActivity): DeepSettingsDetailFragment {
        // Deep settings load after the tab switch, so the wait allows up to 15 s for their layout
        // to become visible.
        ekip.selectTab(TabMenuFragment.TabMenuEnum.PROTECTIONS)
        assertTrue("deep settings shown", BleDeviceHost.waitUntil(15000) {
            ekip.findViewById<View>(R.id.deepSettingsLayout).visibility == View.VISIBLE
        })
        val lists = mutableListOf<RecyclerView>()
        // Collects every RecyclerView with the id recyclerView under the deep settings, depth
        // first, because each section has its own list under the same id.
        fun collect(v: View) {
            if (v is RecyclerView && v.id == R.id.recyclerView) lists += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(ekip.findViewById(R.id.deepSettingsLayout))
        // The first list that has rows is used, and first() throws if none has any.
        val list = lists.first { it.adapter!!.itemCount > 0 }
        EkipScreens.clickItem(list, 0)
        // shows() takes its type from the return type and fails unless a
        // DeepSettingsDetailFragment is showing.
        return ekip.shows()
    }

    @Test
    fun `D6 simulated - a protection opens in action mode, Save succeeds and Close asks before discarding`() {
        // Uses the simulated Emax 2, with no Bluetooth device involved.
        val ekip = EkipScreens.openSimulatedDirect()
        var detail = openFirstProtection(ekip)
        // Save is pressed by calling the action mode callback with confirmAction, passing null as
        // the mode.
        detail.onActionItemClicked(null, RoboMenuItem(R.id.confirmAction))
        ShadowLooper.idleMainLooper()
        // A successful save takes the detail off the screen.
        assertFalse(FragmentHelper.getCurrentFragment(ekip) is DeepSettingsDetailFragment)

        detail = openFirstProtection(ekip)
        // Ending the action mode makes the fragment ask with a dialog, and its positive button
        // discards and closes the detail.
        detail.onDestroyActionMode(null)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(FragmentHelper.getCurrentFragment(ekip) is DeepSettingsDetailFragment)
    }

    @Test
    fun `D6 a write the trip unit refuses shows the Modbus exception and the programming failure code`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        val detail = openFirstProtection(ekip)
        // Reads the fragment's private dataset list by reflection so the test can change an item
        // as the user would.
        @Suppress("UNCHECKED_CAST")
        val items = DeepSettingsDetailFragment::class.java.getDeclaredField("dataset").apply { isAccessible = true }.get(detail)
                as ArrayList<com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem>
        // Picks an enabled item of type 2 with more than one value, then sets it to any other
        // value, so Save has a change to write.
        val item = items.first { it.type == 2 && it.values.size > 1 && it.enabled }
        item.value = item.values.first { it != item.value }
        // the trip unit no longer accepts writes there
        val v = variable(item.valueLabel!!)
        // With its write address removed from writable, the device refuses the write.
        device.writable.remove(v.writeAddressStd)
        detail.onActionItemClicked(null, RoboMenuItem(R.id.confirmAction))
        ShadowLooper.idleMainLooper()
        // Modbus exception code 2 is ILLEGAL DATA ADDRESS, and the toast carries both the name and
        // the code.
        assertEquals("Impossible set this values, ILLEGAL DATA ADDRESS, code:2", ShadowToast.getTextOfLatestToast())
        // On a refused write the detail stays open.
        assertTrue(FragmentHelper.getCurrentFragment(ekip) is DeepSettingsDetailFragment)
    }

    @Test
    fun `D6 minus on the I1 slider shows one step less and Save stores it in the trip unit`() {
        val device = tripUnit()
        // Threshold I1 starts at 60, and the 59 written below matches the 0.59 shown, so one minus
        // step is one register unit.
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity(); device.put("Threshold I1", 60) }
        val list = openFirstProtection(ekip).requireView().findViewById<RecyclerView>(R.id.protectionsRecyclerView)
        // Laid out 4000 px high so every row is bound and findViewHolderForAdapterPosition finds
        // it.
        EkipScreens.layout(list, 1080, 4000)
        val slider = (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
                .first { it.findViewById<TextView>(R.id.valueLabelTextView)?.text?.toString() == "Threshold I1" }
        slider.findViewById<View>(R.id.minusButton).performClick()
        assertEquals("0.59", slider.findViewById<TextView>(R.id.rangeValueTextView).text.toString())
        (FragmentHelper.getCurrentFragment(ekip) as DeepSettingsDetailFragment).onActionItemClicked(null, RoboMenuItem(R.id.confirmAction))
        ShadowLooper.idleMainLooper()
        // Save writes the new raw value to the variable's write address.
        assertEquals(59, device.get(variable("Threshold I1").writeAddressStd))
        // back on the protections once they are read again, before the screens close
        assertTrue(BleDeviceHost.waitUntil { FragmentHelper.getCurrentFragment(ekip) !is DeepSettingsDetailFragment && !ApplicationSingleton.mutex.isLocked })
    }

    @Test
    fun `D7 simulated - quick settings show the trip curve, L opens with its sliders and + stops at the top of the range`() {
        // Quick settings and the trip curve come from the simulated Emax 2.
        val ekip = EkipScreens.openSimulatedDirect()
        ekip.selectTab(TabMenuFragment.TabMenuEnum.PROTECTIONS)
        val quick = ekip.findViewById<RecyclerView>(R.id.quickProtectionRecyclerView)
        // Waits up to 15 s for quick settings rows and for the list to be on screen.
        assertTrue("quick settings loaded", BleDeviceHost.waitUntil(15000) { quick.adapter!!.itemCount > 0 && quick.isShown })
        val chart = ekip.findViewById<com.github.mikephil.charting.charts.LineChart>(R.id.protectionsChart)
        // The trip curve counts as drawn once any data set in the chart has entries.
        assertTrue("trip curve drawn", BleDeviceHost.waitUntil(10000) { chart.data?.dataSets?.any { it.entryCount > 0 } == true })
        println("EKIP quick settings shown: " + EkipScreens.texts(quick))

        EkipScreens.clickItem(quick, 0)
        val detail = ekip.shows<com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.QuickSettingsDetailFragment>()
        val view = detail.requireView()
        // Reads the threshold text afresh on each call.
        fun threshold() = view.findViewById<TextView>(R.id.tresholdValueTextView).text.toString()
        assertTrue(BleDeviceHost.waitUntil { threshold().isNotEmpty() })
        val plus = view.findViewById<View>(R.id.thresholdPlusButton)
        var last = ""
        // Presses + until the threshold text stops changing, at most 400 times, so the loop ends
        // even if no top is reached. last holds the highest text seen.
        for (i in 0 until 400) {
            plus.performClick()
            ShadowLooper.idleMainLooper()
            if (threshold() == last) break
            last = threshold()
        }
        val top = threshold()
        // One more press at the top must leave the text as it was.
        plus.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("a step past the range is refused", top, threshold())
        println("EKIP threshold top: $top, max label " + view.findViewById<TextView>(R.id.tresholdMaxValueTextView).text)
    }

    @Test
    fun `D8 simulated - the Configuration tab shows the phone's date and Sync keeps it`() {
        val ekip = EkipScreens.openSimulatedDirect()
        ekip.selectTab(TabMenuFragment.TabMenuEnum.CONFIGURATION)
        assertTrue(BleDeviceHost.waitUntil { ekip.findViewById<View>(R.id.dateTextView).visibility == View.VISIBLE })
        // Today's date in dd MMMM yyyy with Locale.ROOT and the default time zone, the text the
        // tab must show.
        val today = java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.ROOT).format(java.util.Date())
        assertEquals(today, ekip.findViewById<TextView>(R.id.dateTextView).text.toString())
        // Sync on simulated equipment leaves the shown date at today.
        ekip.findViewById<View>(R.id.syncTimeTextView).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(today, ekip.findViewById<TextView>(R.id.dateTextView).text.toString())
    }

    @Test
    fun `D8 the clock shows the trip unit's time and Sync writes the phone's time`() {
        // a zone the date text prints as "GMT+01:00", then one it prints by name ("EST", "EDT")
        val zone = java.util.TimeZone.getDefault()
        // One device serves both zones, and its link is dropped between them.
        val device = tripUnit()
        // finally restores the original default zone even when an assertion fails, so later tests
        // run in it.
        try {
            for (id in listOf("GMT+01:00", "America/New_York")) {
                // The default zone is set before the screens open, so the date text is printed in
                // that zone.
                java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(id))
                clockAndSync(device)
                EkipScreens.closeScreens()
                // the next zone starts without a link, as the first did: the device drops it and the
                // app lets go of it on its callback thread alone (a second disconnect raced that one)
                device.dropLink()
                assertTrue("link dropped", BleDeviceHost.waitUntil { BLEService.getInstance()?.bluetoothDevice == null })
                // The next round starts with the same fresh services and mutex that @Before gives
                // a test.
                EkipScreens.freshEkipServices()
            }
        } finally { java.util.TimeZone.setDefault(zone) }
    }

    private fun clockAndSync(device: BleDeviceStandIn) {
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        ekip.selectTab(TabMenuFragment.TabMenuEnum.CONFIGURATION)
        // The Configuration tab reads the device clock before the date appears, so the wait allows
        // up to 15 s.
        assertTrue(BleDeviceHost.waitUntil(15000) { ekip.findViewById<View>(R.id.dateTextView).visibility == View.VISIBLE })
        println("EKIP device date shown: " + ekip.findViewById<TextView>(R.id.dateTextView).text + " " + ekip.findViewById<TextView>(R.id.timeTextView).text)
        val time = variable("Time")
        // Snapshot of the Time registers, so the wait below can tell when Sync has written them.
        val before = (0 until time.registerLength).map { device.get(time.writeAddressStd + it) }
        ekip.findViewById<View>(R.id.syncTimeTextView).performClick()
        // Waits until any of those registers differs from the snapshot.
        assertTrue(BleDeviceHost.waitUntil { (0 until time.registerLength).map { device.get(time.writeAddressStd + it) } != before })
        // the device counts seconds from its start date to the phone's wall time
        val start = time.startDate
        // startDate's month is taken as zero-based, hence the + 1 for LocalDateTime.
        val set = java.time.LocalDateTime.of(start.year, start.month + 1, start.day, start.hour, start.minute, start.second)
                .plusSeconds((device.get(time.writeAddressStd + 1).toLong() shl 16) + device.get(time.writeAddressStd))
        // The time written may be off from now by less than five seconds, either way.
        assertTrue("$set", java.time.Duration.between(set, java.time.LocalDateTime.now()).abs().seconds < 5)
        val today = java.text.SimpleDateFormat("dd MMMM yyyy", java.util.Locale.ROOT).format(java.util.Date())
        // After Sync the date text must show today, waited for up to 10 s.
        assertTrue(BleDeviceHost.waitUntil(10000) { ekip.findViewById<TextView>(R.id.dateTextView).text.toString() == today })
    }

    /**
     * Lists the exported settings files; a missing folder gives an empty list.
     */
    private fun exportFiles(): List<File> =
            File(RuntimeEnvironment.getApplication().filesDir, "ekip_configuration").listFiles()?.toList() ?: emptyList()

    private fun export(ekip: EkipDeviceActivity): File {
        // the dashboard has read the identity the file is named after
        assertTrue("CB type shown: " + ekip.findViewById<TextView>(R.id.cbTypeTextView).text,
                BleDeviceHost.waitUntil { ekip.findViewById<TextView>(R.id.cbTypeTextView).text.toString() == "E2.2 - Feeder 7" })
        // The export button is on the Configuration tab.
        ekip.selectTab(TabMenuFragment.TabMenuEnum.CONFIGURATION)
        ekip.findViewById<View>(R.id.configurationExportButton).performClick()
        ShadowLooper.idleMainLooper()
        // Simulated equipment shows a dialog before the export screen, and its positive button
        // goes on. With a connected device the export screen opens directly.
        if (EkipScreens.equipment.isSimulated) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        val exportScreen = ekip.shows<SettingsExportFragment>()
        exportScreen.requireView().findViewById<View>(R.id.exportButton).performClick()
        // Export ends on the file manager, waited for up to 20 s.
        assertTrue("file manager opened", BleDeviceHost.waitUntil(20000) { FragmentHelper.getCurrentFragment(ekip) is FileManagerFragment })
        // single() fails unless the folder holds exactly one file.
        return exportFiles().single()
    }

    private fun backToTabs(ekip: EkipDeviceActivity) {
        // Pops the file manager and export screens off the back stack one at a time until the tab
        // screen is current again.
        while (FragmentHelper.getCurrentFragment(ekip).let { it is FileManagerFragment || it is SettingsExportFragment }) {
            ekip.supportFragmentManager.popBackStackImmediate()
            ShadowLooper.idleMainLooper()
        }
    }

    /** The descriptor variable of the connected equipment at page, group and name. */
    private fun liveVariable(page: String, group: String, name: String) =
            EkipScreens.equipment.xmlDescriptor.pages.first { it.name == page }
                    .variableGroups.first { it.name == group }.variables.first { it.name == name }

    @Test
    fun `D9 export writes the settings file and importing it puts the exported values back`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) {
            device.identity()
            // 7 is the value the import must bring back at the end.
            device.put("Threshold I1", 7)
        }
        val file = export(ekip)
        val type = EkipScreens.equipment.tripUnitType
        // The name is built from the equipment's tripUnitType and the tag name set in identity().
        assertTrue(file.name, file.name.startsWith("$type Feeder 7 @3Settings(") && file.name.endsWith(").xml"))

        // read back by the import engine: each value in the file is the first register read
        val service = DaggerConfigurationComponent.create().importExportService
        // setFileToImport accepts the file, and the XML service's settingsFileDescriptor then
        // holds the file's values.
        assertTrue(service.setFileToImport(file))
        val settings = DaggerXMLComponent.create().xmlService.settingsFileDescriptor!!
        var compared = 0
        for (page in settings.pages) for (group in page.variableGroups) for (v in group.variables) {
            val live = liveVariable(page.name, group.name, v.name)
            // Only variables whose bitfield and mask are both -1 are compared, by the first two
            // entries of the live read value against the file's write value for the same page,
            // group and name.
            if (live.bitfield == -1 && live.mask == -1) {
                assertEquals(v.name, live.readRawValue!!.take(2), v.writeRawValue!!.take(2))
                compared++
            }
        }
        println("EKIP settings compared: $compared")
        // More than ten matches shows the file carries a real set of settings.
        assertTrue(compared > 10)

        // the device's setting changes; importing the file through its screen puts it back
        val threshold = variable("Threshold I1")
        // Changing the threshold to 9 gives the import something to restore.
        device.put("Threshold I1", 9)
        backToTabs(ekip)
        ekip.findViewById<View>(R.id.configurationImportButton).performClick()
        val importScreen = ekip.shows<SettingsImportFragment>()
        val files = importScreen.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView)
        // The import list holds the one file just exported.
        EkipScreens.clickItem(files, 0)
        ShadowLooper.idleMainLooper()
        // The exported file matches the device, so choosing it opens its pages.
        assertEquals(View.VISIBLE, importScreen.requireView().findViewById<View>(R.id.importPagesLayout).visibility)
        importScreen.requireView().findViewById<View>(R.id.startImportButton).performClick()
        // the import task ends with the file list shown again and its notice
        assertTrue("import done", BleDeviceHost.waitUntil(30000) {
            // The import is done when the file list shows again, waited for up to 30 s.
            importScreen.requireView().findViewById<View>(R.id.importFilesLayout).visibility == View.VISIBLE
        })
        println("EKIP import notice: " + EkipScreens.texts(ekip.findViewById(R.id.notificationFrameLayout)))
        assertTrue(EkipScreens.texts(ekip.findViewById(R.id.notificationFrameLayout))
                .contains(ekip.getString(R.string.toast_import_settings_success_message)))
        // The threshold register holds 7 from the file again, not 9.
        assertEquals(7, device.get(threshold.writeAddressStd))
    }

    @Test
    fun `B7 a report is exported under the name typed for it`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        assertTrue(BleDeviceHost.waitUntil { ekip.findViewById<TextView>(R.id.cbTypeTextView).text.toString() == "E2.2 - Feeder 7" })
        ekip.selectTab(TabMenuFragment.TabMenuEnum.CONFIGURATION)
        // the reports section is hidden; its button opens the report export as it would
        ekip.findViewById<View>(R.id.reportExportButton).performClick()
        ShadowLooper.idleMainLooper()
        val reportScreen = ekip.shows<ReportExportFragment>()
        // The typed name is what the report file must be called.
        reportScreen.requireView().findViewById<android.widget.EditText>(R.id.reportNameEditText).setText("Feeder 7 commissioning")
        reportScreen.requireView().findViewById<View>(R.id.exportButton).performClick()
        assertTrue("file manager opened", BleDeviceHost.waitUntil(20000) { FragmentHelper.getCurrentFragment(ekip) is FileManagerFragment })
        // The reports folder holds exactly one file, with the typed name and no extension added.
        assertEquals(listOf("Feeder 7 commissioning"), File(RuntimeEnvironment.getApplication().filesDir, "reports").list()!!.toList())
    }

    @Test
    fun `D9 an import file made for another device id is refused`() {
        val device = tripUnit()
        val ekip = EkipScreens.openConnectedDirect(device) { device.identity() }
        val file = export(ekip)
        // Changes only the deviceID element from 162, the device's slave id, to 139; the regex
        // allows whitespace inside the element.
        file.writeText(file.readText().replace(Regex("<deviceID>\\s*162\\s*</deviceID>"), "<deviceID>139</deviceID>"))
        // The service refuses a file made for another device id.
        assertFalse(DaggerConfigurationComponent.create().importExportService.setFileToImport(file))

        backToTabs(ekip)
        // the export's own notice goes first (a notice showing keeps out the next one)
        val notices = ekip.findViewById<android.view.ViewGroup>(R.id.notificationFrameLayout)
        // Waits up to 10 s for the notice area to be empty.
        assertTrue(BleDeviceHost.waitUntil(10000) { notices.childCount == 0 })
        ekip.findViewById<View>(R.id.configurationImportButton).performClick()
        val importScreen = ekip.shows<SettingsImportFragment>()
        EkipScreens.clickItem(importScreen.requireView().findViewById(R.id.importFilesRecyclerView), 0)
        ShadowLooper.idleMainLooper()
        // After choosing the mismatched file, the file list stays shown and the pages layout stays
        // hidden.
        assertEquals(View.VISIBLE, importScreen.requireView().findViewById<View>(R.id.importFilesLayout).visibility)
        assertEquals(View.GONE, importScreen.requireView().findViewById<View>(R.id.importPagesLayout).visibility)
        // The refusal shows the device-mismatch notice.
        assertTrue(EkipScreens.texts(ekip.findViewById(R.id.notificationFrameLayout))
                .contains(ekip.getString(R.string.toast_import_settings_device_not_match_error_message)))
    }
}
