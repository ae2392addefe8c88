/*
 * Wraps a bound BLEService so callers can scan, connect, queue requests and run over-the-air
 * updates without holding the service themselves. bindService must run first, because the service
 * reference is filled in only when the connection callback fires; until then most calls do
 * nothing, and those using !! throw. OTA file lists come from the app assets, the public Downloads
 * folder and caller-given directories, filtered by name pattern and device kind and then by a
 * version check. The chosen stack and application names and otaUpdateStatus are shared state:
 * initOTAFilesAndStatus picks the starting stage and hands off to the service, each status change
 * pushes progress to the delegate, and resetOTA clears it all.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.AssetManager
import android.os.Environment
import android.os.IBinder
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.OTADelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * A convenience class which wraps various Bluetooth functions of the BLEService
 */
class BLEConnectionService {

    companion object {
        /**
         * Tag used for every error log written by this class.
         */
        private val LOG_TAG = BLEConnectionService::class.java.canonicalName
    }

    /**
     * Non-null while a bind request is registered; unbindServices sets it back to null so a later
     * bindService can bind again.
     */
    private var serviceConnection: ServiceConnection? = null
    /**
     * Set only in onServiceConnected, from BLEService.getInstance() rather than from the binder,
     * so it stays null until the bind completes.
     */
    private var bleService: BLEService? = null
    private var context: Context? = null

    /**
     * Set only through setAssetAndDirectoryPaths during initOTAFilesAndStatus; resetOTA nulls this
     * one again.
     */
    var currentAssetFile: AssetManager? = null
        private set
    /**
     * Reading this before initOTAFilesAndStatus has run throws
     * UninitializedPropertyAccessException, because it is lateinit.
     */
    lateinit var currentDirectoryPaths: Array<String>
        private set
    /**
     * Null or "" means no stack upload is selected; written through stackFile, the recovery setter
     * and areStackAndAppFilesConsistent, and cleared by resetOTA.
     */
    var stackNameFile: String? = null
        private set
    var applicationNameFile: String? = null
        private set

    /**
     * Backing field for otaUpdateStatus; resetOTA writes it directly so that a reset does not
     * notify the delegate.
     */
    private var otaUpdateStatusValue = BLEConstants.OTAUpdateStatus.UNDEFINED

    var otaDelegate: OTADelegate? = null
    /**
     * Forwarded unchanged with every status update; nothing in this class changes it.
     */
    var isOTAUpdateError = false

    /**
     * Throws if the service has not been bound yet.
     */
    fun isDeviceNameOnlyOTA(): Boolean {
        return bleService!!.isDeviceNameOnlyOTA
    }

    /**
     * Used to lock the BLETransmitter request queue
     */
    fun lockTxQueue() {
        this.bleService?.lockTxQueue()
    }

    /**
     * Used to unlock the BLETransmitter request queue
     */
    fun unlockTxQueue() {
        this.bleService?.unlockTxQueue()
    }

    fun startScanning() {
        // Any current connection is dropped before scanning begins.
        disconnect()
        this.bleService?.startLEScanning()
    }

    fun stopScanning() {
        this.bleService?.stopLEScanning()
    }

    /**
     * Setting the status also sends it to the OTA delegate.
     */
    var otaUpdateStatus: BLEConstants.OTAUpdateStatus
        get() {
            return this.otaUpdateStatusValue
        }
        set(otaStatus) {
            // The value is stored before notifying, so the delegate and getCurrentFileInUpload
            // both see the new status.
            otaUpdateStatusValue = otaStatus
            updateOTAStatus()
        }

