/*
 * Drives the app's augmented-reality library end to end under Robolectric. setUp binds the app's
 * BLE and XML parser services, starts an ArDataServer over a test resources folder, points the
 * library's dataset base URL at it, and empties the Documents folder the library downloads into.
 * Tests open XtArActivity either through MainActivity's Home, Installation and AR buttons or
 * straight from ArModule.getIntentAr. They then advance the main looper with waitFor while
 * asserting navigation destinations, view model values, files written and requests served. Library
 * events travel over LocalBroadcastManager and are checked both as a test subscriber receives them
 * and as the analytics events the app logs. tearDown undoes the global changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.analytics.FirebaseAnalytics
import com.veinhorn.scrollgalleryview.ScrollGalleryView
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment
import com.zenrevo.libraries.xt.ar.ArModule
import com.zenrevo.libraries.xt.ar.BuildConfig as ArBuildConfig
import com.zenrevo.libraries.xt.ar.R as ArR
import com.zenrevo.libraries.xt.ar.engines.StandInArEngineWrapper
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.ipc.LocalBroadcastManager
import com.zenrevo.libraries.xt.ar.ipc.Subscription
import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventRecognizedDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScanArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScreenshotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapSlotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenAccessoryArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDocumentArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.utils.NetworkHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel

import hosts.xtar.ArDataServer

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Job I1: Installation → AR starts the AR library (XtArActivity) with the engine's stand-in (no
 * native engine here) and the AR data server replaced by [ArDataServer] serving
 * src/test/resources/xtar/server; the library's events come back to the app as analytics.
 */
@RunWith(RobolectricTestRunner::class)
class XtArTest {

    /**
     * One application object for the whole test; analytics and preferences below are taken from
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val analytics = FirebaseAnalytics.getInstance(app)
    /**
     * The server folder is found via a classpath resource and its parent, so the path follows
     * wherever test resources are copied.
     */
    private val serverFolder = File(javaClass.getResource("/xtar/server/xt-series.json")!!.toURI()).parentFile!!
    /**
     * DATASET_URI_BASE is mutable global state; its default is kept so tearDown can restore it for
     * other test classes.
     */
    private val uriBaseDefault = ArBuildConfig.DATASET_URI_BASE
    /**
     * Every activity a test builds is recorded here so tearDown can destroy it.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()
    /**
     * Receivers added by libraryEvents, unregistered in tearDown so events from one test do not
     * reach lists from another.
     */
    private val subscriptions = mutableListOf<Subscription>()

    private lateinit var server: ArDataServer
    private lateinit var documents: File

    @Before
    fun setUp() {
        // the app's bound services, as MainActivity binds them
        for (service in listOf(BLEService::class.java, XMLParserService::class.java)) {
            // Robolectric answers bindService for this intent with the binder of a freshly created
            // service, so MainActivity's binding succeeds without a real service process.
            val intent = Intent(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(intent))
        }
        // start() is declared with a broader return type, hence the cast back to ArDataServer.
        server = ArDataServer(serverFolder).start() as ArDataServer
        // Must be set before any AR activity starts, because the library builds its download URLs
        // from it.
        ArBuildConfig.DATASET_URI_BASE = server.baseUrl
        documents = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        // Deleted and recreated so that definitions a previous test left behind do not count as
        // local versions.
        documents.deleteRecursively()
        documents.mkdirs()
        // events() reads every logged event, so the log starts empty for each test.
        analytics.clearLoggedEvents()
        // All three onboarding flags are switched off before MainActivity reads them.
        app.getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit()
            .putBoolean("isOnboardingProductInstallationActive", false).putBoolean("isOnboardingHomeActive", false)
            .putBoolean("isOnboardingMainMenuActive", false).commit()
    }

