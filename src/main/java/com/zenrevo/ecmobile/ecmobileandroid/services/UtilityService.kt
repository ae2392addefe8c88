package com.zenrevo.ecmobile.ecmobileandroid.services

import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

/**
 * Class that contains logic that could be useful to the entire app.
 */
class UtilityService @Inject constructor() {
    companion object {
        fun getVersionFromFileName(nameFile: String?): String {
            var version = ""
            // A name with no "v" or "V" anywhere gives an empty string, even if it contains an '@'.
            if (nameFile != null && nameFile != "" && nameFile.contains("v", ignoreCase = true)) {
                try {
                    version = nameFile.substring(nameFile.indexOf('@') + 1, nameFile.indexOf('@') + 9)
                    if (version.contains("v", ignoreCase = true))
                        version = nameFile.substring(nameFile.indexOf('@') + 2, nameFile.indexOf('@') + 10)
                } catch (e: IndexOutOfBoundsException) {
                    // A name too short for the 8-character window gives an empty string rather
                    // than a partial version.
                    return ""
                }
            }
            return version
        }

        fun getAddressForReconnect(entireAddress: String?): String {
            var address = ""

            // Takes the last three two-character groups at offsets 9, 12 and 15, separated by
            // spaces. For example, "AA:BB:CC:DD:EE:FF" gives "DD EE FF". Shorter input gives an
            // empty string.
            if (entireAddress != null && entireAddress != "" && entireAddress.length >= 17) {
                address += entireAddress.substring(9, 11)
                address += " "
                address += entireAddress.substring(12, 14)
                address += " "
                address += entireAddress.substring(15, 17)
            }
            return address
        }

        fun addUnit(value: String, unit: String): String {
            return if (value != "-") "$value $unit" else value
        }

        fun getVersion(nameFile: String?): String {

            var version = ""

            if (nameFile != null && nameFile != "" && nameFile.contains("ver. ")) {
                try {
                    // Reads 8 characters after "ver. ". If the name ends sooner, it falls back to
                    // 5 characters, so "ver. 1.2.3" gives "1.2.3".
                    version = nameFile.substring(nameFile.indexOf("ver. ") + 5, nameFile.indexOf("ver. ") + 13)
                } catch (e: IndexOutOfBoundsException) {
                    version = nameFile.substring(nameFile.indexOf("ver. ") + 5, nameFile.indexOf("ver. ") + 10)
                }
            }
            return version
        }

        /**
         * Extract version from a characteristic.
         *
         * @param characteristicHexString    The characteristic from which to extract the version.
         * @return  A [String] that contains the version.
         */
        fun getVersion(characteristicHexString: BluetoothGattCharacteristic?): String {
            if (characteristicHexString == null) {
                return ""
            }

            val bytes = characteristicHexString.value
            val builder = StringBuilder(bytes.size)
            for (b in bytes) {
                // Keeps only printable ASCII bytes (32..126), so padding and control bytes are
                // dropped from the version text.
                if (b in 32..126) {
                    builder.append(b.toChar())
                }
            }
            return builder.toString()
        }

        /**
         * Extract version from a characteristic that is in DFU mode.
         *
         * @param characteristicHexString   The characteristic from which to extract the version.
         * @return  A [String] that contains the version.
         */
        fun getVersionInDFUMode(characteristicHexString: BluetoothGattCharacteristic?): String {
            if (characteristicHexString == null) {
                return ""
            }

            val bytes = characteristicHexString.value
            val builder = StringBuilder(bytes.size)

            // One byte is printed as two hex digits, so 0x0A gives "0A". An empty value has even
            // size, skips the loop and gives an empty string.
            if (bytes.size == 1) {
                val byte0Format = ConverterHelper.format("%02X", bytes[0])
                builder.append(byte0Format)
            } else if (bytes.size % 2 == 0) {
                // Each byte pair is printed high byte first and pairs are joined by dots. For
                // example, [02 01 04 03] gives "0102.0304".
                for (i in bytes.indices step 2) {
                    if (i + 1 < bytes.size) {
                        val byteIndex1 = ConverterHelper.format("%02X", bytes[i + 1])
                        builder.append(byteIndex1)
                        val byteIndex2 = ConverterHelper.format("%02X", bytes[i])
                        builder.append(byteIndex2)
                        if (i + 2 < bytes.size) { // don't add a "." after the last element
                            builder.append(".")
                        }
                    }
                }
            } else {
                // Odd size above one prints byte 0, a dot, then bytes 2 and 1. For example, [01 03
                // 02] gives "01.0203". Bytes after index 2 are ignored.
                val byte0Format = ConverterHelper.format("%02X", bytes[0])
                builder.append(byte0Format)
                builder.append(".")
                val byte2Format = ConverterHelper.format("%02X", bytes[2])
                builder.append(byte2Format)
                val byte1Format = ConverterHelper.format("%02X", bytes[1])
                builder.append(byte1Format)
            }

            return builder.toString()
        }

        /**
         * Retrieve a string resource corresponding to the given key.
         *
         * @param context   The context of the app used for the resources retrieval.
         * @param key   The name of the resource.
         * @return  The localized version of the [key] if that is defined in the resources, otherwise
         * returns the [key].
         */
        fun getStringResource(context: Context?, key: String?): String? {
            var s = key

            context?.run {
                val packageName = packageName
                // getIdentifier returns 0 when no string resource has this name, and the key
                // itself is then returned. A null context also returns the key unchanged.
                val resId = resources.getIdentifier(key, "string", packageName)
                if (resId != 0) {
                    s = getString(resId)
                }
            }
            return s
        }
    }

    @Throws(IOException::class)
    fun createCachedFile(context: Context, file: File): File {
        // Only the file name is kept, so an existing cache file with the same name is overwritten.
        val cachedFile = File(context.cacheDir.toString() + File.separator + file.name)
        FileInputStream(file).use { stream ->
            FileOutputStream(cachedFile).use { output ->
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream, which ends the copy.
                while (stream.read(buf).also { len = it } > 0) {
                    output.write(buf, 0, len)
                }
            }
        }

        return cachedFile
    }

     fun getApplicationName(context: Context): String = context.applicationInfo.let { applicationInfo: ApplicationInfo ->
        if (applicationInfo.labelRes == 0) {
            applicationInfo.nonLocalizedLabel.toString()
        } else {
            context.getString(applicationInfo.labelRes)
        }
    }

    fun getSendEmailIntent(email: String, subject: String?, body: String?, fileName: String): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "plain/text"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            // The attachment is referenced through the app's content provider authority, not a
            // file path.
            val uri = Uri.parse("content://com.zenrevo.ecmobile.ecmobileandroid.provider/$fileName")
            putExtra(Intent.EXTRA_STREAM, uri)
        }
    }
}
