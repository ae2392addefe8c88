/*
 * Runs the device simulator path under Robolectric. tapSimulatorEntry opens MainActivity past
 * onboarding with SignInHosts, opens the simulator from the drawer and taps an entry by title. The
 * tests then check three things: the equipment and descriptor held by the device service, Home's
 * connected-device panel, and the device activity built from the intent awaitStarted takes. Ekip
 * and M4M services are recreated before each test by fresh. The other tests call XMLParser, the
 * bound XML service and XMLDeviceSelector directly on asset descriptors and on files in a
 * temporary folder, checking null and false results and the parse broadcasts.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenrevo.ecmobile.ecmobileandroid.EkipScreens.shows
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerConnectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLDeviceSelector
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParser
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment

import java.io.ByteArrayInputStream
import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job C4 (Device simulator) with N1's descriptor load and B1's connected-device home: the simulator's
 * Ekip and M4M entries resolve the asset descriptor and open their device activity; the parser's
 * error path on a malformed descriptor; the selector choosing the asset by id.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSimulatorTest {

    @get:Rule
    val hosts = SignInHosts()

    @get:Rule
    val ble = BleDeviceHost()

    @get:Rule
    val tmp = TemporaryFolder()

    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * A getter, so each read goes through a new component and sees the equipment as the latest
     * step left it.
     */
    private val equipment get() = DaggerDeviceComponent.create().deviceService.equipment

    @Before
    fun fresh() {
        EkipScreens.freshEkipServices()
        M4MScreens.freshM4MServices()
    }

    /**
     * The whole asset is read into memory, and use closes the stream afterwards.
     */
    private fun asset(name: String): ByteArray = context.assets.open(name).use { it.readBytes() }

    /** Drawer, Device simulator, tap on the entry titled title; returns Home's activity. */
    private fun tapSimulatorEntry(title: String): MainActivity {
        val main = EkipScreens.mainWithoutOnboarding(hosts)
        main.findViewById<View>(R.id.deviceSimulatorMenuItem).performClick()
        val simulator = main.shows<DeviceSimulatorFragment>()
        val list = simulator.requireView().findViewById<RecyclerView>(R.id.demoDeviceRecyclerView)
        val names = EkipScreens.names(list)
        // Twelve entries in all; the click position is found from the title, so the list order may
        // change.
        assertEquals(12, list.adapter!!.itemCount)
        assertTrue("$title listed in $names", names.contains(title))
        EkipScreens.clickItem(list, names.indexOf(title))
        return main
    }

    /** Home shows the connected device's name and its product picture (B1). */
    private fun assertHomeShowsDevice(main: MainActivity, slaveId: Int) {
        // The picture is looked up by the resource name product_device_ followed by the slave id.
        // getIdentifier returns 0 when no such drawable exists, which the next line rules out.
        // createdFromResId then confirms the image view shows that very resource.
        val home = main.shows<HomeFragment>().requireView()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.connectedDeviceLayout).visibility)
        assertEquals(main.getString(R.string.homepage_connected_device_abstract, equipment.fullName),
                home.findViewById<TextView>(R.id.connectedDeviceNameTextView).text.toString())
        val picture = main.resources.getIdentifier("product_device_$slaveId", "drawable", main.packageName)
        assertTrue(picture != 0)
        val image = home.findViewById<ImageView>(R.id.connectedDeviceImageView)
        assertNotNull(image.drawable)
        assertEquals(picture, shadowOf(image.drawable).createdFromResId)
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null.
     */
    private fun <T : Any> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Polls with peek, which leaves the intent queued, then takes it with nextStartedActivity so
     * the caller can build the activity from it.
     */
    private fun awaitStarted(main: MainActivity, type: Class<*>): Intent {
        assertTrue("${type.simpleName} opened", BleDeviceHost.waitUntil(8000) {
            shadowOf(main).peekNextStartedActivity()?.component?.className == type.name
        })
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun `the XT7 entry resolves the Emax 2 descriptor and opens EkipDeviceActivity with its tabs`() {
        val main = tapSimulatorEntry(context.getString(R.string.devicesimulator_item_tmax_xt7))

        // the simulated equipment keeps its own id; its descriptor is 162's, parsed and resolved
        assertTrue(equipment.isSimulated)
        assertFalse(equipment.isM4M)
        // The equipment keeps the simulated id 138, while the descriptor below reports 162.
        assertEquals(138, equipment.slaveId)
        val descriptor = equipment.xmlDescriptor
        assertTrue(descriptor.loaded)
        assertTrue(descriptor.resolved)
        assertEquals("Emax 2", descriptor.name)
        assertEquals(162, descriptor.deviceId)
        assertEquals("Emax 2", equipment.name)
        assertTrue(descriptor.pages.isNotEmpty())
        assertNotNull(descriptor.softwareVersionVariable)

        assertHomeShowsDevice(main, 138)
        // Builds the activity from the intent Home started, so it sees the extras the app put
        // there.
        val ekip = Robolectric.buildActivity(EkipDeviceActivity::class.java, awaitStarted(main, EkipDeviceActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(equipment.fullName, ekip.findViewById<Toolbar>(R.id.toolbar).title)
        val tabs = find(ekip.window.decorView, BottomNavigationView::class.java)
        assertNotNull("Ekip tabs", tabs)
        // A bottom navigation with more than one item, so the device tabs were built from the
        // descriptor's pages.
        assertTrue(tabs!!.menu.size() > 1)
    }

    @Test
    fun `the M4M 20 Ethernet entry resolves its descriptor and opens M4MDeviceActivity with its tabs`() {
        val main = tapSimulatorEntry(context.getString(R.string.devicesimulator_item_m4m20_ethernet))

        assertTrue(equipment.isSimulated)
        assertTrue(equipment.isM4M)
        // For this entry the equipment id and the descriptor id are both 286.
        assertEquals(286, equipment.slaveId)
        val descriptor = equipment.xmlDescriptor
        assertTrue(descriptor.loaded)
        assertTrue(descriptor.resolved)
        assertEquals("M4M 20", descriptor.name)
        assertEquals(286, descriptor.deviceId)
        assertEquals("M4M 20", equipment.name)
        assertTrue(descriptor.pages.isNotEmpty())

        assertHomeShowsDevice(main, 286)
        val m4m = Robolectric.buildActivity(M4MDeviceActivity::class.java, awaitStarted(main, M4MDeviceActivity::class.java)).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals(equipment.fullName, m4m.findViewById<Toolbar>(R.id.toolbar).title)
        val tabs = find(m4m.window.decorView, BottomNavigationView::class.java)
        assertNotNull("M4M tabs", tabs)
        assertTrue(tabs!!.menu.size() > 1)
    }

    @Test
    fun `a malformed descriptor gives no descriptor and the parse error broadcast`() {
        val good = asset("287_M4M_30.xml")
        // the same descriptor cut off in the middle (inside a tag), and text that is not XML at all
        val truncated = good.copyOf(String(good).indexOf("<variable>", good.size / 2) + 4)
        assertNull(XMLParser().parse(ByteArrayInputStream(truncated)))
        assertNull(XMLParser().parse(ByteArrayInputStream("<xml deviceID 287".toByteArray())))
        // parseAndResolve fails on the truncated bytes just as parse does.
        assertNull(XMLParser().parseAndResolve(ByteArrayInputStream(truncated), null))
        // the whole descriptor parses, so the failure above is the cut
        val whole = XMLParser().parse(ByteArrayInputStream(good))
        assertNotNull(whole)
        assertTrue(whole!!.loaded)
        // toString reports the page count in parentheses.
        assertTrue(whole.toString(), whole.toString().contains("(${whole.pages.size} pages, "))

        // the bound parser service: a malformed file leaves no settings descriptor
        val connection = DaggerConnectionComponent.create().connectionService
        connection.setContext(context)
        connection.bindBLEAndXMLServices()
        // The looper is idled so the service connection is delivered before xmlParserService is
        // read.
        ShadowLooper.idleMainLooper()
        val xmlService = DaggerXMLComponent.create().xmlService
        assertNotNull(xmlService.xmlParserService)
        val bad = tmp.newFile("bad.xml").apply { writeBytes(truncated) }
        // The file-based path returns false and sets no settings descriptor.
        assertFalse(xmlService.parseAndResolveXmlFile(bad, true))
        assertNull(xmlService.xmlParserService!!.settingsFileDescriptor)

        // a device id with no descriptor: XML_PARSE_START then XML_PARSE_ERROR, nothing resolved,
        // and the parser is free for the next device
        val seen = mutableListOf<String>()
        // The receiver is registered on the application context for the parser's three actions, in
        // the order they are broadcast.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { seen += intent.action!! }
        }, IntentFilter().apply {
            addAction(XMLParserService.XML_PARSE_START)
            addAction(XMLParserService.XML_PARSE_ERROR)
            addAction(XMLParserService.XML_DESCRIPTOR_READY)
        })
        // 999 has no asset descriptor (the selector test shows getXmlFileNameForId returns null
        // for it).
        connection.setSimulatedEquipment("Unknown", 999)
        assertFalse(xmlService.parseAndResolveXml(999))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(XMLParserService.XML_PARSE_START, XMLParserService.XML_PARSE_ERROR), seen)
        assertFalse(equipment.xmlDescriptor.loaded)
        // The loading flag is back to false after the error, otherwise the XT5 parse below could
        // not start.
        assertFalse(xmlService.loadingXml.get())

        seen.clear()
        connection.setSimulatedEquipment("Tmax XT5", 137)
        assertTrue(xmlService.parseAndResolveXml(137))
        ShadowLooper.idleMainLooper()
        assertTrue(seen.contains(XMLParserService.XML_DESCRIPTOR_READY))
        assertEquals("Tmax XT5", equipment.xmlDescriptor.name)
    }

    @Test
    fun `the selector picks the asset descriptor by id`() {
        val selector = XMLDeviceSelector()
        val assets = context.assets
        // Six descriptor assets, sorted because the selector's order is not asserted.
        assertEquals(listOf("137_XT5.xml", "139_XT2_XT4.xml", "162_Emax2.xml", "286_M4M_20.xml", "287_M4M_30.xml", "289_M4M_2X.xml"),
                selector.getXmlFiles(assets).sorted())
        assertEquals("162_Emax2.xml", selector.getXmlFileNameForId(162, assets))
        assertEquals("139_XT2_XT4.xml", selector.getXmlFileNameForId(139, assets))
        assertEquals("137_XT5.xml", selector.getXmlFileNameForId(137, assets))
        assertEquals("286_M4M_20.xml", selector.getXmlFileNameForId(286, assets))
        assertEquals("287_M4M_30.xml", selector.getXmlFileNameForId(287, assets))
        assertEquals("289_M4M_2X.xml", selector.getXmlFileNameForId(289, assets))
        // XT7 has no file of its own (XMLService takes 162's), and an unknown id has none
        assertNull(selector.getXmlFileNameForId(138, assets))
        assertNull(selector.getXmlFileNameForId(999, assets))

        assertEquals(139, selector.getDeviceIdFromXmlFileName("139_XT2_XT4.xml"))
        // A name with no leading number gives no id.
        assertNull(selector.getDeviceIdFromXmlFileName("XT.xml"))
        assertEquals(287, selector.extractDeviceIdFromFile("287_M4M_30.xml", assets))
        assertTrue(selector.checkDeviceIdInsideXmlFile(162, "162_Emax2.xml", assets))
        assertFalse(selector.checkDeviceIdInsideXmlFile(139, "162_Emax2.xml", assets))

        // a local file: the id inside must be the one asked for
        val local = tmp.newFile("140_local.xml")
        // The digits inside deviceID are split by spaces and a newline, " 14\n1". They read as
        // 141, so whitespace inside the element is dropped. The check for 140, the id in the file
        // name, then fails because only the id inside the file counts.
        local.writeText("<?xml version=\"1.0\"?>\n<descriptor>\n<deviceID> 14\n1</deviceID>\n</descriptor>\n")
        assertEquals(141, selector.extractDeviceIdFromFile(local.path, null))
        assertFalse(selector.checkDeviceIdInsideXmlFile(140, local.path, null))
        // An element nested among the digits makes the id unreadable, so the result is null.
        val broken = File(tmp.root, "150_broken.xml").apply { writeText("<descriptor><deviceID>15<x/>0</deviceID>") }
        assertNull(selector.extractDeviceIdFromFile(broken.path, null))
    }
}