    @After
    fun tearDown() {
        // Reversed puts the newest activities first; MainActivity controllers are set apart to
        // close last.
        val (mains, others) = controllers.reversed().partition { it.get() is MainActivity }
        // runCatching lets teardown go on when an activity has already finished or cannot move
        // through these states, so the server below still closes.
        others.forEach { runCatching { it.pause().stop().destroy() } }
        subscriptions.forEach { LocalBroadcastManager.unsubscribe(it) }
        NetworkHelper.reset()
        // Runs pending main-thread work left by the unsubscribes and destroyed activities before
        // the app itself closes.
        ShadowLooper.idleMainLooper()
        // the app last: the disconnect it broadcasts on closing would reach receivers a device has
        // already forgotten
        mains.forEach { runCatching { it.pause().stop().destroy() } }
        // Closed after the activities, so no download is still aimed at it while they stop.
        server.close()
        ArBuildConfig.DATASET_URI_BASE = uriBaseDefault
    }

    // ---------------------------------------------------------------------------------------------

    private class Launched(val main: MainActivity, val installation: ProductInstallationFragment, val ar: XtArActivity)

    /** Home → Installation → AR, and the AR activity the app starts with it. */
    private fun launchFromInstallation(): Launched {
        /**
         * The app's real entry point; navigation to Home happens on the looper, hence the idle
         * before the fragment is read.
         */
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        controllers += mainController
        val main = mainController.get()
        ShadowLooper.idleMainLooper()
        val home = FragmentHelper.getCurrentFragment(main) as HomeFragment
        /**
         * Each button click navigates asynchronously, so the looper is idled before the current
         * fragment is read again.
         */
        home.requireView().findViewById<View>(R.id.installationButton).performClick()
        ShadowLooper.idleMainLooper()
        val installation = FragmentHelper.getCurrentFragment(main) as ProductInstallationFragment
        installation.requireView().findViewById<View>(R.id.augmentedRealityButton).performClick()
        /**
         * nextStartedActivity removes the intent from the shadow's queue, so a second call would
         * return the next start or null.
         */
        val intent = shadowOf(main).nextStartedActivity
        assertNotNull("the AR button starts an activity", intent)
        assertEquals(XtArActivity::class.java.name, intent.component!!.className)
        /**
         * Built from exactly the intent the app started, so extras the app adds are part of what
         * is tested.
         */
        val arController = Robolectric.buildActivity(XtArActivity::class.java, intent).setup()
        controllers += arController
        return Launched(main, installation, arController.get())
    }

    /** The AR activity as the app's AR button starts it (ArModule.getIntentAr), without the app around it. */
    private fun launchAr(): XtArActivity {
        // getIntentAr returns a pair; the intent in first may be null, which fails the assertion
        // below.
        val intent = ArModule.getIntentAr(app).first
        assertNotNull("an AR intent without the native engine library", intent)
        val arController = Robolectric.buildActivity(XtArActivity::class.java, intent).setup()
        controllers += arController
        return arController.get()
    }

    /** The events the library posts, as a host subscribed to them receives them. */
    private fun libraryEvents(): MutableList<ArEvent> = mutableListOf<ArEvent>().also { list ->
        subscriptions += LocalBroadcastManager.subscribe(app, "com.zenrevo.libraries.xt.ar.EVENTS") { intent ->
            list += intent.getSerializableExtra(LocalBroadcastManager.EXTRA_EVENT_DATA) as ArEvent
        }
    }

    /**
     * ViewModelProvider scoped to the activity returns the same instance on every call while the
     * activity lives.
     */
    private fun viewModel(ar: XtArActivity) = ViewModelProvider(ar).get(XtArViewModel::class.java)

    /**
     * Null while the graph has no current destination.
     */
    private fun destination(ar: XtArActivity): Int? = navHost(ar).navController.currentDestination?.id

    private fun navHost(ar: XtArActivity) =
        ar.supportFragmentManager.findFragmentById(ArR.id.nav_host_fragment) as NavHostFragment

    /**
     * Prefers the primary navigation fragment and otherwise takes the last child added; it throws
     * if there are no children.
     */
    private fun fragment(ar: XtArActivity): Fragment =
        navHost(ar).childFragmentManager.let { it.primaryNavigationFragment ?: it.fragments.last() }

