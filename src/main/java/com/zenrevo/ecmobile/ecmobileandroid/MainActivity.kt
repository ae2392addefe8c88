/*
 * Runs the app's main screen: a toolbar, a drawer menu, and a frame layout where FragmentHelper
 * swaps fragments in and out. onCreate wires the drawer entries and fills the profile header from
 * AccountService. onBackStackChanged then switches the toolbar between a drawer icon and a back
 * arrow, depending on whether HomeFragment is on top. onStart imports a file handed to the app by
 * an intent: either an .smr configuration or a firmware file whose category the user picks.
 * onResume makes the activity the NFC receiver and tag delegate of SMRDeviceService; after a
 * successful tag read it opens SMRDeviceActivity for result, and returning from it pops back to
 * HomeFragment.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.configs.AppFeatureFlags
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.NfcTagDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.FileManagerFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProfileFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ReportsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.DeviceSimulatorFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.android.material.navigation.NavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal
import java.io.File
import java.io.IOException

/**
 * MainActivity - Application Main Screen.
 *
 * The application main screen controller.
 * It prepares the main menu and holds the first default fragment.
 */
class MainActivity : AppCompatActivity(), NfcTagDelegate,
    FragmentManager.OnBackStackChangedListener {

    /**
     * Request codes. READ_EXTERNAL_STORAGE is matched in onRequestPermissionsResult.
     * NAVIGATION_ACTION_HOME is used to start SMRDeviceActivity after a successful tag read, and
     * onActivityResult pops to HomeFragment whenever that code comes back.
     */
    companion object {
        const val READ_EXTERNAL_STORAGE = 344
        const val NAVIGATION_ACTION_HOME = 1007
    }

    /**
     * Public and assigned from the drawer header in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException. The drawer toggle reloads its bitmap every time the
     * drawer opens.
     */
    lateinit var profileImageView: ImageView

    /** Toolbar which contains the options menu. */
    private lateinit var toolbar: Toolbar

    /** The root view of the activity. */
    private lateinit var drawerLayout: DrawerLayout

    /** The logic behind the drawer layout. */
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /** The view for the drawer menu. */
    private lateinit var navigationView: NavigationView

    /** Dependency injected [NotificationService] for graphical visual feedback. */
    var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()

    /** Dependency injected [DeviceService] for device status and communication. */
    var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    /** Dependency injected [BLEConnectionService] for device status and communication. */
    var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().getBleConnectionService()

    /** Dependency injected [SMRDeviceService] for device status and communication. */
    private var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()

    /** Dependency injected [AccountService] for user identification and security. */
    var accountService: AccountService = DaggerNetComponent.create().getAccountService()

    /** Dependency injected [ConfigurationService] for device status and communication. */
    var configurationService: ConfigurationService = DaggerConfigurationComponent.create().getConfigurationService()

    /**
     * MainActivity onCreate override to fill the screen.
     *
     * Sets the activity_main layout and prepares the toolbar, the drawer menu
     * and the initial fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById below; otherwise those lookups return
        // null and the non-null assignments fail.
        setContentView(R.layout.activity_main)

        // Listen for back stack changes to update the toolbar and drawer
        supportFragmentManager.addOnBackStackChangedListener(this)

        // Set initial fragment
        if (savedInstanceState == null)
            // Runs only on first creation. After recreation the fragment manager restores its own
            // back stack, and replacing here would throw away the restored fragment.
            FragmentHelper.replaceFragment(this, HomeFragment(), R.id.mainFrameLayout)

        /** Main Layout main menu preparation */
        toolbar = findViewById(R.id.toolbar)
        // Has to come before the supportActionBar calls below; without it supportActionBar is null
        // and the safe calls silently do nothing.
        setSupportActionBar(toolbar)

        /** Not wanted to use Activity Title since it will be set by Fragments. */
        this.supportActionBar?.setDisplayShowTitleEnabled(false)
        // Home and up are enabled so the toolbar's navigation slot can show the drawer icon, or a
        // back arrow once onBackStackChanged disables the indicator.
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setDisplayShowHomeEnabled(true)

        navigationView = findViewById(R.id.navigationView)

        /** Handling Drawer menu items. */
        navigationView.findViewById<View>(R.id.deviceSimulatorMenuItem).setOnClickListener {
            // A non-simulated equipment whose slaveId is anything other than -1 is treated as
            // connected. The user must confirm before the simulator opens; the confirm action
            // disconnects BLE first, then logs and opens the fragment. The null argument supplies
            // no cancel action.
            val currentEquipment = deviceService.equipment
            if (!currentEquipment.isSimulated && currentEquipment.slaveId != -1) {
                DialogHelper.showDialog(this, getString(R.string.dialog_demo_disconnect_title), getString(R.string.dialog_demo_disconnect_message), {
                    bleConnectionService.disconnect()
                    ApplicationSingleton.sendEvent("main_menu", "tap", "device_simulation")
                    FragmentHelper.addFragmentFromBottom(this, DeviceSimulatorFragment(), R.id.mainFrameLayout)
                }, null)
            } else {
                // Simulated equipment, or a slaveId of -1, opens the simulator directly without
                // touching the BLE connection.
                ApplicationSingleton.sendEvent("main_menu", "tap", "device_simulation")
                FragmentHelper.addFragmentFromBottom(this, DeviceSimulatorFragment(), R.id.mainFrameLayout)
            }
        }
        // The entry is hidden, but its click listener stays attached, so making the view visible
        // again is enough for it to work.
        navigationView.findViewById<View>(R.id.reportsMenuItem).apply {
            this.visibility = View.GONE
            setOnClickListener {
                ApplicationSingleton.sendEvent("main_menu", "tap", "reports")
                FragmentHelper.addFragmentFromBottom(this@MainActivity, ReportsFragment(), R.id.mainFrameLayout)
            }
        }
        navigationView.findViewById<View>(R.id.fileManagerMenuItem).setOnClickListener {
            ApplicationSingleton.sendEvent("main_menu", "tap", "file_manager")
            FragmentHelper.addFragmentFromBottom(this@MainActivity, FileManagerFragment(), R.id.mainFrameLayout)
        }
        navigationView.findViewById<View>(R.id.aboutMenuItem).setOnClickListener {
            ApplicationSingleton.sendEvent("main_menu", "tap", "about")
            FragmentHelper.addFragmentFromSide(this@MainActivity, AboutFragment(), R.id.mainFrameLayout)
        }

        // Opens an external page in a Custom Tab rather than a fragment, so the fragment back
        // stack and the toolbar state stay as they are.
        navigationView.findViewById<View>(R.id.ideaTankMenuItem).setOnClickListener {
            ApplicationSingleton.sendEvent("main_menu", "tap", "idea_tank")
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(this@MainActivity, Uri.parse("https://portal.example/IdeaTank/?openModal=true&sourceId=1&productId=1&productVersionId=2"))
        }

        // The dark mode menu entry is hidden
        val darkModeSwitch = navigationView.findViewById<SwitchMaterial>(R.id.darkModeSwitch)
        // Stores the choice as isDarkMode in the ECMobile preferences and applies it at once
        // through applyDayNight, which can recreate the activity when the mode actually changes.
        darkModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            ApplicationSingleton.sendEvent("main_menu", "tap", "dark_mode_$isChecked")
            getSharedPreferences("ECMobile", Context.MODE_PRIVATE)?.edit()?.let {
                it.putBoolean("isDarkMode", isChecked)
                it.apply()
            }

            AppCompatDelegate.setDefaultNightMode(if (isChecked) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)
            delegate.applyDayNight()
        }
        // The row is hidden; tapping it only flips the switch, which runs the listener above.
        navigationView.findViewById<View>(R.id.darkModeMenuItem).apply {
            this.visibility = View.GONE
            setOnClickListener {
                darkModeSwitch.isChecked = !darkModeSwitch.isChecked
            }
        }

        // This restore runs after the listener is attached. A stored true therefore checks the
        // switch and fires the listener, which writes true and applies night mode before the lines
        // below set both back to day.
        val sharedPreferences = getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        navigationView.findViewById<SwitchMaterial>(R.id.darkModeSwitch).isChecked =
            sharedPreferences != null && sharedPreferences.getBoolean("isDarkMode", false)

        // Reset the stored dark mode value and force the day theme
        getSharedPreferences("ECMobile", Context.MODE_PRIVATE)?.edit()?.let {
            it.putBoolean("isDarkMode", false)
            it.apply()
        }
        // Night mode is set to off on every onCreate, whatever state the switch was left in.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        delegate.applyDayNight()

        // Logout first asks for confirmation. It then starts SSOAuthActivity when login is
        // enabled, otherwise MainActivity itself. NEW_TASK together with CLEAR_TASK clears the
        // whole current task, this activity included, and the target receives the string extra
        // logout set to "true". The empty lambda makes cancel do nothing.
        navigationView.findViewById<View>(R.id.logoutMenuItem).setOnClickListener {
            DialogHelper.showDialog(this, getString(R.string.dialog_logout_title), getString(R.string.dialog_logout_message), getString(R.string.button_logout), getString(R.string.button_cancel), {
                ApplicationSingleton.sendEvent("main_menu", "tap", "logout")
                val intent = Intent(this@MainActivity, if (AppFeatureFlags.IS_LOGIN_ENABLED) SSOAuthActivity::class.java else MainActivity::class.java)
                intent.putExtra("logout", "true")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }, { })
        }
        // Index 0 is the first header view of the NavigationView; tapping anywhere on it opens the
        // profile.
        navigationView.getHeaderView(0).also {
            it.setOnClickListener {
                ApplicationSingleton.sendEvent("main_menu", "tap", "profile")
                FragmentHelper.addFragmentFromBottom(this@MainActivity, ProfileFragment(), R.id.mainFrameLayout)
            }
            // getProfileInfo is called again for each field rather than cached, so every field
            // reflects whatever the service returns at that moment.
            it.findViewById<TextView>(R.id.profileTextView).text = accountService.getProfileInfo().displayName
            // The acronym is the first letter of the given name followed by the first letter of
            // the surname; a null or empty part adds nothing. For example, a given name "Xy" with
            // a null surname gives "X".
            it.findViewById<TextView>(R.id.profileAcronymTextView).text =
                "${accountService.getProfileInfo().givenName?.firstOrNull() ?: ""}${accountService.getProfileInfo().surname?.firstOrNull() ?: ""}"
            // Only when the profile has an image is the picture shown and the acronym hidden;
            // otherwise both keep the visibility set in the layout.
            profileImageView = it.findViewById(R.id.profileImageView)
            accountService.getProfileInfo().image?.let { image ->
                profileImageView.setImageBitmap(image)
                profileImageView.visibility = View.VISIBLE
                it.findViewById<TextView>(R.id.profileAcronymTextView).visibility = View.GONE
            }
        }

        /** Drawer dependent fields. */
        drawerLayout = findViewById(R.id.drawerLayout)
        // The subclass adds two steps to opening the drawer. It reloads the profile bitmap, so a
        // picture set after onCreate appears, and a null image clears the view. It also schedules
        // showOnboardingInfo 300 ms later on this thread's Handler, the main thread here.
        drawerToggle = object : ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                profileImageView.setImageBitmap(accountService.getProfileInfo().image)
                Handler().postDelayed({
                    showOnboardingInfo()
                }, 300)
            }
        }

        /** Setting default drawer behaviour. */
        drawerLayout.addDrawerListener(drawerToggle)
        // Registering the toggle as a listener animates the icon while the drawer moves. syncState
        // matches the icon to the drawer's current open or closed state.
        drawerToggle.syncState()
    }

    /**
     * onStart runs every time the activity returns to the foreground and keeps seeing the same
     * launch intent, so each import path clears that intent afterwards. Only intents that carry
     * both a scheme and data are handled here.
     */
    override fun onStart() {
        super.onStart()
        if (intent?.scheme != null && intent.data != null) {
            val intentUri = intent.data
            // The extension starts at the last dot in the whole path. "/files/cfg.smr" gives
            // ".smr", a path with no dot gives null, and "/dir.v2/file" gives ".v2/file".
            val dotIndex = intentUri?.path?.lastIndexOf(".") ?: -1
            val extension: String? = if (dotIndex >= 0) intentUri?.path?.substring(dotIndex) else null
            // The comparison is exact and case-sensitive, so ".SMR", a null extension and every
            // other extension all go to the firmware dialog.
            if (extension == ".smr") {
                val success = when {
                    // File-scheme paths are rejected when they canonicalise into the app's own
                    // data directory; content URIs are copied through MediaHelper. Any other
                    // scheme counts as a failure, but it still produces an event and an error
                    // notification.
                    intent.scheme == ContentResolver.SCHEME_FILE -> { isOutsideAppDataDir(intentUri.path!!) && MediaHelper.saveFileFromPath(applicationContext, intentUri.path!!, "smr_configuration") }
                    intent.scheme == ContentResolver.SCHEME_CONTENT -> { MediaHelper.saveFileFromUri(applicationContext, intentUri, "smr_configuration") }
                    else -> { false }
                }
                ApplicationSingleton.sendEvent("app", "smr_configuration_import", if (success) "success" else "failed")
                notificationService.show(this, findViewById(R.id.notificationFrameLayout), if (success) NotificationService.NotificationTypeEnum.SUCCESS else NotificationService.NotificationTypeEnum.ERROR, getString(
                    if (success) R.string.toast_firmware_import_success else R.string.toast_firmware_import_not_valid), NotificationService.NotificationDurationEnum.SHORT)
                // Emptying extras, action, data and flags makes the scheme/data check above fail
                // on the next onStart, which stops the same file from being imported again.
                intent.replaceExtras(Bundle())
                intent.action = ""
                intent.data = null
                intent.flags = 0
            } else {
                // The chosen index maps to a storage type name, and -1 leaves no item preselected.
                // Choosing an item saves at once and closes the dialog. If the dialog is dismissed
                // without a choice, the intent is not cleared, so the next onStart asks again.
                AlertDialog.Builder(this).apply {
                    setTitle(getString(R.string.notification_firmware_import_title))
                    setSingleChoiceItems(arrayOf<CharSequence?>("Dongle App", "Dongle Stack", "Integrated App", "Integrated Stack"), -1) { dialog, which ->
                        val type = when (which) {
                            0 -> "ota_dongle_app"
                            1 -> "ota_dongle_stack"
                            2 -> "ota_integrated_app"
                            3 -> "ota_integrated_stack"
                            else -> "ota"
                        }
                        val success = when {
                            // This uses the same scheme rules as the .smr branch, but stores the
                            // file under the selected firmware type instead of smr_configuration.
                            intent.scheme == ContentResolver.SCHEME_FILE -> { isOutsideAppDataDir(intentUri.path!!) && MediaHelper.saveFileFromPath(applicationContext, intentUri.path!!, type) }
                            intent.scheme == ContentResolver.SCHEME_CONTENT -> { MediaHelper.saveFileFromUri(applicationContext, intentUri, type) }
                            else -> { false }
                        }
                        // None of the type names contain spaces, so the event name is simply the
                        // type plus "_import", for example "ota_dongle_app_import".
                        ApplicationSingleton.sendEvent("app", "${type.replace(" ", "_")}_import", if (success) "success" else "failed")
                        intent.replaceExtras(Bundle())
                        intent.action = ""
                        intent.data = null
                        intent.flags = 0
                        notificationService.show(this@MainActivity, findViewById(R.id.notificationFrameLayout), if (success) NotificationService.NotificationTypeEnum.SUCCESS else NotificationService.NotificationTypeEnum.ERROR, getString(
                            if (success) R.string.toast_firmware_import_success else R.string.toast_firmware_import_not_valid), NotificationService.NotificationDurationEnum.SHORT)
                        dialog.dismiss()
                    }
                }.create().show()
            }
        }
    }

    /**
     * canonicalFile resolves ".." segments and symlinks, so a path such as
     * "/sdcard/../data/data/pkg/x" is still recognised as inside the data directory.
     * File.startsWith compares whole path components, so "/data/data/pkg2" does not count as
     * inside "/data/data/pkg". If canonicalisation throws an IOException, the method returns false
     * and the import is refused.
     */
    private fun isOutsideAppDataDir(path: String): Boolean {
        return try {
            val file = File(path).canonicalFile
            val dataDir = File(applicationInfo.dataDir).canonicalFile
            !file.startsWith(dataDir)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Registration is repeated on every resume. The filter matches ACTION_TAG_DISCOVERED in the
     * default category.
     */
    override fun onResume() {
        super.onResume()
        val ndefDetectedFilter = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        ndefDetectedFilter.addCategory(Intent.CATEGORY_DEFAULT)
        smrDeviceService.writeTagFilters = arrayOf<IntentFilter>(ndefDetectedFilter)

        // SINGLE_TOP makes a discovered tag come back to this running instance through onNewIntent
        // instead of creating a new activity on top.
        val intent = Intent(this, this::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, 0)
        smrDeviceService.addNfcIntentReceiver(this, pendingIntent)
        // Setting the delegate routes the write, read and authentication callbacks below back to
        // this activity.
        smrDeviceService.nfcTagDelegate = this
    }

    override fun onDestroy() {
        // The BLE link is dropped whenever the activity is destroyed, and that includes recreation
        // after a configuration change.
        bleConnectionService.disconnect()
        super.onDestroy()
    }

    /**
     * Listener for drawer menu status change.
     *
     * When HomeFragment is visible, the drawer menu icon, else is shown a back button.
     */
    override fun onBackStackChanged() {
        // On HomeFragment the drawer is unlocked and the hamburger icon is shown; the null
        // listener returns toolbar clicks to the toggle, which opens the drawer. Every other
        // fragment locks the drawer closed, shows the up arrow and routes its click to
        // onBackPressed. The title is shown and taken from the fragment only when it is a
        // NavigationFragment; any other fragment keeps whatever title the toolbar already had.
        val currentFragment = FragmentHelper.getCurrentFragment(this)
        when (currentFragment) {
            is HomeFragment -> {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                drawerToggle.isDrawerIndicatorEnabled = true
                drawerToggle.setToolbarNavigationClickListener(null)
                drawerToggle.syncState()
                this.supportActionBar?.setDisplayShowTitleEnabled(false)
            }
            else -> {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                drawerToggle.isDrawerIndicatorEnabled = false
                drawerToggle.setToolbarNavigationClickListener { onBackPressed() }
                this.supportActionBar?.setDisplayShowTitleEnabled(true)
                (currentFragment as? NavigationFragment)?.let { fragment ->
                    toolbar.title = fragment.getTitle()
                }
            }
        }
    }

    /** Override backPressed for customisation on MainActivity. */
    override fun onBackPressed() {
        // The keyboard is hidden on every back press. An open drawer is then closed instead of any
        // navigation taking place.
        FragmentHelper.hideKeyboard(this)
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            val fragment = FragmentHelper.getCurrentFragment(this)
            when (fragment) {
                is HomeFragment -> {
                    // Leaving HomeFragment asks for confirmation only when this activity is the
                    // task root, that is, when back would close the app; otherwise back proceeds
                    // straight away.
                    if (isTaskRoot) {
                        DialogHelper.showDialog(this, getString(R.string.notification_app_close_title), getString(R.string.notification_app_close_description), { super.onBackPressed() }, null)
                    } else {
                        super.onBackPressed()
                    }
                }
                is OTARecoverFragment -> {
                    // When this activity is the task root, backing out of OTARecoverFragment asks
                    // the user to confirm the abort first.
                    if (isTaskRoot) {
                        DialogHelper.showDialog(this, getString(R.string.notification_ota_recover_abort_title), getString(R.string.notification_ota_recover_abort_description), getString(R.string.button_abort), getString(R.string.button_cancel), { super.onBackPressed() }, null)
                    } else {
                        super.onBackPressed()
                    }
                }
                else -> {
                    // Any other fragment gets the default behaviour, which pops the fragment back
                    // stack or finishes the activity when the stack is empty.
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code and the returned data are ignored; coming back from this request always
        // pops to the home fragment.
        if (requestCode == NAVIGATION_ACTION_HOME) {
            FragmentHelper.popToHomeFragment(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == READ_EXTERNAL_STORAGE) {
            // An empty grantResults array, which happens when the request is interrupted, is
            // treated as denied and produces a warning.
            val success = (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            notificationService.show(this, findViewById(R.id.notificationFrameLayout), if (success) NotificationService.NotificationTypeEnum.SUCCESS else NotificationService.NotificationTypeEnum.WARNING, getString(if (success) R.string.toast_permission_external_storage_success else R.string.toast_permission_external_storage_denied), NotificationService.NotificationDurationEnum.SHORT)
        }
        // Only the lowest 8 bits are compared, so 254 and 510 (0x1FE) both match. The result is
        // broadcast with the requested permissions and a flag that is true only when the first
        // result is granted.
        if (requestCode and 0xFF == 254) {
            val enabled = !(grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            val locationPermittedAction = Intent("ACTION_LOCATION_PERMITTED")
            locationPermittedAction.putExtra("PERMISSION", permissions)
            locationPermittedAction.putExtra("PERMISSION_RESULT", enabled)
            sendBroadcast(locationPermittedAction)
        }
    }

    /** New intents are sent to the activity and these intents are passed along to the NFC adapter */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Every new intent is passed on, whatever its action, so SMRDeviceService decides which
        // intents are NFC tags.
        smrDeviceService.processNfcIntent(intent)
    }

    /** Show tutorial elements */
    fun showOnboardingInfo() {
        // The flag defaults to true, so the tutorial starts on the first drawer opening.
        val sharedPrefs = getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        if (sharedPrefs?.getBoolean("isOnboardingMainMenuActive", true)!!) {
            // The drawer stays locked open while the prompts point at its entries. Only the lambda
            // passed with the last prompt clears the flag and unlocks the drawer; the first two
            // prompts pass null.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN)

            // The prompts run in the order they are added: simulator, file manager, then the
            // external page entry.
            var tutorial = MaterialTapTargetSequence()
                .addPrompt(DialogHelper.getTutorialBox(this,
                    R.id.deviceSimulatorMenuItem, getString(R.string.onboarding_connect_demo_title), getString(R.string.onboarding_connect_demo_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(), null) )

            tutorial = tutorial.addPrompt(DialogHelper.getTutorialBox(this,
                    R.id.fileManagerMenuItem, getString(R.string.onboarding_filemanager_title), getString(R.string.onboarding_filemanager_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(), null) )

            tutorial = tutorial.addPrompt(DialogHelper.getTutorialBox(this,
                R.id.ideaTankMenuItem, getString(R.string.onboarding_ideatank_title), getString(R.string.onboarding_ideatank_message),
                RectanglePromptFocal(),
                RectanglePromptBackground()){
                    sharedPrefs?.edit()?.let {
                        it.putBoolean("isOnboardingMainMenuActive", false)
                        it.apply()
                    }
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            })

            // If the last prompt's lambda never runs, the flag stays true and the sequence is
            // offered again on the next drawer opening.
            tutorial.show()
        }
    }

    override fun onTagWriteComplete(status: Int) {
        // NFC reading is switched off after any write result, whatever the status.
        smrDeviceService.disableNfcRead()
    }

    override fun onTagReadComplete(status: Int) {
        // Reading is switched off and the device type is read before the main-thread post. A null
        // type falls back to "smr" as the event category.
        smrDeviceService.disableNfcRead()
        val deviceType = smrDeviceService.smrDevice.deviceType
        val mainHandler = Handler(Looper.getMainLooper())
        // Everything below updates the UI or starts an activity, so it is posted to the main
        // looper rather than run on the callback's thread.
        mainHandler.post {
            kotlin.run {
                when (status) {
                    // Status 8 is the success branch: it logs success, shows a success toast and
                    // marks the selected profile as read from the tag.
                    8 -> {
                        ApplicationSingleton.sendEvent(deviceType ?: "smr", "nfc_tag_read", "success")
                        notificationService.updateNFCToast(
                                NotificationService.NFCNotificationTypeEnum.SUCCESS,
                                getString(R.string.notification_nfc_read_success_title),
                                getString(R.string.notification_nfc_read_success_description))

                        // Mark the selected profile as read from the tag
                        configurationService.setSelectedProfileReadFromTag()
                    }
                    // Statuses 13, 6 and 7 each log a distinct failure label and show their own
                    // error text. Any other status updates no toast but still reaches the dismiss
                    // call below.
                    13 -> {
                        ApplicationSingleton.sendEvent(deviceType ?: "smr", "nfc_tag_read", "failed_tag_too_far")
                        notificationService.updateNFCToast(
                                NotificationService.NFCNotificationTypeEnum.ERROR,
                                getString(R.string.notification_nfc_read_notag_title),
                                getString(R.string.notification_nfc_read_notag_description))
                    }
                    6 -> {
                        ApplicationSingleton.sendEvent(deviceType ?: "smr", "nfc_tag_read", "failed_smr_home_button_not_pressed")
                        notificationService.updateNFCToast(
                                NotificationService.NFCNotificationTypeEnum.ERROR,
                                getString(R.string.notification_nfc_read_disabled_title),
                                getString(R.string.notification_nfc_read_disabled_description))
                    }
                    7 -> {
                        ApplicationSingleton.sendEvent(deviceType ?: "smr", "nfc_tag_read", "failed_connection")
                        notificationService.updateNFCToast(
                                NotificationService.NFCNotificationTypeEnum.ERROR,
                                getString(R.string.notification_nfc_read_error_title),
                                getString(R.string.notification_nfc_read_error_description))
                    }
                }
                // After the short dismiss, only status 8 opens SMRDeviceActivity. REORDER_TO_FRONT
                // brings an existing instance forward instead of creating a new one, and its
                // result returns with NAVIGATION_ACTION_HOME.
                notificationService.dismissNFCToast(NotificationService.NotificationDurationEnum.VERY_SHORT) {
                    if (status == 8) {
                        val smrResultIntent = Intent(this, SMRDeviceActivity::class.java)
                        smrResultIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        startActivityForResult(smrResultIntent, NAVIGATION_ACTION_HOME)
                    }
                }
            }
        }
    }

    override fun onTagAuthenticationComplete(status: Int) {
    }
}
