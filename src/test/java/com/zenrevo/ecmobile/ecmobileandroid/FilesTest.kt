/*
 * Exercises the file screens of the main activity under Robolectric. It covers listing, searching,
 * deleting and sharing stored files, importing files handed in by another app, and serving shared
 * copies through the cached file provider. Each test writes its own files into the app's folders
 * or a temporary folder, launches MainActivity, and works the real fragments through clicks, popup
 * menus and dialogs. The main looper is idled after each step so that posted work has run before
 * anything is checked. bindHomeServices and TestDocumentsProvider, at the end of the file, supply
 * service binding and a second app's document provider for these tests.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.CachedFileProvider
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.FileItem
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ReportsFragment

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.io.FileNotFoundException

/**
 * Jobs B5 (File manager), B6 ("Open with" import), B7 (Reports) and N4 (file store and sharing),
 * through MainActivity and the real fragments, on files the tests create.
 */
@RunWith(RobolectricTestRunner::class)
class FilesTest {

    /**
     * A temporary folder outside the app's data folder, holding files as another app would hand
     * them in.
     */
    @get:Rule
    val outside = TemporaryFolder()

    /**
     * The Robolectric application, used for the app's folders, its assets and its content
     * resolver.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun hosts() {
        // Needed before any launch, since each test starts MainActivity.
        bindHomeServices()
        // Registers the provider under its authority, so the content resolver can open the
        // attachment URIs checked in the sharing tests.
        Robolectric.setupContentProvider(CachedFileProvider::class.java, CachedFileProvider.AUTHORITY)
    }

    // region helpers
    private fun launchMain(intent: Intent? = null): MainActivity {
        // With an intent, the activity starts as if opened from another app; setup runs create,
        // start, resume and visible.
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
                         else Robolectric.buildActivity(MainActivity::class.java, intent)
        // Idles so that work posted during start-up, such as intent handling and notifications,
        // has run before the test looks.
        return controller.setup().get().also { ShadowLooper.idleMainLooper() }
    }

    private fun write(dir: File, name: String, text: String): File {
        // Creates any missing parent folders; writeText replaces any earlier content of the file.
        dir.mkdirs()
        return File(dir, name).apply { writeText(text) }
    }

    /**
     * getDir names its folder with an app_ prefix, so these folders differ from the same names
     * under filesDir, which the tests also use.
     */
    private fun privateDir(type: String): File = context.getDir(type, Context.MODE_PRIVATE)