    /**
     * Looks only inside the current destination's view; requireView throws if that fragment has no
     * view yet.
     */
    private fun <V : View> view(ar: XtArActivity, id: Int): V = fragment(ar).requireView().findViewById(id)

    /** The network comes up: what the platform reports to the library's network callback. */
    private fun networkUp() {
        // Tests that never call this stay offline as far as the library is concerned, which is how
        // the no-network tests reach the splash buttons.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Calls onAvailable on every registered callback with a network of id 1, as the platform
        // would when a connection appears.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
    }

    /** Runs the main looper (in steps of [step] ms of its clock) until [done], for at most 20 s. */
    private fun waitFor(what: String, step: Long = 20, done: () -> Boolean) {
        // A 20 s wall-clock limit, separate from the looper's clock, which moves by step on each
        // round.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // The real 10 ms sleep lets background threads (downloads, engine start) make progress
            // between looper steps.
            Thread.sleep(10)
        }
    }

    /**
     * Each logged event becomes [name, action or screen_name, label or screen_class]; tap events
     * fill action and label, and screen views fill screen_name and screen_class.
     */
    private fun events() = analytics.loggedEvents.map { e ->
        listOf(e.name, e.params?.getString("action") ?: e.params?.getString("screen_name"),
            e.params?.getString("label") ?: e.params?.getString("screen_class"))
    }

    private fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * The title view comes from appcompat's alert layout, so a dialog with no title would fail on
     * the !!.
     */
    private fun dialogTitle(dialog: AlertDialog): String =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** Copies the served definitions (version [version]) and their assets as if downloaded before. */
    private fun localDefinitions(version: String, assetsBase: String) {
        // One folder per version name under Documents, the layout a download produces.
        val folder = File(documents, version).apply { mkdirs() }
        // The placeholder base URL becomes assetsBase and the served version 3 becomes this
        // folder's number, so "00002" writes version 2.
        File(serverFolder, "xt-series.json").readText().replace(ArDataServer.BASE_URL_TOKEN, assetsBase)
            .replace("\"version\": 3", "\"version\": ${version.toInt()}")
            .let { File(folder, "xt-series.json").writeText(it) }
        File(serverFolder, "xt-series.xml").copyTo(File(folder, "xt-series.xml"))
        File(serverFolder, "xt-series.dat").copyTo(File(folder, "xt-series.dat"))
        // Assets go under AR/Assets/assets, the place a download stores them; overwrite lets two
        // calls share it.
        File(serverFolder, "assets").copyRecursively(File(documents, "AR/Assets/assets"), overwrite = true)
    }

    // ---------------------------------------------------------------------------------------------

    @Test
    fun `AR opens from Installation, Splash downloads the definitions and assets and goes to the resource check`() {
        val launched = launchFromInstallation()
        val ar = launched.ar
        // The library starts on its splash and requests nothing until the network is reported up.
        assertEquals(ArR.id.frag_splash, destination(ar))
        assertTrue(server.requests.isEmpty())

        networkUp()
        // The resource check is reached only after every download below has finished.
        waitFor("the resource check") { destination(ar) == ArR.id.frag_check_resources }

        // json first, then the target data set, then every asset the definitions name
        val requests = server.requests
        // The first three requests must come in this order: definitions JSON, then the XML and DAT
        // target data.
        assertEquals(listOf("/xt-series.json", "/xt-series.xml", "/xt-series.dat"), requests.take(3))
        val assets = serverFolder.resolve("assets").walk().filter { it.isFile }
            .map { "/" + it.relativeTo(serverFolder).invariantSeparatorsPath }.toSet()
        // Every other request is an asset file under the served folder, compared as a set, so
        // order and repeats are not checked.
        assertEquals(assets, requests.drop(3).toSet())

        // stored under Documents/<version padded to 5>/ and Documents/AR/Assets/<url path>
        for (ext in listOf("xml", "dat")) {
            // Version 3 is stored in a folder named with the number zero-padded to five digits,
            // 00003.
            assertArrayEquals(File(serverFolder, "xt-series.$ext").readBytes(), File(documents, "00003/xt-series.$ext").readBytes())
        }
        // The stored JSON has the placeholder replaced by this server's base URL.
        assertTrue(File(documents, "00003/xt-series.json").readText().contains("${server.baseUrl}/assets/demo/aux-contact.png"))
        assertArrayEquals(File(serverFolder, "assets/demo/aux-contact-side.png").readBytes(),
            File(documents, "AR/Assets/assets/demo/aux-contact-side.png").readBytes())

        val viewModel = viewModel(ar)
        // The view model points at the newest stored folder and reports that definitions exist.
        assertEquals(File(documents, "00003"), viewModel.folderDefinitions.value)
        assertEquals(true, viewModel.hasArDefinitions.value)
        assertEquals(ar.getString(ArR.string.app_name), ar.title.toString())
    }

    @Test
    fun `a detection shows in AR live, a slot tap lists its sub-components and one opens the gallery`() {
        // Subscribed before launch so the first event the library posts is captured.
        val posted = libraryEvents()
        val ar = launchAr()
        val viewModel = viewModel(ar)
        // Network up and the resource check passed before AR is tapped, as in the previous test.
        networkUp()
        waitFor("the resource check") { destination(ar) == ArR.id.frag_check_resources }

        // AR: the engine (the stand-in, no native library here) starts, AR live shows the scanner
        view<View>(ar, ArR.id.btn_ar).performClick()
        // The AR button navigates to the live scene and starts the engine.
        ShadowLooper.idleMainLooper()
        assertEquals(ArR.id.frag_scene_ar_live, destination(ar))
        // The cast fails if the view model holds any other engine type.
        val engine = viewModel.arEngine as StandInArEngineWrapper
        // Polls in 50 ms steps until the first frame is flagged ready.
        waitFor("the engine start", step = 50) { viewModel.frameReady.value == true }
        assertEquals(ArEngineState.STARTED, viewModel.arEngineState)
        assertTrue(engine.arEngineStarted.get())
        assertEquals(View.GONE, view<View>(ar, ArR.id.grp_loader).visibility)
        assertEquals(ar.getString(ArR.string.ar_live_device_recognition), ar.title.toString())
        // Exactly one event so far: the scan tap posted when AR starts.
        assertTrue(posted.single() is EventTapScanArEvent)

        // the engine recognises the device (called from its own thread, as the native side does)
        Thread { engine.updateDetectedComponent("DEMO-100") }.apply { start(); join() }
        // The update comes from another thread, so the value reaches the view model only after the
        // looper runs.
        waitFor("the recognised device") { viewModel.selectedComponent.value?.code == "DEMO-100" }
        // Further 100 ms lets the views and title follow the recognised component.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals("DEMO-100", ar.title.toString())
        assertEquals(true, viewModel.selectedComponentRecognized.value)
        assertEquals(View.GONE, view<View>(ar, ArR.id.view_scanner_bar).visibility)
        assertEquals("DEMO-100", view<TextView>(ar, ArR.id.txt_frame_recognized_device).text.toString())
        assertEquals(View.VISIBLE, view<View>(ar, ArR.id.btn_pdf).visibility)
        assertEquals(View.VISIBLE, view<View>(ar, ArR.id.btn_freeze).visibility)
        // The recognised banner hides after a delay; 600 ms of looper time plus polling covers it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        waitFor("the recognised banner to go") { view<View>(ar, ArR.id.layout_frame_recognized).visibility == View.GONE }
        // Posted order so far: scan tap at index 0, recognition at 1, the device screen at 2.
        assertEquals("DEMO-100", (posted[1] as EventRecognizedDeviceArEvent).deviceId)
        assertEquals(ScreenDeviceArEvent("DEMO-100"), posted[2])

        // the layer toggle: top is the lowest layer key, middle the next
        assertEquals(10, viewModel.selectedComponentLayer.value)
        // Top gave 10 and middle gives 20, the next layer key.
        view<View>(ar, ArR.id.tgl_ar_layer_middle).performClick()
        ShadowLooper.idleMainLooper()
        // The layer changes only after the click has been handled on the looper.
        assertEquals(20, viewModel.selectedComponentLayer.value)

        // a tap on the scene: the engine finds the slot there
        engine.slotIdAt = "AUX-C"
        // One timestamp for both the down time and the event time of the single event below.
        val time = SystemClock.uptimeMillis()
        // A single ACTION_UP at (40, 60) counts as a tap; the engine is then asked which slot lies
        // there and answers slotIdAt.
        view<View>(ar, ArR.id.surface_renderer).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 40f, 60f, 0))
        // The tap is handled on the looper, so the slot is polled for rather than read at once.
        waitFor("the slot") { viewModel.selectedSlot.value?.accessory == "AUX-C" }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(EventTapSlotArEvent("AUX-C"), posted.last())
        assertEquals(View.VISIBLE, view<View>(ar, ArR.id.layout_subcomponents).visibility)
        val list = view<RecyclerView>(ar, ArR.id.rv_sub_components)
        // One sub-component row for this slot.
        assertEquals(1, list.adapter!!.itemCount)
        // A RecyclerView creates view holders only once measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // The first row, which exists only after the layout above.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Auxiliary contact", row.findViewById<TextView>(ArR.id.lbl_subcomponent_name).text.toString())
        assertEquals("Signals the open or closed state of the breaker.",
            row.findViewById<TextView>(ArR.id.lbl_subcomponent_description).text.toString())

        // the sub-component opens the gallery: images, description, document buttons, codes
        row.findViewById<View>(ArR.id.layout_item).performClick()
        // The row click navigates to the gallery and posts the accessory screen event.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(ArR.id.frag_viewer_gallery, destination(ar))
        assertEquals("Auxiliary contact", ar.title.toString())
        assertEquals(ScreenAccessoryArEvent("Auxiliary contact"), posted.last())
        val gallery = view<ScrollGalleryView>(ar, ArR.id.gallery_images)
        // Two images for this accessory.
        assertEquals(2, gallery.mediaInfos.size)
        val content = view<RecyclerView>(ar, ArR.id.rv_sub_comp_data)
        // A height of up to 4000 lets all four rows be laid out, so a holder exists for position
        // 3.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        content.layout(0, 0, 1080, content.measuredHeight)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        // Four rows: the description at 0, the documentation row at 1 and the code row at 3, as
        // read below.
        assertEquals(4, content.adapter!!.itemCount)
        assertEquals("Signals the open or closed state of the breaker.",
            content.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(ArR.id.txt_desc).text.toString())
        val code = content.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<TextView>(ArR.id.lbl_item_code)
        assertEquals("AUX 1Q 1SY", code.text.toString())
        // A tap on the code opens its detail group; the close button hides it again.
        code.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, view<View>(ar, ArR.id.grp_code_detail).visibility)
        view<View>(ar, ArR.id.btn_code_detail_close).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, view<View>(ar, ArR.id.grp_code_detail).visibility)

        // the accessory's PDF
        content.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(ArR.id.btn_pdf).performClick()
        // The PDF button navigates to the PDF viewer and posts a tap event followed by a document
        // screen event.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(ArR.id.frag_viewer_pdf, destination(ar))
        // The document URL uses this server's base URL, taken from the definitions JSON.
        assertEquals(listOf(EventTapAccessoryDocumentationArEvent("Auxiliary contact"),
            ScreenDocumentArEvent("${server.baseUrl}/assets/demo/aux-contact-manual.pdf")), posted.takeLast(2))
    }

    @Test
    fun `offline with no local definitions, Continue says there are no sources, Cancel leaves`() {
        // networkUp is never called, so the splash stays in its offline state with the Continue
        // and Cancel buttons.
        val ar = launchAr()
        ShadowLooper.idleMainLooper()
        assertEquals(ArR.id.frag_splash, destination(ar))

        // With no local definitions, Continue can only report that no source exists.
        view<View>(ar, ArR.id.btn_no_network_continue).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("No sources available", dialogTitle(latestDialog()))
        // Acknowledging the dialog leaves the splash where it was, and nothing has been requested.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(ArR.id.frag_splash, destination(ar))
        assertTrue(server.requests.isEmpty())

        // Cancel closes the AR activity.
        view<View>(ar, ArR.id.btn_no_network_cancel).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ar.isFinishing)
    }

    @Test
    fun `offline with local definitions, Continue goes on with the newest local version`() {
        // The URL is kept before closing, so the local JSON names assets at an address that no
        // longer answers.
        val unreachable = server.baseUrl
        server.close()
        localDefinitions("00001", unreachable)
        localDefinitions("00002", unreachable)
        File(documents, "00009").mkdirs() // incomplete: no definition files, never picked
        // The server is closed and networkUp is not called, so only local files can be used.
        val ar = launchAr()
        val viewModel = viewModel(ar)
        ShadowLooper.idleMainLooper()

        // Continue with local definitions present asks whether to go on with a partial set.
        view<View>(ar, ArR.id.btn_no_network_continue).performClick()
        ShadowLooper.idleMainLooper()
        // the library asks whether to go on with what it has
        val dialog = latestDialog()
        assertEquals(ar.getString(ArR.string.dialog_splash_update_defs_partial_title), dialogTitle(dialog))
        // The positive answer accepts the local data and moves to the resource check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ArR.id.frag_check_resources, destination(ar))
        // 00002 is chosen over 00001, and 00009 is skipped because it has no definition files.
        assertEquals(File(documents, "00002"), viewModel.folderDefinitions.value)
        // Read from the stored JSON, where localDefinitions wrote version 2.
        assertEquals(2, viewModel.arDefinitionsVersion())

        // The engine can start on local definitions alone.
        view<View>(ar, ArR.id.btn_ar).performClick()
        waitFor("the engine start", step = 50) { viewModel.frameReady.value == true }
        assertEquals(ArR.id.frag_scene_ar_live, destination(ar))
    }

    /**
     * Reads the first "version": <digits> match from the chosen folder's JSON; the !! fails the
     * test when there is no match.
     */
    private fun XtArViewModel.arDefinitionsVersion(): Int? =
        File(folderDefinitions.value, "xt-series.json").readText().let { Regex("\"version\": (\\d+)").find(it)!!.groupValues[1].toInt() }

    @Test
    fun `each of the 12 library events becomes the app's analytics event`() {
        val launched = launchFromInstallation()
        val ar = launched.ar
        // Kept as variables so the same instances can be posted again for the session check below.
        val scan = EventTapScanArEvent()
        val recognized = EventRecognizedDeviceArEvent("DEMO-100")
        // Expected analytics as [name, action or screen name, label prefix]; device and slot ids
        // appear in lower case in tap labels, as in "demo-100_".
        val events: List<Pair<ArEvent, List<String>>> = listOf(
            scan to listOf("ar", "tap", "scan_"),
            recognized to listOf("ar", "device_recognized", "demo-100_"),
            EventTapSlotArEvent("AUX-C") to listOf("ar", "tap", "aux-c"),
            EventTapAccessoryDocumentationArEvent("Auxiliary contact") to listOf("ar", "tap", "accessory_documentation"),
            EventTapAccessoryVideoArEvent("Auxiliary contact") to listOf("ar", "tap", "accessory_video"),
            EventTapDeviceDocumentationArEvent("DEMO-100") to listOf("ar", "tap", "device_documentation"),
            EventTapDeviceVideoArEvent("DEMO-100") to listOf("ar", "tap", "device_video"),
            EventTapScreenshotArEvent("DEMO-100") to listOf("ar", "tap", "screenshot"),
            ScreenAccessoryArEvent("Auxiliary contact") to listOf("screen_view", "ar", "Auxiliary contact"),
            ScreenDeviceArEvent("DEMO-100") to listOf("screen_view", "ar", "DEMO-100"),
            ScreenDocumentArEvent("http://127.0.0.1/a.pdf") to listOf("screen_view", "ar", "http://127.0.0.1/a.pdf"),
            ScreenVideoArEvent("http://127.0.0.1/a.mp4") to listOf("screen_view", "ar", "http://127.0.0.1/a.mp4"),
        )
        for ((event, expected) in events) {
            // Cleared before each post so exactly one logged event can be matched to it.
            analytics.clearLoggedEvents()
            // Posted on the library's event action, as the library itself posts.
            ar.post("com.zenrevo.libraries.xt.ar.EVENTS", event)
            ShadowLooper.idleMainLooper()
            val logged = events()
            assertEquals("one analytics event for ${event.event}", 1, logged.size)
            assertEquals(expected.take(2), logged[0].take(2))
            // Only a prefix is required for the label, because scan and recognition labels carry
            // extra parts.
            assertTrue("${logged[0][2]} for ${event.event}", logged[0][2]!!.startsWith(expected[2]))
        }
        // the scan and recognition labels carry the session of this AR launch and the event time
        analytics.clearLoggedEvents()
        ar.post("com.zenrevo.libraries.xt.ar.EVENTS", scan)
        ar.post("com.zenrevo.libraries.xt.ar.EVENTS", recognized)
        ShadowLooper.idleMainLooper()
        // From a label "scan_<session>_<time>", removing "scan_" and cutting at the next "_"
        // leaves <session>.
        val session = events()[0][2]!!.removePrefix("scan_").substringBefore("_")
        // The session part must be 36 characters long.
        assertEquals(36, session.length)
        // Recognition carries the same session as the scan that preceded it.
        assertTrue(events()[1][2]!!.startsWith("demo-100_${session}_"))

        // once the installation page is gone its subscription is released: nothing is logged
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the page's delayed onboarding check
        // Pops the Installation page, the fragment whose subscription turns library events into
        // analytics.
        launched.main.supportFragmentManager.popBackStackImmediate()
        ShadowLooper.idleMainLooper()
        // Any of the three states shows the page has left the fragment manager.
        assertTrue(launched.installation.isRemoving || launched.installation.isDetached || !launched.installation.isAdded)
        analytics.clearLoggedEvents()
        ar.post("com.zenrevo.libraries.xt.ar.EVENTS", ScreenDeviceArEvent("DEMO-100"))
        ShadowLooper.idleMainLooper()
        // Logs nothing once that subscription is released; the message prints whatever was logged.
        assertTrue(events().toString(), events().isEmpty())
    }

    @Test
    fun `the typed subscription hands each event to its handler, unsubscribe stops it`() {
        val received = mutableListOf<ArEvent>()
        // The typed subscribe passes each event to the handler already cast to ArEvent.
        val subscription = LocalBroadcastManager.subscribe<ArEvent>(app, "test.xtar.EVENTS") { _, event -> received += event }
        // The app context posts on a private action, so only this subscription is involved.
        app.post("test.xtar.EVENTS", ScreenDeviceArEvent("DEMO-100"))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<ArEvent>(ScreenDeviceArEvent("DEMO-100")), received)

        // unsubscribe reports true for a subscription that was registered.
        assertEquals(true, LocalBroadcastManager.unsubscribe(subscription))
        app.post("test.xtar.EVENTS", ScreenDeviceArEvent("DEMO-200"))
        ShadowLooper.idleMainLooper()
        // The second post reaches no handler, so only the first event stays in the list.
        assertEquals(1, received.size)
        // Compared by identity: the subscription object itself is the registered receiver, and it
        // must be gone.
        assertFalse(shadowOf(app).registeredReceivers.any { it.broadcastReceiver === subscription })
    }
}
