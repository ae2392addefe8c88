/*
 * Classifies Bluetooth LE devices by their advertised name or advertising bytes, for scan
 * filtering and for choosing a product image. Each name check first runs the name through
 * cleanName, then tests case-insensitive prefixes or exact strings. The filter method ORs these
 * checks together or picks one of them according to a ScanFilterEnum. getDeviceImage maps a
 * cleaned name to a drawable resource id. All members are stateless companion functions, so they
 * can be called in any order.
 */
package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ble.BLEDevice

class ConnectionHelper {

    //region Enum ScanFilterEnum

    enum class ScanFilterEnum {
        NONE, OTA, EKIP, M4M, SMR, EKIP_UP_PRO
    }

    //endregion

    companion object {
        /**
         * Also accepts any name the three-prefix group check below accepts, so names without the
         * shared leading prefix can still pass; a null name cleans to an empty string and fails
         * every prefix.
         */
        fun isABBDevice(name: String?): Boolean {
            return cleanName(name).startsWith("abb", true) || isM4MDevice(name)
        }

        /**
         * Every accepted prefix begins with the same leading prefix the first check tests, so any
         * name passing here also passes that check.
         */
        fun isEkipDevice(name: String?): Boolean {
            val cleanName = cleanName(name)
            return cleanName.startsWith("abb_ekip", true)
                    || cleanName.startsWith("abb_xt", true)
                    || cleanName.startsWith("abb_step", true)
                    || cleanName.startsWith("abb_cb", true)
        }

        /**
         * Accepts names both with and without the shared leading prefix, because separators such
         * as spaces and hyphens are removed before the prefix test.
         */
        fun isM4MDevice(name: String?): Boolean {
            val cleanName = cleanName(name)
            return cleanName.startsWith("abb_m4m", true)
                    || cleanName.startsWith("m4m_m4m", true)
                    || cleanName.startsWith("m4m", true)
        }

        /**
         * The ignore-case flag lets the mixed-case literal match the lowercased name.
         */
        fun isM4MXDevice(name: String?): Boolean {
            val cleanName = cleanName(name)
            return cleanName.startsWith("m4m2X", true)
        }

        /**
         * Shares its first prefix with the broader group check above, so every name with that
         * prefix passes both checks.
         */
        fun isEkipUpProDevice(name: String?): Boolean {
            val cleanName = cleanName(name)
            return cleanName.startsWith("abb_ekip", true)
                    || cleanName.startsWith("abb_uppro", true)
        }

        /**
         * Underscores are stripped only here, so the exact comparison ignores every separator;
         * e.g. "Insert-Relay_SN" cleans to "insertrelaysn" and matches.
         */
        fun isVirginDevice(name: String?): Boolean {
            val cleanName = cleanName(name).replace("_", "")
            return cleanName == "abbinsertrelaysn" || cleanName == "insertrelaysn"
        }

        // looks for the "OTA" marker anywhere in the advertising data
        fun isOTADevice(bleDevice: BLEDevice?): Boolean {
            if (bleDevice?.advertising != null) {
                // The range ends before size - 2, so i + 2 stays in bounds; arrays shorter than
                // three bytes give an empty range and return false.
                for (i in 0 until bleDevice.advertising!!.size - 2) {
                    // Each byte is widened to a Char by its code, so only the exact uppercase
                    // bytes match; e.g. 0x4F 0x54 0x41 at any offset returns true.
                    if (bleDevice.advertising!![i].toChar() == "O"[0]) {
                        if (bleDevice.advertising!![i + 1].toChar() == "T"[0]) {
                            if (bleDevice.advertising!![i + 2].toChar() == "A"[0]){
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * NONE and the else branch run the same OR chain, which accepts any name check or the
         * advertising marker. The three named filters each apply one name check only, so devices
         * recognised only by the marker are dropped under them.
         */
        fun isValidABBDevice(bleDevice: BLEDevice, scanFilter: ScanFilterEnum): Boolean {
            return when (scanFilter) {
                ScanFilterEnum.NONE -> isABBDevice(bleDevice.name) || isEkipDevice(bleDevice.name) || isM4MDevice(bleDevice.name) || isEkipUpProDevice(bleDevice.name) || isVirginDevice(bleDevice.name) || isOTADevice(bleDevice)
                ScanFilterEnum.EKIP -> isEkipDevice(bleDevice.name)
                ScanFilterEnum.EKIP_UP_PRO -> isEkipUpProDevice(bleDevice.name)
                ScanFilterEnum.M4M -> isM4MDevice(bleDevice.name)
                else -> (isABBDevice(bleDevice.name) || isEkipDevice(bleDevice.name) || isM4MDevice(bleDevice.name) || isEkipUpProDevice(bleDevice.name) || isVirginDevice(bleDevice.name) || isOTADevice(bleDevice)
                        )
            }
        }

        /**
         * Branches are tested top to bottom and the first match wins, so specific prefixes must
         * stay above the broader ones they share a start with. Returns null when nothing matches,
         * so callers need their own fallback image.
         */
        fun getDeviceImage(name: String?): Int? {
            val cleanName = cleanName(name)
            return when {
                // The exact names are compared after cleaning, so spaces, dots and hyphens in the
                // advertised name do not prevent a match.
                cleanName.startsWith("abb_xt2", true) || cleanName.startsWith("abb_xt4", true) || cleanName.equals("EkipTouchLSIGTmaxXT2", true) || cleanName.equals("EkipTouchLSIGTmaxXT4", true) -> {
                    R.drawable.product_device_139
                }
                cleanName.startsWith("abb_xt5", true) || cleanName.equals("EkipTouchLSIGTmaxXT5", true) -> {
                    R.drawable.product_device_137
                }
                cleanName.startsWith("abb_xt7", true) || cleanName.equals("EkipTouchLSIGTmaxXT7", true) -> {
                    R.drawable.product_device_138
                }
                cleanName.startsWith("abb_m4m30", true) || cleanName.startsWith("m4m_m4m30", true) || cleanName.startsWith("m4m30", true) -> {
                    R.drawable.product_device_287
                }
                cleanName.startsWith("abb_m4m20", true) || cleanName.startsWith("m4m_m4m20", true) || cleanName.startsWith("m4m20", true) -> {
                    R.drawable.product_device_286
                }
                // This is the broad branch for the family; it sits after the 30 and 20 branches so
                // that those names still get their own images.
                cleanName.startsWith("m4m_", true) || cleanName.startsWith("abb_m4m", true) || cleanName.startsWith("m4m_m4m", true) -> {
                    R.drawable.product_device_287
                }
                cleanName.startsWith("m4m2x", true) -> {
                    R.drawable.product_device_289
                }
                // Sits after the longer family prefixes above, so only names with this shorter
                // prefix that escaped those branches land here.
                cleanName.startsWith("abb_m4", true) || cleanName.startsWith("abb_ekipuppro", true) || cleanName.startsWith("EkipUPPRO", true) -> {
                    R.drawable.product_device_168
                }
                cleanName.startsWith("abbekiptouch", true) || cleanName.startsWith("Emax2", true) || cleanName.equals("EkipTouchLSIGEmax2", true) -> {
                    R.drawable.product_device_132
                }
                cleanName.startsWith("cmtcn011", true) -> {
                    R.drawable.product_smr_cmtcn
                }
                // Matches by name only, so a device found through its advertising marker but with
                // some other name gets null.
                cleanName.startsWith("ota", true) || cleanName.startsWith("abbota", true)  -> {
                    R.drawable.product_device_ota_undefined
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Null becomes the empty string, so every prefix test fails for null. lowercase() is
         * locale-independent. Hyphens, dots and spaces are removed but underscores are kept; e.g.
         * "Abc-X.1 2" becomes "abcx12".
         */
        private fun cleanName(name: String?): String {
            return name?.lowercase()?.replace("-", "")?.replace(".", "")?.replace(" ", "") ?: ""
        }
    }

}
