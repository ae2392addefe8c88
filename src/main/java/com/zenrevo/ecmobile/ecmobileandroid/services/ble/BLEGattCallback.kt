/*
 * Handles the Android GATT callbacks for the one device that a BLEService tracks, and turns each
 * callback into changes on that service. A connection first goes through bond checks, then service
 * discovery. The discovery result chooses between normal RTU use, DFU mode, a cache refresh and
 * retry, or starting an OTA update. After that, a successful MTU change either enables RTU or
 * sends the OTA begin request. Read, write, RSSI and MTU results finish the transmitter's pending
 * request through completeTxIfOperationIs, which matches that request by an integer operation
 * code. Every callback except onConnectionStateChange first checks that the event's device is
 * bluetoothDevice by reference; if not, it logs and stops.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Intent

import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService

import java.util.Timer
import java.util.TimerTask

/**
 * Keeps no state of its own. Every flag, counter, handler and transmitter it reads or changes
 * belongs to bleService, so its behaviour depends on how that service has been set up.
 */
class BLEGattCallback(private val bleService: BLEService) : BluetoothGattCallback() {

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Stored before any branch, so the service holds the latest profile state even when a
        // branch below returns early.
        bleService.bluetoothProfileState = newState

        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                // When no device is remembered yet, it is taken from the transmitter's gatt. Both
                // transmitter and its bluetoothGatt are dereferenced with !! here, so they must
                // already be non-null.
                if (bleService.bluetoothDevice == null) {
                    bleService.bluetoothDevice = bleService.transmitter!!.bluetoothGatt!!.device
                    if (bleService.bluetoothDevice == null) {
                        LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null")
                        LogHelper.breakpoint()
                        return
                    }
                }

                var advertisingData: ByteArray? = null
                // The list is walked from last to first, and every name match overwrites the
                // result, so the earliest matching entry wins. For example, with [("A", a0), ("B",
                // b), ("A", a2)] and device name "A", index 2 sets a2 first, then index 0 sets a0,
                // so the result is a0.
                for (x in bleService.advertisingList.size downTo 1) {
                    val pair = bleService.advertisingList[x - 1]
                    if (pair.first != null && bleService.bluetoothDevice!!.name != null && pair.first == bleService.bluetoothDevice!!.name) {
                        advertisingData = pair.second as ByteArray?
                    }
                }

                // Creates the device record from the name, the address and the advertising bytes
                // found above. The !! means a device whose name matched no list entry throws here.
                bleService.deviceService!!.setBLEDevice(bleService.bluetoothDevice!!.name, bleService.bluetoothDevice!!.address, advertisingData!!)
                // This check runs after setBLEDevice. A gatt whose device differs from
                // bluetoothDevice still leaves the record updated, but skips the bonding and
                // discovery steps.
                if (bleService.bluetoothDevice != gatt.device) {
                    LogHelper.logE(BLEService.LOG_TAG, "!bluetoothDevice.equals(gatt.getDevice())")
                    LogHelper.breakpoint()
                    return
                }

