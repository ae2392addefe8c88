/*
 * Sends the OTA end request and, once its result is over, moves the OTA state on. After a stack
 * upload it marks the reboot for the application and disconnects. Otherwise it updates the status
 * and either looks for the next file to upload, or, for M4M equipment, marks the update as ending.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.ble

import com.zenrevo.ecmobile.ecmobileandroid.helpers.FutureValue
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.BLEConstants
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.device.Equipment

import java.util.TimerTask

/**
 * Sends the OTA end request; scheduled with a Timer once all the OTA messages have been sent.
 */
class OtaEndTimerTask(
    private val runner: OtaMessageRunnable,
    private val equipment: Equipment
) : TimerTask() {

    override fun run() {
        LogHelper.logE(BLEService.LOG_TAG, "${System.currentTimeMillis()} --> SEND OTA END: ")
        // The transmitter and bleConnectionService are read through !!, so this throws if either
        // is null when the timer fires.
        runner.bleService.transmitter!!.send(BLERequest.createForEndOTAUpdate(), false)
            .whenOver(
                100L,
                "BLEService#futureEndOTA",
                object : FutureValue.OnOver<BLETxResult> {
                    // Neither status nor result is read, so a failed or timed-out end request
                    // takes the same path as a successful one.
                    override fun call(status: Int, result: BLETxResult?) {
                        LogHelper.logE(BLEService.LOG_TAG,
                            "${System.currentTimeMillis()} --> OTA END SENT")
                        // Only a finished stack upload leads to a reboot; any other state, such as
                        // an application upload, goes to the else branch.
                        if (runner.bleService.bleConnectionService!!.otaUpdateStatus === BLEConstants.OTAUpdateStatus.UPLOAD_STACK){
                            runner.bleService.bleConnectionService!!.otaUpdateStatus = BLEConstants.OTAUpdateStatus.REBOOT_FOR_APPLICATION
                            LogHelper.logE(BLEService.LOG_TAG, "disconnect from sendOTAMessage")
                            runner.bleService.disconnect(false)
                        }else{
                            runner.bleService.bleConnectionService!!.updateOTAStatus()
                            if(!equipment.isM4M) {
                                runner.bleService.checkIfNeededUploadNextFile()
                            }else{
                                // M4M equipment gets no next-file check; the scan-time target
                                // address and name are cleared so the scan stops pointing at this
                                // device.
                                runner.bleService.bleConnectionService!!.otaUpdateStatus =
                                    BLEConstants.OTAUpdateStatus.ENDING
                                // end update from scan
                                runner.bleService.deviceAddressForOTAUpdateInScan =
                                    null
                                runner.bleService.deviceNameForOTAUpdateInScan =
                                    null
                            }
                        }
                    }
                }
            )
    }
}
