/*
 * Keeps one shared equipment record and one shared BLE device in the companion object, so every
 * instance of this class reads and writes the same connection state. It also sends requests
 * through a connection service taken from a newly created component: a repeating RSSI poll, the
 * equipment ID request, and reads and writes of the M4M access register, PIN and factory reset.
 * The firmware check chains a firmware-version read and a stack-version read, retrying every
 * second up to a limit. It then scans the OTA directories for newer application and stack files
 * and hands the best matches to the update delegate.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device

import android.content.Context
import android.content.ContextWrapper
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.MessageValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.CheckFwVersionForUpdateDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.DeviceInformationsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLERequest
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLETxResult
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject

public class DeviceService @Inject constructor() {

    private val bleConnectionService: BLEConnectionService

    /**
     * Non-null only while RSSI polling runs; disableRSSI shuts it down and sets it back to null.
     */
    private var schedulerRequestValues: ScheduledExecutorService? = null
    /**
     * Counts consecutive requestID calls that found the GATT service unavailable, and goes back to
     * 0 once the service is available.
     */
    private var attemptsToEnabledRTU: Int = 0

    var checkFwVersionForUpdateDelegate: CheckFwVersionForUpdateDelegate? = null
    var deviceInformationDelegate: DeviceInformationsDelegate? = null

    init {
        // Only the first instance creates the shared Equipment; later instances keep the existing
        // one and any state already stored in it.
        if (Companion.equipment == null) {
            Companion.equipment = Equipment()
        }

        bleConnectionService = DaggerBLEComponent.create().bleConnectionService
    }

    /**
     * Replaces the shared equipment with a fresh one. It also clears the firmware-check flag, but
     * only this instance's copy, because that flag is an instance field.
     */
    fun resetEquipment() {
        if (Companion.equipment != null) {
            synchronized(Companion.equipment!!) {
                Companion.equipment = null
                Companion.equipment = Equipment()
            }
        } else {
            Companion.equipment = Equipment()
        }

        isCheckStackFirmwareDone = false
    }

    fun resetBLEDevice() {
        bleDevice = BLEDevice()
    }

    fun clearBLEDevice() {
        bleDevice = null
    }

    /**
     * advertising must be non-null, or the !! throws. The M4M flag is true when either the
     * translated advertising text or the name contains "M4M"; for example, the name "X-M4M-1" sets
     * it even if the advertising text does not.
     */
    fun setBLEDevice(name: String, address: String, advertising: ByteArray?) {
        bleDevice = BLEDevice(name, address, advertising!!)
        equipment.isM4MfromAdvertisingOrName = MessageValueHelper.convertToStringAndTranslate(advertising).contains("M4M") || name.contains("M4M")
        LogHelper.logE(LOG_TAG, "SET BLE DEVICE: $name, MAC: $address, ADV: ${MessageValueHelper.convertToStringAndTranslate(advertising)}")
    }

    fun setSerialNumber(serialNumber: String?) {
        // Throws if no BLE device has been set or reset beforehand.
        bleDevice!!.serialNumber = serialNumber
    }

    val equipment: Equipment
        get() {
            // Throws if the shared equipment is null, which after init happens only if it is
            // cleared from elsewhere.
            return Companion.equipment!!
        }

    /**
     * The bleDevice shared in the companion, reached through an instance.
     */
    var bleDevice: BLEDevice?
        get() = Companion.bleDevice
        set(device) {
            Companion.bleDevice = device
        }

    /**
     * With no device, null is passed to getVersion; the firmware check treats an empty result as
     * "not read yet" and retries.
     */
    fun getActualApplicationVersion(): String {
        return UtilityService.getVersion(bleDevice?.applicationVersion)
    }

    fun getActualStackVersion(): String {
        return UtilityService.getVersion(bleDevice?.stackVersion)
    }

    fun getBLEDevice(): BLEDevice? {
        return bleDevice
    }

    //region Timer for RSSI
    fun enableRSSI() {
        // Stopping any previous scheduler first ensures only one polling thread runs at a time.
        disableRSSI()

        schedulerRequestValues = Executors.newSingleThreadScheduledExecutor()
        // The first RSSI request goes out after 1 second, then one every 2 seconds. While no
        // device is set, each tick only logs, and the schedule keeps running.
        schedulerRequestValues!!.scheduleAtFixedRate({
            if (bleDevice != null) {
                bleConnectionService.sendRequest(BLERequest.createForRSSI(), false)
            } else {
                LogHelper.logE(LOG_TAG, "Return from enable RSSI, dongle is null")
            }
        }, 1, 2, TimeUnit.SECONDS)
    }

    fun disableRSSI() {
        if (schedulerRequestValues != null) {
            // shutdownNow drops the pending ticks and interrupts a tick that is running.
            schedulerRequestValues!!.shutdownNow()
        }

        schedulerRequestValues = null
    }
    //endregion

    @Synchronized
    fun requestID() {
        if (bleDevice == null) {
            return
        }

        if (!bleConnectionService!!.isGattServiceAvailable) {
            attemptsToEnabledRTU += 1

            // The sixth consecutive call that finds the service unavailable (counter 6 > 5)
            // disconnects and restarts the count; calls one to five just return.
            if (attemptsToEnabledRTU > 5) {
                LogHelper.logE(LOG_TAG, "Disconnect from too many attempt in EnableRTU")
                bleConnectionService!!.disconnect()
                attemptsToEnabledRTU = 0
            }
            return
        } else {
            attemptsToEnabledRTU = 0
        }

        try {
            // If the connection is not ready, the call returns early, and the counter stays at 0
            // because the service was available.
            if (!bleConnectionService!!.isReadyForRequestID) {
                LogHelper.logE(LOG_TAG, "ble conn does not ready for req ID")
                return
            }

            bleConnectionService!!.requestEquipmentId()

            if (deviceInformationDelegate != null && bleDevice != null) {
                // The battery text comes from whatever level the shared device holds at this
                // moment.
                deviceInformationDelegate!!.onUpdateBatteryLevel("Battery level: " + BLEConstants.getBatteryLevelText(bleDevice!!.batteryLevel))
            }
        } catch (ex: Exception) {
            // Any exception from the request or the delegate is logged and swallowed, so the
            // caller never sees it.
            LogHelper.logE(LOG_TAG, "", ex)
        }

    }

    /**
     * Set to true only when both versions were read non-empty and the minimum-version gate passed,
     * even if no update file was found.
     */
    var isCheckStackFirmwareDone = false

    /**
     * Shared by both retry paths in the firmware check.
     */
    private var retryCheckFirmwareVersion = 0

    fun checkStackFirmwareBLEVersions(ctx: Context) {
        if (Companion.equipment != null && equipment.isSimulated) {
            return
        }

        // Each step blocks on its result and then registers a callback. A non-zero status cancels
        // that value, but the chain still goes on to the next read.
        val value1 = bleConnectionService!!.sendRequest(BLERequest.createForReadFirmwareVersion(), false)
        value1.waitForResult()
        value1.whenOver(500, "DeviceService#requestFWVersion", object : FutureValue.OnOver<BLETxResult> {
            override fun call(status: Int, value: BLETxResult?) {
                if (status != 0) { //cancel if not ok
                    value1.cancel()
                }

                //read stack version
                val value2 = bleConnectionService!!.sendRequest(BLERequest.createForReadStackVersion(), false)
                value2.waitForResult()
                value2.whenOver(500, "DeviceService#requestStackVersion", object : FutureValue.OnOver<BLETxResult> {
                    override fun call(status: Int, value: BLETxResult?) {
                        if (status != 0) { //cancel if not ok
                            value2.cancel()
                        }

                        // Both retries below increment this counter. After five such retries the
                        // check stops and the counter resets.
                        if (retryCheckFirmwareVersion >= 5) {
                            retryCheckFirmwareVersion = 0
                            return
                        }

                        if (bleDevice == null) {
                            // No device yet: check again after one second on a fresh timer thread,
                            // which cancels itself once it runs.
                            val retryTimer = Timer()
                            retryTimer.schedule(object : TimerTask() {
                                override fun run() {
                                    retryTimer.cancel()
                                    checkStackFirmwareBLEVersions(ctx)
                                    retryCheckFirmwareVersion++
                                }
                            }, 1000)
                            return
                        }

                        val currentAppVersion = getActualApplicationVersion()
                        val currentStackVersion = getActualStackVersion()

                        bleDevice!!.applicationVersionThreeNumber = currentAppVersion
                        bleDevice!!.stackVersionThreeNumber = currentStackVersion

                        LogHelper.logE(DeviceService.LOG_TAG, "currentAppVersion: $currentAppVersion")
                        LogHelper.logE(DeviceService.LOG_TAG, "currentStackVersion: $currentStackVersion")

                        if (currentAppVersion == "" || currentStackVersion == "") {
                            // This retry counts toward the same limit, repeating every second
                            // until both versions read non-empty or the limit is reached.
                            val retryTimer = Timer()
                            retryTimer.schedule(object : TimerTask() {
                                override fun run() {
                                    retryTimer.cancel()
                                    retryCheckFirmwareVersion++
                                    checkStackFirmwareBLEVersions(ctx)
                                }
                            }, 1000)
                        } else {
                            retryCheckFirmwareVersion = 0
                            LogHelper.logE(DeviceService.LOG_TAG, "equipment.slaveID: " + equipment!!.slaveId)
                            if (equipment!!.isM4M) {
                                LogHelper.logE(DeviceService.LOG_TAG, "IS M4M ")
                                // This is a plain string comparison, so it is correct only for
                                // zero-padded forms: "01.08" is less than "01.09" and returns,
                                // while "01.10" passes.
                                if (currentAppVersion.compareTo("01.09") < 0) {
                                    LogHelper.logE(DeviceService.LOG_TAG, "< 01.09, return ")
                                    return
                                }
                            } else {
                                LogHelper.logE(DeviceService.LOG_TAG, "NOT M4M ")
                                // Non-M4M equipment needs both the application and the stack
                                // version at or above "01.09".
                                if (currentAppVersion.compareTo("01.09") < 0 || currentStackVersion.compareTo("01.09") < 0) {
                                    return
                                }
                            }

                            val files = arrayOfNulls<String>(2)
                            // getDir creates each private directory if it does not exist. The
                            // dongle and integrated directories are both passed, and the dongle
                            // filter below picks between them.
                            files[0] = ContextWrapper(ctx.getApplicationContext()).getDir("ota_dongle_app",
                                    Context.MODE_PRIVATE).getPath()
                            files[1] = ContextWrapper(ctx.getApplicationContext()).getDir("ota_integrated_app",
                                    Context.MODE_PRIVATE).getPath()

                            // The last argument is false here for application files and true below
                            // for stack files. The third argument is true when the device name
                            // equals "ota" in any case, and the !! throws if the name is null.
                            val filesForOTAUpdate = bleConnectionService.getFilesForOTAUpdate(files,
                                    equipment!!.isM4M,
                                    bleDevice!!.name!!.lowercase(Locale.ROOT) == "ota", false)

                            val stackFiles = arrayOfNulls<String>(2)
                            stackFiles[0] = ContextWrapper(ctx.getApplicationContext()).getDir("ota_dongle_stack",
                                    Context.MODE_PRIVATE).getPath()
                            stackFiles[1] = ContextWrapper(ctx.getApplicationContext()).getDir("ota_integrated_stack",
                                    Context.MODE_PRIVATE).getPath()

                            val filesForStackUpdate = bleConnectionService.getFilesForOTAUpdate(stackFiles, equipment!!.isM4M, bleDevice!!.name!!.lowercase(Locale.ROOT) == "ota", true)

                            var availableStackVersion = ""
                            var availableApplicationVersion = ""

                            var currentPath = ""

                            val isDongle = bleDevice!!.isDongle

                            for (path in filesForOTAUpdate) {
                                val isDongleInFileName = path.lowercase(Locale.ROOT).contains("dongle")

                                // Together, these two conditions accept a file only when isDongle
                                // equals whether its name contains "dongle".
                                if (path != ""
                                        && (isDongle || !isDongleInFileName)
                                        && (!isDongle || isDongleInFileName)) {
                                    // version follows the '@' in the file name
                                    val index = path.indexOf('@')

                                    var currentAVS: String
                                    var currentASVTemp: String

                                    try {
                                        // The version takes 8 characters after the first '@'. If
                                        // there is no '@', index is -1 and the first 8 characters
                                        // are used. A name too short for the slice throws and is
                                        // skipped.
                                        currentAVS = path.substring(index + 1, index + 9)
                                        currentASVTemp = currentAVS

                                        if (currentAVS.contains("v", ignoreCase = true)) {
                                            currentASVTemp = path.substring(index + 2, index + if (currentAppVersion.length == 5) 7 else 10)
                                        }

                                        // A file wins only if its version is strictly newer than
                                        // the current one and than the best file found so far, so
                                        // the newest file is kept.
                                        if (currentAppVersion.compareTo(currentASVTemp) < 0 && availableApplicationVersion.compareTo(currentASVTemp) < 0) {
                                            availableApplicationVersion = currentASVTemp
                                            currentPath = path
                                        }
                                    } catch (e: IndexOutOfBoundsException) {
                                        LogHelper.logE(DeviceService.LOG_TAG, "ERROR: $e")
                                    }

                                }
                            }

                            var currentPathStack = ""
                            var stackApplicationVersion = ""
                            // Stack files carry two versions. Unlike the application loop, a 'v'
                            // prefix here always yields 8 characters.
                            for (path in filesForStackUpdate) {
                                val isDongleInFileName = path.lowercase(Locale.ROOT).contains("dongle")

                                if (path != ""
                                        && (isDongle || !isDongleInFileName)
                                        && (!isDongle || isDongleInFileName)) {
                                    // application version after the first '@', stack version after the last '@'
                                    val index = path.indexOf('@')
                                    val index2 = path.lastIndexOf('@')

                                    var currentAVS: String
                                    var currentStack: String
                                    var currentASVTemp: String

                                    try {
                                        currentAVS = path.substring(index + 1, index + 9)
                                        currentASVTemp = currentAVS
                                        currentStack = path.substring(index2 + 1, index2 + 9)

                                        if (currentAVS.contains("v", ignoreCase = true)) {
                                            currentASVTemp = path.substring(index + 2, index + 10)
                                        }

                                        if (currentStack.contains("v", ignoreCase = true)) {
                                            currentStack = path.substring(index2 + 2, index2 + 10)
                                        }

                                        // The stack version may equal the current one or the best
                                        // so far. The paired application version must be strictly
                                        // higher than the one paired with the previous pick.
                                        if (currentStackVersion.compareTo(currentStack) <= 0
                                                && availableStackVersion.compareTo(currentStack) <= 0
                                                && stackApplicationVersion.compareTo(currentASVTemp) < 0) {
                                            availableStackVersion = currentStack
                                            stackApplicationVersion = currentASVTemp
                                            currentPathStack = path
                                        }
                                    } catch (e: IndexOutOfBoundsException) {
                                        LogHelper.logE(DeviceService.LOG_TAG, "ERROR: $e")
                                    }

                                }
                            }

                            // The delegate is called only when an application file was chosen; the
                            // stack path may still be empty. The list order is: current
                            // application, current stack, available application, available stack.
                            if (currentPath != "" && checkFwVersionForUpdateDelegate != null) {
                                val listOfVersion = ArrayList<String>()
                                listOfVersion.add(currentAppVersion)
                                listOfVersion.add(currentStackVersion)
                                listOfVersion.add(availableApplicationVersion)
                                listOfVersion.add(availableStackVersion)

                                // RSSI polling stops before the update is handed off.
                                disableRSSI()
                                checkFwVersionForUpdateDelegate!!.onUpdateVersionsInfo(currentPathStack, currentPath, listOfVersion)
                            }

                            isCheckStackFirmwareDone = true
                        }
                    }
                })
            }
        })
    }

    val isM4MRestrictedAccess: Int
        get() {
            // Throws if the trip unit type is null.
            val tripUnitTypeRestricted = equipment!!.tripUnitType
            // Only real trip unit types containing "2X" query the register. All others, and
            // simulated equipment, count as unrestricted.
            if (!tripUnitTypeRestricted!!.contains("2X") || equipment.isSimulated) {
                return ACCESS_OK
            }

            val value3 = bleConnectionService!!.sendRequest(BLERequest.createForM4MReadAccessRegister(), false)
            // A non-zero status, a non-zero error or a response shorter than 7 bytes all count as
            // ACCESS_ERROR.
            val value3Status = value3.waitForResultOrCancel(500)
            if (value3Status != 0) {
                return ACCESS_ERROR
            }

            val valueRead = value3.getResult()
            if (valueRead!!.error != 0) {
                return ACCESS_ERROR
            }
            val message = valueRead.response as ByteArray? ?: return ACCESS_ERROR
            if (message.size < 7) {
                return ACCESS_ERROR
            }

            // Byte 4 of the response is the flag: 1 means restricted, and any other value means
            // OK.
            if (message[4].toInt() == 1) {
                return ACCESS_RESTRICTED
            } else {
                return ACCESS_OK
            }
        }

    fun changePin(newPin: String): Boolean {
        LogHelper.logE("InsertPinFragment", "sendNewPin")
        // The PIN string becomes 4 bytes, which are then reversed. If the reversal yields null,
        // the request argument itself is null.
        val value = bleConnectionService!!.sendRequest(ConverterHelper.reverseByteArray(ConverterHelper.stringToByteArray(newPin, 4))?.let { BLERequest.createForM4MChangePin(it) }, false)
        val valueAddChangePinStatus = value.waitForResultOrCancel(500)
        if (valueAddChangePinStatus != 0) {
            return false
        }

        val valueRead = value.getResult()
        if (valueRead!!.error != 0) {
            return false
        }
        // Success requires a zero status, a zero error and at least 7 response bytes; the response
        // content is not inspected further.
        val message = valueRead.response as ByteArray? ?: return false

        if (message.size < 7) {
            return false
        }

        return true
    }

    val isAlarmsAvailable: Boolean
        get() = if (equipment!!.tripUnitSoftwareVersion != null) {
            // The comparison ignores case, so "p1.5" passes and "P1.3" fails. A null software
            // version gives false even for simulated equipment.
            equipment!!.tripUnitSoftwareVersion!!.compareTo("P1.4", true) >= 0 || (Companion.equipment != null && equipment.isSimulated)
        } else false

    fun factoryResetDevice(): Boolean {
        val value = bleConnectionService!!.sendRequest(BLERequest.createForM4MFactoryResetDevice(), false)
        // The wait status is ignored, so this disconnects and returns true in every case that does
        // not throw.
        value.waitForResultOrCancel(500)

        bleConnectionService!!.disconnect()

        return true
    }

    companion object {
        /**
         * Result codes of isM4MRestrictedAccess.
         */
        const val ACCESS_ERROR = 1
        const val ACCESS_RESTRICTED = 2
        const val ACCESS_OK = 3

        private val LOG_TAG = DeviceService::class.java!!.getCanonicalName()

        /**
         * Reached only through the instance getter, which asserts that it is non-null.
         */
        private var equipment: Equipment? = null

        /**
         * Public, so other code can replace the shared device without an instance; the instance
         * property reads and writes this same field.
         */
        var bleDevice: BLEDevice? = null
    }
}
