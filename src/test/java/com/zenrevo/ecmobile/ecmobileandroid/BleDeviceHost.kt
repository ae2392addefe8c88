package com.zenrevo.ecmobile.ecmobileandroid

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.SystemClock

import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.stubs.devices.BleDeviceStandIn

import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowBluetoothManager
import org.robolectric.shadows.ShadowLooper

import java.time.Duration

/**
 * The phone's side of the Bluetooth jobs for one test, on Robolectric's Bluetooth shadows: the
 * adapter is on, LE is supported, location is granted and on, and the app's bound services
 * (BLEService, XMLParserService) are created and handed to bindService as Android would. Devices
 * ([BleDeviceStandIn], in stubs/) are put in range with [add]: they advertise to LE scans, bond
 * through the shadow device, and get each GATT client the app opens to them.
 *
 * Each test starts as a fresh app process: the Dagger modules' shared services are cleared.
 *
 * Typical use:
 * ```
 * @get:Rule val ble = BleDeviceHost()
 * val device = ble.add(BleDeviceHost.ekip(139), paired = true)
 * ```
 */
class BleDeviceHost : ExternalResource() {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    val adapter: BluetoothAdapter get() = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    val devices = mutableListOf<BleDeviceStandIn>()

    /** False once the test is over: late device events (threads of the stand-ins) reach nothing. */
    @Volatile
    private var active = false

    /** This test's BLEService (the app's bound service). */
    private var service: BLEService? = null

    override fun before() {
        active = true
        freshProcess()
        // the app's start again, now that the modules are empty (it wires the value provider and
        // its BLE sender to the services of this process)
        RuntimeEnvironment.getApplication().onCreate()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(mutableSetOf())

        val ble = Robolectric.buildService(BLEService::class.java).create().get()
        service = ble
        val bleIntent = Intent(context, BLEService::class.java)
        app.setComponentNameAndServiceForBindServiceForIntent(bleIntent, ComponentName(context, BLEService::class.java), ble.onBind(bleIntent))
        val xml = Robolectric.buildService(XMLParserService::class.java).create().get()
        val xmlIntent = Intent(context, XMLParserService::class.java)
        app.setComponentNameAndServiceForBindServiceForIntent(xmlIntent, ComponentName(context, XMLParserService::class.java), xml.onBind(xmlIntent))
    }

    override fun after() {
        active = false
        // The process ends: Robolectric keeps this test's threads running into the next test, so
        // this test's BLEService lets go of the services it shares with the next one (the device
        // service's equipment and BLE device are process-wide).
        service?.let {
            it.deviceService?.disableRSSI()
            it.deviceService = null
            it.bleConnectionService = null
        }
        for (device in devices) device.dropLink()
        // the device screens' pollers (date and time, every few hundred ms) stop with the process
        for (module in deviceAreaModules) {
            for (field in Class.forName("$MODULES.$module").declaredFields) {
                if (!java.lang.reflect.Modifier.isStatic(field.modifiers) || field.type.isPrimitive) continue
                field.isAccessible = true
                val service = field.get(null) ?: continue
                runCatching { service.javaClass.methods.firstOrNull { it.name == "shutdownSchedulerPollingRequests" && it.parameterCount == 0 }?.invoke(service) }
            }
        }
        // The next test's app object takes new value services: this test's threads still running
        // (a poll waiting on its reply) keep the old ones and reach none of the next test's links.
        clearModules(listOf("VariableFetcherModule", "RuleEvaluatorModule"))
        Thread.sleep(100)
    }

    /** Puts a device in range: it advertises from now on (and to scans already running). */
    fun add(device: BleDeviceStandIn, paired: Boolean = false): BleDeviceStandIn {
        devices += device
        if (paired) device.bondedAlready()
        val remote = adapter.getRemoteDevice(device.address)
        val shadow = shadowOf(remote)
        shadow.setName(device.advertisedName())
        shadow.setBondState(device.bondState)
        if (paired) bonded(remote, true)
        shadow.setGattConnectionInterceptor { gatt -> connect(device, gatt) }
        advertise(device)
        return device
    }

    /**
     * One advertisement of device (under the name it advertises now), to the scans running now
     * and to the scans started later; it takes the place of the device's earlier advertisement.
     */
    fun advertise(device: BleDeviceStandIn) {
        val remote = adapter.getRemoteDevice(device.address)
        shadowOf(remote).setName(device.advertisedName())
        val result = ScanResult(remote, ScanRecord.parseFromBytes(device.advertisingRecord()),
                device.rssi, SystemClock.elapsedRealtimeNanos())
        val scanner = Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
        silence(device)
        scanner.addScanResult(result)
        for (callback in scanner.scanCallbacks) callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
    }

