/*
 * Exercises the Configuration tab of the M4M screen against BleDeviceStandIn meters, reading the
 * meter's registers to see what the app wrote. Each test registers a paired meter, signs in and
 * connects through M4MScreens, and selects the tab. It then drives the installation,
 * communication, alarm, clock, factory reset or settings export and import screens. Edits go
 * either through the list's EditTexts and spinners or straight into a fragment's dataset, and
 * confirm then plays the action mode's Save. Saves complete asynchronously, so register checks
 * mostly poll with BleDeviceHost.waitUntil, while fresh and close call M4MScreens before and after
 * each test.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.M4MScreens.selectTab
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.choose
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment.M4MTabMenuEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmEditFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.AlarmFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.CommunicationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.InstallationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsExportFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.SettingsImportFragment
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.io.File

/**
 * The M4M jobs E5-E10 (Configuration tab) against the stand-in meter, from the app's start, and
 * the simulated meters' Configuration tab.
 */
@RunWith(RobolectricTestRunner::class)
class M4MConfigurationTest {

    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    /**
     * A getter, so every use asks Robolectric for the current test's application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = M4MScreens.freshM4MServices()

    @After
    fun close() = M4MScreens.closeAll()

    /**
     * Shortcut for tests that need only the activity; the default DEVELOP role is the one under
     * which E9 finds the factory reset button visible.
     */
    private fun connected(meter: BleDeviceStandIn, role: ProfileInfo.ProfileRoleTypeEnum = ProfileInfo.ProfileRoleTypeEnum.DEVELOP): M4MDeviceActivity =
            openConfiguration(meter, role).m4m

    /**
     * The meter is registered as paired with the Bluetooth host before openConnected looks for it,
     * and the tab is selected only once the connected screen exists. Returns Opened rather than
     * the activity, so E9 can call settle().
     */
    private fun openConfiguration(meter: BleDeviceStandIn, role: ProfileInfo.ProfileRoleTypeEnum = ProfileInfo.ProfileRoleTypeEnum.DEVELOP): M4MScreens.Opened {
        ble.add(meter, paired = true)
        val opened = M4MScreens.openConnected(hosts, meter, role)
        opened.m4m.selectTab(M4MTabMenuEnum.CONFIGURATION)
        return opened
    }

    /**
     * Row names of the configuration list as EkipScreens reads them, in adapter order; open looks
     * titles up in this list.
     */
    private fun ConfigurationFragment.entries(): List<String> =
            EkipScreens.names(requireView().findViewById(R.id.configurationsRecyclerView))

