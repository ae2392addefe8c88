/*
 * Runs as a sticky Android service that scans for BLE devices, connects over GATT through a
 * BLETransmitter, and drives the steps after connection: MTU change, RTU notifications, the
 * slave-ID request and XML descriptor loading, and OTA firmware chunking. Requests go through the
 * transmitter, which returns FutureValue results whose callbacks update the shared flags and
 * atomics held here. onCreate publishes the object through the static instance and builds the
 * transmitter, and onBind creates the scan and GATT callbacks, so both must have run before
 * scanning or connecting. disconnect and resetBLE return the connection state to its initial
 * values so that a new connection starts clean.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.Parcelable
import android.text.TextUtils

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerConnectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerXMLComponent
import com.zenrevo.ecmobile.ecmobileandroid.configs.XMLParserDefaults
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ModbusHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLService

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Android Service that owns the Bluetooth adapter, scanner and transmitter; other components reach
 * it through getInstance() and through broadcast intents whose action strings are set inline.
 */
class BLEService : Service() {
    /**
     * Clients bind to this messenger; IncomingHandler defines no message handling of its own.
     */
    private val mMessenger = Messenger(IncomingHandler())

    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var bluetoothManager: BluetoothManager? = null
    /**
     * Device of the current connection; it is cleared only by resetBLE(true), so a disconnect that
     * keeps the GATT also keeps this reference.
     */
    var bluetoothDevice: BluetoothDevice? = null

    var handler: Handler? = null
    /**
     * Queues BLE requests and owns the BluetoothGatt; almost every method here dereferences it
     * with !!, so it must exist, which onCreate ensures only when an adapter was found.
     */
    var transmitter: BLETransmitter? = null

    private var xmlService: XMLService? = null
    private var connectionService: ConnectionService? = null
    var bleConnectionService: BLEConnectionService? = null
    var deviceService: DeviceService? = null

    private var scanBLECallback: ScanCallback? = null
    private var bluetoothGattCallback: BluetoothGattCallback? = null

    private var isBLESupported: Boolean = false
    var cacheRetryCount: Int = 0
    /**
     * Bond state as tracked by the service (resetBLE sets BOND_NONE); isBondedAndReady and the
     * slave-ID request use this field, while isBonded asks the system instead.
     */
    var deviceStatus: Int = 0
    private var isScanning: Boolean = false
    var isRecovering: Boolean = false
    private var retryToConnect: Boolean = false
    /**
     * Last known GATT profile state; connectGatt seeds it from BluetoothManager and disconnect
     * forces STATE_DISCONNECTED.
     */
    var bluetoothProfileState: Int = 0
    /**
     * Holds the pending 5 s reconnect timer; while it is non-null, checkConnectionAndRetry
     * schedules no second timer.
     */
    private var timerRetryConnectGatt: Timer? = null
    /**
     * Set once the dongle-only error has been broadcast, so repeated dongle-only status replies
     * reset and broadcast only the first time.
     */
    private var errorOnlyDongleConnectedAlreadySend: Boolean = false
        private set
    /**
     * Counts setMtuIfNeeded calls made while no new MTU request can start; more than 5 causes a
     * reset of the MTU state.
     */
    private var count_mtu_attempt: Int = 0

    private var isDFUMode: Boolean = false
    var isGATTServiceEnabled: Boolean = false

    private var isReconnectingForPair: Boolean = false
    var isMTUArrived: Boolean = false
    private var isPairing: Boolean = false

    /**
     * Guards enableRTU so that only one RTU notification request is in flight; resetBLE and the
     * request callback clear it.
     */
    private val changingRtuNotificationsEnabled: AtomicBoolean = AtomicBoolean()
    /**
     * True while an MTU change request is pending; setMtuIfNeeded claims it with compareAndSet.
     */
    val changingMtu: AtomicBoolean = AtomicBoolean()
    /**
     * Negotiated MTU; 0 means not yet negotiated, and resetBLE returns it to 0.
     */
    val mtu: AtomicInteger = AtomicInteger(0)
    /**
     * Index of the OTA message being sent, used by currentFileByteSend to compute progress.
     */
    var actualIndexOtaMessages: Int = 0

    /**
     * True while a slave-ID request is pending; it is paired with lastTimeRequestID so that a
     * stuck flag expires after REQ_ID_TIMEOUT.
     */
    private val requestingId: AtomicBoolean = AtomicBoolean()
    private var count_devices_discovered: Int = 0
    private var lastTimeRequestID: Long = 0

    /**
     * Name and address remembered by initOTA, so that the scan callback can find the same device
     * again after it reboots for OTA.
     */
    var deviceNameForOTAUpdateInScan: String? = null
    var deviceAddressForOTAUpdateInScan: String? = null
    /**
     * Name and raw scan record of every scan result since the last startLEScanning, which clears
     * it.
     */
    public val advertisingList: ArrayList<Pair<String, ByteArray>> = ArrayList()
    /**
     * Ordered OTA payload blocks built by createOTATransmissions; the list is cleared at the start
     * of each build.
     */
    val otaTransmissions: MutableList<BLERequest> = ArrayList()
    /**
     * Sum of the unpadded bytes read from the OTA file, so padding added to the last block is not
     * counted.
     */
    var currentFileSize: Int = 0
        private set
    /**
     * One of SERVICES_UNDISCOVERED, SERVICES_DISCOVERING or SERVICES_DISCOVERED.
     */
    val servicesState: AtomicInteger = AtomicInteger()

    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * True only when the tracked bond state is BOND_BONDED and no re-pairing reconnect is
     * underway.
     */
    val isBondedAndReady: Boolean
        get() = deviceStatus == BluetoothDevice.BOND_BONDED && !isReconnectingForPair