    /**
     * Send status updates to the set OTA delegate
     */
    fun updateOTAStatus(){
        val delegate = this.otaDelegate
        // Clamps progress into 0..size; for example, size 1000 with 1200 sent reports 1000, and -1
        // sent reports 0.
        val fixedCurrentOTAByteSend = if (getCurrentOTAByteSent() > getCurrentOTAFileSize()) { getCurrentOTAFileSize() } else { getCurrentOTAByteSent() }
        val ota_bytes_sent = if(fixedCurrentOTAByteSend >=0) { fixedCurrentOTAByteSend } else { 0 }
        // The reported file name comes from getCurrentFileInUpload, so it follows the current
        // status.
        delegate?.onOTAStatusUpdate(otaUpdateStatus, getCurrentOTAFileSize(), ota_bytes_sent, getCurrentFileInUpload()!!, isOTAUpdateError)
    }

    /**
     * Methods to bind/unbind and check if there is a gatt service available
     */

    fun bindService(context: Context?) {
        // The context is replaced on every call, even when the bind itself is skipped.
        this.context = context
        // A repeated call is ignored while a connection object exists.
        if (this.serviceConnection == null && context != null) {
            this.serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                    bleService = BLEService.getInstance()
                }

                override fun onServiceDisconnected(componentName: ComponentName) {}
            }
            // BIND_AUTO_CREATE starts the service if it is not already running.
            context?.bindService(Intent(context, BLEService::class.java), serviceConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

    fun unbindServices(context: Context?) {
        if (serviceConnection != null) {
            try {
                // If unbinding throws, the exception is logged and serviceConnection stays set, so
                // bindService will not bind again.
                context?.unbindService(serviceConnection!!)
                serviceConnection = null
            } catch (e: IllegalArgumentException) {
                LogHelper.logE(LOG_TAG, "", e)
            }
        }
    }

    val isGattServiceAvailable: Boolean
        get() {
            // False until the bind has completed.
            return if (bleService != null) {
                bleService!!.isGATTServiceEnabled
            } else {
                false
            }
        }

    /**
     * Main methods to send generic messages over BLE (sendRequest), get all the equipments and clear all the requests in the queue.
     */

    @Synchronized
    fun sendRequest(request: BLERequest?, forceEnqueue: Boolean): FutureValue<BLETxResult> {

        // The method is synchronized on this instance; when a transmitter exists, request must be
        // non-null, and forceEnqueue is passed through unchanged.
        return if (bleService != null && bleService!!.transmitter != null) {
            bleService!!.transmitter!!.send(request!!, forceEnqueue)
        } else {
            // Immediately cancels the returned result so that the caller can exit
            val cancelledFutureResult: FutureValue<BLETxResult> = FutureValue()
            cancelledFutureResult.cancel()
            cancelledFutureResult
        }
    }

    fun clearRequestsQueue() {
        this.bleService?.transmitter?.cancelAll()
    }

    /**
     * Request details for all the equipments connected
     */
    fun requestEquipmentId() {
        // Does nothing unless the device is bonded and ready.
        this.bleService?.let{
            if(it.isBondedAndReady)
                it.sendRequestIDandParseXMLifNeeded()
        }
    }

    /**
     * Scans the assets, the downloads and the given OTA file directories and returns a list of all OTA files (.gbl-ending, name with "ble_hmi_stack"/"ble_hmi_app" in the middle and '@v' before the version number) as string, preceded by an empty entry.
     */
    fun getFilesForOTAUpdate(directoryPaths: Array<out String?>, isM4M: Boolean, deviceNameIsOnlyOTA: Boolean, isStack: Boolean): MutableList<String> {

        var nameApplicationFileType = "ble_hmi_app"

        if(isStack){
            nameApplicationFileType = "ble_hmi_stack"
        }

        // When deviceNameIsOnlyOTA is set, assets and Downloads add both the M4M and the non-M4M
        // variants, while caller directories still add only the variant matching isM4M.
        var filteredFiles: MutableList<String> = getFilesForOTAUpdateFromAssets(isM4M, nameApplicationFileType)
        if(deviceNameIsOnlyOTA){
            filteredFiles.addAll(getFilesForOTAUpdateFromAssets(!isM4M, nameApplicationFileType))
        }

        directoryPaths.forEach { path ->
            val directory = File(path)
            // Each path must name an existing, readable directory, because a null listing is not
            // tolerated here.
            val files = directory.listFiles()!!

            files.forEach { f ->
                if (f.isFile) {
                    val fileName = f.name.lowercase(Locale.ROOT)

                    if (fileName.endsWith(".gbl")) {

                        if (fileName.contains(nameApplicationFileType) && fileName.contains("@v")){

                            if(isM4M && fileName.contains("m4m")){
                                // The " (imported)" suffix marks files from caller directories;
                                // the recovery setters strip it before comparing names.
                                filteredFiles.add(f.name + " (imported)")
                            } else if (!isM4M && !fileName.contains("m4m")){
                                filteredFiles.add(f.name + " (imported)")
                            }

                        }

                    }
                }
            }
        }

        val listToDisplay: MutableList<String> = mutableListOf()
        // The empty first entry is always present, even when no file matches.
        listToDisplay.add("")

        filteredFiles.forEach{ name ->
            if(!errorInName(name)){
                listToDisplay.add(name)
            }
        }

        return listToDisplay
    }

    /**
     * Scans the assets, the downloads and the given OTA file directories for the default recovery stack file and sets it as the stack file.
     */
    fun setStackFileNameForRecovery(directoryPaths: Array<String>, isDongle: Boolean, isM4M: Boolean) {

        // Directory files are added here without checks on extension, name key or device kind;
        // only the exact comparison below selects one.
        var filteredFiles: MutableList<String> = getFilesForOTAUpdateFromAssets(isM4M, "ble_hmi_stack")

        directoryPaths.forEach { path ->
            val directory = File(path)
            val files = directory.listFiles()!!

            files.forEach { f ->
                if (f.isFile) {
                    filteredFiles.add(f.name + " (imported)")
                }
            }
        }

        // Names are tried in list order (assets, then Downloads, then directories), and for each
        // name the dongle, M4M and integrated defaults are tested. The first hit wins; if none
        // matches, stackFile is left unchanged.
        filteredFiles.forEach { name ->

            if (isDongle && name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_DONGLE.lowercase(Locale.ROOT)){
                stackFile = name
                return
            }

            if (isM4M && name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_M4M.lowercase(Locale.ROOT)){
                stackFile = name
                return
            }

            if (name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_STACK_FILE_NAME_FOR_INTEGRATED.lowercase(Locale.ROOT)){
                stackFile = name
                return
            }
        }
    }

    /**
     * Scans the assets, the downloads and the given OTA file directories for the default recovery application file and sets it as the application file.
     */
    fun setApplicationFileNameForRecovery(directoryPaths: Array<String>, isDongle: Boolean, isM4M: Boolean) {

        // Same selection as the stack recovery above, but using the application key and defaults.
        var filteredFiles: MutableList<String> = getFilesForOTAUpdateFromAssets(isM4M, "ble_hmi_app")

        directoryPaths.forEach { path ->
            val directory = File(path)
            val files = directory.listFiles()!!

            files.forEach { f ->
                if (f.isFile) {
                    filteredFiles.add(f.name + " (imported)")
                }
            }
        }

        // The first matching name in list order is set as applicationFile; if nothing matches, the
        // previous value stays.
        filteredFiles.forEach { name ->

            if (isDongle && name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_APP_FILE_NAME_FOR_DONGLE.lowercase(Locale.ROOT)){
                applicationFile = name
                return
            }

            if (isM4M && name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_APP_FILE_NAME_FOR_M4M.lowercase(Locale.ROOT)){
                applicationFile = name
                return
            }

            if (name.removeSuffix(" (imported)").lowercase(Locale.ROOT) == BLEConstants.DEFAULT_RECOVERY_APP_FILE_NAME_FOR_INTEGRATED.lowercase(Locale.ROOT)){
                applicationFile = name
                return
            }
        }
    }

    /**
     * Sets the correct values based on the required update (stack/app) and starts the OTA
     */
    fun initOTAFilesAndStatus(asset: AssetManager, directoryPaths: Array<String>) {

        // Only two empty strings stop here; null names are not equal to "" and continue on.
        if(stackNameFile == "" && applicationNameFile == "") {
            LogHelper.logE(LOG_TAG, "No file list_selector_gray")
            return
        }

        // The stack goes first, but only from UNDEFINED; otherwise a non-empty application name
        // selects REBOOT_FOR_APPLICATION. For example, stack "" and app "x" gives
        // REBOOT_FOR_APPLICATION. Each assignment notifies the delegate.
        if (!stackNameFile.isNullOrEmpty() && otaUpdateStatus == BLEConstants.OTAUpdateStatus.UNDEFINED)
            otaUpdateStatus = BLEConstants.OTAUpdateStatus.BEGIN
        else if (!applicationNameFile.isNullOrEmpty())
            otaUpdateStatus = BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION

        // The asset manager and paths are stored before the service's initOTA is called.
        setAssetAndDirectoryPaths(asset, directoryPaths)
        this.bleService!!.initOTA()
    }

    /**
     * This and the helpers below throw if the service is not bound.
     */
    private fun getCurrentOTAFileSize() : Int {
        return this.bleService!!.currentFileSize
    }

    private fun getCurrentOTAByteSent() : Int {
        return this.bleService!!.currentFileByteSend
    }

    fun getPairedDevicesAddress(): ArrayList<String> {
        return this.bleService!!.pairedDevicesAddress
    }

    fun isDeviceReady(): Boolean {
        return this.bleService!!.deviceIsReady()
    }

    fun killQueueChecker()
    {
        // Same effect as clearRequestsQueue.
        this.bleService?.transmitter?.cancelAll()
    }

    fun connect(address: String?, isRecovering: Boolean) {
        this.bleService?.connectDevice(address, isRecovering)
    }

    fun disconnect(){
        this.bleService?.disconnectFromOutside(false)
    }

    val isReadyForRequestID: Boolean
        get() {
            // Requires both bonding and an arrived MTU; throws if not bound.
            return this.bleService!!.isBondedAndReady && isMTUAvailable()
        }

    fun areStackAndAppFilesConsistent(isM4M: Boolean): Boolean {
        LogHelper.logE(LOG_TAG, "areStackAndAppFilesConsistents, stack list_selector_gray: $stackNameFile, --> ${UtilityService.getVersionFromFileName(stackNameFile)}")
        LogHelper.logE(LOG_TAG, "areStackAndAppFilesConsistents, app list_selector_gray: $applicationNameFile, --> ${UtilityService.getVersionFromFileName(applicationNameFile)}")

        // For M4M the stack is cleared to "", so only the application counts, and the check always
        // passes.
        if(isM4M) {
            stackNameFile = ""
            return true
        }

        if (this.stackNameFile != null && this.stackNameFile != ""){
            // Compares the versions parsed from both names; with no stack selected, any
            // application passes.
            return UtilityService.getVersionFromFileName(applicationNameFile) == UtilityService.getVersionFromFileName(this.stackNameFile)
        }

        return true
    }

    private fun isMTUAvailable(): Boolean {
        return if (this.bleService != null)
            this.bleService!!.isMTUArrived
        else
            false
    }

    /**
     * Determines which equipment is being updated based on the OTA Update Status and returns its name
     */
    private fun getCurrentFileInUpload(): String? {

        // BEGIN with stack "" falls through to the application checks; any status not matched
        // below yields "UNKNOWN".
        if(otaUpdateStatus == BLEConstants.OTAUpdateStatus.UPLOAD_STACK)
            return this.stackNameFile

        if(otaUpdateStatus == BLEConstants.OTAUpdateStatus.BEGIN && this.stackNameFile != "")
            return this.stackNameFile

        if(otaUpdateStatus == BLEConstants.OTAUpdateStatus.UPLOAD_APPLICATION)
            return this.applicationNameFile

        if(otaUpdateStatus == BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION && this.applicationNameFile != "")
            return this.applicationNameFile

        return "UNKNOWN"
    }

    /**
     * Scans the assets and the downloads directory and returns a list of all OTA files (.gbl-ending, name containing nameKey and '@v' before the version number) matching the device type (M4M or not) as string.
     */
    private fun getFilesForOTAUpdateFromAssets(isM4M: Boolean, nameKey: String): MutableList<String> {

        val files: Array<String>?
        val result: MutableList<String> = mutableListOf()
        try {
            // Lists only the root of the assets folder.
            files = this.context!!.assets.list("")
        } catch (e: IOException) {
            LogHelper.logE(LOG_TAG, "Error while getting the list of OTA update files", e)
            return result
        }

        if (files == null) {
            LogHelper.logE(LOG_TAG, "Update OTA files: none found")
            return result
        }

        for (fileName in files) {
            val assetFileName = fileName.lowercase(Locale.ROOT)

            if (assetFileName.endsWith(".gbl")) {

                if (assetFileName.contains(nameKey) && assetFileName.contains("@v")){

                    if(isM4M && assetFileName.contains("m4m")){
                        result.add(fileName)
                    } else if (!isM4M && !assetFileName.contains("m4m")){
                        result.add(fileName)
                    }

                }
            }
        }

        // A null or empty Downloads listing is skipped here instead of failing; entries are not
        // checked with isFile.
        val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val downloadFiles = directory.listFiles()
        if (downloadFiles?.isNotEmpty() == true) {
            for (f in downloadFiles) {
                val fileName = f.name.lowercase(Locale.ROOT)

                if (fileName.endsWith(".gbl")) {

                    if (fileName.contains(nameKey) && fileName.contains("@v")){

                        if(isM4M && fileName.contains("m4m")){
                            result.add(f.name)
                        } else if (!isM4M && !fileName.contains("m4m")){
                            result.add(f.name)
                        }

                    }
                }
            }
        }

        return result
    }

    /**
     * Returns true if the version after the last '@' is not made only of digits and dots
     */
    private fun errorInName(fileName: String): Boolean {
        val nameKey = "@v"
        // nameKey[0] is '@'; with no '@' the index is -1 and reading starts at position 0.
        val suffixInd = fileName.lastIndexOf(nameKey[0])
        try {
            var version = fileName.substring(suffixInd + 1, suffixInd + 6)
            if (version.contains("v", ignoreCase = true)) {
                version = fileName.substring(suffixInd + 2, suffixInd + 7)
            }
            for (e in version) {
                if (e !in '0'..'9' && e != '.') {
                    return true
                }
            }
            return false
        } catch (e: IndexOutOfBoundsException) {
            LogHelper.logE(LOG_TAG, "ERROR: $e")
            return true
        }
    }

    /**
     * Setters
     */

    private fun setAssetAndDirectoryPaths(assetFolder: AssetManager, directory: Array<String>) {
        // Called only from initOTAFilesAndStatus.
        this.currentAssetFile = assetFolder
        this.currentDirectoryPaths = directory
    }

    /**
     * Plain alias over stackNameFile with no checks.
     */
    var stackFile: String?
        get() = this.stackNameFile
        set(nameStackFile) {
            this.stackNameFile = nameStackFile
        }

    /**
     * Plain alias over applicationNameFile with no checks.
     */
    var applicationFile: String?
        get() = this.applicationNameFile
        set(nameAppFile) {
            this.applicationNameFile = nameAppFile
        }


    fun resetOTA() {
        disconnect()
        clearRequestsQueue()
        this.currentAssetFile = null
        this.applicationNameFile = null
        this.stackNameFile = null
        // Written to the backing field, so the delegate is not told about the reset;
        // currentDirectoryPaths keeps its last value.
        this.otaUpdateStatusValue = BLEConstants.OTAUpdateStatus.UNDEFINED
    }

    val isInPairing: Boolean
        get() {
            // Throws if the service is not bound.
            return this.bleService!!.isPairing()
        }

    fun resetPairing(){
        // Clears the service's pairing flag; throws if the service is not bound.
        this.bleService!!.setPairing(false)
    }

}
