package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants

import java.util.Timer
import java.util.TimerTask

/**
 * The Runnable which sends the OTA message at [index] to the device.
 *
 * On the first message the OTA transmissions are created; once all of them
 * have been sent, the OTA end is scheduled.
 */
class OtaMessageRunnable(val bleService: BLEService, val index: Int) : Runnable {

    override fun run() = invoke()

    operator fun invoke() {
        // Stored first, so the service holds this index even when this call only schedules the
        // end.
        bleService.actualIndexOtaMessages = index
        // Read once and handed to OtaEndTimerTask, so the end step sees the same equipment.
        val equipment = bleService.deviceService!!.equipment

        //If is the first message, create other transmissions packet to send (binaries of the files)
        if (index == 0) {
            //check if are new versions
            if (!equipment.isM4M && !bleService.isDeviceNameOnlyOTA) bleService.checkAndSetCorrectFileToUpload()
            //set name of the file to transmit first
            if (bleService.bleConnectionService!!.stackNameFile != "" &&
                bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.BEGIN) {
                // Reached only when stackNameFile is non-empty and the status is still BEGIN. In
                // every other case the application file is used.
                LogHelper.logE(BLEService.LOG_TAG, "uploading stack file: ${bleService.bleConnectionService!!.stackNameFile}")
                val file = bleService.bleConnectionService!!.currentAssetFile
                // This must fill otaTransmissions before the size check below, which runs in this
                // same call.
                bleService.createOTATransmissions(file, bleService.bleConnectionService!!.stackNameFile)
                bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.UPLOAD_STACK
            } else {
                LogHelper.logE(BLEService.LOG_TAG, "uploading app file: ${bleService.bleConnectionService!!.applicationNameFile}")
                val file = bleService.bleConnectionService!!.currentAssetFile
                bleService.createOTATransmissions(file, bleService.bleConnectionService!!.applicationNameFile)
                bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.UPLOAD_APPLICATION
            }
        }
        //If all the messages have been sent, send the OTA end after a delay
        if (index == bleService.otaTransmissions.size) {
            // An index equal to the size is one past the last message. With 3 messages, indices 0,
            // 1 and 2 send, and 3 schedules the end 500 ms later. An empty list schedules the end
            // at index 0, and an index past the size throws on the lookup below.
            val endTransmissionTimer = Timer()
            val endTask = OtaEndTimerTask(this, equipment)
            endTransmissionTimer.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        endTask.run()
                    } finally {
                        endTransmissionTimer.cancel()
                    }
                }
            }, 500)
        } else {
            //Send one at a time without waiting the response.
            bleService.transmitter!!.send(bleService.otaTransmissions[index], false)
                .whenOver(
                    500L,
                    "BLEService#updateOTA",
                    OtaOverNoOp()
                )
        }
    }
}
