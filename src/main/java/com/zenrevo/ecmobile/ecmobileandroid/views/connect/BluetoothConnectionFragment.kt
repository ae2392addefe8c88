/*
 * Lets the user scan for nearby Bluetooth LE devices, lists the ones that pass a scan filter, and
 * on a tap either connects to the device or opens a pairing tutorial. onCreateView reads the
 * filter from the arguments and wires the list and buttons. onStart registers the inner broadcast
 * receiver, checks BLE support and permissions, and starts a scan. A handler ends each scan after
 * a fixed delay. The receiver fills the shared adapter from discovery broadcasts and reacts to
 * permission and connection events. The window is made untouchable before a direct connect, and
 * that flag is cleared on ACTION_BLE_DISCONNECTED or in onPause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ButtonItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.DeviceAdapterViewHolder

class BluetoothConnectionFragment : NavigationFragment() {

    private lateinit var noItemsLayout: LinearLayout
    private lateinit var foundItemsRecyclerView: RecyclerView
    private lateinit var foundItemsAdapter: ButtonItemAdapter<BLEDevice>

    private lateinit var stopScanButton: Button
    private lateinit var restartScanButton: Button

    private var toolbarProgressBar: ProgressBar? = null

    /**
     * Starts as NONE and is replaced in onCreateView. The receiver passes it to
     * ConnectionHelper.isValidABBDevice for every discovered device.
     */
    private var scanFilter = ConnectionHelper.ScanFilterEnum.NONE

    /**
     * An inner class, so it can reach this fragment's adapter, views and services. It is
     * registered in onStart and unregistered in onStop.
     */
    private var bluetoothStatusReceiver = BluetoothStatusReceiver()

    /**
     * Handler() with no argument binds to the looper of the thread that constructs the fragment,
     * and stopScanRunnable runs on that looper.
     */
    private val scanHandler = Handler()

    /**
     * Kept as one instance so that removeCallbacks in startDiscovery can cancel a pending stop
     * before it posts a new one.
     */
    private val stopScanRunnable = Runnable { stopDiscovery() }

    /**
     * Each service comes from a new Dagger component created when the fragment is constructed.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService

    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService

    private var bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService

    /**
     * Evaluated on every read. requireContext throws if the fragment is not attached.
     */
    private val isBLESupported: Boolean
        get() = requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bluetooth_connection, container, false)
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("bluetooth", BluetoothConnectionFragment::class.java.simpleName)

        setTitle(R.string.connect_bluetooth_title)

        // Null when there is no arguments bundle, and then the else branch picks NONE. If the
        // bundle lacks the key, getInt returns 0, which selects the constant whose ordinal is 0.
        // For example, a stored value equal to M4M.ordinal yields M4M.
        val scanFilterId = arguments?.getInt("scanFilter")
        when {
            scanFilterId == ConnectionHelper.ScanFilterEnum.EKIP.ordinal -> scanFilter = ConnectionHelper.ScanFilterEnum.EKIP
            scanFilterId == ConnectionHelper.ScanFilterEnum.M4M.ordinal -> scanFilter = ConnectionHelper.ScanFilterEnum.M4M
            scanFilterId == ConnectionHelper.ScanFilterEnum.SMR.ordinal -> scanFilter = ConnectionHelper.ScanFilterEnum.SMR
            scanFilterId == ConnectionHelper.ScanFilterEnum.OTA.ordinal -> scanFilter = ConnectionHelper.ScanFilterEnum.OTA
            else -> scanFilter = ConnectionHelper.ScanFilterEnum.NONE
        }

        toolbarProgressBar = activity?.findViewById(R.id.toolbarProgressBar)

        noItemsLayout = view.findViewById(R.id.noItemsLayout)

        foundItemsAdapter = object : ButtonItemAdapter<BLEDevice>() {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return DeviceAdapterViewHolder(view)
            }

            override fun getItemIndex(item: BLEDevice): Int {
                // indexOf relies on BLEDevice equality, while itemExist below compares only name
                // and address.
                return dataset.indexOf(item)
            }

            override fun itemExist(item: BLEDevice): Boolean {
                // Two devices with the same name and address but different scan records count as
                // the same item, so re-advertisements are not listed twice.
                return dataset.any { it.name == item.name && it.address == item.address }
            }

            override fun getLayoutId(position: Int, obj: BLEDevice): Int {
                return R.layout.adapter_button_item
            }
        }

        foundItemsRecyclerView = view.findViewById(R.id.foundItemsRecyclerView)
        foundItemsRecyclerView.adapter = foundItemsAdapter

        foundItemsRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val item = foundItemsAdapter.getItem(position)
                val name = item.name!!

                ApplicationSingleton.sendEvent("bluetooth", "tap", "connecting_$name")

                // Devices whose name contains "OTA" are stored in deviceService together with
                // their advertising data and connected with the flag true. This path does not stop
                // the scan or check pairing.
                if (name.contains("OTA")) {

                    deviceService.setBLEDevice(name, item.address!!, item.advertising!!)
                    bleConnectionService.connect(item.address!!, true)

                } else {

                    val address = item.address!!
                    if (!TextUtils.isEmpty(address)) {
                        stopDiscovery()

                        // Paired addresses connect directly. Unpaired ones go to
                        // PairTutorialFragment, which receives the name and address under the keys
                        // deviceName and deviceAddress.
                        val isPaired = bleConnectionService.getPairedDevicesAddress().contains(address)
                        if (isPaired) {
                            // Block touches until the connection attempt finishes
                            activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                            // Clears the previous device, equipment and OTA state before
                            // connecting, so nothing from an earlier session is left when the new
                            // connection reports back.
                            deviceService.resetBLEDevice()
                            deviceService.resetEquipment()
                            bleConnectionService.resetOTA()
                            bleConnectionService.connect(address, false)
                        } else {
                            val fragment = PairTutorialFragment()
                            fragment.arguments = bundleOf(
                                    "deviceName" to name,
                                    "deviceAddress" to address
                            )
                            FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.mainFrameLayout)
                        }
                    }
                }
            }
        }))

        stopScanButton = view.findViewById(R.id.stopScanButton)
        stopScanButton.setOnClickListener {
            stopDiscovery()
        }

        restartScanButton = view.findViewById(R.id.restartScanButton)
        restartScanButton.setOnClickListener {
            // The checks only start prompts and do not wait for them. Discovery starts at once,
            // and a later enable or permission result can start it again through onActivityResult
            // or ACTION_LOCATION_PERMITTED.
            requestPermissions()
            startDiscovery()
        }

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // ACTION_FOUND and ACTION_DEVICE_DISCOVERED are handled the same way by the receiver. Both
        // must carry the "discoveredDevice" and "scanRecord" extras.
        val filter = IntentFilter()
        filter.addAction("ACTION_BLE_CONNECTED")
        filter.addAction("ACTION_BLE_DISCONNECTED")
        filter.addAction("ACTION_BLE_RECONNECTING")
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction("ACTION_DEVICE_DISCOVERED")
        filter.addAction("ACTION_LOCATION_PERMITTED")

        // RECEIVER_NOT_EXPORTED keeps other apps from sending these broadcasts. The receiver is
        // registered on each start here and removed in onStop.
        context?.let { it.registerReceiver(bluetoothStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED) }

        // On an unsupported device the fragment pops to home. The receiver registered above stays
        // registered until onStop.
        if (!isBLESupported) {
            Toast.makeText(context, R.string.toast_bluetooth_notsupported_message, Toast.LENGTH_SHORT).show()
            FragmentHelper.popToHomeFragment(requireActivity())
        } else {
            requestPermissions()
            startDiscovery()
        }
    }

    override fun onStop() {
        super.onStop()
        // unregisterReceiver throws when the receiver is not registered. Any exception is
        // swallowed here, so onStop always completes.
        try {
            context?.unregisterReceiver(bluetoothStatusReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()

        // Stops the scan and lifts the touch block so the window does not stay untouchable after
        // leaving. The posted stopScanRunnable stays queued and calls stopDiscovery again when its
        // delay ends.
        stopDiscovery()

        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled enable request shows a toast and returns to home. RESULT_OK starts a fresh
        // scan. Any other result code is ignored.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(activity, R.string.toast_bluetooth_activation_message, Toast.LENGTH_SHORT).show()
                FragmentHelper.popToHomeFragment(requireActivity())
            } else if (resultCode == Activity.RESULT_OK) {
                startDiscovery()
            }
        }
    }

    private fun startDiscovery() {
        // Each scan starts from an empty list. The empty-state layout stays visible until the
        // receiver adds a device.
        foundItemsAdapter.clear()
        foundItemsAdapter.notifyDataSetChanged()

        noItemsLayout.visibility = View.VISIBLE

        bleConnectionService.startScanning()

        toolbarProgressBar?.visibility = View.VISIBLE
        stopScanButton.visibility = View.VISIBLE
        restartScanButton.visibility = View.GONE

        // Removing the pending stop first keeps repeated starts from stacking timers. For example,
        // a restart 15 s into a scan stops 20 s after the restart, 35 s after the first start.
        scanHandler.removeCallbacks(stopScanRunnable)
        scanHandler.postDelayed(stopScanRunnable, BLUETOOTH_SCAN_DURATION)
    }

    private fun stopDiscovery() {
        // The list is left as it is, so devices found during the scan can still be tapped
        // afterwards.
        bleConnectionService.stopScanning()

        toolbarProgressBar?.visibility = View.GONE
        stopScanButton.visibility = View.GONE
        restartScanButton.visibility = View.VISIBLE
    }

    private fun requestPermissions() {

        // Runs the Bluetooth enable prompt, then the location permission check, then the GPS
        // dialog, one after another without waiting for the user's answers.
        if (isBLESupported) {
            checkBLEEnabled()
            checkAccessFineLocation(null)
            checkGPSLocationEnabled()
        }
    }

    private fun checkBLEEnabled() {
        val bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter

        // A null adapter, meaning no Bluetooth hardware is reported, also leads to the enable
        // request.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            val enableIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT)
        }
    }

    /**
     * permission is null on the normal path. The receiver passes a non-null array after a denial,
     * and only index 0 is read.
     */
    private fun checkAccessFineLocation(permission: Array<String>?) {

        if (permission != null) {

            val permissionLocation = permission[0]

            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            // With no rationale to show and "firstTime" false, this pops to home, shows a toast
            // and sets the flag. On the next denial with the flag true, it shows only the toast
            // and returns without asking again. When a rationale is due, it falls through and
            // requests the permission again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionLocation) && !sharedPreferences.getBoolean("firstTime", false)) {

                FragmentHelper.popToHomeFragment(requireActivity())
                Toast.makeText(activity, R.string.toast_location_activation_message, Toast.LENGTH_LONG).show()

                val editor = sharedPreferences.edit()
                editor.putBoolean("firstTime", true)
                editor.apply()

            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissionLocation)) {
                Toast.makeText(activity, R.string.toast_location_activation_message, Toast.LENGTH_LONG).show()
                return
            }
        }

        // When the permission is already granted, "firstTime" is reset to false, so a later denial
        // goes through the pop-to-home branch again.
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_FINE_LOCATION_PERMISSIONS)
        } else {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val editor = sharedPreferences.edit()
            editor.putBoolean("firstTime", false)
            editor.apply()
        }
    }

    private fun checkGPSLocationEnabled() {
        // Runs only on API 29 and above, where GPS off leads to a dialog. The positive action
        // opens the location settings, and the negative action shows a short scan warning.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                DialogHelper.showDialog(
                        requireContext(),
                        getString(R.string.dialog_location_activation_title),
                        getString(R.string.dialog_location_activation_message),
                        { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
                        { notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.WARNING, getString(R.string.toast_bluetooth_scan_error_message), NotificationService.NotificationDurationEnum.VERY_SHORT) })
            }
        }
    }

    inner class BluetoothStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Refreshes the empty-state view on every broadcast, before the action is checked,
            // even when the action is null.
            noItemsLayout.visibility = if (foundItemsAdapter.size() > 0) View.GONE else View.VISIBLE

            val action = intent.action ?: return

            when (action) {
                BluetoothDevice.ACTION_FOUND, "ACTION_DEVICE_DISCOVERED" -> {
                    // A broadcast that lacks either extra is dropped without adding anything.
                    val bluetoothDevice = intent.getParcelableExtra<BluetoothDevice>("discoveredDevice") ?: return
                    val scanRecord = intent.getByteArrayExtra("scanRecord") ?: return

                    val name = bluetoothDevice.name
                    val address = bluetoothDevice.address

                    val device = BLEDevice(name, address, scanRecord)

                    // OTA devices are listed whatever the scan filter is. Every other device must
                    // pass the filter and must not already be in the list.
                    if (ConnectionHelper.isValidABBDevice(device, scanFilter) || ConnectionHelper.isOTADevice(device)) {
                        if (!foundItemsAdapter.itemExist(device)) {
                            foundItemsAdapter.add(device)

                            noItemsLayout.visibility = if (foundItemsAdapter.size() > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
                "ACTION_LOCATION_PERMITTED" -> {
                    // A missing PERMISSION_RESULT counts as a denial. A null PERMISSION array
                    // sends checkAccessFineLocation down the null path, which asks for the
                    // permission again.
                    val isLocationPermitted = intent.getBooleanExtra("PERMISSION_RESULT", false)
                    if (isLocationPermitted) {
                        startDiscovery()
                    } else {
                        val permission = intent.getStringArrayExtra("PERMISSION")
                        checkAccessFineLocation(permission)
                    }
                }
                "ACTION_BLE_CONNECTED" -> {
                    // Shows the success notice only when the service reports the device as ready.
                    // Its callback returns to home when the notice is done.
                    if (bleConnectionService.isDeviceReady()) {
                        notificationService.show(
                                requireActivity(),
                                requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.SUCCESS,
                                getString(R.string.toast_bluetooth_device_connected_message),
                                NotificationService.NotificationDurationEnum.VERY_SHORT,
                                { FragmentHelper.popToHomeFragment(requireActivity()) }
                        )
                    }
                }
                "ACTION_BLE_RECONNECTING" -> {
                    notificationService.show(
                            requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout),
                            NotificationService.NotificationTypeEnum.INFO,
                            getString(R.string.toast_bluetooth_device_connecting_message),
                            NotificationService.NotificationDurationEnum.SHORT
                    )
                }
                "ACTION_BLE_DISCONNECTED" -> {
                    // Lifts the touch block set before a direct connect to a paired device.
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            }
        }
    }

    companion object {

        /**
         * REQUEST_ENABLE_BT is matched in onActivityResult. REQUEST_FINE_LOCATION_PERMISSIONS is
         * passed with the location permission request.
         */
        const val REQUEST_ENABLE_BT = 412
        const val REQUEST_FINE_LOCATION_PERMISSIONS = 254

        /**
         * In milliseconds: each scan is stopped 20 seconds after startDiscovery posts the
         * runnable.
         */
        private const val BLUETOOTH_SCAN_DURATION = 20000L
    }
}