    /** The device stops advertising (a device on a link doesn't advertise). */
    private fun silence(device: BleDeviceStandIn) {
        val scanner = Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner)
        val field = ShadowBluetoothLeScanner::class.java.getDeclaredField("scanResults")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val results = field.get(scanner) as MutableSet<ScanResult>
        synchronized(results) { results.removeIf { it.device.address == device.address } }
    }

    private fun bonded(remote: BluetoothDevice, isBonded: Boolean) {
        val set = adapter.bondedDevices?.toMutableSet() ?: mutableSetOf()
        if (isBonded) set += remote else set -= remote
        shadowOf(adapter).setBondedDevices(set)
    }

    /** The app opened a GATT client to device: the device takes it over (see BleDeviceStandIn.attach). */
    private fun connect(device: BleDeviceStandIn, gatt: BluetoothGatt) {
        if (!active) return
        val shadowGatt = Shadow.extract<ShadowBluetoothGatt>(gatt)
        val services = device.services()
        for (service in services) shadowGatt.addDiscoverableService(service)
        services.mapNotNull { it.getCharacteristic(BleDeviceStandIn.CHAR_RTU) }.forEach { shadowGatt.allowCharacteristicNotification(it) }
        silence(device)
        shadowGatt.setGattCallback(device.attach(gatt, shadowGatt.gattCallback, radio))
    }

    private val radio = object : BleDeviceStandIn.Radio {
        override fun bondStateChanged(device: BleDeviceStandIn, bondState: Int) {
            val remote = adapter.getRemoteDevice(device.address)
            shadowOf(remote).setBondState(bondState)
            bonded(remote, bondState == BluetoothDevice.BOND_BONDED)
        }

        override fun linkUp(device: BleDeviceStandIn, gatt: BluetoothGatt) {
            // a GATT client the app has closed hears nothing more
            if (!active || Shadow.extract<ShadowBluetoothGatt>(gatt).isClosed) return
            Shadow.extract<ShadowBluetoothManager>(context.getSystemService(Context.BLUETOOTH_SERVICE))
                    .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, gatt.device)
            Shadow.extract<ShadowBluetoothGatt>(gatt).notifyConnection(device.address)
        }

        override fun linkDown(device: BleDeviceStandIn, gatt: BluetoothGatt) {
            Shadow.extract<ShadowBluetoothGatt>(gatt).notifyDisconnection(device.address)
        }

        override fun advertise(device: BleDeviceStandIn) {
            // scan results reach the app on the main thread, as on a phone
            android.os.Handler(android.os.Looper.getMainLooper()).post { if (active) this@BleDeviceHost.advertise(device) }
        }
    }

    companion object {

        private const val MODULES = "com.zenrevo.ecmobile.ecmobileandroid.modules"
        private val deviceAreaModules = listOf("ekip.ConfigurationModule", "ekip.DashboardModule", "ekip.MonitoringModule", "ekip.ProtectionModule",
                "m4m.ConfigurationModule", "m4m.DashboardModule", "m4m.MeasurementModule", "m4m.NotificationModule")

        /** Name prefixes the scan list accepts (ConnectionHelper), per family. */
        fun ekip(slaveId: Int = 139, name: String = "ABB_XT4_0042", address: String = "00:0B:57:12:34:56"): BleDeviceStandIn =
                fromAsset(name, address, slaveId)

        fun m4m(slaveId: Int = 287, name: String = "M4M_M4M30_0007", address: String = "00:0B:57:65:43:21"): BleDeviceStandIn =
                fromAsset(name, address, slaveId)

        /** A device whose register map holds the addresses of the app's descriptor for slaveId. */
        fun fromAsset(name: String, address: String, slaveId: Int): BleDeviceStandIn {
            val assets = RuntimeEnvironment.getApplication().assets
            val file = assets.list("")!!.first { it.startsWith("${if (slaveId == 138) 162 else slaveId}_") && it.endsWith(".xml") }
            return assets.open(file).use { BleDeviceStandIn.fromDescriptor(name, address, slaveId, it) }
        }

        /**
         * Clears the services the Dagger modules keep in their companions, so a test starts as a
         * new app process would (Robolectric reuses the class loader between tests).
         */
        private fun clearModules(modules: List<String>) {
            for (module in modules) {
                val type = Class.forName("$MODULES.$module")
                for (field in type.declaredFields) {
                    if (java.lang.reflect.Modifier.isStatic(field.modifiers) && !java.lang.reflect.Modifier.isFinal(field.modifiers) &&
                            !field.type.isPrimitive && field.type != type.declaredClasses.firstOrNull()) {
                        if (field.name == "Companion") continue
                        field.isAccessible = true
                        field.set(null, null)
                    }
                }
            }
        }

        fun freshProcess() {
            // (VariableFetcherModule and RuleEvaluatorModule keep theirs: the app object, made before
            // this, holds them and its start gives them their value provider; they are cleared
            // when a test ends, see after())
            // (the device areas' modules too: their services hold the BLE and device services of
            // the process that made them)
            clearModules(listOf("BLEModule", "DeviceModule", "XMLModule", "ConnectionModule", "NotificationModule") + deviceAreaModules)
            val deviceService = Class.forName("com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService")
            for (field in deviceService.declaredFields) {
                if (java.lang.reflect.Modifier.isStatic(field.modifiers) && (field.name == "equipment" || field.name == "bleDevice")) {
                    field.isAccessible = true
                    field.set(null, null)
                }
            }
        }

        /**
         * Lets time pass for the app, in steps of [stepMs], until [done] holds: the main looper's
         * clock follows the real time the device and the app's own threads take.
         */
        fun waitUntil(timeoutMs: Long = 10000, stepMs: Long = 20, done: () -> Boolean): Boolean {
            val end = System.nanoTime() + timeoutMs * 1_000_000
            while (System.nanoTime() < end) {
                ShadowLooper.idleMainLooper(stepMs, java.util.concurrent.TimeUnit.MILLISECONDS)
                if (done()) return true
                Thread.sleep(stepMs)
            }
            ShadowLooper.idleMainLooper()
            return done()
        }

        /** Lets ms of time pass for the app. */
        fun pass(ms: Long) {
            waitUntil(ms) { false }
        }
    }
}
