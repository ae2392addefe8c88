/*
 * Hosts the SMR device screen: it shows a TripUnitFragment, keeps the toolbar title in step with
 * the NavigationViewModel or the current NavigationFragment, and turns NFC results from
 * smrDeviceService into analytics events and toasts. In onResume it hands the service a tag filter
 * and a PendingIntent that reopens this activity, so tags arrive in onNewIntent and go to
 * processNfcIntent. The service then calls back through the NfcTagDelegate methods. Those
 * callbacks switch the service's read and write modes in a fixed order: a successful
 * authentication enables write, and a successful write re-enables read until the READY toast's
 * callback turns it off.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.NfcTagDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment.NavigationViewModel
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.TripUnitFragment

class SMRDeviceActivity : AppCompatActivity(), NfcTagDelegate, FragmentManager.OnBackStackChangedListener  {
    private lateinit var toolbar: Toolbar
    /**
     * Other screens can reach this service through the activity because the property is public;
     * the NFC callbacks below also use its smrDevice, delegates and read/write switches.
     */
    var smrDeviceService = DaggerSMRComponent.create().smrDeviceService
    private lateinit var navigationViewModel: NavigationViewModel
    var notificationService = DaggerNotificationComponent.create().notificationService
    private var configurationService = DaggerConfigurationComponent.create().configurationService
    /**
     * Assigned in onCreate and read by onBackPressed, so the back handling relies on this exact
     * instance being the one placed in the content frame.
     */
    private lateinit var tripUnitFragment: TripUnitFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smr_device)

        supportFragmentManager.addOnBackStackChangedListener(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // When deviceType is null the fixed literal is used; onBackStackChanged repeats the same
        // expression, so change both together.
        toolbar.title = smrDeviceService.smrDevice.deviceType ?: "CM-TCN.011"

        navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)
        // The observer is bound to this activity's lifecycle, so titles posted to the shared
        // ViewModel reach the toolbar only while the activity is started.
        navigationViewModel.title.observe(this, object: Observer<String> {
            override fun onChanged(s: String) {
                toolbar.title = s
            }
        })

        tripUnitFragment = TripUnitFragment()
        FragmentHelper.replaceFragment(this@SMRDeviceActivity, tripUnitFragment, R.id.contentFrameLayout)
    }

    override fun onResume() {
        super.onResume()

        // Create the array for the NFC intent filters
        val list = arrayOf(IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
        })

        // Set the NFC intent filters
        smrDeviceService.writeTagFilters = list
        // FLAG_ACTIVITY_SINGLE_TOP makes a tag intent reuse this instance when it is on top, so it
        // lands in onNewIntent rather than in a new activity.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0,
            Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0)

        // Add NFC listener
        smrDeviceService.addNfcIntentReceiver(this, pendingIntent)
        // The delegate is set after the receiver is added, and every read, write and
        // authentication result is reported back to this activity.
        smrDeviceService.nfcTagDelegate = this@SMRDeviceActivity
    }

    override fun onDestroy() {
        // Remove NFC listener
        smrDeviceService.removeNfcIntentReceiver(this)
        // Clearing the delegate means the service no longer holds this destroyed activity, so
        // later tag results reach no screen.
        smrDeviceService.nfcTagDelegate = null

        super.onDestroy()
    }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this@SMRDeviceActivity)

        // Inside the tab view, back from any tab but the first jumps to DASHBOARD. For example, on
        // a second tab the first press selects DASHBOARD and only the next press falls through to
        // the default back handling.
        if (tripUnitFragment.isInTabView() && !tripUnitFragment.isInFirstTab()) {
            tripUnitFragment.selectTab(TabMenuFragment.NFCTabMenuEnum.DASHBOARD)
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        // Hide keyboard
        FragmentHelper.hideKeyboard(this@SMRDeviceActivity)

        // Set title
        val currentFragment: Fragment? = FragmentHelper.getCurrentFragment(this@SMRDeviceActivity)
        // A NavigationFragment sets the title only when its title is non-empty. Every other case
        // falls back to the device type below.
        if (currentFragment is NavigationFragment) {
            if (currentFragment.title.isNotEmpty()) {
                toolbar.title = currentFragment.title
                return
            }
        }

        toolbar.title = smrDeviceService.smrDevice.deviceType ?: "CM-TCN.011"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same tab reset and
            // keyboard hiding.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The service parses the tag intent. Its outcome returns later through the onTag…Complete
        // methods below, not as a return value.
        smrDeviceService.processNfcIntent(intent)
    }

    //#region Implementation of NfcTagDelegate
    override fun onTagReadComplete(result: Int) {
        // Disable NFC read
        smrDeviceService.disableNfcRead()

        // Device model used when logging events
        val deviceModel = smrDeviceService.smrDevice.deviceType ?: "smr"

        // Display correct notification as well as log event.
        when (result) {
            // Read succeeded
            8 -> {
                // Read is turned off before the result is examined, so a read that fails must be
                // started again. Each listed code logs one event under the device type, or "smr"
                // when it is null, and updates the toast. Any other code logs nothing, but the
                // toast is still dismissed after the when.
                ApplicationSingleton.sendEvent(deviceModel, "nfc_tag_read", "success")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.SUCCESS, getString(R.string.notification_nfc_read_success_title), getString(R.string.notification_nfc_read_success_description))

                // Setup profile data from tag.
                configurationService.setSelectedProfileReadFromTag()
                // The profile is taken from the tag before the delegates are told, so their
                // refresh sees the new data. A null delegate is skipped.
                smrDeviceService.deviceInfoDelegate?.onUpdatedDeviceInfo()
                smrDeviceService.monitoringDelegate?.onUpdatedMonitoring()
            }
            // Connection error
            7 -> {
                ApplicationSingleton.sendEvent(deviceModel, "nfc_tag_read", "failed_connection")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_read_error_title), getString(R.string.notification_nfc_read_error_description))
            }
            // Reading disabled on the device
            6 -> {
                ApplicationSingleton.sendEvent(deviceModel, "nfc_tag_read", "failed_smr_home_button_not_pressed")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_read_disabled_title), getString(R.string.notification_nfc_read_disabled_description))
            }
            // No tag in range
            13 -> {
                ApplicationSingleton.sendEvent(deviceModel, "nfc_tag_read", "failed_tag_too_far")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_read_notag_title), getString(R.string.notification_nfc_read_notag_description))
            }
        }

        // Clear NFC toast automatically.
        notificationService.dismissNFCToast(NotificationService.NotificationDurationEnum.VERY_SHORT, null)
    }

    /**
     * Write is turned off first, whatever the outcome. A code not listed below leaves the current
     * toast up, because no branch dismisses it.
     */
    override fun onTagWriteComplete(result: Int) {
        // Immediately disable NFC write.
        smrDeviceService.disableNfcWrite()

        when (result) {
                // Write succeeded
                0, 3 -> {
                // Set NFC toast.
                ApplicationSingleton.sendEvent(smrDeviceService.smrDevice.deviceType ?: "smr", "nfc_tag_write", "success")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.SUCCESS, getString(R.string.notification_nfc_write_success_title), getString(R.string.notification_nfc_write_success_description))

                // Dismiss NFC toast and execute completion handler:
                // immediately re-enable the read mode.
                notificationService.dismissNFCToast(NotificationService.NotificationDurationEnum.VERY_SHORT, {
                    // Read is re-enabled only in the dismissal callback, so it waits until the
                    // success toast has been cleared.
                    smrDeviceService.enableNfcRead()

                    // Display NFC notification to inform the user.
                    notificationService.showNFCToast(this@SMRDeviceActivity, NotificationService.NFCNotificationTypeEnum.READY, getString(R.string.notification_nfc_read_status_changed_title), getString(R.string.notification_nfc_read_status_changed_description), {
                        // This lambda is handed to the READY toast, so read mode stays on only
                        // until NotificationService invokes it.
                        smrDeviceService.disableNfcRead()
                    })
                })
            }
            // Write failed
            1, 2, 7 ->{
                // All three failure codes share a single event label and a single error toast, and
                // then dismiss it.
                ApplicationSingleton.sendEvent(smrDeviceService.smrDevice.deviceType ?: "smr", "nfc_tag_write", "failed_smr_home_button_not_pressed")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_write_error_title), getString(R.string.notification_nfc_write_error_description))
                notificationService.dismissNFCToast(NotificationService.NotificationDurationEnum.VERY_SHORT, null)
            }
            // No tag in range
            6 -> {
                ApplicationSingleton.sendEvent(smrDeviceService.smrDevice.deviceType ?: "smr", "nfc_tag_write", "failed_tag_too_far")
                notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_write_disabled_title), getString(R.string.notification_nfc_write_disabled_description))
                notificationService.dismissNFCToast(NotificationService.NotificationDurationEnum.VERY_SHORT, null)

            }
        }
    }

    /**
     * Only code 10 counts as success and 9, 11 and 12 as failure. Any other code logs no event and
     * shows no toast. This method never dismisses the toast itself.
     */
    override fun onTagAuthenticationComplete(result: Int) {
        val deviceModel = smrDeviceService.smrDevice.deviceType ?: "smr"
        // 10: authentication succeeded; 9, 11, 12: authentication failed
        if (result == 10) {
            ApplicationSingleton.sendEvent(deviceModel, "nfc_auth", "success")
            notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.SUCCESS, getString(R.string.notification_nfc_authentication_success_title), getString(R.string.notification_nfc_authentication_success_description))
        } else if (result == 9 ||
                result == 11 ||
                result == 12) {
            ApplicationSingleton.sendEvent(deviceModel, "nfc_auth", "failed")
            notificationService.updateNFCToast(NotificationService.NFCNotificationTypeEnum.ERROR, getString(R.string.notification_nfc_authentication_error_title), getString(R.string.notification_nfc_authentication_error_description))
        }

        // Write is enabled only after the success toast has been shown. This is the first step of
        // the authenticate → write → read sequence handled above.
        if (result == 10) {
            // Enable NFC write after an authentication success.
            smrDeviceService.enableNfcWrite()
        }
    }
    //#endregion
}