    private fun RecyclerView.layOut() {
        // Measures and lays out at a fixed 1080 × 4000 px so the RecyclerView creates child views
        // for its rows; only rows that fit that height become children.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    /** The row of [name] (file name without extension) in the list, laid out. */
    private fun row(list: RecyclerView, name: String): View {
        // Laying out first makes childCount follow the current dataset; rows are matched by the
        // exact text of the name view, e.g. "meter" for meter.smr.
        list.layOut()
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.nameTextView).text.toString() == name }
            ?: throw AssertionError("no row $name")
    }

    /** Taps the item [id] of the popup menu the app has just shown. */
    private fun clickPopupMenuItem(id: Int) {
        // Idles first so the popup's window is attached before the root windows are searched.
        ShadowLooper.idleMainLooper()
        val global = WindowManagerGlobal.getInstance()
        // Gathers every ListView in every root window; a popup menu lists its entries in a
        // ListView whose adapter items are MenuItems.
        val lists = global.viewRootNames.mapNotNull { global.getRootView(it) }.flatMap { listViews(it) }
        // Tries the last-listed roots first, so a popup just shown is checked before older
        // windows.
        for (list in lists.reversed()) {
            val adapter = list.adapter ?: continue
            // Lists with no adapter, or with no item of this id, are skipped rather than ending
            // the search.
            val position = (0 until adapter.count).firstOrNull { (adapter.getItem(it) as? MenuItem)?.itemId == id } ?: continue
            // Passes the row's view, position and id to the list's item click handling.
            list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position))
            ShadowLooper.idleMainLooper()
            return
        }
        // Reached only when no list in any window held the item.
        fail("no popup menu with item $id")
    }

    /**
     * Walks the view tree depth-first; a ListView is returned as it stands, without searching
     * inside it.
     */
    private fun listViews(view: View): List<ListView> = when (view) {
        is ListView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { listViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The in-app notification banner, where the import tests read their result messages.
     */
    private fun notificationText(activity: MainActivity): String =
        activity.findViewById<ViewGroup>(R.id.notificationFrameLayout).findViewById<TextView>(R.id.notificationTextView).text.toString()

    private fun openFileManager(main: MainActivity): FileManagerFragment {
        // Clicks the drawer's file manager item; after idling, the fragment is found by its tag.
        main.findViewById<View>(R.id.navigationView).findViewById<View>(R.id.fileManagerMenuItem).performClick()
        ShadowLooper.idleMainLooper()
        return main.supportFragmentManager.findFragmentByTag("FileManagerFragment") as FileManagerFragment
    }

    /**
     * Compares full file names with their extension, whereas row matches names without it.
     */
    private fun names(items: List<FileItem>) = items.map { it.file.name }
    // endregion

    @Test
    fun `file manager shows configurations and firmwares in two tabs`() {
        // The ekip configuration lives under filesDir and the others under getDir folders; the
        // last file is a firmware, so the first tab shows three files.
        write(File(context.filesDir, "ekip_configuration"), "Ekip cfg 1.xml", "<ekip/>")
        write(privateDir("m4m_configuration"), "M4M cfg.xml", "<m4m/>")
        write(privateDir("smr_configuration"), "meter.smr", "smr")
        write(privateDir("ota_dongle_app"), "BLE_Dongle_App@02.09.00.gbl", "app")

        val main = launchMain()
        val fragment = openFileManager(main)
        val view = fragment.requireView()
        assertEquals(main.getString(R.string.filemanager_title), fragment.title)

        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(0, tabs.selectedTabPosition)
        // The configuration tab holds ekip, then m4m, then smr, with the firmware absent.
        assertEquals(listOf("Ekip cfg 1.xml", "M4M cfg.xml", "meter.smr"), names(fragment.filesAdapter.dataset))
        assertTrue(fragment.filesAdapter.dataset.all { it.type == FileItem.FileTypeEnum.CONFIGURATION && !it.isEmbeddedInApp })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.filesRecyclerView).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.noItemsLayout).visibility)

        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        val firmwares = fragment.filesAdapter.dataset
        // the bundled ones first, then the imported one
        assertEquals(bundledFirmwares() + "BLE_Dongle_App@02.09.00.gbl", names(firmwares))
        assertTrue(firmwares.all { it.type == FileItem.FileTypeEnum.FIRMWARE })
        assertTrue(firmwares[0].isEmbeddedInApp)
        assertEquals(main.getString(R.string.embedded_firmware), firmwares[0].description)
        assertFalse(firmwares.last().isEmbeddedInApp)

        // A bundled firmware has no date and no menu; an imported one has both.
        val list = view.findViewById<RecyclerView>(R.id.filesRecyclerView)
        // This bundled firmware must exist in the assets for row to find it.
        val embedded = row(list, "Ekip_BLE_HMI_App@v02.08.03")
        assertEquals(View.GONE, embedded.findViewById<View>(R.id.moreImageButton).visibility)
        assertEquals(View.GONE, embedded.findViewById<View>(R.id.dateTextView).visibility)
        assertEquals(View.VISIBLE, row(list, "BLE_Dongle_App@02.09.00").findViewById<View>(R.id.moreImageButton).visibility)
    }

    /**
     * Every .gbl file at the assets root counts as bundled, so the expectations follow whatever
     * assets are shipped.
     */
    private fun bundledFirmwares() = context.assets.list("")!!.filter { it.endsWith(".gbl") }

    @Test
    fun `file manager search matches names across both tabs`() {
        write(File(context.filesDir, "ekip_configuration"), "Ekip cfg 1.xml", "<ekip/>")
        write(privateDir("smr_configuration"), "meter.smr", "smr")

        val fragment = openFileManager(launchMain())
        val view = fragment.requireView()
        val search = view.findViewById<TextView>(R.id.searchInputEditText)
        // Focusing the search box fills the list from both tabs at once.
        search.requestFocus()
        ShadowLooper.idleMainLooper()
        // The bundled firmwares and the two configurations.
        assertEquals(bundledFirmwares().size + 2, fragment.filesAdapter.dataset.size)

        // No idle follows the text change, so the filter has already run when the asserts check
        // it; "cfg1" matches "Ekip cfg 1.xml", and the tabs hide while a search is active.
        search.text = "cfg1"
        assertEquals(listOf("Ekip cfg 1.xml"), names(fragment.filesAdapter.dataset))
        assertEquals(View.GONE, view.findViewById<View>(R.id.tabLayout).visibility)
        search.text = "HMI"
        assertEquals(bundledFirmwares().count { it.contains("HMI") }, fragment.filesAdapter.dataset.size)
        // Clearing the search brings back the tabs and the full list of bundled firmwares plus the
        // two configurations.
        search.text = ""
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tabLayout).visibility)
        assertEquals(bundledFirmwares().size + 2, fragment.filesAdapter.dataset.size)
    }

    @Test
    fun `file manager deletes a file from the list and the disk`() {
        // One file in each of two folders, so the test can tell that only the chosen one is
        // removed.
        val kept = write(privateDir("m4m_configuration"), "Keep.xml", "<m4m/>")
        val doomed = write(File(context.filesDir, "ekip_configuration"), "Old settings.xml", "<ekip/>")

        val main = launchMain()
        val fragment = openFileManager(main)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.filesRecyclerView)
        // The more button opens the row's popup menu; delete then asks for confirmation before
        // removing anything.
        row(list, "Old settings").findViewById<View>(R.id.moreImageButton).performClick()
        clickPopupMenuItem(R.id.deleteFileMenuItem)
        confirmDialog()

        assertFalse(doomed.exists())
        assertTrue(kept.exists())
        assertEquals(listOf("Keep.xml"), names(fragment.filesAdapter.dataset))

        // The last file goes too: the empty state replaces the list.
        row(list, "Keep").findViewById<View>(R.id.moreImageButton).performClick()
        clickPopupMenuItem(R.id.deleteFileMenuItem)
        confirmDialog()
        assertFalse(kept.exists())
        // Once the last file is deleted, the list is hidden and the empty state is shown.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(R.id.noItemsLayout).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun `file manager shares a file by e-mail through the cached file provider`() {
        write(privateDir("smr_configuration"), "meter.smr", "smr configuration")

        val main = launchMain()
        val fragment = openFileManager(main)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.filesRecyclerView)
        row(list, "meter").findViewById<View>(R.id.moreImageButton).performClick()
        clickPopupMenuItem(R.id.shareFileMenuItem)

        // The shadow records started activities, so nextStartedActivity returns the mail intent
        // that sharing launched.
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        // to the signed-in user's own address
        assertArrayEquals(arrayOf(DaggerNetComponent.create().accountService.profileInfo.mail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(main.getString(R.string.file_settings_share_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The class-less getParcelableExtra is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val attachment = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI is the provider authority followed by the bare file name.
        assertEquals("content://com.zenrevo.ecmobile.ecmobileandroid.provider/meter.smr", attachment.toString())

        // The e-mail app reads the attachment, a copy in the cache, through the provider.
        assertTrue(File(context.cacheDir, "meter.smr").exists())
        assertEquals("smr configuration", context.contentResolver.openInputStream(attachment)!!.use { String(it.readBytes()) })
    }

    @Test
    fun `the cached file provider serves only files of the cache`() {
        // Written outside the cache, for the provider to refuse.
        write(context.filesDir, "secret.txt", "private")
        try {
            // The encoded path leads from the cache folder up to files/secret.txt; the open must
            // throw FileNotFoundException rather than return the file.
            context.contentResolver.openInputStream(Uri.parse("content://${CachedFileProvider.AUTHORITY}/..%2Ffiles%2Fsecret.txt"))
            fail("a path out of the cache was served")
        } catch (expected: FileNotFoundException) {
        }
        try {
            // A name with no matching file in the cache fails the same way.
            context.contentResolver.openInputStream(Uri.parse("content://${CachedFileProvider.AUTHORITY}/missing.xml"))
            fail("a missing file was served")
        } catch (expected: FileNotFoundException) {
        }
    }

    @Test
    fun `opening an smr file stores it as an SMR configuration`() {
        // The source sits in the temporary folder, outside the app's data.
        val source = write(outside.root, "Meter 7.smr", "smr from another app")

        // An .smr file is stored straight into the SMR folder under its own name, with no folder
        // prompt.
        val main = launchMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(source)))
        val stored = File(privateDir("smr_configuration"), "Meter 7.smr")
        assertEquals("smr from another app", stored.readText())
        assertEquals(main.getString(R.string.toast_firmware_import_success), notificationText(main))
        // The intent is used once.
        assertNull(main.intent.data)

        val fragment = openFileManager(main)
        assertEquals(listOf("Meter 7.smr"), names(fragment.filesAdapter.dataset))

        // a file that cannot be read is reported as not valid
        val unread = launchMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(outside.root, "Gone.smr"))))
        assertEquals(unread.getString(R.string.toast_firmware_import_not_valid), notificationText(unread))
    }

    @Test
    fun `opening another file asks for the firmware folder and stores it there`() {
        val firmware = write(outside.root, "BLE_Dongle_Stack@02.07.09.gbl", "stack")
        val uri = Uri.parse("content://${TestDocumentsProvider.AUTHORITY}/document/7")
        // The provider returns this one file whatever the URI; its display name, taken from query,
        // gives the stored name.
        TestDocumentsProvider.file = firmware
        // Registered after the file is set, since query and openFile both read the companion's
        // file.
        Robolectric.setupContentProvider(TestDocumentsProvider::class.java, TestDocumentsProvider.AUTHORITY)

        val main = launchMain(Intent(Intent.ACTION_VIEW, uri).setType("application/octet-stream").setData(uri))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = dialog.listView
        // Four folder choices in this order; position 1, Dongle Stack, maps to the
        // ota_dongle_stack folder.
        assertEquals(listOf("Dongle App", "Dongle Stack", "Integrated App", "Integrated Stack"),
            (0 until choices.adapter.count).map { choices.adapter.getItem(it).toString() })
        choices.performItemClick(choices.adapter.getView(1, null, choices), 1, 1)
        ShadowLooper.idleMainLooper()

        assertEquals("stack", File(privateDir("ota_dongle_stack"), "BLE_Dongle_Stack@02.07.09.gbl").readText())
        assertEquals(main.getString(R.string.toast_firmware_import_success), notificationText(main))
        // Choosing a folder closes the dialog.
        assertFalse(dialog.isShowing)

        // A file:// path works the same way, into the chosen folder.
        val app = write(outside.root, "Ekip_BLE_HMI_App@v02.09.01.gbl", "app")
        launchMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(app)))
        val second = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 2, Integrated App, stores the file under ota_integrated_app with its original
        // name.
        second.listView.performItemClick(second.listView.adapter.getView(2, null, second.listView), 2, 2)
        ShadowLooper.idleMainLooper()
        assertEquals("app", File(privateDir("ota_integrated_app"), app.name).readText())
    }

    @Test
    fun `a file inside the app's own data folder is refused`() {
        val inside = write(File(context.filesDir, "smr_configuration"), "own.smr", "own")
        // Precondition: filesDir lies inside the app's data folder, so this file counts as the
        // app's own.
        assertTrue(inside.canonicalPath.startsWith(File(context.applicationInfo.dataDir).canonicalPath))

        val main = launchMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(inside)))
        // The import is refused: nothing is copied, and the "not valid" notice is shown.
        assertFalse(File(privateDir("smr_configuration"), "own.smr").exists())
        assertEquals(main.getString(R.string.toast_firmware_import_not_valid), notificationText(main))

        // The same for a firmware path that climbs back into the data folder.
        val sneaky = write(File(context.filesDir, "x"), "fw@v01.gbl", "fw")
        // Climbs with one ../ per slash in the temporary root, enough to reach /, then descends to
        // the file under filesDir; e.g. root /tmp/junit1 has two slashes, giving
        // /tmp/junit1/../../ followed by the file's path.
        val main2 = launchMain(Intent(Intent.ACTION_VIEW, Uri.fromFile(File(outside.root, "../".repeat(outside.root.canonicalPath.count { it == '/' }) + sneaky.canonicalPath.removePrefix("/")))))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Choosing position 0, Dongle App, still stores nothing, so the check follows the resolved
        // path rather than the written one.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(0, null, dialog.listView), 0, 0)
        ShadowLooper.idleMainLooper()
        assertFalse(File(privateDir("ota_dongle_app"), "fw@v01.gbl").exists())
        assertEquals(main2.getString(R.string.toast_firmware_import_not_valid), notificationText(main2))
    }

    @Test
    fun `reports are hidden in the drawer, and the reports page lists, searches, deletes and shares`() {
        // Reports in a filesDir folder and in a getDir folder; the list shows both, first then
        // second.
        val first = write(File(context.filesDir, "reports"), "XT5 CB1 @3Settings(01-02-2024_10:00:00).xml", "<r1/>")
        val second = write(privateDir("reports"), "XT2 CB2 @3Settings(02-02-2024_11:00:00).xml", "<r2/>")

        val main = launchMain()
        // The drawer has a reports item but keeps it hidden, so the page is opened directly below.
        assertEquals(View.GONE, main.findViewById<View>(R.id.navigationView).findViewById<View>(R.id.reportsMenuItem).visibility)

        // Adds the page from the bottom of the main frame; it is then looked up by the tag
        // ReportsFragment.
        FragmentHelper.addFragmentFromBottom(main, ReportsFragment(), R.id.mainFrameLayout)
        ShadowLooper.idleMainLooper()
        val fragment = main.supportFragmentManager.findFragmentByTag("ReportsFragment") as ReportsFragment
        val view = fragment.requireView()
        assertEquals(main.getString(R.string.reports_title), fragment.title)
        // The list is read when the search box takes focus.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.noItemsLayout).visibility)
        val search = view.findViewById<TextView>(R.id.searchInputEditText)
        search.requestFocus()
        ShadowLooper.idleMainLooper()
        // Here the dataset holds File objects themselves, in the order asserted.
        assertEquals(listOf(first, second), fragment.filesAdapter.dataset)

        // "XT2" matches only the second report's name.
        search.text = "XT2"
        assertEquals(listOf(second), fragment.filesAdapter.dataset)
        search.text = ""
        assertEquals(2, fragment.filesAdapter.dataset.size)

        val list = view.findViewById<RecyclerView>(R.id.filesRecyclerView)
        // Report rows are matched by file name without extension.
        row(list, second.nameWithoutExtension).findViewById<View>(R.id.moreImageButton).performClick()
        clickPopupMenuItem(R.id.shareFileMenuItem)
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, mail.action)
        @Suppress("DEPRECATION")
        val attachment = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // Reading the shared URI through the provider returns the report's own content.
        assertEquals("<r2/>", context.contentResolver.openInputStream(attachment)!!.use { String(it.readBytes()) })

        row(list, first.nameWithoutExtension).findViewById<View>(R.id.moreImageButton).performClick()
        clickPopupMenuItem(R.id.deleteFileMenuItem)
        confirmDialog()
        assertFalse(first.exists())
        // The deleted report leaves both the disk and the list.
        assertEquals(listOf(second), fragment.filesAdapter.dataset)
    }
}

