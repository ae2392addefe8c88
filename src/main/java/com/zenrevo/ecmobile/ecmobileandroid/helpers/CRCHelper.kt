/*
 * Verifies and computes CRC32 checksums over SMR parameter pages held in NFC tag memory.
 * checkAllCRCs passes each read checksum variable to checkCRC. checkCRC compares that variable
 * with the injected SMR device's checksum fields, picks the matching page range, hashes that slice
 * of the memory dump and only logs whether the result matches. getCRC hashes the pages SMRHelper
 * would write and returns the checksum as four bytes. Both paths read each 4-byte page from its
 * highest byte down to its lowest.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable

class CRCHelper {

    companion object {

        private val LOG_TAG = CRCHelper::class.java.canonicalName

        /**
         * Page ranges are inclusive, and each page is 4 bytes, so 20..34 covers 15 pages, which
         * are bytes 80 to 139 of the memory dump.
         */
        private const val PARAMETER_CHECKSUM_COMMON_START_PAGE = 20
        private const val PARAMETER_CHECKSUM_COMMON_STOP_PAGE = 34

        private const val PARAMETER_CHECKSUM_ACTIVE_START_PAGE = 36
        private const val PARAMETER_CHECKSUM_ACTIVE_STOP_PAGE = 70

        private const val PARAMETER_CHECKSUM_1_START_PAGE = 72
        private const val PARAMETER_CHECKSUM_1_STOP_PAGE = 106

        private const val PARAMETER_CHECKSUM_2_START_PAGE = 108
        private const val PARAMETER_CHECKSUM_2_STOP_PAGE = 142

        private const val PARAMETER_CHECKSUM_3_START_PAGE = 144
        private const val PARAMETER_CHECKSUM_3_STOP_PAGE = 178

        private const val PARAMETER_CHECKSUM_4_START_PAGE = 180
        private const val PARAMETER_CHECKSUM_4_STOP_PAGE = 214

        private const val PARAMETER_CHECKSUM_CALIBRATION_START_PAGE = 208
        private const val PARAMETER_CHECKSUM_CALIBRATION_STOP_PAGE = 243


        private fun checkCRC(readCrc: SMRVariable, nfcMemory: ByteArray) {

            // A new Dagger component is created on every call to reach the device whose checksum
            // variables are compared below.
            val smrDeviceService = DaggerSMRComponent.create().smrDeviceService

            // If readCrc equals none of the branches below, both pages stay 0, so only page 0 is
            // hashed and the logged messages are empty.
            var parameterStartPage = 0
            var parameterStopPage = 0
            // Branches are tested in order and the first equal SMRVariable wins.
            var logCorrectMessage = ""
            var logWrongMessage = ""
            //READCHECKSUM == COMMON
            if (readCrc == smrDeviceService.smrDevice.parameterChecksumCommon){
                parameterStartPage = PARAMETER_CHECKSUM_COMMON_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_COMMON_STOP_PAGE
                LogHelper.logE(LOG_TAG,"parameterChecksumCommon")
                logCorrectMessage = "CORRECT CRC COMMON"
                logWrongMessage = "WRONG CRC COMMON"
            }else if(readCrc == smrDeviceService.smrDevice.actualProfile.parameterChecksum){ //READCHECKSUM == ACTIVE
                parameterStartPage = PARAMETER_CHECKSUM_ACTIVE_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_ACTIVE_STOP_PAGE
                LogHelper.logE(LOG_TAG,"actualprofile")
                logCorrectMessage = "CORRECT CRC ACTIVE"
                logWrongMessage = "WRONG CRC ACTIVE"
            }else if(readCrc == smrDeviceService.smrDevice.userProfile1.parameterChecksum){ //READCHECKSUM == 1
                parameterStartPage = PARAMETER_CHECKSUM_1_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_1_STOP_PAGE
                LogHelper.logE(LOG_TAG,"userProfile1")
                logCorrectMessage = "CORRECT CRC 1"
                logWrongMessage = "WRONG CRC 1"
            }else if(readCrc == smrDeviceService.smrDevice.userProfile2.parameterChecksum){ //READCHECKSUM == 2
                parameterStartPage = PARAMETER_CHECKSUM_2_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_2_STOP_PAGE
                LogHelper.logE(LOG_TAG,"userProfile2")
                logCorrectMessage = "CORRECT CRC 2"
                logWrongMessage = "WRONG CRC 2"
            }else if(readCrc == smrDeviceService.smrDevice.userProfile3.parameterChecksum){ //READCHECKSUM == 3
                parameterStartPage = PARAMETER_CHECKSUM_3_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_3_STOP_PAGE
                LogHelper.logE(LOG_TAG,"userProfile3")
                logCorrectMessage = "CORRECT CRC 3"
                logWrongMessage = "WRONG CRC 3"
            }else if(readCrc == smrDeviceService.smrDevice.userProfile4.parameterChecksum){ //READCHECKSUM == 4
                parameterStartPage = PARAMETER_CHECKSUM_4_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_4_STOP_PAGE
                LogHelper.logE(LOG_TAG,"userProfile4")
                logCorrectMessage = "CORRECT CRC 4"
                logWrongMessage = "WRONG CRC 4"
            }else if(readCrc == smrDeviceService.smrDevice.parameterChecksumCalibration){ //READCHECKSUM == CALIBRATION
                parameterStartPage = PARAMETER_CHECKSUM_CALIBRATION_START_PAGE
                parameterStopPage = PARAMETER_CHECKSUM_CALIBRATION_STOP_PAGE
                LogHelper.logE(LOG_TAG,"parameterChecksumCalibration")
                logCorrectMessage = "CORRECT CRC CALIBRATION"
                logWrongMessage = "WRONG CRC CALIBRATION"
            }

            // Bytes of each page are collected from the highest to the lowest
            val data: ArrayList<Int> = ArrayList()
            // The memory index is page * 4 + index, so for page 20 the bytes at 83, 82, 81 and 80
            // are appended in that order. toInt() keeps the byte's sign, so 0xFF is added as -1.
            for (page in parameterStartPage..parameterStopPage) {
                for (index in 3 downTo 0) {
                    data.add((nfcMemory[page * 4 + index].toInt()))
                }
            }

            // The whole list length is passed as the byte count.
            val crc: Int = SMRCalculateCRCHelper.calculateCrc32(data, data.size)

            // Throws if the variable has no string value; toLong() also throws on non-numeric
            // text.
            val valueCrcRead: String = readCrc.valueAsString!!
            val crcRead: String = valueCrcRead

            // The stored value is parsed as a Long and truncated to an Int so that unsigned 32-bit
            // values compare with the signed CRC; for example, "4294967295" becomes -1. A mismatch
            // is only logged, and nothing is thrown or returned.
            if (crc != crcRead.toLong().toInt()) { //TODO: show alert for wrong crc
                LogHelper.logE(LOG_TAG,logWrongMessage) //Log
            }else{
                LogHelper.logE(LOG_TAG,logCorrectMessage) //Log
            }

        }

        /**
         * Runs checkCRC on each variable in list order. An empty list does nothing, and an
         * exception from one variable stops the remaining checks.
         */
        fun checkAllCRCs(readVariables: ArrayList<SMRVariable>, nfcMemory: ByteArray) {

            for (crc in readVariables){
                checkCRC(crc,nfcMemory)
            }

        }

        fun getCRC(variables: ArrayList<SMRVariable>): ByteArray{
            val pages = SMRHelper.getPagesToWrite(variables)
            // Bytes are collected in the same highest-to-lowest order as in checkCRC, so both
            // checksums use the same layout.
            val data: ArrayList<Int> = ArrayList()
            // The !! throws if SMRHelper returns null pages.
            for (page in pages!!) {
                for (i in 3 downTo 0) {
                    data.add(page.value[i].toInt())
                }
            }
            // Builds a debug dump of each page address, followed by its value bytes and then its
            // mask bytes, all as two-digit hex from byte 3 down to 0. The mask is printed but not
            // hashed.
            val logString = StringBuilder()

            for (page in pages) {
                logString.append("page: ")
                logString.append(page.pageAddressDec)
                logString.append(" ->")
                for (i in 3 downTo 0) {
                    logString.append("0x")
                        .append(ConverterHelper.format("%02X", page.value[i]))
                    logString.append(' ')
                }
                logString.append(" -> ")
                for (i in 3 downTo 0) {
                    logString.append("0x")
                        .append(ConverterHelper.format("%02X", page.mask[i]))
                    logString.append(' ')
                }
                logString.append('\n')
            }
            // Printed to standard output, not through LogHelper.
            kotlin.io.print(logString)
            val pageChecksum = SMRCalculateCRCHelper.calculateCrc32(data, data.size) //TODO: da verificare el risultato
            // The 32-bit checksum is returned as a 4-byte array, and the !! throws if the
            // converter yields null.
            return ConverterHelper.intToByteArray(pageChecksum,4)!!
        }
    }
}