                // Polls the bond state up to 10 times, 100 ms apart (about one second in all), and
                // stops early once bonding has started or finished. deviceStatus keeps the last
                // value read. Thread.sleep blocks the thread delivering this callback for that
                // time.
                for (count in 0..9) {
                    bleService.deviceStatus = bleService.bluetoothDevice!!.bondState
                    if (bleService.deviceStatus == BluetoothDevice.BOND_BONDING || bleService.deviceStatus == BluetoothDevice.BOND_BONDED)
                        break
                    try {
                        Thread.sleep(100)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }

                // Reads bondState again rather than using deviceStatus, so a bond that began
                // during the final sleep still takes this path.
                if (bleService.bluetoothDevice!!.bondState == BluetoothDevice.BOND_BONDING) {
                    bleService.sendBroadcast(Intent("ACTION_PAIRING"))
                    bleService.setPairing(true)

                    // Waits up to 30 polls one second apart for bonding to end. BOND_BONDED sets
                    // the reconnect-for-pair flag, broadcasts, and stops. BOND_NONE stops without
                    // a flag.
                    for (count in 0..29) {
                        if (bleService.bluetoothDevice != null)
                            bleService.deviceStatus = bleService.bluetoothDevice!!.bondState

                        if (bleService.deviceStatus == BluetoothDevice.BOND_BONDED) {
                            bleService.setReconnectingForPair(true)
                            bleService.sendBroadcast(Intent("ACTION_BLE_RECONNECTING"))
                            break
                        }

                        if (bleService.deviceStatus == BluetoothDevice.BOND_NONE)
                            break

                        try {
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                            e.printStackTrace()
                        }

                    }

                    // Any result other than a finished bond ends in disconnect(true); this
                    // includes timing out while still in BOND_BONDING. When bonded, the method
                    // also returns without discovering services. The reconnect flag set above is
                    // what the disconnect branch below checks.
                    if (bleService.deviceStatus != BluetoothDevice.BOND_BONDED) {
                        bleService.disconnect(true)
                        return
                    }
                } else {
                    // Reached when the first poll loop saw no BOND_BONDING at its final read.
                    // Discovery results arrive in onServicesDiscovered.
                    bleService.sendBroadcast(Intent("ACTION_BLE_CONNECTED"))
                    bleService.discoverServices()
                }

            }
            // State 19 is handled like a disconnection
            BluetoothProfile.STATE_DISCONNECTED, 19 -> {
                // Pending requests are cleared before any OTA decision, so nothing queued survives
                // the dropped link.
                bleService.bleConnectionService!!.clearRequestsQueue()

                // An update that is ending or has ended gets a plain disconnect(true).
                if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.END || bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.ENDING) {
                    bleService.disconnect(true)
                } else if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION || bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.BEGIN || bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD) {
                    // While the update is in BEGIN, REBOOT_FOR_APPLICATION or NEW_FW_AUTO_UPLOAD,
                    // the service uses disconnectFromOutside and restarts LE scanning right away
                    // instead of calling disconnect.
                    bleService.disconnectFromOutside(true)
                    bleService.startLEScanning()
                } else {
                    // After a bond finished during connection, and while gatt still exists, the
                    // link is dropped with disconnect(false) and scanning restarts 4000 ms later
                    // on the service handler.
                    if (bleService.isReconnectingForPair() && bleService.transmitter!!.bluetoothGatt != null) {
                        bleService.disconnect(false)
                        bleService.handler!!.postDelayed({ bleService.startLEScanning() }, 4000)
                    } else {

                        // By this point END, ENDING, BEGIN and REBOOT_FOR_APPLICATION are already
                        // handled, so any remaining status other than UNDEFINED counts as an
                        // interrupted update. It is flagged as an error and forced to END before
                        // disconnecting.
                        if (bleService.bleConnectionService!!.otaUpdateStatus !== BLEConstants.OTAUpdateStatus.UNDEFINED && bleService.bleConnectionService!!.otaUpdateStatus !== BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD) {
                            LogHelper.logE(BLEService.LOG_TAG, "ERROR OTA")
                            bleService.bleConnectionService!!.isOTAUpdateError = true
                            bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.END
                        }

                        bleService.disconnect(true)
                    }
                }

            }
            else -> {
            }
        }
    }

    /**
     * Classifies the device from the discovered services and characteristics, then either
     * refreshes and retries, starts OTA, or marks services ready and schedules MTU negotiation.
     * The pending request with code 2 is completed only on the paths that call
     * completeTxIfOperationIs(2, ...).
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            // The OTA capability comes from the stored bleDevice record, not from the services
            // found below.
            val isOTADevice = ConnectionHelper.isOTADevice(bleService.deviceService?.bleDevice)
            LogHelper.logE(BLEService.LOG_TAG, "BLE device, ADVERTISING: " + MessageValueHelper.convertToStringAndTranslate(bleService.deviceService!!.bleDevice!!.advertising))
            LogHelper.logE(BLEService.LOG_TAG, "Services discovered:")

            var isThereEnableRTUService = false
            var isThereDfuService = false
            var isThereAppLoaderService = false
            var isThereBootloaderService = false


            // Only a service UUID sets the RTU flag. The other three flags come from
            // characteristic UUIDs in any service.
            for (s in gatt.services) {
                LogHelper.logE("", MessageValueHelper.convertToStringAndTranslate(s))
                if (s.uuid == BLEConstants.UUID_CUSTOM_SERVICE_RTU) {
                    isThereEnableRTUService = true
                }


                for (c in s.characteristics) {
                    LogHelper.logE("", MessageValueHelper.convertToStringAndTranslate(c))

                    if (c.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA) {
                        LogHelper.logE("", "--------------------------->>>   DFU MODE")
                        isThereDfuService = true
                    }

                    if (c.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA) {
                        isThereAppLoaderService = true
                    }

                    if (c.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION) {
                        isThereBootloaderService = true
                    }

                }
            }

            // A device not advertised as OTA-capable must not expose the DFU service
            if (!isOTADevice) {
                LogHelper.logE("", "--------------------------->>> NO OTA FROM ADVERTISING, NO  DFU MODE")

                if (isThereDfuService) {
                    LogHelper.logE(BLEService.LOG_TAG, "device status not correct, refresh services from device not in DFU")
                    bleService.refreshDeviceCache()
                    // compareAndSet(1, 0) changes servicesState only when it is exactly 1; any
                    // other value is left as is.
                    bleService.servicesState.compareAndSet(1, 0)
                    return
                }

                // Only reached when isThereDfuService was already false, so the flags after this
                // block are unchanged for non-OTA devices.
                isThereDfuService = false
            }


            // Neither the RTU service nor the DFU characteristic was found.
            if (!isThereEnableRTUService && !isThereDfuService) {

                LogHelper.logE(BLEService.LOG_TAG, "!isThereEnableRTUService && !isInDfuMode, bleConnectionService.getOTAUpdateStatus(): " + bleService.bleConnectionService!!.otaUpdateStatus)

                // Without RTU and DFU services an OTA update in progress is (re)started, otherwise the services are refreshed
                if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.BEGIN
                        || bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION
                        || bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD) {
                    LogHelper.logE(BLEService.LOG_TAG, "!isThereEnableRTUService --> BEGIN OTA")
                    // REBOOT_FOR_APPLICATION and NEW_FW_AUTO_UPLOAD are both turned into BEGIN
                    // before initOTA runs. Any other status falls through to a cache refresh.
                    bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.BEGIN
                    bleService.initOTA()
                    return
                }

                LogHelper.logE(BLEService.LOG_TAG, "device status not correct, refresh services")
                bleService.refreshDeviceCache()
                bleService.servicesState.compareAndSet(1, 0)
                return
            }

            // From here on, at least one of RTU or DFU is present. Fewer than two services leads
            // to a refresh when a transmitter exists, or to a full disconnect when it does not.
            if (gatt.services.size < 2) {
                LogHelper.logE(BLEService.LOG_TAG, "Services minor of minimum")
                if (bleService.transmitter != null) {
                    bleService.servicesState.compareAndSet(1, 0)
                    bleService.refreshDeviceCache()
                } else {
                    LogHelper.logE(BLEService.LOG_TAG, "transmitter == null, disconnect")
                    bleService.disconnect(true)
                }
                return
            }

            // NEW_FW_AUTO_UPLOAD without DFU starts the update. The pending request with code 2 is
            // completed before initOTA is called.
            if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD && !isThereDfuService) {
                LogHelper.logE(BLEService.LOG_TAG, "bleConnectionService.setOTAUpdateStatus --> BEGIN OTA")
                bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.BEGIN
                completeTxIfOperationIs(2, null)
                bleService.initOTA()

            } else if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.UNDEFINED && isThereDfuService) {
                // With no update running and DFU present, only a recovering service keeps the
                // connection. Otherwise the cache is refreshed below.
                if (bleService.isRecovering) {
                    bleService.setDFUMode(true)
                    LogHelper.logE(BLEService.LOG_TAG, "is Recovering")

                    if (isThereAppLoaderService) {
                        // Version reads are queued per flag: app-loader characteristics get the
                        // stack and OTA-mechanism reads, and the bootloader characteristic gets
                        // the bootloader and application reads. Their results are stored in
                        // onCharacteristicRead.
                        bleService.transmitter!!.send(BLERequest.createForReadStackOtaVersion(), false)
                        bleService.transmitter!!.send(BLERequest.createForReadOtaMechanismVersion(), false)
                    }

                    if (isThereBootloaderService) {
                        bleService.transmitter!!.send(BLERequest.createForReadBootloaderVersion(), false)
                        bleService.transmitter!!.send(BLERequest.createForReadApplicationVersion(), false)
                    }

                    // Moves servicesState from 1 to 2, as the normal path does. MTU is requested
                    // after 1000 ms by a one-shot Timer that cancels itself once it has run.
                    bleService.servicesState.compareAndSet(1, 2)
                    completeTxIfOperationIs(2, null)
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            bleService.setMtuIfNeeded()
                            timer.cancel()
                        }
                    }, 1000)
                } else {
                    LogHelper.logE(BLEService.LOG_TAG, "ota UNDEFINED and DFU mode")
                    bleService.refreshDeviceCache()
                    bleService.servicesState.compareAndSet(1, 0)

                    // didTooManyAttempts is given the transmitter's current attempt count and 0.
                    // Only a true result disconnects; otherwise this callback does nothing more
                    // after the refresh.
                    if (bleService.transmitter!!.didTooManyAttempts(bleService.transmitter!!.currentTxAttempts, 0)) {
                        LogHelper.logE(BLEService.LOG_TAG, "disconnect from too many attempt discover service")
                        bleService.disconnect(true)
                        return
                    }
                }

            } else {
                // DFU mode sends the same version reads as the recovering path, chosen by the same
                // flags.
                if (isThereDfuService) { // Set DFU mode
                    bleService.setDFUMode(true)
                    if (isThereAppLoaderService) {
                        bleService.transmitter!!.send(BLERequest.createForReadStackOtaVersion(), false)
                        bleService.transmitter!!.send(BLERequest.createForReadOtaMechanismVersion(), false)
                    }

                    if (isThereBootloaderService) {
                        bleService.transmitter!!.send(BLERequest.createForReadBootloaderVersion(), false)
                        bleService.transmitter!!.send(BLERequest.createForReadApplicationVersion(), false)
                    }
                } else { // Not in DFU mode
                    bleService.setDFUMode(false)
                    // isGATTServiceEnabled is set only on this non-DFU path; nothing in this
                    // callback clears it.
                    bleService.isGATTServiceEnabled = true
                }

                // Services count as ready when no update is running or DFU is present. The retry
                // counter and recovering flag are reset, and the pending request with code 2
                // completes.
                if (bleService.bleConnectionService!!.otaUpdateStatus  === BLEConstants.OTAUpdateStatus.UNDEFINED || isThereDfuService) {
                    LogHelper.logE(BLEService.LOG_TAG, "services ok... setMtuIfNeeded")
                    bleService.cacheRetryCount = 0
                    bleService.isRecovering = false
                    completeTxIfOperationIs(2, null)
                    bleService.servicesState.compareAndSet(1, 2)
                    bleService.setReconnectingForPair(false)
                    // MTU negotiation starts 500 ms later on the service handler, and its result
                    // arrives in onMtuChanged.
                    bleService.handler!!.postDelayed({ bleService.setMtuIfNeeded() }, 500)
                } else {
                    // Reached with an update status set but no DFU characteristic. Each pass
                    // refreshes and rediscovers, raising the counter. Starting from 0, passes one
                    // to six raise it to 6, and the seventh pass sees 6 > 5, resets it and asks
                    // the device to reboot into DFU mode.
                    if (bleService.cacheRetryCount > 5) {
                        LogHelper.logE(BLEService.LOG_TAG, "retry to reboot in DFU mode")
                        bleService.cacheRetryCount = 0
                        bleService.servicesState.compareAndSet(1, 0)
                        completeTxIfOperationIs(2, null)
                        bleService.transmitter!!.send(BLERequest.createForRebootInDFUMode(), false)

                    } else {
                        bleService.cacheRetryCount++
                        bleService.refreshDeviceCache()
                        bleService.servicesState.compareAndSet(1, 0)
                        bleService.discoverServices()
                        LogHelper.logE(BLEService.LOG_TAG, "count_retry_refresh_cache: " + bleService.cacheRetryCount)
                    }
                }
            }

        } else {
            // Unknown or mismatched device: servicesState is moved from 1 back to 0 and nothing
            // else happens.
            bleService.servicesState.compareAndSet(1, 0)
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice")
            LogHelper.breakpoint()
        }
    }

    /**
     * Stores version values keyed by characteristic UUID. A failed read still completes the
     * pending request with code 3, without storing anything.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            if (status != BluetoothGatt.GATT_SUCCESS) {

                completeTxIfOperationIs(3, null)
                return
            }

            // The UUID checks are independent ifs. Only the application and stack versions are
            // passed to the delegate; the versions read in DFU mode are only stored and logged.
            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_FW == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.applicationVersion = UtilityService.getVersion(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "applicationVersion: " + bleService.deviceService!!.bleDevice!!.applicationVersion)
                if (bleService.deviceService!!.deviceInformationDelegate != null)
                    bleService.deviceService!!.deviceInformationDelegate!!.onUpdateFirmware(bleService.deviceService!!.bleDevice!!.applicationVersion!!)
            }

            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_READ_STACK == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.stackVersion = UtilityService.getVersion(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "STACK VERSION: " + bleService.deviceService!!.bleDevice!!.stackVersion)
                if (bleService.deviceService!!.deviceInformationDelegate != null)
                    bleService.deviceService!!.deviceInformationDelegate!!.onUpdateStack(bleService.deviceService!!.bleDevice!!.stackVersion!!)
            }

            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_STACK_VERSION_OTA == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.stackOrApploaderVersionInDFUMode = UtilityService.getVersionInDFUMode(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "STACK VERSION IN DFU MODE: " + bleService.deviceService!!.bleDevice!!.stackOrApploaderVersionInDFUMode)
            }

            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_BOOTLOADER_VERSION == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.bootloaderVersionInDFUMode = UtilityService.getVersionInDFUMode(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "BOOTLOADER VERSION IN DFU MODE: " + bleService.deviceService!!.bleDevice!!.bootloaderVersionInDFUMode)
            }
            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_APPLICATION_VERSION == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.applicationVersionInDFUMode = UtilityService.getVersionInDFUMode(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "APPLICATION VERSION IN DFU MODE: " + bleService.deviceService!!.bleDevice!!.applicationVersionInDFUMode)
            }

            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_OTA_MECHANISM_VERSION == characteristic.uuid) {
                bleService.deviceService!!.bleDevice!!.otaMechanismVersionInDFUMode = UtilityService.getVersionInDFUMode(characteristic)
                LogHelper.logE(BLEService.LOG_TAG, "OTA MECHANISM VERSION IN DFU MODE: " + bleService.deviceService!!.bleDevice!!.otaMechanismVersionInDFUMode)
            }

            // Every successful read from the tracked device completes code 3, including reads of
            // UUIDs not listed above.
            completeTxIfOperationIs(3, null)
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice")
            LogHelper.breakpoint()
        }
    }

    /**
     * The write is logged before the device check, so writes from other devices are logged too.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        LogHelper.logE(BLEService.LOG_TAG, "on charac write: " + MessageValueHelper.convertToStringAndTranslate(characteristic))
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {

            if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_WRITE_SERIAL_NUMBER == characteristic.uuid) {
                completeTxIfOperationIs(4, null)
            } else if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_PIN == characteristic.uuid) {
                completeTxIfOperationIs(4, null)
            } else if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_CONTROL_OTA == characteristic.uuid) {
                // A first byte of 0x00 clears the error flag and updates the OTA status. In DFU
                // mode it then starts the data transfer at message 0 after 500 ms.
                if ((characteristic.value[0]).toByte() == 0x00.toByte()) {
                    bleService.bleConnectionService!!.isOTAUpdateError = false
                    bleService.bleConnectionService!!.updateOTAStatus()

                    if (bleService.isDFUMode()) {
                        val handleDfuRunnable = Runnable { bleService.sendOTAMessage(0) }
                        bleService.handler!!.postDelayed(handleDfuRunnable, 500)
                    }
                } else if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.ENDING && characteristic.value[0] == 0x03.toByte()) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        LogHelper.logE(BLEService.LOG_TAG, "status: $status, " + " OTA ERROR")
                        bleService.bleConnectionService!!.isOTAUpdateError = true
                    }

                    bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.END
                } else if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.NEW_FW_AUTO_UPLOAD && characteristic.value[0] == 0x03.toByte()) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        LogHelper.logE(BLEService.LOG_TAG, "status: $status, " + " OTA ERROR")
                        bleService.bleConnectionService!!.isOTAUpdateError = true
                    }

                    bleService.disconnect(false)
                }
                // Every control write completes code 4, whichever branch ran above.
                completeTxIfOperationIs(4, null)
            } else if (BLEConstants.UUID_CUSTOM_CHARACTERISTIC_DATA_OTA == characteristic.uuid) {
                // Each finished data write completes code 4, updates the status and sends the next
                // message. If actualIndexOtaMessages is 4, message 5 goes next, so the data goes
                // out one write per callback.
                completeTxIfOperationIs(4, null)
                bleService.bleConnectionService!!.updateOTAStatus()

                bleService.sendOTAMessage(bleService.actualIndexOtaMessages + 1)
            }
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice charWrite")
            LogHelper.breakpoint()
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        LogHelper.logE(BLEService.LOG_TAG, "Charact changed:" + MessageValueHelper.convertToStringAndTranslate(characteristic))
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            // Only RTU notifications reach the transmitter parser; any other changed
            // characteristic is only logged.
            if (characteristic.uuid == BLEConstants.UUID_CUSTOM_CHARACTERISTIC_RTU) {
                bleService.transmitter!!.parseReceivedData(characteristic.value)
            }
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice charChanged")
            LogHelper.breakpoint()
        }
    }

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            // A failed descriptor read returns without completing the pending request.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            completeTxIfOperationIs(5, null)
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice descriptor read")
            LogHelper.breakpoint()
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            // Descriptor writes complete code 6, and only on success.
            completeTxIfOperationIs(6, null)
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice descriptor write")
            LogHelper.breakpoint()
        }
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            // Reliable writes share code 4 with characteristic writes, so either callback can
            // finish a pending request with code 4.
            completeTxIfOperationIs(4, null)
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevic reliableWriteCompletee")
            LogHelper.breakpoint()
        }
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                return
            }
            // The stored RSSI is turned into quality text for the delegate. The raw value is the
            // request result for code 0.
            bleService.deviceService!!.bleDevice!!.rssi = rssi
            if (bleService.deviceService!!.deviceInformationDelegate != null) {
                bleService.deviceService!!.deviceInformationDelegate!!.onUpdateRSSI("Signal: " + BLEConstants.getRSSIQualityText(bleService.deviceService!!.bleDevice!!.rssi))
            }
            completeTxIfOperationIs(0, rssi)
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice readRemoteRSSI")
            LogHelper.breakpoint()
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        if (bleService.bluetoothDevice != null && gatt.device === bleService.bluetoothDevice) {
            // Clearing changingMtu on failure means the flag does not stay set after a rejected
            // request. The stored MTU keeps its old value.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogHelper.logE(BLEService.LOG_TAG, "status != BluetoothGatt.GATT_SUCCESS")
                bleService.changingMtu.set(false)

                return
            }

            if (bleService.deviceService!!.bleDevice == null)
                // A record with empty advertising bytes is created when none exists, so the MTU
                // can be stored.
                bleService.deviceService!!.setBLEDevice(gatt.device.name, gatt.device.address, ByteArray(0))
            bleService.deviceService!!.bleDevice!!.bluetoothMTU = mtu
            bleService.mtu.set(mtu)
            bleService.changingMtu.set(false)

            if (bleService.deviceService!!.deviceInformationDelegate != null) {
                bleService.deviceService!!.deviceInformationDelegate!!.onUpdateMTU("MTU: " + bleService.deviceService!!.bleDevice!!.bluetoothMTU)
            }
            // isMTUArrived is set before the pending request with code 1 completes, with the new
            // MTU passed as its result.
            bleService.isMTUArrived = true
            completeTxIfOperationIs(1, mtu)

            // A recovering service only broadcasts and stops here. Neither RTU nor OTA is started.
            if (bleService.isRecovering) {
                bleService.sendBroadcast(Intent("bleRecovering"))
                return
            }
            // With no update running, RTU is enabled. Any other status sends the OTA begin request
            // instead.
            if (bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.UNDEFINED) {
                bleService.enableRTU()
            } else {
                bleService.transmitter!!.send(BLERequest.createForBeginOTAUpdate(), false)
            }
        } else {
            LogHelper.logE(BLEService.LOG_TAG, "bluetoothDevice == null || gatt.getDevice() != bluetoothDevice mtuCHanged")
            LogHelper.breakpoint()
        }
    }


    /**
     * Locks on the transmitter object, then completes its current request only when that request's
     * operation equals bleOperation. A missing or different request is left as is, and result is
     * passed to completeTx unchanged.
     */
    private fun completeTxIfOperationIs(bleOperation: Int, result: Any?) {
        synchronized(bleService.transmitter!!) {
            // When there is no current request, the method returns from inside the lock, which
            // releases it.
            val tx = bleService.transmitter!!.currentTx ?: return
            if (tx.operation == bleOperation) {
                bleService.transmitter!!.completeTx(tx, result)
            }
        }
    }

}