    /**
     * The title must be one of entries(); its index there is the adapter position that gets
     * clicked.
     */
    private fun ConfigurationFragment.open(title: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.configurationsRecyclerView)
        EkipScreens.clickItem(list, entries().indexOf(title), 4000)
    }

    /** The Save (confirm) action of the action mode the edit screen started. */
    private fun confirm(fragment: Fragment) {
        // Lets the action mode the edit screen started build its views before the confirm view is
        // looked up.
        ShadowLooper.idleMainLooper()
        val button = fragment.requireActivity().window.decorView.findViewById<View>(R.id.confirmAction)
        // With no confirm view in the window, the fragment must itself be the ActionMode.Callback;
        // it then gets the confirmAction id through a RoboMenuItem, and the cast throws for any
        // other fragment.
        if (button != null) button.performClick()
        else (fragment as androidx.appcompat.view.ActionMode.Callback).onActionItemClicked(null, RoboMenuItem(R.id.confirmAction))
        // Runs what the save posted to the main looper before the caller checks the meter.
        ShadowLooper.idleMainLooper()
    }

    /** The dropdown of row [position] of this list, once laid out. */
    private fun RecyclerView.spinner(position: Int): Spinner = findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.valuesSpinner)

    /**
     * Lays the list out at 1080 by 4000 so its view holders exist, then takes the first EditText
     * of each laid-out row. Rows with no holder or no EditText are dropped, so an index into the
     * result is not an adapter position.
     */
    private fun editTexts(list: RecyclerView): List<EditText> {
        EkipScreens.layout(list, 1080, 4000)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.let { v -> M4MScreens.firstEditText(v) } }
    }

    @Test
    fun `E5 installation parameters are read, edited and saved to the meter`() {
        val meter = M4MScreens.m4mMeter(287)
        val m4m = connected(meter)
        val configuration = m4m.shows<ConfigurationFragment>()
        configuration.open(m4m.getString(R.string.m4m_configuration_installation))
        val installation = m4m.shows<InstallationFragment>()
        // Maps each label to its shown value; if two rows share a label, the last one wins.
        val values = installation.dataset.associate { it.valueLabel to it.value }
        assertEquals("100", values["CT ratio L1 L2 L3 (Numerator)"])
        assertEquals("5", values["CT ratio L1 L2 L3 (Denominator)"])
        assertEquals("50", values["CT ratio N (Numerator)"])
        assertEquals("3-phase, 4-wire", values["Type of Network"])

        val list = installation.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Typing into the first field is enough to update dataset[0], as the next check shows.
        editTexts(list)[0].setText("200")
        assertEquals("200", installation.dataset[0].value)
        // The network type is set in the dataset directly rather than through a spinner.
        installation.dataset.first { it.valueLabel == "Type of Network" }.value = "3-phase, 3-wire"
        confirm(installation)
        // The first register is polled until the save lands; after that, 0x201C is expected to
        // hold 1 for the new network type and 0x2013 to hold 5, checked without waiting.
        assertTrue(BleDeviceHost.waitUntil { meter.get(0x2011) == 200 })
        assertEquals(1, meter.get(0x201C))
        assertEquals(5, meter.get(0x2013))
    }

    @Test
    fun `E6 an RTU meter edits its Modbus RTU settings`() {
        // productType 7 makes this meter show Modbus RTU fields, as the checks below confirm.
        val meter = M4MScreens.m4mMeter(287, productType = 7)
        val m4m = connected(meter)
        m4m.shows<ConfigurationFragment>().open(m4m.getString(R.string.m4m_configuration_communication))
        val communication = m4m.shows<CommunicationFragment>()
        val shown = EkipScreens.texts(communication.requireView())
        // "147" is the shown value of the field that is edited to 12 below, and 0x2020 then holds
        // it.
        assertTrue(shown.toString(), shown.contains("147"))
        // the address keeps to the range of a Modbus RTU slave address
        assertTrue(shown.toString(), shown.contains("1 ~ 247"))
        // No text containing 192.168 means no IP fields are shown for this meter.
        assertFalse(shown.toString(), shown.any { it.contains("192.168") })
        val list = communication.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The field is found by its shown value rather than by position, since editTexts skips
        // rows.
        editTexts(list).first { it.text.toString() == "147" }.setText("12")
        // the baud rate is offered from the descriptor and shows the meter's
        assertEquals("9600", list.spinner(1).selectedItem)
        // Item 7 of the baud list is 115200, as the reopened screen confirms.
        list.spinner(1).choose(7)
        confirm(communication)
        // 115200 is stored whole over two registers, and the parity stays where it is read
        assertTrue(BleDeviceHost.waitUntil { meter.get(0x2020) == 12 })
        // The 32-bit value is split into 16-bit words: 115200 and 0xFFFF is 49664 (0xC200) in
        // 0x2022, and 115200 shr 16 is 1 in 0x2021.
        assertTrue(BleDeviceHost.waitUntil { meter.get(0x2022) == 115200 and 0xFFFF })
        assertEquals(115200 shr 16, meter.get(0x2021))
        assertEquals(2, meter.get(0x2023))
        m4m.shows<ConfigurationFragment>().open(m4m.getString(R.string.m4m_configuration_communication))
        val reopened = m4m.shows<CommunicationFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // A fresh fragment needs its own layout before its spinner rows exist; it reads the meter
        // again and shows the saved 115200, with Even for the register the save left at 2.
        EkipScreens.layout(reopened, 1080, 4000)
        assertEquals("115200", reopened.spinner(1).selectedItem)
        assertEquals("Even", reopened.spinner(2).selectedItem)
    }

    @Test
    fun `E6 an Ethernet meter shows its Modbus TCP-IP settings`() {
        // productType 8 with the M4M30 name gives a meter that equipment.isEthernet reports as
        // Ethernet.
        val meter = M4MScreens.m4mMeter(287, productType = 8, name = "M4M_M4M30_0008")
        val m4m = connected(meter)
        assertTrue(M4MScreens.equipment.isEthernet)
        m4m.shows<ConfigurationFragment>().open(m4m.getString(R.string.m4m_configuration_communication))
        val communication = m4m.shows<CommunicationFragment>()
        val shown = EkipScreens.texts(communication.requireView())
        assertTrue(shown.toString(), shown.any { it.contains("192.168.1.1") })
        assertTrue(shown.toString(), shown.contains("502"))
        // a new IP address lands in the meter's two registers
        val list = communication.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        editTexts(list).first { it.text.toString() == "192.168.1.1" }.setText("192.168.1.20")
        confirm(communication)
        // Each register holds two octets, high first: 192.168 gives 0xC0A8 and 1.20 gives 0x0114
        // (1 shl 8 or 20, which is 276).
        assertEquals(listOf(0xC0A8, 0x0114), listOf(meter.get(0x2031), meter.get(0x2032)))
        // with DHCP on, the addresses are not editable
        meter.set(0x2030, 1)
        // The form is reopened so it reads 0x2030 again, after the meter's value was changed
        // behind the app.
        m4m.shows<ConfigurationFragment>().open(m4m.getString(R.string.m4m_configuration_communication))
        val fields = editTexts(m4m.shows<CommunicationFragment>().requireView().findViewById(R.id.recyclerView))
        // isNotEmpty keeps none() from passing on an empty list.
        assertTrue(fields.isNotEmpty() && fields.none { it.isEnabled })
    }

    @Test
    fun `E7 alarms are offered from firmware P1 4 on, and an alarm is edited and saved`() {
        // "P1.4" is the boundary version; the next test checks "P1.3", just below it.
        val meter = M4MScreens.m4mMeter(287, firmware = "P1.4")
        val m4m = connected(meter)
        val configuration = m4m.shows<ConfigurationFragment>()
        val alarmTitle = m4m.getString(R.string.m4m_configuration_alarm)
        assertTrue(configuration.entries().contains(alarmTitle))
        configuration.open(alarmTitle)
        val alarms = m4m.shows<AlarmFragment>()
        val list = alarms.requireView().findViewById<RecyclerView>(R.id.alarmsRecyclerView)
        assertTrue(list.adapter!!.itemCount > 0)
        // Clicking the first alarm row opens its edit screen, titled "Alarm 1".
        EkipScreens.clickItem(list, 0, 4000)
        val edit = m4m.shows<AlarmEditFragment>()
        assertEquals("Alarm 1", edit.title)
        assertTrue(edit.dataset.isNotEmpty())
        // Dataset ids are string resource ids written as text, so each row is found by its label's
        // resource; the values are set directly rather than typed.
        edit.dataset.first { it.id == R.string.m4m_configuration_alarm_parameter.toString() }.value = "Voltage L2"
        edit.dataset.first { it.id == R.string.m4m_configuration_alarm_delay.toString() }.value = "20"
        edit.dataset.first { it.id == R.string.m4m_configuration_alarm_threshold.toString() }.value = "200.9"
        confirm(edit)
        // the alarm's settings landed in the meter: its code (OBIS 1.0.52.7.0.255, 3 registers), delay
        // and threshold, 200.9 V in counts of 0.1 V
        assertTrue(BleDeviceHost.waitUntil { meter.get(0x204A) == 20 })
        // The code's bytes are packed in pairs, high byte first: 1,0 gives 0x0100, 52,7 gives
        // 0x3407 and 0,255 gives 0x00FF.
        assertEquals(listOf(0x0100, 0x3407, 0x00FF), (0x2041..0x2043).map { meter.get(it) })
        // 200.9 V in 0.1 V counts is 2009, which sits in the last of four registers, with the
        // three before it zero.
        assertEquals(listOf(0, 0, 0, 2009), (0x2044..0x2047).map { meter.get(it) })
    }

    @Test
    fun `E7 firmware before P1 4 has no alarms entry`() {
        val m4m = connected(M4MScreens.m4mMeter(287, firmware = "P1.3"))
        val configuration = m4m.shows<ConfigurationFragment>()
        // Exact list equality shows that only Installation and Communication are listed, in that
        // order.
        assertEquals(listOf(m4m.getString(R.string.m4m_configuration_installation), m4m.getString(R.string.m4m_configuration_communication)),
                configuration.entries())
    }

    @Test
    fun `E8 the meter's clock is shown and Sync sets it to the phone's time`() {
        val meter = M4MScreens.m4mMeter(287)
        val m4m = connected(meter)
        val configuration = m4m.shows<ConfigurationFragment>()
        val date = configuration.requireView().findViewById<android.widget.TextView>(R.id.dateTextView)
        // The clock is read from the meter after the tab opens, so the test waits until the date
        // view is visible and filled.
        assertTrue(BleDeviceHost.waitUntil { date.visibility == View.VISIBLE && date.text.isNotEmpty() })
        assertEquals("17 May 2024", date.text.toString())
        assertEquals("10:30:00", configuration.requireView().findViewById<android.widget.TextView>(R.id.timeTextView).text.toString())
        configuration.requireView().findViewById<View>(R.id.syncTimeTextView).performClick()
        val year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2000
        // The high byte of 0x2050 holds the year less 2000, so this compares it with the phone's
        // current year after Sync.
        assertTrue(BleDeviceHost.waitUntil { meter.get(0x2050) shr 8 == year })
    }

    @Test
    fun `E9 factory reset is hidden from a user without the DEVELOP role`() {
        val m4m = connected(M4MScreens.m4mMeter(287), ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER)
        // Confirms the requested role reached the account service's profile before the button's
        // visibility is judged.
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER, DaggerNetComponent.create().accountService.profileInfo.profileRole)
        assertEquals(View.GONE, m4m.findViewById<View>(R.id.factoryResetButton).visibility)
    }

    @Test
    fun `E9 a developer resets the meter, the app disconnects and goes Home`() {
        val meter = M4MScreens.m4mMeter(287)
        val opened = openConfiguration(meter)
        val m4m = opened.m4m
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.DEVELOP, DaggerNetComponent.create().accountService.profileInfo.profileRole)
        val reset = m4m.findViewById<View>(R.id.factoryResetButton)
        assertEquals(View.VISIBLE, reset.visibility)
        reset.performClick()
        // Lets the reset write, the disconnect and the finish play out before the checks.
        opened.settle()
        assertEquals(1, meter.get(BleDeviceStandIn.M4M_FACTORY_RESET_ADDRESS))
        assertTrue(m4m.isFinishing)
        assertTrue("link dropped", BleDeviceHost.waitUntil { !meter.isConnected })
    }

    /**
     * Clicks the activity's export button, then the export screen's button, and waits up to 30000
     * for both a file in filesDir/m4m_configuration and the visible file info panel. single()
     * throws unless the directory holds exactly one file.
     */
    private fun exportFrom(m4m: M4MDeviceActivity): File {
        m4m.findViewById<View>(R.id.configurationExportButton).performClick()
        val export = m4m.shows<SettingsExportFragment>()
        export.requireView().findViewById<View>(R.id.exportButton).performClick()
        val dir = File(context.filesDir, "m4m_configuration")
        assertTrue("exported", BleDeviceHost.waitUntil(30000) { dir.listFiles()?.isNotEmpty() == true &&
                export.requireView().findViewById<View>(R.id.exportFileInfoLayout).visibility == View.VISIBLE })
        return dir.listFiles()!!.single()
    }

    @Test
    fun `E10 the settings are exported to m4m_configuration and imported back`() {
        // The Ethernet meter is used so that the export contains the Modbus TCP settings checked
        // below.
        val meter = M4MScreens.m4mMeter(287, productType = 8, name = "M4M_M4M30_0008")
        val m4m = connected(meter)
        val file = exportFrom(m4m)
        val xml = file.readText()
        // Either form passes, whether or not the root tag carries attributes.
        assertTrue(xml, xml.contains("<device>") || xml.contains("<device"))
        assertTrue(xml, xml.contains("Configuration"))
        assertTrue(xml, xml.contains("Alarms Collection"))
        assertTrue(xml, xml.contains("Modbus TCP"))

        // the meter's CT ratio changes; importing the file puts it back
        meter.set(0x2010, 0, 400)
        // Going back leaves the export screen, so the import button can be clicked.
        m4m.onBackPressed()
        ShadowLooper.idleMainLooper()
        m4m.findViewById<View>(R.id.configurationImportButton).performClick()
        val import = m4m.shows<SettingsImportFragment>()
        val files = import.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView)
        // The exported file is the only one listed.
        assertEquals(1, files.adapter!!.itemCount)
        EkipScreens.clickItem(files, 0, 4000)
        val pages = import.requireView().findViewById<RecyclerView>(R.id.importPagesRecyclerView)
        // The file's pages load after the click, so Start is pressed only once they are listed.
        assertTrue(BleDeviceHost.waitUntil { pages.adapter!!.itemCount > 0 })
        import.requireView().findViewById<View>(R.id.startImportButton).performClick()
        // 0x2011 returning to 100 shows that the exported value was written over the changed one.
        assertTrue("imported", BleDeviceHost.waitUntil(30000) { meter.get(0x2011) == 100 })
        // the import task runs to its end and says so
        assertTrue("import done", BleDeviceHost.waitUntil(30000) {
            // Success is judged by the message text shown in the notification frame.
            EkipScreens.texts(m4m.findViewById(R.id.notificationFrameLayout)).contains(m4m.getString(R.string.toast_import_settings_success_message))
        })
    }

    @Test
    fun `E10 a settings file of another device is refused`() {
        // The file written below shares product type 7 with this meter but carries device id 286,
        // while the meter was built with 287.
        val meter = M4MScreens.m4mMeter(287, productType = 7)
        val m4m = connected(meter)
        // The file is written straight into the directory the import screen lists, before that
        // screen opens.
        val dir = File(context.filesDir, "m4m_configuration").apply { mkdirs() }
        File(dir, "other.xml").writeText(exportedLike(deviceId = 286, productTypeId = 7))
        m4m.findViewById<View>(R.id.configurationImportButton).performClick()
        val import = m4m.shows<SettingsImportFragment>()
        val files = import.requireView().findViewById<RecyclerView>(R.id.importFilesRecyclerView)
        EkipScreens.clickItem(files, 0, 4000)
        // The pages panel stays hidden, and the mismatch message is shown instead.
        assertEquals(View.GONE, import.requireView().findViewById<View>(R.id.importPagesLayout).visibility)
        assertTrue(EkipScreens.screenTexts(m4m).contains(m4m.getString(R.string.toast_import_settings_device_not_match_error_message)))
    }

    /** A settings file as the export writes it, for another device id. */
    private fun exportedLike(deviceId: Int, productTypeId: Int) = """<?xml version='1.0' encoding='UTF-8' ?>
<device>
<name>M4M 20 Modbus RTU Feeder 1 @ 3</name>
<deviceID>$deviceId</deviceID>
<productTypeID>$productTypeId</productTypeID>
<page>
<name>Configuration</name>
<variablegroup>
<name>CT ratio L1 L2 L3</name>
<variable>
<name>CT ratio L1 L2 L3 (Numerator)</name>
<readAddressSTD>8208</readAddressSTD>
<writeAddressSTD>8208</writeAddressSTD>
<reg_type>HOLDING REGISTER</reg_type>
<list><label>0000</label><label>0064</label></list>
</variable>
<id>CTRatio</id>
</variablegroup>
<id>Configuration</id>
</page>
</device>
"""
}