    fun lockTxQueue() {
        this.transmitter?.lockQueue()
    }

    fun unlockTxQueue() {
        this.transmitter?.unlockQueue()
    }

    fun deviceIsReady(): Boolean{
        return !isReconnectingForPair
    }

    val isBonded: Boolean
        get() = this.bluetoothDevice != null && this.bluetoothDevice!!.bondState == BluetoothDevice.BOND_BONDED

    private class IncomingHandler : Handler() {

    }

    override fun onCreate() {
        // Stores the static instance first, because the transmitter is constructed with
        // instance!!.
        super.onCreate()
        instance = this
        this.bleConnectionService = DaggerBLEComponent.create().getBleConnectionService()
        this.deviceService = DaggerDeviceComponent.create().getDeviceService()
        this.xmlService = DaggerXMLComponent.create().getXmlService()
        this.connectionService = DaggerConnectionComponent.create().getConnectionService()
        // A missing adapter leaves the scanner and transmitter null; later calls that use them
        // with !! then throw.
        bluetoothAdapter = (this.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        if (bluetoothAdapter == null) {
            LogHelper.logE(LOG_TAG, "Unable to obtain a Bluetooth adapter")
        } else {
            bluetoothLeScanner = bluetoothAdapter!!.bluetoothLeScanner
            if(this.transmitter != null) {
                this.transmitter!!.closeGatt()
                this.transmitter!!.bluetoothGatt = null
                this.transmitter = null
            }
            this.transmitter = BLETransmitter(instance!!)
        }

        // Handler bound to the main thread's looper, because onCreate runs there.
        this.handler = Handler()
        this.servicesState.set(SERVICES_UNDISCOVERED)
        val isBluetoothClassicSupported =
            packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)
        // isBLESupported decides in startLEScanning whether classic discovery also runs.
        this.isBLESupported = packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

        LogHelper.logE(LOG_TAG, "SUPPORTING Bluetooth Classic: " + if (isBluetoothClassicSupported) "true" else "false")
        LogHelper.logE(LOG_TAG, "SUPPORTING BLE: " + if (this.isBLESupported) "true" else "false")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    override fun onBind( intent: Intent): IBinder? {
        // A fresh GATT and scan callback is built on each bind; onUnbind drops them, so scanning
        // and connecting need a bound client.
        bluetoothGattCallback = this.newBluetoothGattCallback
        scanBLECallback = this.newScanBLECallback
        return mMessenger.binder
    }

    override fun onUnbind( intent: Intent): Boolean {
        bluetoothGattCallback = null
        scanBLECallback = null
        // Returning false means onRebind is not called; later binds go through onBind again and
        // rebuild the callbacks.
        return false
    }

    override fun onConfigurationChanged( newConfig: Configuration) {

    }

    fun startLEScanning() {
        // The scanner is fetched lazily, because the adapter can give none while Bluetooth is off
        // at creation time.
        if (this.bluetoothLeScanner == null) {
            if (bluetoothAdapter == null) {
                LogHelper.logE(LOG_TAG, "Unable to obtain a Bluetooth adapter in startLEScanning")
                return
            }
            this.bluetoothLeScanner = bluetoothAdapter!!.bluetoothLeScanner
        }

        // Starts only when not already scanning and the adapter is fully ON; otherwise the call
        // does nothing and sends no broadcast.
        if (!this.isScanning && bluetoothAdapter!!.state == BluetoothAdapter.STATE_ON) {
            sendBroadcast(Intent("ACTION_START_DISCOVERING"))
            this.isScanning = true
            // Each scan session starts with an empty advertising list.
            this.advertisingList.clear()
            this.bluetoothLeScanner!!.startScan(scanBLECallback)
            // Devices without the BLE feature also run classic discovery, alongside the LE scan.
            if(!isBLESupported) {
                bluetoothAdapter!!.startDiscovery()
            }
        }
    }

    /**
     * Clears isScanning even when the adapter is off, but stops the scan and discovery only while
     * the adapter is enabled.
     */
    fun stopLEScanning() {
        if (this.isScanning) {
            sendBroadcast(Intent("ACTION_STOP_DISCOVERING"))
            this.isScanning = false
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter!!.isEnabled) {
                    bluetoothAdapter!!.cancelDiscovery()
                    this.bluetoothLeScanner!!.stopScan(scanBLECallback)
                }
            }
        }
    }

    fun BLEisON(): Boolean {
        // Throws if onCreate found no adapter.
        return bluetoothAdapter!!.isEnabled
    }

    val pairedDevicesAddress: ArrayList<String>
        get() {
            // Builds a new list of MAC addresses of the bonded devices on each access.
            val ids = ArrayList<String>()

            val pairedDevices = bluetoothAdapter!!.bondedDevices
            for (pairedDevice in pairedDevices) {
                ids.add(pairedDevice.address)
            }

            return ids
        }

    val currentFileByteSend: Int
        get() = this.actualIndexOtaMessages * (this.mtu.get() - 3)

    val isDeviceNameOnlyOTA: Boolean
        get() = bluetoothDevice!!.name != null && bluetoothDevice!!.name.lowercase(Locale.ROOT) == "ota"

    /**
     * Stops scanning and closes any previous GATT before a new device is looked up, so only one
     * connection is active.
     */
    fun connectDevice(address: String?, isRecovering: Boolean) {
        stopLEScanning()
        this.transmitter!!.closeGatt()
        // Only sets the recovering flag; a call with false never clears it (resetBLE(true) and
        // initOTA do).
        if(!this.isRecovering && isRecovering) {
            this.isRecovering= true
        }
        // Reloads the manager and adapter on each connect; connectGatt and checkConnectionAndRetry
        // later use bluetoothManager with !!.
        bluetoothManager = baseContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (bluetoothManager == null) {
            LogHelper.logE(LOG_TAG, "BLE manager NULL, return with ERROR")
            return
        }
        bluetoothAdapter = bluetoothManager!!.adapter
        if (bluetoothAdapter == null) {
            LogHelper.logE(LOG_TAG, "BLE adapter NULL, return with ERROR")
            return
        }
        if (address == null) {
            LogHelper.logE(LOG_TAG, "address device to connect is null, return with ERROR")
            return
        }
        bluetoothDevice = bluetoothAdapter!!.getRemoteDevice(address)
        // Opens a fresh GATT connection rather than reusing the old BluetoothGatt.
        connectGatt(false)
    }

    fun isPairing(): Boolean {
        return this.isPairing
    }

    fun setPairing(isPairing: Boolean) {
        this.isPairing = isPairing
    }

    /**
     * Sends an analytics event, resets the equipment model and broadcasts BLE_TRIPUNIT_ERROR;
     * missing device data becomes the text "null" in the event strings.
     */
    fun resetTripUnitAndBroadcastError() {
        val bleDevice = if (this.deviceService != null) this.deviceService!!.getBLEDevice() else null
        ApplicationSingleton.sendEvent("device_" + if (bleDevice != null)
            bleDevice.slaveId
        else
            null,
            "bluetooth_connection",
            "connection_error_" + (if (this.deviceService != null)
                this.deviceService!!.getActualApplicationVersion()
            else
                null) + "_" + if (this
                .deviceService != null
            )
                this.deviceService!!.getActualStackVersion()
            else
                null
        )

        if (this.deviceService != null) {
            this.deviceService!!.resetEquipment()
        }

        sendBroadcast(Intent("BLE_TRIPUNIT_ERROR"))
    }

    /**
     * Requests an MTU of MAX_BLE_PACKET once per connection; the pending-change flag keeps a
     * second request from starting while one is pending.
     */
    fun setMtuIfNeeded() {
        if(this.changingMtu.get()) {
            return
        }
        // Claims the flag atomically, so that only one caller sends the MTU request.
        if (this.mtu.get() <= 0 && this.changingMtu.compareAndSet(false, true)) {
            this.count_mtu_attempt = 0
            // Waits 100 ms once when services are not yet discovered, before the MTU request is
            // queued.
            if (this.servicesState.get() != SERVICES_DISCOVERED) {
                try {
                    Thread.sleep(100)
                    setMtuIfNeeded()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            this.transmitter!!.send(BLERequest.createForChangeMTU(MAX_BLE_PACKET), false)
            return
        }
        // Reached when mtu is already positive or another thread claimed the flag first; on the
        // sixth such call mtu is zeroed and the flag cleared, so the next call requests the MTU
        // again.
        this.count_mtu_attempt++
        if (this.count_mtu_attempt > 5) {
            this.mtu.set(0)
            this.changingMtu.set(false)
        }
    }

    /**
     * Sends the RTU notification enable request; on success it ends pairing and asks deviceService
     * for the ID, and on failure only releases the guard.
     */
    fun enableRTU() {
        if (!this.changingRtuNotificationsEnabled.compareAndSet(false, true)) {
            LogHelper.logE(
                LOG_TAG,
                "!changingRtuNotificationsEnabled.compareAndSet(false, true)"
            )
            return
        }
        enableRtuNotificationsIfNeeded()
            .whenOver(100, "BLEService#enableRtuNotificationsIfNeeded", object : FutureValue.OnOver<BLETxResult> {
                override fun call(status: Int, result: BLETxResult?) {
                    // The guard is released before the status check, so a failed attempt can be
                    // retried.
                    changingRtuNotificationsEnabled.set(false)
                    // 0 is the success status
                    if (status != 0) {
                        LogHelper.logE(LOG_TAG, "statusRtu != FutureValue.SUCCESS")
                        return
                    }
                    setPairing(false)
                    deviceService!!.requestID()
                }
            })
    }

    /**
     * Sends a report-slave-ID request only when connected, bonded and not reconnecting for
     * pairing, and from its reply decides between an error reset, a dongle-only error and loading
     * the device's XML descriptor.
     */
    fun sendRequestIDandParseXMLifNeeded() {
        if (this.bluetoothProfileState != BluetoothProfile.STATE_CONNECTED) {
            LogHelper.logE(LOG_TAG, "return from sendRequestID caused from bluetoothProfileState != BluetoothProfile.STATE_CONNECTED")
            return
        }
        if (deviceStatus != BluetoothDevice.BOND_BONDED) {
            LogHelper.logE(LOG_TAG, "return from sendRequestID caused from deviceStatus != BluetoothDevice.BOND_BONDED")
            return
        }
        if (this.isReconnectingForPair) {
            LogHelper.logE(LOG_TAG, "return from sendRequestID caused from mustReconnectForPairing")
            return
        }

        // A pending request blocks new ones for REQ_ID_TIMEOUT; for example, a call 3000 ms after
        // the last send returns, while a call at 6000 ms clears the flag and sends again.
        if (!this.requestingId.compareAndSet(false, true)) {
            if(System.currentTimeMillis() - this.lastTimeRequestID <= REQ_ID_TIMEOUT) {
                return
            }

            LogHelper.logE(LOG_TAG, "System.currentTimeMillis() - lastTimeRequestID passed, reset variable")
            this.requestingId.set(false)
        }
        this.lastTimeRequestID = System.currentTimeMillis()

        val futureResult = this.transmitter!!.send(BLERequest.createForReportSlaveId(), false)
        // The callback runs after the request completes; its finally block always releases
        // requestingId, so every return path below frees the guard.
        futureResult.whenOver(100, "BLEService#loadXmlDescriptorIfNeeded", object: FutureValue.OnOver<BLETxResult> {
            override fun call(status: Int, result: BLETxResult?) {
                try {
                    // 3 is the interrupted status
                    if(status == 3 || result == null || result.response == null) {
                        LogHelper.logE(LOG_TAG, "reqID interrupted")
                        requestingId.set(false)
                        futureResult.cancel()
                        return
                    }

                    if (status != 0) {
                        LogHelper.logE(LOG_TAG, "reqID not SUCCESS")
                        requestingId.set(false)
                        futureResult.cancel()
                        return
                    }

                    // A non-zero error in the reply counts as a device fault and triggers the
                    // reset and error broadcast.
                    if (result.error != 0) {
                        LogHelper.logE(LOG_TAG, "reqID res NO ERROR")
                        resetTripUnitAndBroadcastError()
                        requestingId.set(false)
                        return
                    }

                    val statusResponse = ModbusHelper.parseStatusResponse(result.response as ByteArray)
                    if (statusResponse == null) {
                        resetTripUnitAndBroadcastError()
                        requestingId.set(false)
                        futureResult.cancel()
                        return
                    }

                    // The battery level is stored from any parsed reply, before the report kind is
                    // checked.
                    deviceService!!.getBLEDevice()!!.batteryLevel = statusResponse.battery
                    if (statusResponse.isNullReport) {
                        resetTripUnitAndBroadcastError()
                        errorOnlyDongleConnectedAlreadySend = false
                    } else if (statusResponse.isConnectOnlyWithDongle) {
                        if (!errorOnlyDongleConnectedAlreadySend) {
                            resetTripUnitAndBroadcastError()
                        }
                        deviceService!!.equipment.slaveId = statusResponse.slaveId
                        errorOnlyDongleConnectedAlreadySend = true
                    } else {
                        errorOnlyDongleConnectedAlreadySend = false
                        val equipment = deviceService!!.equipment
                        // The XML is loaded only once per equipment; the lock on equipment keeps
                        // the slave-ID update and the parse start together.
                        if (!equipment.xmlDescriptor.loaded) {
                            synchronized(equipment) {
                                equipment.slaveId = statusResponse.slaveId
                                ApplicationSingleton.sendEvent(
                                    "device_" + equipment.slaveId,
                                    "bluetooth_connection",
                                    "success"
                                )
                                // If an XML parse is already running, no second one starts for
                                // this reply.
                                if (xmlService!!.loadingXml.get()) {
                                    LogHelper.logE(
                                        LOG_TAG,
                                        "return from sendRequestID caused from parsing already in working"
                                    )
                                    futureResult.cancel()
                                    return
                                }
                                xmlService!!.parseAndResolveXml(statusResponse.slaveId)
                            }
                        }
                    }
                    futureResult.cancel()
                } finally {
                    requestingId.set(false)
                    futureResult.cancel()
                }
            }
        })
    }

    /**
     * Logs a disconnect event with the last RSSI and stops RSSI polling; a reboot into DFU mode
     * keeps the GATT open and the device reference set.
     */
    fun disconnectFromOutside(forRebootInDFUmode: Boolean) {
        val bleDevice: BLEDevice? = this.deviceService?.getBLEDevice()
        ApplicationSingleton.sendEvent(
                "device_" + (bleDevice?.slaveId),
                "bluetooth_connection",
                "disconnected_" + bleDevice?.rssi
        )
        this.deviceService!!.disableRSSI()
        disconnect(!forRebootInDFUmode)
    }

    fun setInDiscoveringServices(): Boolean {
        // Returns true only for the caller that moves the state from undiscovered to discovering,
        // so service discovery starts once per connection.
        return this.servicesState.compareAndSet(SERVICES_UNDISCOVERED, SERVICES_DISCOVERING)
    }

    fun sendDisconnectIntent() {
        sendBroadcast(Intent("ACTION_BLE_DISCONNECTED"))
    }

    /**
     * Tears the connection down in order: GATT disconnect, broadcast, optional close, equipment
     * reset and then resetBLE, so that later reconnects see clean flags.
     */
    internal fun disconnect(closeGatt: Boolean) {
        if (this.transmitter != null) {
            this.transmitter!!.disconnectGatt()
        }

        // The disconnect broadcast is sent only when a device was set.
        if (this.bluetoothDevice != null) {
            sendDisconnectIntent()
        }

        if (closeGatt) {
            if (this.transmitter != null) {
                this.transmitter!!.closeGatt()
            }

            if (this.deviceService != null) {
                this.deviceService!!.clearBLEDevice()
            }
        }
        if (this.deviceService != null) {
            this.deviceService!!.resetEquipment()
        }

        resetBLE(closeGatt)
        if (this.bluetoothProfileState != BluetoothProfile.STATE_DISCONNECTED) {
            this.bluetoothProfileState = BluetoothProfile.STATE_DISCONNECTED
        }
        // Clearing the re-pairing flag lets the next connection send the slave-ID request again.
        this.isReconnectingForPair = false
    }

    /**
     * Starts or resumes OTA: it remembers the device's reconnect name and address for the scan,
     * then either begins the upload or asks the device to reboot into DFU mode.
     */
    fun initOTA() {
        this.deviceService!!.disableRSSI()

        if (this.bluetoothDevice != null) {
            this.deviceNameForOTAUpdateInScan = deviceService!!.getBLEDevice()!!.nameForReconnect

            this.deviceAddressForOTAUpdateInScan =
                    UtilityService.getAddressForReconnect(bluetoothDevice!!.address)
        }

        if (this.bleConnectionService!!.otaUpdateStatus == BLEConstants.OTAUpdateStatus.BEGIN ||
                this.bleConnectionService!!.otaUpdateStatus == BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION
        ) {
            // In BEGIN or REBOOT_FOR_APPLICATION, a recovering connection sends begin-OTA directly
            // and clears the recovering flag, so the reboot request is not sent.
            if (this.isRecovering) {
                LogHelper.logE(LOG_TAG, "Create for begin OTA from initOTA")
                this.transmitter!!.send(BLERequest.createForBeginOTAUpdate(), false)
                this.isRecovering = false
                return
            }
        }

        if (deviceService!!.getBLEDevice() != null) {
            LogHelper.logE(LOG_TAG, "Create for RebootInDFUMode OTA from initOTA")
            this.transmitter!!.send(BLERequest.createForRebootInDFUMode(), false)
        }
    }

    internal fun discoverServices() {
        val request = BLERequest.createForDiscoverServices()
        this.transmitter!!.send(request, false)
    }

    /**
     * Opens GATT and checks after 1 s whether any GATT device is connected; with
     * connectWithOldDevice and an existing BluetoothGatt it only calls connect() again and
     * schedules no check.
     */
    internal fun connectGatt(connectWithOldDevice: Boolean) {
        this.isGATTServiceEnabled = false
        if (connectWithOldDevice && this.transmitter!!.bluetoothGatt != null) {
            this.transmitter!!.bluetoothGatt!!.connect()
            this.refreshDeviceCache()
            return
        }
        if (this.bluetoothDevice != null) {
            this.bluetoothProfileState = bluetoothManager!!.getConnectionState(
                this.bluetoothDevice,
                BluetoothProfile.GATT
            )

            // autoConnect is false, so this is a direct connection attempt rather than a
            // background one.
            this.transmitter!!.bluetoothGatt = this.bluetoothDevice!!.connectGatt(
                this.baseContext,
                false,
                bluetoothGattCallback
            )
            // Refreshes the cached service list right after connecting, so that services are
            // discovered again rather than taken from the cache.
            this.refreshDeviceCache()

            val timer = Timer()
            timer.schedule(object : TimerTask() {
                public override fun run() {
                    timer.cancel()
                    checkConnectionAndRetry(connectWithOldDevice)
                }
            }, 1000)
        }
    }

    /**
     * One retry pass: with no GATT device connected, a single 5 s timer calls connectGatt again
     * with retryToConnect set; if the next check still finds none, it disconnects fully, and once
     * something is connected it stops scanning.
     */
    private fun checkConnectionAndRetry( connectWithOldDevice: Boolean) {
        // Checks whether any GATT device is connected, not only this service's device.
        if (bluetoothManager!!.getConnectedDevices(BluetoothProfile.GATT).isEmpty() && !this.retryToConnect) {
            if (timerRetryConnectGatt != null) {
                return
            }
            this.timerRetryConnectGatt = Timer()
            timerRetryConnectGatt!!.schedule(object : TimerTask() {
                public override fun run() {
                    timerRetryConnectGatt?.cancel()
                    timerRetryConnectGatt = null
                    if (bluetoothManager!!.getConnectedDevices(BluetoothProfile.GATT)
                            .isEmpty()
                    ) {
                        retryToConnect = true
                        connectGatt(connectWithOldDevice)
                    }
                }
            }, 5000)
        } else if (this.retryToConnect && bluetoothManager!!.getConnectedDevices(BluetoothProfile.GATT).isEmpty()) {
            disconnect(true)
            this.retryToConnect = false
        } else {
            stopLEScanning()
            this.retryToConnect = false
        }
    }

    /**
     * Resets MTU, service-discovery, RTU and bond tracking and cancels queued transmissions; the
     * device reference and recovering flag are cleared only when the GATT is closed.
     */
    private fun resetBLE(closeGatt: Boolean) {
        if (closeGatt) {
            bluetoothDevice = null
            isRecovering = false
        }
        isMTUArrived = false
        deviceStatus = BluetoothDevice.BOND_NONE
        mtu.set(0)
        changingMtu.set(false)
        servicesState.set(SERVICES_UNDISCOVERED)
        changingRtuNotificationsEnabled.set(false)
        if (transmitter != null) {
            transmitter!!.cancelAll()
        }

    }

    /**
     * Queues the RTU notification enable request and returns its future to enableRTU.
     */
    private fun enableRtuNotificationsIfNeeded(): FutureValue<BLETxResult> {
        val request = BLERequest.createForRtuNotificationEnable()
        return this.transmitter!!.send(request, false)
    }

    fun isDFUMode(): Boolean {
        return this.isDFUMode
    }

    fun setDFUMode(DFUMode: Boolean) {
        this.isDFUMode = DFUMode
    }

    fun isReconnectingForPair(): Boolean {
        return this.isReconnectingForPair
    }

    fun setReconnectingForPair(reconnectingForPair: Boolean) {
        this.isReconnectingForPair = reconnectingForPair
    }


    /**
     * Finds the OTA file (first in the DFU directories by name contained in filePath, then in
     * Downloads by exact name, else in the app assets) and splits it into BLE OTA requests.
     */
    internal fun createOTATransmissions(asset: AssetManager?, filePath: String?) {
        var filePath = filePath  //dichiarata come var.
        otaTransmissions.clear()

        // Example: bluetoothMTU 247 gives 241, rounded down to a multiple of 4 as 240 bytes per
        // block.
        val DEFAULT_CHUNK_SIZE = this.deviceService!!
                .getBLEDevice()!!.bluetoothMTU - 6
        val BLUETOOTH_TRANSMISSION_SIZE = DEFAULT_CHUNK_SIZE / 4 * 4
        var fis: InputStream? = null
        var isFromAsset = true

        var entireFilePath = ""

        for (DfuDirectoryPath in bleConnectionService!!.currentDirectoryPaths) {
            val files = File(DfuDirectoryPath).listFiles() ?: continue
            for (file in files) {
                if (file.isFile && filePath!!.contains(
                        file.name
                    )
                ) {
                    entireFilePath = file.absolutePath
                    LogHelper.logE(LOG_TAG, "entire path:$entireFilePath")
                    isFromAsset = false
                    break
                }
            }
        }

        if (entireFilePath == "") {
            val files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    if (file.name == filePath) {
                        entireFilePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS
                        ).toString() + "/" + filePath
                        isFromAsset = false
                        break
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(entireFilePath)) {
            filePath = entireFilePath
        }

        LogHelper.logE(LOG_TAG, "found entire path:$filePath")

        try {
            if (isFromAsset) {
                fis = asset!!.open(filePath!!)
            } else {
                fis = FileInputStream(filePath)
            }

            LogHelper.logE(LOG_TAG, "OTA: currentFileSize: $currentFileSize")
            currentFileSize = 0

            // Reads until available() reports 0; with 240-byte blocks a 1003-byte file gives four
            // 240-byte blocks and a last block of 43 bytes.
            while (true) {
                val availableBytes = fis!!.available()
                if (availableBytes == 0) {
                    break
                }

                var chunksize = availableBytes
                if (chunksize > BLUETOOTH_TRANSMISSION_SIZE) {
                    chunksize = BLUETOOTH_TRANSMISSION_SIZE
                }

                var allocateSize =  chunksize;
                // The do-while adds 0 on its first pass and then 1 per pass, so a 43-byte last
                // block gets 44 bytes allocated, while a full block keeps its size.
                if(chunksize < BLUETOOTH_TRANSMISSION_SIZE)
                {
                    // grow the last block until its size is a multiple of 4
                    var step = 0
                    do {
                        allocateSize += step
                        step = 1
                    } while (allocateSize % 4 != 0)
                }

                val block = ByteArray(allocateSize)

                // A short read marks the OTA as failed and stops, leaving the blocks built so far
                // in the list.
                if (fis.read(block, 0, chunksize) != chunksize
                ) {
                    LogHelper.logE(LOG_TAG, "OTA: ERROR reading file, read size mismatch")
                    bleConnectionService!!.isOTAUpdateError = true
                    break
                }

                // Padding bytes after the data are filled with 0xFF, so the 43-byte example ends
                // in a single 0xFF byte.
                if(chunksize < allocateSize)
                {
                    for(i in chunksize until allocateSize)
                    {
                        block[i] = 0xFF.toByte();
                    }
                }

                if(block.isNotEmpty()) {
                    val request = BLERequest.createForOTAUpdate(block)
                    otaTransmissions.add(request)
                }
                // Only the real bytes read are added, so for the example the total file size is
                // 1003, not 1004.
                this.currentFileSize += chunksize
            }
        } catch (e: RuntimeException) {
            bleConnectionService!!.isOTAUpdateError = true
        } catch (ex: IOException) {
            bleConnectionService!!.isOTAUpdateError = true
        } finally {
            try {
                fis?.close()
            } catch (ex: IOException) {
            }
        }
    }

    /**
     * Waits in 500 ms steps until the DFU-mode stack version is known, then chooses the stack and
     * application files from it; an empty stackFile means that only the application is uploaded.
     */
    internal fun checkAndSetCorrectFileToUpload() {
        val bleDevice = this.deviceService!!.getBLEDevice()!!
        if (bleDevice.stackOrApploaderVersionInDFUMode == null ) {
            try {
                Thread.sleep(500)
                checkAndSetCorrectFileToUpload()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                return
            }
        }

        // Stack 2.6.3 gets stack and application 2.7.22; stack 2.7.22 gets only application 2.7.22
        // when that application version is already reported, otherwise stack and application
        // 2.8.3; stack 2.8.3 gets only the application; any other version gets the 2.6.3 pair.
        if (bleDevice.stackOrApploaderVersionInDFUMode == BLEConstants.STACK_OTA_VERSION_2_6_3) {
            LogHelper.logE(LOG_TAG, "uploading stack 2.7.22 e app 2.7.22 from stack 2.6.3")
            this.bleConnectionService!!.stackFile =
                    BLEConstants.NAME_STACK_FILE_OTA_2_7_22
            this.bleConnectionService!!.applicationFile =
                    BLEConstants.NAME_APP_FILE_OTA_2_7_22
        } else if (bleDevice.stackOrApploaderVersionInDFUMode == BLEConstants.STACK_OTA_VERSION_2_7_22) {
            if (bleDevice.applicationVersionInDFUMode == BLEConstants.AFTER_STACK_2_7_22_OTA_VERSION_2_7_22) {
                LogHelper.logE(LOG_TAG, "uploading app 2.7.22  --- 2")
                this.bleConnectionService!!.stackFile = ""
                this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_7_22
            } else {
                LogHelper.logE(LOG_TAG, "uploading stack + app 2.8.3  --- 2")
                this.bleConnectionService!!.stackFile =
                        BLEConstants.NAME_STACK_FILE_OTA_2_8_3
                this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_8_3
            }
        } else if (bleDevice.stackOrApploaderVersionInDFUMode == BLEConstants.STACK_OTA_VERSION_2_8_3) {
            LogHelper.logE(LOG_TAG, "uploading  app 2.8.3 ")
            this.bleConnectionService!!.stackFile = ""
            this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_8_3
        } else {
            LogHelper.logE(LOG_TAG, "uploading stack 2.6.3 app 2.6.3 default 2")
            this.bleConnectionService!!.stackFile =
                    BLEConstants.NAME_STACK_FILE_OTA_2_6_3
            this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_6_3
        }
    }

    /**
     * Chains uploads: after the 2.6.3 application the 2.7.22 pair is queued, after 2.7.22 the
     * 2.8.3 pair, each as an automatic upload; any other file ends OTA and clears the scan
     * targets.
     */
    internal fun checkIfNeededUploadNextFile() {
        if (this.bleConnectionService!!.applicationNameFile == BLEConstants.NAME_APP_FILE_OTA_2_6_3) {
            this.bleConnectionService!!.stackFile =
                    BLEConstants.NAME_STACK_FILE_OTA_2_7_22
            this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_7_22

            this.bleConnectionService!!.otaUpdateStatus =
                    BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD
        } else if (this.bleConnectionService!!.applicationNameFile == BLEConstants.NAME_APP_FILE_OTA_2_7_22) {
            this.bleConnectionService!!.stackFile =
                    BLEConstants.NAME_STACK_FILE_OTA_2_8_3
            this.bleConnectionService!!.applicationFile = BLEConstants.NAME_APP_FILE_OTA_2_8_3

            this.bleConnectionService!!.otaUpdateStatus =
                    BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD
        } else {
            this.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.ENDING
            deviceAddressForOTAUpdateInScan = null
            deviceNameForOTAUpdateInScan = null
        }
    }

    /**
     * Each call starts a new thread that runs OtaMessageRunnable for the given message index, so
     * the caller does not block.
     */
    internal fun sendOTAMessage(index: Int) {
        val mythread = Thread(
                OtaMessageRunnable(
                        this,
                        index
                )
        )
        mythread.name = "sendOTAmessage"
        mythread.start()
    }

    /**
     * Calls BluetoothGatt's non-public refresh method by reflection; if it is missing or fails,
     * the error is logged and ignored.
     */
    internal fun refreshDeviceCache() {
        val localBluetoothGatt = this.transmitter!!.bluetoothGatt
        try {
            if (localBluetoothGatt != null) {
                // hidden BluetoothGatt.refresh() clears the cached services
                val localMethod = localBluetoothGatt.javaClass.getMethod("refresh")
                localMethod.invoke(localBluetoothGatt)
            }
        } catch (localException: Exception) {
            LogHelper.logE(LOG_TAG, "An exception occurred while refreshing bleDongle")
        }
    }

    /**
     * Builds a new scan callback; during OTA it reconnects to the rebooted device, and outside OTA
     * it broadcasts each scan result.
     */
    private val newScanBLECallback: ScanCallback
        get() = object : ScanCallback() {
            public override fun onScanResult(callbackType: Int, result: ScanResult) {
                super.onScanResult(callbackType, result)

                val bluetoothDevice = result.device
                val scanRecord = result.scanRecord
                val scanRecordBytes = scanRecord?.bytes
                // The scan record is required here; a result without one throws at the !!.
                val newDevice = BLEDevice(bluetoothDevice.name, bluetoothDevice.address, scanRecordBytes!!)

                advertisingList.add(Pair(bluetoothDevice.name, scanRecordBytes))

                var isDeviceOTAfounded = false

                // Device matching applies only in the NEW_FW_AUTO_UPLOAD, BEGIN and
                // REBOOT_FOR_APPLICATION OTA states.
                if (this@BLEService.bleConnectionService!!.otaUpdateStatus
                    == BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD ||
                    this@BLEService.bleConnectionService!!.otaUpdateStatus
                    == BLEConstants.OTAUpdateStatus.BEGIN ||
                    this@BLEService.bleConnectionService!!.otaUpdateStatus
                    == BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION
                ) {

                    if ((this@BLEService.bleConnectionService!!.otaUpdateStatus
                                == BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION) || (this@BLEService.bleConnectionService!!
                            .otaUpdateStatus == BLEConstants.OTAUpdateStatus.BEGIN)
                    ) {
                        // In BEGIN or REBOOT_FOR_APPLICATION, an OTA device matches by the MAC in
                        // its advertising data; otherwise the counter, checked before its
                        // increment, accepts the twelfth non-matching OTA device seen.
                        if (newDevice.getAdvertisingInfo() && ConnectionHelper.isOTADevice(
                                newDevice
                            )
                        ) {
                            if (newDevice.macFromAdvertising != null && newDevice.macFromAdvertising!!
                                    .contains(deviceAddressForOTAUpdateInScan!!)
                            ) {
                                isDeviceOTAfounded = true
                            } else {
                                if (count_devices_discovered > 10) {
                                    isDeviceOTAfounded = true
                                }
                            }
                            count_devices_discovered++
                        }
                    }

                    // The device also matches when its reconnect address equals or contains the
                    // remembered address, or else when its name equals or contains the remembered
                    // name.
                    if ((newDevice.address != null && UtilityService.getAddressForReconnect(newDevice.address) == deviceAddressForOTAUpdateInScan) || (newDevice.address != null && UtilityService.getAddressForReconnect(newDevice.address).contains(deviceAddressForOTAUpdateInScan!!))) {
                        isDeviceOTAfounded = true
                    } else {
                        if (bluetoothDevice.name != null && deviceNameForOTAUpdateInScan != null && (bluetoothDevice.name == deviceNameForOTAUpdateInScan || bluetoothDevice.name.contains(deviceNameForOTAUpdateInScan!!))) {
                            isDeviceOTAfounded = true
                        }
                    }

                    // A match connects at once (connectDevice stops the scan), resets the counter
                    // and skips the discovery broadcast.
                    if (isDeviceOTAfounded) {
                        connectDevice(bluetoothDevice.address, false)
                        count_devices_discovered = 0
                        return
                    }
                }

                // Non-matching results are broadcast with the device, RSSI and raw scan record as
                // extras.
                val discoveredDeviceIntent = Intent("ACTION_DEVICE_DISCOVERED")
                discoveredDeviceIntent.putExtra("discoveredDevice", bluetoothDevice as Parcelable?)
                discoveredDeviceIntent.putExtra("rssi", result.rssi)
                discoveredDeviceIntent.putExtra("scanRecord", scanRecordBytes)
                sendBroadcast(discoveredDeviceIntent)
            }
        }

    private val newBluetoothGattCallback: BluetoothGattCallback
        get() = BLEGattCallback(this)

    companion object {
        private const val STATUS_DISCONNECT_FROM_DEVICE = 19
        val LOG_TAG: String? = BLEService::class.java.canonicalName
        // Set in onCreate; getInstance returns null before the service is created.
        private var instance: BLEService? = null

        // Service discovery states stored in servicesState; resetBLE returns them to UNDISCOVERED.
        private const val SERVICES_UNDISCOVERED = 0
        private const val SERVICES_DISCOVERING = 1
        private const val SERVICES_DISCOVERED = 2

        // MTU size requested by setMtuIfNeeded.
        private const val MAX_BLE_PACKET = 512
        // Milliseconds after which a pending slave-ID request no longer blocks a new one.
        private const val REQ_ID_TIMEOUT = 5000L

        fun getInstance(): BLEService? {
            return instance
        }

        private fun setInstance( i: BLEService) {
            instance = i
        }

        // Formats with the locale from XMLParserDefaults, so the output does not depend on the
        // device locale.
        private fun format(
                format: String,
                vararg args: Any
        ): String {
            return String.format(
                XMLParserDefaults.FORMAT_LOCALE_DEFAULT,
                format,
                *args
            )
        }
    }
}
