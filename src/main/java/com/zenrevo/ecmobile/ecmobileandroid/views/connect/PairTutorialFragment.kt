/*
 * Shows a swipeable pairing guide for one device and starts pairing from it. onCreateView reads
 * the device name, address and "isNfc" flag from the arguments, builds the guide pages with
 * getDevicePairGuide and wires the start button. By default the button starts a Bluetooth
 * connection. In NFC mode it is rewired to open SMRDeviceActivity or arm an NFC read. A
 * BroadcastReceiver, registered in onResume and unregistered in onPause, re-enables or disables
 * the start button as BLE status broadcasts arrive. onActivityResult rebuilds the pages when the
 * guide-selection fragment returns.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PairTutorialFragment: NavigationFragment() {

    /**
     * Both come from the fragment arguments in onCreateView and may stay null when an argument is
     * missing.
     */
    private var deviceName: String? = null
    private var deviceAddress: String? = null
    /**
     * Re-read from the same "isNfc" argument in onActivityResult, so once the view exists it never
     * changes.
     */
    private var isNfcTutorial: Boolean = false
    /**
     * One instance is kept so that onPause unregisters the same object that onResume registered.
     */
    private var bluetoothStatusReceiver = BluetoothStatusReceiver()
    var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    /**
     * Used only by the Bluetooth start-button listener; in NFC mode that listener is replaced and
     * this service is never called.
     */
    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().smrDeviceService

    /**
     * All lateinit views are assigned in onCreateView; touching them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: TutorialPagerAdapter
    private lateinit var tutorialViewPager: ViewPager2
    private lateinit var tutorialTabLayout: TabLayout
    private lateinit var startPairingButton: Button
    private lateinit var changeGuideButton: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_pair_tutorial, container, false)
        // A clickable, focusable root consumes taps on its empty areas instead of letting them
        // reach views drawn beneath this fragment in the same container.
        fragmentView.isClickable = true
        fragmentView.isFocusable = true

        ApplicationSingleton.sendScreenView("pair_tutorial",this.javaClass.simpleName)

        deviceName  = arguments?.getString("deviceName")
        deviceAddress = arguments?.getString("deviceAddress")
        // A missing arguments bundle or a missing key both end up false, so the Bluetooth guide is
        // the default.
        this.isNfcTutorial = arguments?.getBoolean("isNfc", false) ?: false

        pagerAdapter = TutorialPagerAdapter(this.context)
        // A null device name becomes "N.A." here, and the Bluetooth branches use that string to
        // choose the guide and images.
        pagerAdapter.setItems(getDevicePairGuide(this.isNfcTutorial, deviceName ?: "N.A."))

        tutorialViewPager = fragmentView.findViewById(R.id.tutorialViewPager)
        tutorialViewPager.adapter = pagerAdapter

        tutorialTabLayout = fragmentView.findViewById(R.id.tutorialTabLayout)
        // The empty configure callback leaves each tab unlabelled, so the tab strip has one tab
        // per page and works only as a page indicator.
        TabLayoutMediator(tutorialTabLayout, tutorialViewPager) { _, _ ->  }.attach()

        changeGuideButton = fragmentView.findViewById(R.id.changeGuideButton)
        changeGuideButton.setOnClickListener {
            ApplicationSingleton.sendEvent("pair_tutorial", "tap", "change_tutorial")

            val pairTutorialFragment = PairTutorialSelectionFragment()
            // Request code 1 is what onActivityResult checks to rebuild the guide when the
            // selection fragment delivers its result.
            pairTutorialFragment.setTargetFragment(this@PairTutorialFragment, 1)
            FragmentHelper.addFragmentFromSide(requireActivity(), pairTutorialFragment, R.id.mainFrameLayout)
        }

        startPairingButton = fragmentView.findViewById(R.id.startPairingButton)
        startPairingButton.setOnClickListener {
            ApplicationSingleton.sendEvent("pair_tutorial", "tap", "start_pairing")

            // The button is disabled before connecting so repeated taps cannot start several
            // connections. It is enabled again only in the catch below or when an
            // ACTION_BLE_DISCONNECTED broadcast reaches BluetoothStatusReceiver.
            startPairingButton.isEnabled = false
            // The equipment reset runs before every connect attempt, including retries after a
            // failure.
            deviceService.resetEquipment()

            try {
                // Only exceptions thrown synchronously by connect are handled here; later
                // connection failures reach this screen only through the broadcasts handled by
                // BluetoothStatusReceiver.
                bleConnectionService.connect(deviceAddress, false)
            }
            catch (exception: Exception) {
                // toString() on a null deviceName yields the text "null", so the event is still
                // sent.
                ApplicationSingleton.sendEvent(deviceName.toString(), "bluetooth_pairing", "failed")

                startPairingButton.isEnabled = true
                notificationService.show(requireActivity(),
                                                requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout),
                                                    NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_bluetooth_device_connection_error_message), NotificationService.NotificationDurationEnum.SHORT)
            }
        }

        // NFC mode overrides the Bluetooth setup above: it changes the title, hides the
        // guide-change button and replaces the start button's listener.
        if(this.isNfcTutorial) {
            setTitle(R.string.connect_nfc_title)

            // Without an NFC adapter the user gets a toast and the screen returns home, so none of
            // the NFC button wiring is done.
            if(NfcAdapter.getDefaultAdapter(this@PairTutorialFragment.context) == null) {
                Toast.makeText(this.context, R.string.toast_nfc_not_supported_message, Toast.LENGTH_LONG).show()
                FragmentHelper.popToHomeFragment(activity)
            }
            else {
                changeGuideButton.visibility = View.GONE

                startPairingButton.visibility = View.VISIBLE
                startPairingButton.text = getString(R.string.connect_nfc_button_get_started)
                // setOnClickListener replaces the Bluetooth listener set earlier, so in NFC mode a
                // tap never calls connect.
                startPairingButton.setOnClickListener {
                    // When the service reports that data is ready and the device is real, the
                    // device screen opens instead of arming another read.
                    if(smrDeviceService.isDataReadyAndRealDevice()) {
                        val smrDeviceActivityIntent = Intent(this.context, SMRDeviceActivity::class.java)
                        // REORDER_TO_FRONT brings an existing SMRDeviceActivity forward rather
                        // than stacking a new one.
                        smrDeviceActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        // The activity starts the request, so the result for code 1007 goes to the
                        // activity's onActivityResult, not to this fragment's.
                        activity?.startActivityForResult(smrDeviceActivityIntent, 1007)
                    }
                    else {
                        // The read is enabled before the toast appears. Both toast callbacks
                        // disable it, so NFC reading is switched off whichever callback fires.
                        smrDeviceService.enableNfcRead()

                        notificationService.showNFCToast(requireActivity(),
                                                            NotificationService.NFCNotificationTypeEnum.READY,
                                                                getString(R.string.notification_nfc_read_ready_title),
                                                                    getString(R.string.notification_nfc_read_ready_description),
                                                                        {smrDeviceService.disableNfcRead()},
                                                                            {smrDeviceService.disableNfcRead()})
                    }
                }
            }
        }
        else {
            // deviceName is passed unformatted into the title's format argument; a null value is
            // formatted as the text "null".
            setTitle(getString(R.string.connect_todevice_title, deviceName))
        }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        val bluetoothFilter = IntentFilter()
        // The filter lists these two actions, so the receiver is called only for
        // ACTION_BLE_DISCONNECTED and ACTION_BLE_RECONNECTING while it is registered here.
        bluetoothFilter.addAction("ACTION_BLE_DISCONNECTED")
        bluetoothFilter.addAction("ACTION_BLE_RECONNECTING")

        // onResume runs after onCreateView, so startPairingButton is already set when the receiver
        // first fires.
        context?.registerReceiver(bluetoothStatusReceiver, bluetoothFilter)
    }

    override fun onPause() {
        super.onPause()

        // Must stay paired with the registration in onResume: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        context?.unregisterReceiver(bluetoothStatusReceiver)

        // Clearing the flag lets the activity window accept touches again once this fragment is
        // paused; clearing a flag that is not set has no effect.
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches setTargetFragment(this, 1) on the guide-change button. The guide
        // only changes the pages shown (null data falls back to "N.A."): the device to pair stays.
        if (requestCode == 1) {
            // resultCode is not checked, so any result for request 1 rebuilds the pages, with
            // "N.A." when the intent or its extra is absent.
            this.isNfcTutorial = arguments?.getBoolean("isNfc", false) ?: false
            pagerAdapter.setItems(getDevicePairGuide(this.isNfcTutorial, data?.getStringExtra("deviceName") ?: "N.A."))
        }
    }

    /**
     * Checks run in this order: NFC first, then isM4MXDevice, then isM4MDevice, and any other name
     * gets the XT guide. The NFC guide has four pages with fixed images, M4MX one page with a
     * fixed image, and M4M and XT four pages each showing the device's own image. A name accepted
     * by both helpers gets the M4MX guide, because that check runs first.
     */
    private fun getDevicePairGuide(isNFC: Boolean, deviceName: String): List<TutorialItem> {
        return if(isNFC) {
            val tutorialItems = ArrayList<TutorialItem>()
            val tutorialItem1 = TutorialItem()
            tutorialItem1.title = getString(R.string.tutorial_nfc_page1_title)
            tutorialItem1.subtitle = getString(R.string.tutorial_nfc_page1_subtitle)
            tutorialItem1.screenImage = resources.getDrawable(R.drawable.ic_nfc)
            tutorialItem1.`abstract` = getString(R.string.tutorial_nfc_page1_abstract)
            tutorialItem1.description = getString(R.string.tutorial_nfc_page1_description)
            tutorialItems.add(tutorialItem1)
            val tutorialItem2 = TutorialItem()
            tutorialItem2.title = getString(R.string.tutorial_nfc_page2_title)
            tutorialItem2.subtitle = getString(R.string.tutorial_nfc_page2_subtitle)
            tutorialItem2.screenImage = resources.getDrawable(R.drawable.nfc_scan_ready)
            tutorialItem2.`abstract` = getString(R.string.tutorial_nfc_page2_abstract)
            tutorialItem2.description = getString(R.string.tutorial_nfc_page2_description)
            tutorialItems.add(tutorialItem2)
            val tutorialItem3 = TutorialItem()
            tutorialItem3.title = getString(R.string.tutorial_nfc_page3_title)
            tutorialItem3.subtitle = getString(R.string.tutorial_nfc_page3_subtitle)
            tutorialItem3.screenImage = resources.getDrawable(R.drawable.ic_controls_and_settings)
            tutorialItem3.`abstract` = getString(R.string.tutorial_nfc_page3_abstract)
            tutorialItem3.description = getString(R.string.tutorial_nfc_page3_description)
            tutorialItems.add(tutorialItem3)
            val tutorialItem4 = TutorialItem()
            tutorialItem4.title = getString(R.string.tutorial_nfc_page4_title)
            tutorialItem4.subtitle = getString(R.string.tutorial_nfc_page4_subtitle)
            tutorialItem4.screenImage = resources.getDrawable(R.drawable.ic_upload)
            tutorialItem4.`abstract` = getString(R.string.tutorial_nfc_page4_abstract)
            tutorialItem4.description = getString(R.string.tutorial_nfc_page4_description)
            tutorialItems.add(tutorialItem4)
            tutorialItems
        }
        else if(ConnectionHelper.isM4MXDevice(deviceName)) {
            val tutorialItems = ArrayList<TutorialItem>()
            val tutorialItem1 = TutorialItem()
            tutorialItem1.title = getString(R.string.tutorial_m4m2x_page1_title)
            tutorialItem1.subtitle = getString(R.string.tutorial_m4m2x_page1_subtitle)
            tutorialItem1.screenImage = resources.getDrawable(R.drawable.pair_tutorial_m4m2x_screen01)
            tutorialItem1.`abstract` = getString(R.string.tutorial_m4m2x_page1_abstract)
            tutorialItem1.description = getString(R.string.tutorial_m4m2x_page1_description)
            tutorialItems.add(tutorialItem1)
            tutorialItems
        }
        else if(ConnectionHelper.isM4MDevice(deviceName)) {
            val tutorialItems = ArrayList<TutorialItem>()
            val tutorialItem1 = TutorialItem()
            tutorialItem1.title = getString(R.string.tutorial_m4m_page1_title)
            tutorialItem1.subtitle = getString(R.string.tutorial_m4m_page1_subtitle)
            // Each M4M and XT page calls getEquipmentDrawable separately, so every page gets its
            // own Drawable for the same image.
            tutorialItem1.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem1.`abstract` = getString(R.string.tutorial_m4m_page1_abstract)
            tutorialItem1.description = getString(R.string.tutorial_m4m_page1_description)
            tutorialItems.add(tutorialItem1)
            val tutorialItem2 = TutorialItem()
            tutorialItem2.title = getString(R.string.tutorial_m4m_page2_title)
            tutorialItem2.subtitle = getString(R.string.tutorial_m4m_page2_subtitle)
            tutorialItem2.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem2.`abstract` = getString(R.string.tutorial_m4m_page2_abstract)
            tutorialItem2.description = getString(R.string.tutorial_m4m_page2_description)
            tutorialItems.add(tutorialItem2)
            val tutorialItem3 = TutorialItem()
            tutorialItem3.title = getString(R.string.tutorial_m4m_page3_title)
            tutorialItem3.subtitle = getString(R.string.tutorial_m4m_page3_subtitle)
            tutorialItem3.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem3.`abstract` = getString(R.string.tutorial_m4m_page3_abstract)
            tutorialItem3.description = getString(R.string.tutorial_m4m_page3_description)
            tutorialItems.add(tutorialItem3)
            val tutorialItem4 = TutorialItem()
            tutorialItem4.title = getString(R.string.tutorial_m4m_page4_title)
            tutorialItem4.subtitle = getString(R.string.tutorial_m4m_page4_subtitle)
            tutorialItem4.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem4.`abstract` = getString(R.string.tutorial_m4m_page4_abstract)
            tutorialItem4.description = getString(R.string.tutorial_m4m_page4_description)
            tutorialItems.add(tutorialItem4)
            tutorialItems
        }
        else {
            val tutorialItems = ArrayList<TutorialItem>()
            val tutorialItem1 = TutorialItem()
            tutorialItem1.title = getString(R.string.tutorial_xt_page1_title)
            tutorialItem1.subtitle = getString(R.string.tutorial_xt_page1_subtitle)
            tutorialItem1.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem1.`abstract` = getString(R.string.tutorial_xt_page1_abstract)
            tutorialItem1.description = getString(R.string.tutorial_xt_page1_description)
            tutorialItems.add(tutorialItem1)
            val tutorialItem2 = TutorialItem()
            tutorialItem2.title = getString(R.string.tutorial_xt_page2_title)
            tutorialItem2.subtitle = getString(R.string.tutorial_xt_page2_subtitle)
            tutorialItem2.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem2.`abstract` = getString(R.string.tutorial_xt_page2_abstract)
            tutorialItem2.description = getString(R.string.tutorial_xt_page2_description)
            tutorialItems.add(tutorialItem2)
            val tutorialItem3 = TutorialItem()
            tutorialItem3.title = getString(R.string.tutorial_xt_page3_title)
            tutorialItem3.subtitle = getString(R.string.tutorial_xt_page3_subtitle)
            tutorialItem3.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem3.`abstract` = getString(R.string.tutorial_xt_page3_abstract)
            tutorialItem3.description = getString(R.string.tutorial_xt_page3_description)
            tutorialItems.add(tutorialItem3)
            val tutorialItem4 = TutorialItem()
            tutorialItem4.title = getString(R.string.tutorial_xt_page4_title)
            tutorialItem4.subtitle = getString(R.string.tutorial_xt_page4_subtitle)
            tutorialItem4.screenImage = getEquipmentDrawable(deviceName)
            tutorialItem4.`abstract` = getString(R.string.tutorial_xt_page4_abstract)
            tutorialItem4.description = getString(R.string.tutorial_xt_page4_description)
            tutorialItems.add(tutorialItem4)
            tutorialItems
        }
    }

    /**
     * ConnectionHelper maps the name to an image resource. When it returns null, the generic
     * product_device_168 drawable is used, so every page still has an image.
     */
    private fun getEquipmentDrawable(deviceName: String): Drawable {
        val deviceImageId = ConnectionHelper.getDeviceImage(deviceName)
        return if(deviceImageId != null) {
            resources.getDrawable(deviceImageId)
        }
        else {
            resources.getDrawable(R.drawable.product_device_168)
        }
    }

    /**
     * It is an inner class so it can reach startPairingButton, and it only acts on the two actions
     * added to the filter in onResume.
     */
    inner class BluetoothStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_BLE_DISCONNECTED" -> {
                    // A disconnect ends the pending attempt, so the user may tap to pair again.
                    startPairingButton.isEnabled = true
                }
                "ACTION_BLE_RECONNECTING" -> {
                    // While the connection is being re-established the button stays disabled, so a
                    // new connect call cannot overlap it.
                    startPairingButton.isEnabled = false
                }
            }
        }
    }
}