/** Home binds the BLE and XML services on start: they are bound here as Android would (no device). */
fun bindHomeServices() {
    // For each service, an instance is created and its binder registered for an intent naming that
    // service, so a bindService with that intent receives this binder.
    val app = RuntimeEnvironment.getApplication()
    for (service in listOf(BLEService::class.java, XMLParserService::class.java)) {
        val intent = Intent(app, service)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service),
            Robolectric.buildService(service).create().get().onBind(intent))
    }
}

/** Another app's documents, as handed in by "Open with" (content://). */
class TestDocumentsProvider : ContentProvider() {
    companion object {
        /**
         * The authority the tests register this provider under; content URIs with it reach this
         * class.
         */
        const val AUTHORITY = "com.example.documents"
        /**
         * The single file served for every URI; a test must set it before use, since query and
         * openFile throw NullPointerException while it is null.
         */
        var file: File? = null
    }

    override fun onCreate() = true

    /**
     * Returns one row with the file's display name and size under the standard OpenableColumns;
     * projection, selection and sort order are ignored.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(file!!.name, file!!.length())) }

    /**
     * Opens the file read-only, whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file!!, ParcelFileDescriptor.MODE_READ_ONLY)

    /**
     * Every URI reports the generic binary type.
     */
    override fun getType(uri: Uri): String = "application/octet-stream"
    /**
     * Nothing can be written: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
