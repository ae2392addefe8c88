/*
 * Reads and writes an SMRDevice's registers over NFC-A. A read copies two memory sectors into
 * local buffers and hands them to smrDevice; a write sends pending register changes back page by
 * page; a password exchange can unlock a protected tag. An Activity turns on foreground dispatch
 * through addNfcIntentReceiver and passes each tag intent to processNfcIntent, which picks a read,
 * a write or a protection check from the mode flags set by the enable/disable methods. Results go
 * back as the integer codes of the companion object through nfcTagDelegate callbacks. The sector
 * buffers, their fill offsets, the held NfcA and the authentication flag are shared across calls
 * and reset at the start of each tap.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.NfcA
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSecurityComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.CRCHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.SMRHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.DeviceInfoDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.MonitoringDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.smr.NfcTagDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import java.io.IOException
import javax.inject.Inject
import kotlin.experimental.and
import kotlin.experimental.inv
import kotlin.experimental.or

class SMRDeviceService @Inject constructor() {

    /**
     * Register model. readData and isProtectionEnabled fill it from the sector buffers; writeData
     * takes its pages from pendingVariables and then calls steadyPendingVariables.
     */
    var smrDevice: SMRDevice = SMRDevice()

    /**
     * Receives read, write and authentication results as the integer codes of the companion
     * object; every call goes through ?. so with no delegate the results are dropped.
     */
    var nfcTagDelegate: NfcTagDelegate? = null
    var deviceInfoDelegate: DeviceInfoDelegate? = null
    var monitoringDelegate: MonitoringDelegate? = null

    /**
     * Set by addNfcIntentReceiver and cleared by removeNfcIntentReceiver; stays null on a device
     * without an NFC adapter.
     */
    var nfcAdapter: NfcAdapter? = null
    /**
     * Passed to enableForegroundDispatch; while it is null the adapter dispatches every discovered
     * tag to the pending intent.
     */
    var writeTagFilters: Array<IntentFilter>? = null

    /**
     * NfcA handle for the current tag. readData, isProtectionEnabled and writeCalibrationData
     * always replace it from tagNfcDiscovered, writeData replaces it only when it belongs to
     * another tag, and readData and isProtectionEnabled close it when done.
     */
    private var tagNfcA: NfcA? = null
    /**
     * Tag from the latest intent's EXTRA_TAG; null when the intent carries none.
     */
    private var tagNfcDiscovered: Tag? = null

    /**
     * Buffers for sector 0 (932 bytes, 233 pages of 4) and sector 1 (1020 bytes, 255 pages).
     * setNfcMemory truncates any reply that would run past their end, and
     * setSMRVariablesFromDataRead swaps both for zeroed arrays after a failed read.
     */
    private var nfcMemorySector0 = ByteArray(932)
    private var nfcMemorySector1 = ByteArray(1020)
    /**
     * lastIndexSavedSector1 is the next write offset into nfcMemorySector0 and
     * lastIndexSavedSector2 the one into nfcMemorySector1; both are zeroed at each tap, and
     * filling one sector zeroes the other's offset.
     */
    private var lastIndexSavedSector1 = 0
    private var lastIndexSavedSector2 = 0


    /**
     * Set true only at the end of a fully successful readData and cleared at the start of every
     * read; it gates isDataReadyAndRealDevice and the protection check in processNfcIntent.
     */
    private var isDataReady = false
    /**
     * Mode flags tested by processNfcIntent in the order reading, writing, password check; when
     * several are set only the first one applies.
     */
    private var isReading = false
    private var isWriting = false
    private var isCheckingPasswordProtection = false
    /**
     * Written by isExchangeEnabled() on each identify read; callers act on that method's return
     * value, not on this field.
     */
    private var isExchangeEnabled = false
    /**
     * Set only by a matching password reply in authenticate, and cleared by isProtectionEnabled
     * and after a completed writeParamsChanged, so each authenticated write needs a fresh
     * authentication. It lets writeData go ahead when smrDevice reports password protection
     * enabled.
     */
    private var isAuthenticated = false

    /**
     * After this, isDataReadyAndRealDevice reports false until a real readData clears the
     * simulated flag.
     */
    fun initSimulatedDevice() {
        smrDevice.resetDevice()
        smrDevice.setDefaultValues()
        smrDevice.isSimulatedDevice = true
    }

    fun isDataReadyAndRealDevice(): Boolean {
        return isDataReady && !smrDevice.isSimulatedDevice
    }

    fun isChangesPending(): Boolean {
        return smrDevice.isPending
    }

    fun enableNfcRead() {
        isReading = true
    }

    fun disableNfcRead() {
        isReading = false
    }

    fun enableNfcWrite() {
        isWriting = true
    }

    fun disableNfcWrite() {
        isWriting = false
    }

    fun enableCheckPasswordProtection() {
        isCheckingPasswordProtection = true
    }

    fun disableCheckPasswordProtection() {
        isCheckingPasswordProtection = false
    }

    /**
     * getDefaultAdapter returns null without NFC hardware, and then nothing is enabled. Android
     * requires foreground dispatch to be enabled while the activity is resumed and disabled before
     * it pauses, so this pairs with removeNfcIntentReceiver.
     */
    fun addNfcIntentReceiver(activity: Activity?, pendingIntent: PendingIntent) {
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        if (nfcAdapter != null) {
            nfcAdapter!!.enableForegroundDispatch(activity, pendingIntent, writeTagFilters, null)
        }
    }

    /**
     * Dropping the adapter reference means the next addNfcIntentReceiver fetches it again.
     */
    fun removeNfcIntentReceiver(activity: Activity?) {
        if (nfcAdapter != null) {
            nfcAdapter!!.disableForegroundDispatch(activity)
        }
        nfcAdapter = null
    }

    /**
     * Entry point for each tag intent. Read mode first discards pending changes, so edits not yet
     * written are dropped before the memory image is replaced, then reports readData's code. Write
     * mode reports writeData's code. Check mode runs only before any successful read and leaves
     * check mode when isProtectionEnabled returns true. Actions other than the three NFC
     * discoveries do nothing further, but the tag and offsets are still updated.
     */
    fun processNfcIntent(intent: Intent) {

        // Each tap fills the sector buffers from offset 0.
        lastIndexSavedSector1 = 0
        lastIndexSavedSector2 = 0

        tagNfcDiscovered = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)

        val action = intent.action
        when (action) {
            NfcAdapter.ACTION_TECH_DISCOVERED, NfcAdapter.ACTION_TAG_DISCOVERED, NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                if (isReading) {
                    discardChanges()
                    nfcTagDelegate?.onTagReadComplete(readData())
                } else if (isWriting) {
                    nfcTagDelegate?.onTagWriteComplete(writeData())
                } else if (isCheckingPasswordProtection) {
                    if (!isDataReady && isProtectionEnabled())
                        disableCheckPasswordProtection()
                }
            }
        }
    }

    fun steadyChanges() {
        smrDevice.steadyPendingVariables()
    }

    fun discardChanges() {
        smrDevice.discardPendingVariables()
    }

    /**
     * Checks the password format, turns the password into 4 bytes and sends
     * AUTHENTICATE_PASSWORD_COMMAND followed by those bytes. A 2-byte reply equal to password
     * bytes 2 and 3 counts as success: isAuthenticated is set, check mode ends, and if write mode
     * is on the write runs at once and its result is reported. Every outcome also goes through
     * onTagAuthenticationComplete.
     */
    fun authenticate(password: String?): Boolean {

        // A new security service is built from the Dagger component on every call.
        val nfcSecurityService = DaggerSecurityComponent.create().getNfcSecurityService()

        if (!nfcSecurityService.isPasswordValid(password)) {
            nfcTagDelegate?.onTagAuthenticationComplete(INVALID_PASSWORD_FORMAT)
            return false
        }

        val byteArrayPassword = nfcSecurityService.getPasswordFromString(password!!)

        // The reply expected on success. For example, password bytes 11 22 33 44 expect the reply
        // 33 44.
        val byteArrayModifiedPassword =
            byteArrayOf(byteArrayPassword[2], byteArrayPassword[3])

        val commandAuthenticatePasswordWithPassword = byteArrayOf(
            AUTHENTICATE_PASSWORD_COMMAND,
            byteArrayPassword[0],
            byteArrayPassword[1],
            byteArrayPassword[2],
            byteArrayPassword[3]
        )

        LogHelper.logE(LOG_TAG, "Authenticating password...")
        isAuthenticated = false

        // Waits for a connection for up to 1000 rounds of 50 ms (about 50 s plus connect time).
        // The first connected round sends the command once and returns whatever the outcome, so
        // the loop retries only the connection, never the command.
        for (i in 0..999) {
            if (isNfcConnectionAvailable()) {
                // transceive blocks for at most this many milliseconds.
                tagNfcA!!.timeout = 50
                try {
                    LogHelper.logE("", "WRITING authentication command")
                    val data = tagNfcA!!.transceive(commandAuthenticatePasswordWithPassword)
                    if (data != null) LogHelper.logE(LOG_TAG, "Authentication service responded.")

                    return if (data == null || data.size != 2 && data[0] == 0x00.toByte()) {
                        LogHelper.logE(LOG_TAG, "Invalid password.")
                        nfcTagDelegate?.onTagAuthenticationComplete(WRONG_PASSWORD_ENTERED)
                        false
                    } else if (data.size == 2 && data[0] == byteArrayModifiedPassword[0] && data[1] == byteArrayModifiedPassword[1]) {
                        LogHelper.logE(LOG_TAG, "Password authenticated.")
                        isAuthenticated = true

                        nfcTagDelegate?.onTagAuthenticationComplete(CORRECT_PASSWORD_ENTERED)
                        disableCheckPasswordProtection()

                        // Runs the pending write on the same connection right after
                        // authentication; isAuthenticated is already set, so writeData's
                        // protection check passes.
                        if (isWriting) nfcTagDelegate?.onTagWriteComplete(writeData())
                        true
                    } else {
                        nfcTagDelegate?.onTagAuthenticationComplete(WRONG_PASSWORD_ENTERED)
                        false
                    }
                } catch (e: IOException) {
                    LogHelper.logE(LOG_TAG, "-------TAG LOST IN AUTHENTICATING PASSWORD")
                    nfcTagDelegate?.onTagAuthenticationComplete(WRONG_PASSWORD_ENTERED)
                    return false
                }

            }

            LogHelper.logE(LOG_TAG, "TAG NOT CONNECTED------------------- ")

            Thread.sleep(50)
        }
        // Running out of rounds without a connection is also reported as a wrong password.
        nfcTagDelegate?.onTagAuthenticationComplete(WRONG_PASSWORD_ENTERED)

        return false
    }


    /**
     * Reads the identifyDevice page and compares its first 4 bytes with smrDevice's two
     * exchange-enabled constants, each turned into 4 bytes; both sides are compared as the strings
     * ConverterHelper.convertToString produces. Returns DEV_OFF_EXCH_ENABLED or
     * DEV_ON_EXCH_ENABLED on a match, DEV_ON_EXCH_DISABLED for any other content, and
     * READ_RES_ERR_CONN when the page can't be read. readData and writeData go on only after one
     * of the first two.
     */
    private fun isExchangeEnabled(): Int {
        val identify_device = smrDevice.identifyDevice

        LogHelper.logE(LOG_TAG, "Reading Identify_Device, PAGE: " + identify_device.pageAddressDec)

        // Parsing the decimal text of an Int gives back the same Int. toByte keeps its low 8 bits,
        // so pages 128–255 become negative bytes carrying the same bits.
        val page = Integer.parseInt(identify_device.pageAddressDec.toString()).toByte()
        val response = readPage(page)
        response?.let {
            val identify_device_data = byteArrayOf(it[0], it[1], it[2], it[3])

            LogHelper.logE(LOG_TAG, "Read Identify_Device register Hex = " + ConverterHelper.convertToString(identify_device_data))

            if (ConverterHelper.convertToString(identify_device_data) == ConverterHelper.convertToString(ConverterHelper.intToByteArray(smrDevice.DEVICE_OFF_EXCHANGE_ENABLED, 4))) {
                LogHelper.logE(LOG_TAG, "Device is OFF -> Exchange ENABLED")
                isExchangeEnabled = true
                return DEV_OFF_EXCH_ENABLED
            }
            if (ConverterHelper.convertToString(identify_device_data) == ConverterHelper.convertToString(ConverterHelper.intToByteArray(smrDevice.DEVICE_ON_EXCHANGE_ENABLED, 4))) {
                LogHelper.logE(LOG_TAG, "Device is ON and Exchange ENABLED")
                isExchangeEnabled = true
                return DEV_ON_EXCH_ENABLED
            }
            LogHelper.logE(LOG_TAG, "Device is ON and Exchange DISABLED")
            isExchangeEnabled = false
            return DEV_ON_EXCH_DISABLED

        }
        return READ_RES_ERR_CONN
    }

    /**
     * Appends a fast-read reply to the given sector's buffer at that sector's running offset, then
     * zeroes the other sector's offset. Bytes that would pass the buffer's end are dropped. For
     * example, with 63 pages per read, sector 0's last read covers pages 189..233, which is 180
     * bytes at offset 756; 756+180 = 936 exceeds 932 by 4, so 176 bytes are kept. Sector values
     * other than 0 and 1 are ignored.
     */
    private fun setNfcMemory(dataIn: ByteArray, sector: Int) {
        var dataReadIn = dataIn

        if (sector == 0) {
            if (lastIndexSavedSector1 + dataReadIn.size > nfcMemorySector0.size) {
                val difference = lastIndexSavedSector1 + dataReadIn.size - nfcMemorySector0.size
                dataReadIn = ByteArray(dataReadIn.size - difference)
                for (i in dataReadIn.indices) {
                    dataReadIn[i] = dataIn[i]
                }
            }

            // After truncation, the copy never runs past the buffer, and the offset never exceeds
            // the buffer's size.
            System.arraycopy(dataReadIn, 0, nfcMemorySector0, lastIndexSavedSector1, dataReadIn.size)

            lastIndexSavedSector1 += dataReadIn.size
            lastIndexSavedSector2 = 0
        } else if (sector == 1) {
            if (lastIndexSavedSector2 + dataReadIn.size > nfcMemorySector1.size) {
                val difference = lastIndexSavedSector2 + dataReadIn.size - nfcMemorySector1.size
                dataReadIn = ByteArray(dataReadIn.size - difference)
                for (i in dataReadIn.indices) {
                    dataReadIn[i] = dataIn[i]
                }
            }
            System.arraycopy(dataReadIn, 0, nfcMemorySector1, lastIndexSavedSector2, dataReadIn.size)
            lastIndexSavedSector2 += dataReadIn.size
            lastIndexSavedSector1 = 0
        }
    }

    /**
     * Reads the whole tag image. It connects, requires an exchange-enabled identify value, selects
     * sector 0 and fast-reads pages 0..ADDRESS_LAST_PAGE_SECTOR_0 in chunks, then selects sector 1
     * and reads pages 0..ADDRESS_LAST_PAGE_SECTOR_1 the same way. Each chunk gets up to 10
     * attempts. If a chunk fails, both buffers are zeroed and pushed to smrDevice before
     * READ_RES_ERR_CONN is returned. Early returns on a connection, identify or sector-select
     * failure leave smrDevice and the buffers as they were.
     */
    private fun readData(): Int {

        // Every read, even a failed one, marks the device as real.
        smrDevice.isSimulatedDevice = false

        isDataReady = false

        LogHelper.logE(LOG_TAG, "-------------------------------READ--NFCA---------------------------------------")
        tagNfcA = NfcA.get(tagNfcDiscovered)

        if (tagNfcA != null) {

            if (!isNfcConnectionAvailable()) return READ_RES_ERR_CONN

            val isExchangeEnabledResult = isExchangeEnabled()

            // DEV_ON_EXCH_DISABLED or READ_RES_ERR_CONN is passed on as the read result.
            if (isExchangeEnabledResult != DEV_OFF_EXCH_ENABLED && isExchangeEnabledResult != DEV_ON_EXCH_ENABLED)
                return isExchangeEnabledResult

            val selectSector0Result = selectSector(SECTOR_0_ADDRESS.toByte())
            if (selectSector0Result != WRITE_RES_OK)
                return READ_RES_ERR_CONN


            var readSuccess = false
            var tries = 0
            var i = 0

            // Pages per fast read, at 4 bytes per page; a maxTransceiveLength of 253 gives 63.
            val maxTransieve = tagNfcA!!.maxTransceiveLength / 4

            // Index of the last chunk. With 63 pages, 233/63 = 3, so chunks 0..3 cover pages 0–62,
            // 63–125, 126–188 and 189–233.
            val maxSector = ADDRESS_LAST_PAGE_SECTOR_0 / maxTransieve
            while (i <= maxSector) {
                LogHelper.logE(LOG_TAG, "---------NUMERO LETTURA: $i")
                readSuccess = false
                // tries is reset to 0 on each success, so every chunk starts with 10 attempts. A
                // disconnected tag uses up an attempt without reconnecting.
                while (tries <= 9) {
                    if (!tagNfcA!!.isConnected) {
                        LogHelper.logE(LOG_TAG, "TAG NOT CONNECTED, error read 1------------------- ")
                        tries++
                        continue
                    }

                    val readSectorCommand0 = ByteArray(3)
                    readSectorCommand0[0] = READ_FAST_COMMAND
                    // The command is FAST_READ, start page, end page. (i * maxTransieve).toByte()
                    // keeps the low 8 bits, which hold the page number for pages up to 255.
                    readSectorCommand0[1] = if (i == 0) 0x000000 else (i * maxTransieve).toByte()
                    var last = i * maxTransieve + maxTransieve - 1

                    // The last chunk is clipped at the sector's last page; for example 3*63+62 =
                    // 251 becomes 233.
                    if (last >= ADDRESS_LAST_PAGE_SECTOR_0) {
                        last = ADDRESS_LAST_PAGE_SECTOR_0
                    }
                    readSectorCommand0[2] = last.toByte()

                    tagNfcA!!.timeout = 50
                    try {
                        val data = tagNfcA!!.transceive(readSectorCommand0)

                        setNfcMemory(data, SECTOR_0_ADDRESS)

                        readSuccess = true
                        tries = 0

                        LogHelper.logE(LOG_TAG, "---------Lettura OK---")

                        break

                    } catch (e: IOException) {
                        LogHelper.logE(LOG_TAG, "------------TAG LOST------------")
                        tries++
                    } catch (e: IllegalStateException) {
                        LogHelper.logE(LOG_TAG, "------------TAG LOST------------")
                        tries++
                    }

                    readSuccess = false
                }

                // A chunk that runs out of attempts zeroes both buffers before the error is
                // reported, so smrDevice is not left with a partly read image.
                if (!readSuccess) {
                    setSMRVariablesFromDataRead(readSuccess)
                    return READ_RES_ERR_CONN
                }

                // Breaking here leaves i at maxSector; the while condition would end the loop just
                // the same.
                if (i == maxSector) break

                i++
            }

            // Sector 1 is selected only after every sector-0 chunk succeeded.
            val selectSector1Result = selectSector(SECTOR_1_ADDRESS.toByte())
            if (selectSector1Result != WRITE_RES_OK)
                return READ_RES_ERR_CONN


            // Sector 1 also starts at page 0; nfcMemorySector1 fills from offset 0 because each
            // sector-0 write zeroed its offset.
            i = 0

            // With 63 pages per chunk, 255/63 = 4, so chunks 0..4 end at pages 62, 125, 188, 251
            // and 255. The last chunk returns 16 bytes, of which 12 fit, since 1008+16 exceeds
            // 1020 by 4.
            val maxSector_1 = ADDRESS_LAST_PAGE_SECTOR_1 / maxTransieve
            while (i <= maxSector_1) {
                // Unlike in sector 0, tries is reset for every chunk here.
                tries = 0
                readSuccess = false
                while (tries <= 9) {
                    if (!tagNfcA!!.isConnected) {
                        LogHelper.logE(LOG_TAG, "TAG NOT CONNECTED, error read SECTOR 1------------------- ")
                        tries++
                        continue
                    }
                    val readSectorCommand1 = ByteArray(3)
                    readSectorCommand1[0] = READ_FAST_COMMAND
                    readSectorCommand1[1] =
                        if (i == 0) 0x000000 else (i * maxTransieve).toByte()
                    var last = i * maxTransieve + maxTransieve - 1
                    if (last >= ADDRESS_LAST_PAGE_SECTOR_1) {
                        last = ADDRESS_LAST_PAGE_SECTOR_1
                    }
                    readSectorCommand1[2] = last.toByte()

                    tagNfcA!!.timeout = 50
                    try {
                        val data = tagNfcA!!.transceive(readSectorCommand1)

                        setNfcMemory(data, SECTOR_1_ADDRESS)

                        readSuccess = true

                        break
                    } catch (e: IOException) {
                        LogHelper.logE(LOG_TAG, "------------TAG LOST READING SECTOR 1 IOException------------")
                        tries++
                    } catch (e: IllegalStateException) {
                        LogHelper.logE(LOG_TAG, "------------TAG LOST READING SECTOR 1 illegalStateException------------")
                        tries++
                    }

                    readSuccess = false
                }

                if (!readSuccess) {
                    LogHelper.logE(LOG_TAG, "------------READING ERROR------------")
                    setSMRVariablesFromDataRead(readSuccess)
                    return READ_RES_ERR_CONN
                }

                if (i == maxSector_1) break

                i++
            }

            // Reached only when every chunk of both sectors succeeded, so readSuccess is true and
            // both buffers go to smrDevice.
            setSMRVariablesFromDataRead(readSuccess)

            // A failing close is only printed; the data already read stays in smrDevice.
            try {
                tagNfcA!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (readSuccess) {
                isDataReady = true
                return READ_RES_OK
            } else {
                return READ_RES_ERR_CONN
            }
        } else {
            LogHelper.logE(LOG_TAG, "NFCA DEVICE NULL")
            return READ_RES_ERR_CONN
        }
    }


    /**
     * Writes smrDevice's pending registers. It first recomputes all checksum registers. When
     * protection is off or authenticate has succeeded, it selects sector 0, checks the exchange
     * state, writes each page SMRHelper.getPagesToWrite returns, writes params_changed and commits
     * the pending values with steadyChanges. Returns a WRITE_RES code, or the isExchangeEnabled
     * code when exchange is not enabled; a protected tag without authentication gets
     * WRITE_RES_ERR_CONN.
     */
    private fun writeData(): Int {
        LogHelper.logE(LOG_TAG, "CALL TO WRITE DATA")

        // Checksums are recomputed before pendingVariables are collected below.
        calculateAllCRCVariablesAndPutIntoSMRFieldsToWrite()

        // A write takes an NfcA for the tapped tag when none is held yet (a simulated relay) or
        // the held one belongs to an earlier tag.
        if (tagNfcDiscovered != null && tagNfcA?.tag != tagNfcDiscovered)
            tagNfcA = NfcA.get(tagNfcDiscovered)

        if (tagNfcA == null)
            return WRITE_RES_ERR_CONN

        if(!smrDevice.isPasswordProtectionEnabled() || isAuthenticated) {

            if (!isNfcConnectionAvailable())
                return WRITE_RES_ERR_CONN

            // Sector 0 is selected before the page list is built, so an empty list still costs a
            // sector select.
            val selectSectorResult = selectSector(SECTOR_0_ADDRESS.toByte())
            if (selectSectorResult != WRITE_RES_OK)
                return selectSectorResult


            val registers = smrDevice.pendingVariables
            val pagesToWrite = SMRHelper.getPagesToWrite(registers)

            // An empty list returns WRITE_RES_NO_DATA without committing pending values.
            if (pagesToWrite == null || pagesToWrite.size == 0) {
                LogHelper.logE(LOG_TAG, "NO PAGE TO WRITE")
                return WRITE_RES_NO_DATA
            }

            val isExchangeEnabledResult = isExchangeEnabled()

            if (isExchangeEnabledResult != DEV_OFF_EXCH_ENABLED && isExchangeEnabledResult != DEV_ON_EXCH_ENABLED)
                return isExchangeEnabledResult


            LogHelper.logE(LOG_TAG, "START WRITING")
            for (pageToWrite in pagesToWrite) {
                // Pages 0–3 and 0xE2 are skipped, and the loop goes on with the remaining pages.
                if (isPageNotWritable(pageToWrite.pageAddressDec)){
                    LogHelper.logE(LOG_TAG, "Page NOT WRITABLE: " + pageToWrite.pageAddressDec)
                    continue
                }

                // A mask whose four bytes are all 0xFF replaces the whole page; any other mask
                // needs a read-modify-write.
                var hasMask = false
                for (i in 0..3) {
                    if (pageToWrite.mask[i] != 0xFF.toByte()) {
                        hasMask = true
                        break
                    }
                }

                LogHelper.logE(LOG_TAG, "Page: " + pageToWrite.pageAddressDec)

                val dataToWrite = ByteArray(4)
                // Bits set in the mask come from value and the rest from the tag. For example,
                // current 0xA5, mask 0x0F and value 0x03 give (0xA5 and 0xF0) or 0x03 = 0xA3. Only
                // the first 4 bytes of the READ reply are used.
                if (hasMask) {

                    val response = readPage(Integer.parseInt(pageToWrite.pageAddressDec.toString()).toByte())
                    if(response == null) return WRITE_RES_ERR_CONN

                    dataToWrite[0] = response[0]
                    dataToWrite[1] = response[1]
                    dataToWrite[2] = response[2]
                    dataToWrite[3] = response[3]

                    for (i in 0..3) {
                        dataToWrite[i] = dataToWrite[i] and pageToWrite.mask[i].inv()
                        dataToWrite[i] = dataToWrite[i] or pageToWrite.value[i]
                    }

                } else {
                    System.arraycopy(pageToWrite.value, 0, dataToWrite, 0, 4)
                }
                // The first failed page ends the write with WRITE_RES_ERR_WRITE; earlier pages
                // stay written and pending values are not committed.
                val writeDataResponse = writeByteArray(pageToWrite.pageAddressDec.toByte(), dataToWrite)

                if(!writeDataResponse) {
                    LogHelper.logE(LOG_TAG, "Writing error: impossible writing this data: " + ConverterHelper.convertToString(dataToWrite) + ", at this page: " + pageToWrite.pageAddressDec.toByte())
                    return WRITE_RES_ERR_WRITE
                }
            }

            // Runs only after every page succeeded; steadyChanges follows only if this succeeds as
            // well.
            val writeParamsChangedResult = writeParamsChanged()
            if (writeParamsChangedResult != WRITE_RES_OK)
                return writeParamsChangedResult

            steadyChanges()

            return WRITE_RES_OK
        }else {
            return WRITE_RES_ERR_CONN
        }
    }

    /**
     * Sets params_changed's new value to 0x01 and writes its page as a read-modify-write through
     * its mask. A failed read or write returns WRITE_RES_ERR_WRITE and keeps isAuthenticated;
     * success clears it.
     */
    private fun writeParamsChanged(): Int {
        val params_changed = smrDevice.paramsChanged

        LogHelper.logE(LOG_TAG, "Writing Params_changed, PAGE: " + params_changed.pageAddressDec)

        // setNewValue runs before the merge below reads valueAsPage.
        params_changed.setNewValue(byteArrayOf(0x01))

        val page = Integer.parseInt(params_changed.pageAddressDec.toString()).toByte()
        val lastResponse = readPage(page)

        if (lastResponse == null) {

            LogHelper.logE(LOG_TAG, "writeParamsChanged error: impossible read old data")

            return WRITE_RES_ERR_WRITE

        } else {
            val newValueToWrite = ByteArray(4)

            for (i in 0..3) {
                newValueToWrite[i] = lastResponse[i] and params_changed.mask[i].inv()
                // Each byte sent is the page's current byte with the masked bits cleared, OR'ed
                // with valueAsPage, so bits outside the mask stay as they are.
                newValueToWrite[i] =
                    newValueToWrite[i] or params_changed.valueAsPage[i]
            }
            LogHelper.logE(LOG_TAG, "Write new Params_Changed...")

            val response = writeByteArray(
                params_changed.pageAddressDec.toByte(),
                newValueToWrite)

            if(!response) {
                LogHelper.logE(LOG_TAG, "ERROR WRITING PARAMS CHANGED----------- ")
                return WRITE_RES_ERR_WRITE
            }
            LogHelper.logE(LOG_TAG, "WRITING PARAMS CHANGED OK----------- ")
        }

        // Cleared only after params_changed was written, so after a failed write writeData can
        // still go ahead without a new authentication.
        isAuthenticated = false

        return WRITE_RES_OK
    }

    /**
     * Switches the tag to the given memory sector with two packets: SECTOR_SELECT_COMMAND with
     * 0xFF, then the sector number. Returns WRITE_RES_OK or WRITE_RES_ERR_CONN; readData,
     * writeData and writeCalibrationData stop on anything else.
     */
    private fun selectSector(sectorAddress: Byte): Int {
        if (tagNfcA == null || !tagNfcA!!.isConnected) {
            LogHelper.logE(LOG_TAG, "TAG NOT CONNECTED, error select sector------------------- ")
            return WRITE_RES_ERR_CONN
        }

        LogHelper.logE(LOG_TAG, "---------------------SECTOR addr 0x$sectorAddress----------------------------------")
        val authenticationReq = byteArrayOf(SECTOR_SELECT_COMMAND, (0xFF).toByte())
        try {
            // This timeout also covers the second packet; the read and write helpers set 50 ms
            // again afterwards.
            tagNfcA!!.timeout = 10
            var data = tagNfcA!!.transceive(authenticationReq)

            LogHelper.logE(LOG_TAG, "res sector select command Hex = " + ConverterHelper.convertToString(data))
        } catch (e: IOException) {
            e.printStackTrace()
            return WRITE_RES_ERR_CONN
        }

        // The second packet is the sector number followed by three zero bytes; sector 1 sends 01
        // 00 00 00.
        val selectSectorCommand = ByteArray(4)
        selectSectorCommand[0] = sectorAddress
        selectSectorCommand[1] = 0x00
        selectSectorCommand[2] = 0x00
        selectSectorCommand[3] = 0x00

        var data: ByteArray?

        try {
            data = tagNfcA!!.transceive(selectSectorCommand)
            LogHelper.logE(LOG_TAG, "res sector select Hex = " + ConverterHelper.convertToString(data))
        } catch (e: TagLostException) {
            e.printStackTrace()
            LogHelper.logE(LOG_TAG, "ACCESSO ESEGUITO CORRETTAMENTE")
        } catch (e: IOException) {
            e.printStackTrace()
            LogHelper.logE(LOG_TAG, "SETTORE NON ACCESSIBILE")
            return WRITE_RES_ERR_CONN
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            LogHelper.logE(LOG_TAG, "Errore connessione Tag")
            return WRITE_RES_ERR_CONN
        }

        // A 1 ms pause follows the switch before the next command; an interrupt is only printed.
        try {
            Thread.sleep(1)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        return WRITE_RES_OK
    }


    /**
     * When readingOK is false, both buffers are replaced with new zeroed arrays of the same sizes
     * before being pushed, so smrDevice receives zeros instead of a partial image. The buffers go
     * to smrDevice with sector indices 0 and 1.
     */
    private fun setSMRVariablesFromDataRead(readingOK: Boolean) {
        if (!readingOK) {
            LogHelper.logE(LOG_TAG, "----------SET NULL MEMORY-----------")
            nfcMemorySector0 = ByteArray(932)
            nfcMemorySector1 = ByteArray(1020)
        }

        smrDevice.setSMRVariablesValues(nfcMemorySector0, 0)
        smrDevice.setSMRVariablesValues(nfcMemorySector1, 1)
    }

    /**
     * Reads the auth0 page, copies the reply into nfcMemorySector0 at that page's offset (page ×
     * 4; page 16 would land at offset 64) and pushes both buffers to smrDevice, so the protection
     * setting reaches smrDevice without a full read. Returns true only when the tag was connected
     * and was closed without error within 100 attempts. Returns false for a null tag (which also
     * reports READ_NULL_TAG), a null NfcA, a failed connect or a dropped connection.
     */
    private fun isProtectionEnabled(): Boolean {
        isAuthenticated = false

        if (tagNfcDiscovered == null) {
            nfcTagDelegate?.onTagReadComplete(READ_NULL_TAG)
            return false
        }

        tagNfcA = NfcA.get(tagNfcDiscovered)
        if (tagNfcA != null) {

            if (!isAuthenticated && !isNfcConnectionAvailable())
                return false

            val readAuth0Page = smrDevice.auth0

            // A null reply leaves the buffers and smrDevice untouched, but the tag is still closed
            // below.
            var response = readPage(readAuth0Page.pageAddressDec.toByte())

            if (response != null) {
                System.arraycopy(response, 0, nfcMemorySector0, smrDevice.auth0.pageAddressDec * 4, response.size)
                setSMRVariablesFromDataRead(true)
            }

            for (i in 0..99) {
                if (!tagNfcA!!.isConnected) {
                    return false
                }
                try {
                    tagNfcA!!.close()
                    return true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * Sends READ_COMMAND for one page with a 50 ms timeout and up to 5 attempts on I/O errors.
     * Returns the raw reply, or null when the tag is missing or disconnected or every attempt
     * fails. All callers except isProtectionEnabled use only its first 4 bytes.
     */
    private fun readPage(pageAddr: Byte): ByteArray? {
        val command = byteArrayOf(READ_COMMAND, pageAddr)
        var data: ByteArray? = null

        var tries = 0

        if (tagNfcA != null && tagNfcA!!.isConnected) {
            tagNfcA!!.timeout = 50
            while (tries <= 4) {
                try {
                    data = tagNfcA!!.transceive(command)
                    LogHelper.logE("", "Data Read = " + ConverterHelper.convertToString(data))
                    tries = 0
                    return data
                } catch (e: IOException) {
                    LogHelper.logE("", "Reading error: TAG LOST")
                    tries++
                }
            }
        } else {
            LogHelper.logE(LOG_TAG, "Reading error: TAG null or not connected")
        }
        return data
    }

    /**
     * Selects sector 1 and writes fixed tables, reading each page back. It writes 52 bytes into
     * pages 0xB0..0xBC (13 pages) and 4 bytes into fwVersionPage, ORs 4 bytes into
     * calibStatusPage, then writes 180 bytes into pages 0xD0..0xFC (45 pages). Read-back
     * mismatches are only logged. Write failures return WRITE_RES_ERR_WRITE and missing reads
     * WRITE_RES_ERR_CONN, and pages written before a failure stay written.
     */
    private fun writeCalibrationData(): Int {
        val codeStartPage = 0xB0.toByte()
        val codeEndPage = 0xBC.toByte()
        val calibStartPage = 0xD0.toByte()
        val calibEndPage = 0xFC.toByte()
        val fwVersionPage = 0xBD.toByte()
        val calibStatusPage = 0xBE.toByte()

        val dataToWriteBase64_1 = byteArrayOf(
            0x31.toByte(), 0x53.toByte(), 0x56.toByte(),
            0x52.toByte(), 0x37.toByte(), 0x35.toByte(),
            0x30.toByte(), 0x37.toByte(), 0x34.toByte(),
            0x30.toByte(), 0x52.toByte(), 0x30.toByte(),
            0x31.toByte(), 0x31.toByte(), 0x30.toByte(),
            0x41.toByte(), 0x30.toByte(), 0x43.toByte(),
            0x4D.toByte(), 0x2D.toByte(), 0x54.toByte(),
            0x43.toByte(), 0x4E.toByte(), 0x2E.toByte(),
            0x30.toByte(), 0x31.toByte(), 0x31.toByte(),
            0x32.toByte(), 0x31.toByte(), 0x30.toByte(),
            0x30.toByte(), 0x31.toByte(), 0x53.toByte(),
            0x31.toByte(), 0x32.toByte(), 0x30.toByte(),
            0x30.toByte(), 0x35.toByte(), 0x32.toByte(),
            0x30.toByte(), 0x30.toByte(), 0x30.toByte(),
            0x30.toByte(), 0x30.toByte(), 0x30.toByte(),
            0x30.toByte(), 0x31.toByte(), 0x32.toByte(),
            0x20, 0x20, 0x20, 0x20
        )

        val dataToWriteBase64_2 = byteArrayOf(
            0x00.toByte(), 0x0D.toByte(), 0x08.toByte(),
            0x00.toByte()
        )

        val dataToWriteBase64_3 = byteArrayOf(
            0x00.toByte(), 0x40.toByte(), 0x00.toByte(),
            0x00.toByte()
        )

        val dataToWriteBase64_Calib = byteArrayOf(
            0xFA.toByte(), 0x0E.toByte(), 0x00.toByte(),
            0x00.toByte(), 0xAC.toByte(), 0x32.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xF4.toByte(),
            0x1D.toByte(), 0x00.toByte(), 0x00.toByte(),
            0x58.toByte(), 0x2B.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xE7.toByte(), 0x3B.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x70.toByte(),
            0x3D.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFB.toByte(), 0x0B.toByte(), 0x00.toByte(),
            0x00.toByte(), 0x74.toByte(), 0xEA.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xF6.toByte(),
            0x17.toByte(), 0x00.toByte(), 0x00.toByte(),
            0xE3.toByte(), 0xF8.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xEC.toByte(), 0x2F.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x30.toByte(),
            0xD7.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFA.toByte(), 0x0E.toByte(), 0x00.toByte(),
            0x00.toByte(), 0xBC.toByte(), 0x44.toByte(),
            0xFC.toByte(), 0xFF.toByte(), 0xF4.toByte(),
            0x1D.toByte(), 0x00.toByte(), 0x00.toByte(),
            0x40.toByte(), 0x5A.toByte(), 0xFC.toByte(),
            0xFF.toByte(), 0xE7.toByte(), 0x3B.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x80.toByte(),
            0x4F.toByte(), 0xFC.toByte(), 0xFF.toByte(),
            0xFB.toByte(), 0x0B.toByte(), 0x00.toByte(),
            0x00.toByte(), 0x38.toByte(), 0xA5.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xF6.toByte(),
            0x17.toByte(), 0x00.toByte(), 0x00.toByte(),
            0xAA.toByte(), 0xB3.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xEC.toByte(), 0x2F.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x54.toByte(),
            0xB6.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFA.toByte(), 0x0E.toByte(), 0x00.toByte(),
            0x00.toByte(), 0x18.toByte(), 0x41.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xF4.toByte(),
            0x1D.toByte(), 0x00.toByte(), 0x00.toByte(),
            0x30.toByte(), 0x48.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xE7.toByte(), 0x3B.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x70.toByte(),
            0x3D.toByte(), 0xFF.toByte(), 0xFF.toByte(),
            0xFB.toByte(), 0x0B.toByte(), 0x00.toByte(),
            0x00.toByte(), 0x74.toByte(), 0xEA.toByte(),
            0xFF.toByte(), 0xFF.toByte(), 0xF6.toByte(),
            0x17.toByte(), 0x00.toByte(), 0x00.toByte(),
            0x98.toByte(), 0xEB.toByte(), 0xFF.toByte(),
            0xFF.toByte(), 0xEC.toByte(), 0x2F.toByte(),
            0x00.toByte(), 0x00.toByte(), 0x7B.toByte(),
            0xE4.toByte(), 0xFF.toByte(), 0xFF.toByte()
        ) + ByteArray(32)/*32 zeros*/ + byteArrayOf(
            0x82.toByte(), 0x58.toByte(), 0xF8.toByte(),
            0xB2.toByte()
        )

        // Takes a fresh NfcA from the latest tag every time.
        tagNfcA = NfcA.get(tagNfcDiscovered)

        if (!isNfcConnectionAvailable())
            return READ_RES_ERR_CONN

        val selector = selectSector(SECTOR_1_ADDRESS.toByte())
        if (selector != WRITE_RES_OK) {
            LogHelper.logE("", "-------ERROR IN SELECT SECTOR DURING 2D CODE WRITING")
            return selector
        }

        var idx = 0
        // A Byte..Byte range iterates Ints, so 0xB0 and 0xBC become -80 and -68. The loop runs 13
        // times, and toByte() turns each value back into the page address.
        for (pageSelected in codeStartPage .. codeEndPage) {
            LogHelper.logE("", "-----------pageSelected: ${pageSelected.toUByte()}")
            val res = readPage(pageSelected.toByte())

            val dataToWrite = ByteArray(4)
            dataToWrite[0] = dataToWriteBase64_1[idx]
            dataToWrite[1] = dataToWriteBase64_1[idx + 1]
            dataToWrite[2] = dataToWriteBase64_1[idx + 2]
            dataToWrite[3] = dataToWriteBase64_1[idx + 3]
            val response = writeByteArray(pageSelected.toByte(), dataToWrite)

            if (response) {
                val res2 = readPage(pageSelected.toByte())
                if (res2 != null) {
                    if (res2[0] != dataToWriteBase64_1[idx + 0]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_1[idx].toInt()}, instead of=${res2[0].toInt()}")
                    if (res2[1] != dataToWriteBase64_1[idx + 1]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_1[idx + 1].toInt()}, instead of=${res2[1].toInt()}")
                    if (res2[2] != dataToWriteBase64_1[idx + 2]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_1[idx + 2].toInt()}, instead of=${res2[2].toInt()}")
                    if (res2[3] != dataToWriteBase64_1[idx + 3]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_1[idx + 3].toInt()}, instead of=${res2[3].toInt()}")

                }else {
                    LogHelper.logE("", "-------RESPONSE NULL")
                    return WRITE_RES_ERR_CONN
                }

            }else {
                return WRITE_RES_ERR_WRITE
            }

            idx += 4

            if(pageSelected == codeEndPage.toInt())
                break
        }

        LogHelper.logE("", "WRITING FW VERSION")
        val responseVersion = writeByteArray(fwVersionPage, dataToWriteBase64_2)

        if(responseVersion) {

            val resVersion = readPage(fwVersionPage)

            if (resVersion != null) {

                LogHelper.logE(LOG_TAG, "Read NEW FW version Hex = " + ConverterHelper.convertToString(resVersion))

                if (resVersion[0] != dataToWriteBase64_2[0]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_2[0].toInt()}, instead of=${resVersion[0].toInt()}")
                if (resVersion[1] != dataToWriteBase64_2[1]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_2[1].toInt()}, instead of=${resVersion[1].toInt()}")
                if (resVersion[2] != dataToWriteBase64_2[2]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_2[2].toInt()}, instead of=${resVersion[2].toInt()}")
                if (resVersion[3] != dataToWriteBase64_2[3]) LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_2[3].toInt()}, instead of=${resVersion[3].toInt()}")


                val res3 = readPage(calibStatusPage)
                if (res3 != null) {
                    LogHelper.logE("", "WRITING CALIB STATUS")

                    val dataToWriteWithSetting = ByteArray(4)
                    // OR only sets bits, so bits already set in calibStatusPage stay set.
                    dataToWriteWithSetting[0] = (res3[0].toInt() or dataToWriteBase64_3[0].toInt()).toByte()
                    dataToWriteWithSetting[1] = (res3[1].toInt() or dataToWriteBase64_3[1].toInt()).toByte()
                    dataToWriteWithSetting[2] = (res3[2].toInt() or dataToWriteBase64_3[2].toInt()).toByte()
                    dataToWriteWithSetting[3] = (res3[3].toInt() or dataToWriteBase64_3[3].toInt()).toByte()
                    val response2 = writeByteArray(calibStatusPage, dataToWriteWithSetting)

                    if (!response2) return WRITE_RES_ERR_WRITE

                    val res4 = readPage(calibStatusPage)

                    if (res4 != null) {
                        LogHelper.logE(LOG_TAG, "Read NEW Calib status Hex = " + ConverterHelper.convertToString(res4))

                        idx = 0
                        // As bytes, 0xD0..0xFC is -48..-4, which gives 45 pages; 45 × 4 = 180
                        // bytes, the size of dataToWriteBase64_Calib.
                        for (pageSelected in calibStartPage .. calibEndPage) {

                            LogHelper.logE("", "-----------pageSelected: ${pageSelected.toUByte()}")

                            val res = readPage(pageSelected.toByte())
                            if (res == null) {
                                LogHelper.logE(LOG_TAG, "Error in reading Calib Status: response null")
                                return  WRITE_RES_ERR_CONN
                            }

                            val dataToWrite = ByteArray(4)
                            dataToWrite[0] = dataToWriteBase64_Calib[idx]
                            dataToWrite[1] = dataToWriteBase64_Calib[idx + 1]
                            dataToWrite[2] = dataToWriteBase64_Calib[idx + 2]
                            dataToWrite[3] = dataToWriteBase64_Calib[idx + 3]

                            val dataIsOk = writeByteArray(pageSelected.toByte(), dataToWrite)

                            if (!dataIsOk) return WRITE_RES_ERR_WRITE

                            val res2 = readPage(pageSelected.toByte())

                            if (res2 != null) {
                                if (res2[0] != dataToWriteBase64_Calib[idx + 0])
                                    LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_Calib[idx + 0].toInt()}, instead of=${res2[0].toInt()}")

                                if (res2[1] != dataToWriteBase64_Calib[idx + 1])
                                    LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_Calib[idx + 1].toInt()}, instead of=${res2[1].toInt()}")

                                if (res2[2] != dataToWriteBase64_Calib[idx + 2])
                                    LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_Calib[idx + 2].toInt()}, instead of=${res2[2].toInt()}")

                                if (res2[3] != dataToWriteBase64_Calib[idx + 3])
                                    LogHelper.logE("", "-------------------------------------verify error, new data should be=${dataToWriteBase64_Calib[idx + 3].toInt()}, instead of=${res2[3].toInt()}")

                            } else {
                                LogHelper.logE(LOG_TAG, "Error in reading Calib Status: response null")
                                return  WRITE_RES_ERR_CONN
                            }

                            idx += 4

                            if(pageSelected == calibEndPage.toInt())
                                break
                        }

                        LogHelper.logE(LOG_TAG, "WRITING CALIB DATA OK----------- ")

                        return WRITE_RES_OK

                    }else {
                        LogHelper.logE(LOG_TAG, "Error in verify Calib Status: response null")
                        return  WRITE_RES_ERR_CONN
                    }

                }else {
                    LogHelper.logE(LOG_TAG, "Error in reading Calib Status: response null")
                    return  WRITE_RES_ERR_CONN
                }
            }else {
                LogHelper.logE("", "Verify FW Version error: response null")
                return WRITE_RES_ERR_CONN
            }
        }else {
            return WRITE_RES_ERR_WRITE
        }
    }

    /**
     * Sends WRITE_COMMAND, the page address and the first 4 bytes of data, with a 50 ms timeout. A
     * reply whose first byte is 0x0A returns true. Any other reply or I/O error uses up one of 5
     * attempts, after which false is returned. A missing or disconnected tag returns false without
     * trying.
     */
    private fun writeByteArray(pageAddress: Byte, data: ByteArray): Boolean {
        if (data.size < 4)
            LogHelper.logE(LOG_TAG, "Writing error: data size is not correct")

        val commandArray = byteArrayOf(
            WRITE_COMMAND,
            pageAddress,
            data[0],
            data[1],
            data[2],
            data[3]
        )
        LogHelper.logE("", "WRITING, Hex = " + ConverterHelper.convertToString(commandArray))
        var tries = 0
        if (tagNfcA != null && tagNfcA!!.isConnected) {
            tagNfcA!!.timeout = 50
            while (tries <= 4) {
                try {
                    val data = tagNfcA!!.transceive(commandArray)
                    if (data != null && data[0] == 0x0A.toByte()) {
                        tries = 0
                        return true
                    } else {
                        LogHelper.logE(LOG_TAG, "WRITING ON TAG ERROR")
                        tries++
                    }
                } catch (e: IOException) {
                    LogHelper.logE(LOG_TAG, "Writing error: TAG LOST")
                    tries++
                }
            }
        } else {
            LogHelper.logE(LOG_TAG, "Writing error: TAG null or not connected")
            return false
        }
        return false
    }

    /**
     * Connects a held but disconnected NfcA; returns false only when connect throws IOException.
     */
    private fun isNfcConnectionAvailable(): Boolean {
        if (tagNfcA != null) {
            return if (tagNfcA!!.isConnected) {
                true
            } else {
                try {
                    tagNfcA!!.connect()
                } catch (e: IOException) {
                    LogHelper.logE("", "checkConnection error: connecting tag")
                    return false
                }
                true
            }
        }
        return true
    }

    /**
     * Pages 0, 1, 2, 3 and 0xE2 are never written by writeData. These are the values of
     * ADDRESS_PAGE_SER_NUMBER through ADDRESS_PAGE_CAPABILITY and ADDRESS_PAGE_DYNAMIC_LOCK.
     */
    private val isPageNotWritable: (Int) -> Boolean = {
        it == 0x000000 ||
                it == 0x000001 ||
                it == 0x000002 ||
                it == 0x000003 ||
                it == 0x0000E2
    }

    /**
     * Runs at the start of every writeData, including writes that fail later. It resets reserved
     * registers to defaults, sets the common checksum from commonCRCVariables, and sets each
     * profile's parameterChecksum from that profile's variables for every ordinal from
     * CURRENT_SETTING through USER_SETTING_4 inclusive.
     */
    private fun calculateAllCRCVariablesAndPutIntoSMRFieldsToWrite() {
        smrDevice.setAllDefaultValueToReservedRegisters()

        smrDevice.parameterChecksumCommon.setNewValue(
            CRCHelper.getCRC(smrDevice.commonCRCVariables)
        )

        // getProfile must return non-null for each of these profiles, or the !! below throws.
        for (profile in ProfileSettingEnum.CURRENT_SETTING.ordinal .. ProfileSettingEnum.USER_SETTING_4.ordinal) {

            val profileSetting = ProfileSettingEnum.getEnumProfileSetting(profile)
            val profileCRCVariables = smrDevice.getProfileCRCVariables(profileSetting)
            val getProfileCRC = smrDevice.getProfile(profileSetting)

            getProfileCRC!!.parameterChecksum.setNewValue(
                CRCHelper.getCRC(profileCRCVariables)
            )
        }
    }

    companion object {

        /**
         * Command bytes, each sent as the first byte of a transceive.
         */
        private const val READ_COMMAND: Byte = 0x30
        private const val WRITE_COMMAND = 0xA2.toByte()
        private const val AUTHENTICATE_PASSWORD_COMMAND = 0x1B.toByte()
        private const val SECTOR_SELECT_COMMAND = 0xC2.toByte()
        private const val READ_FAST_COMMAND = 0x3A.toByte()
        private const val READ_VERSION_COMMAND = 0x60.toByte()

        private val LOG_TAG = SMRDeviceService::class.java.canonicalName

        const val BYTE_PER_PAGE = 4

        const val SECTOR_0_ADDRESS = 0x0
        const val SECTOR_1_ADDRESS = 0x1

        const val ADDRESS_FIRST_PAGE = 0x000000
        const val ADDRESS_LAST_PAGE_SECTOR_0 = 0x0000E9
        const val ADDRESS_LAST_PAGE_SECTOR_1 = 0x0000FF

        const val ADDRESS_PAGE_SER_NUMBER = 0x0000000
        const val ADDRESS_PAGE_SER_NUMBER_2 = 0x0000001
        const val ADDRESS_PAGE_STATIC_LOCK = 0x0000002
        const val ADDRESS_PAGE_CAPABILITY = 0x0000003
        const val ADDRESS_PAGE_DYNAMIC_LOCK = 0x0E2

        /**
         * These match the literal sizes of nfcMemorySector0 and nfcMemorySector1: 233 and 255
         * pages of BYTE_PER_PAGE bytes.
         */
        const val TOT_MEMORY_BYTE_SECTOR_0 = 932
        const val TOT_MEMORY_BYTE_SECTOR_1 = 1020


        //Result of read operation
        const val READ_RES_ERR_CONN = 0x07
        const val READ_RES_OK = 0x08

        //result of connection
        const val DEV_OFF_EXCH_ENABLED = 5
        const val DEV_ON_EXCH_ENABLED = 4
        const val DEV_ON_EXCH_DISABLED = 6

        //Result of write operation
        const val WRITE_RES_NO_DATA = 0x0
        /**
         * Write, device-state, read and authentication codes use distinct values (0–3, 4–6, 7–8,
         * 9–13), so device-state and read codes that writeData passes on to onTagWriteComplete do
         * not clash with write codes.
         */
        const val WRITE_RES_ERR_CONN = 0x01
        const val WRITE_RES_ERR_WRITE = 0x02
        const val WRITE_RES_OK = 0x03


        /**
         * Codes passed to onTagAuthenticationComplete. authenticate reports every failure,
         * including lost tags and running out of rounds, as WRONG_PASSWORD_ENTERED.
         */
        const val WRONG_PASSWORD_ENTERED = 9
        const val CORRECT_PASSWORD_ENTERED = 10
        const val TAG_LOST_IN_AUTHENTICATION = 11
        const val INVALID_PASSWORD_FORMAT = 12

        const val READ_NULL_TAG = 13
    }
}
