package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

import com.zenrevo.ecmobile.ecmobileandroid.modules.NotificationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.CommunicationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.ConfigurationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.DashboardModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SMRModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.smr.SecurityModule
import com.zenrevo.ecmobile.stubs.hosts.SmrRelayTag

import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

import java.lang.reflect.Modifier

/**
 * The SMR relay for one test: the NFC stand-in tag filled with a relay's memory image, a phone
 * with NFC switched on, and the app's SMR singletons (kept in the Dagger modules' companions)
 * started afresh.
 */
object SMRRelay {

    /** Identify_Device (sector 0, page 14) values: the exchange states the app knows. */
    val EXCHANGE_ENABLED = byteArrayOf(0x3C, 0x3C, 0x3C, 0x3C)
    val EXCHANGE_DISABLED = byteArrayOf(0x48, 0x48, 0x48, 0x48)

    const val CODE_2D = "1SVR750740R0110" + "A0" + "CM-TCN.011S" + "2310" + "S1200" + "52" + "23" + "00001234"

    fun freshApp() {
        for (module in listOf(SMRModule::class.java, ConfigurationModule::class.java, DashboardModule::class.java,
                SecurityModule::class.java, CommunicationModule::class.java, NotificationModule::class.java)) {
            for (field in module.declaredFields) {
                if (Modifier.isStatic(field.modifiers) && !field.type.name.endsWith("\$Companion")) {
                    field.isAccessible = true
                    field.set(null, null)
                }
            }
        }
        val context: Context = RuntimeEnvironment.getApplication()
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true)
    }

    /**
     * A relay that has been running: channel 1 PT100, channel 2 without sensor (wire break),
     * channel 3 PTC; relay 1 on; current setting active; no password protection.
     */
    fun relay(identify: ByteArray = EXCHANGE_ENABLED): SmrRelayTag {
        val tag = SmrRelayTag()
        // sector 0: relay states (page 4, byte 2: relay 1 = On)
        tag.setByte(0, 4, 2, 0x01)
        // sensor status (page 5, byte 0): ch1 OK, ch2 Wirebreak (2), ch3 OK
        tag.setByte(0, 5, 0, 0x02 shl 2)
        // measures: ch1 250, ch2 0, ch3 1000 (little-endian words)
        tag.setPage(0, 6, byteArrayOf(0xFA.toByte(), 0x00, 0x00, 0x00))
        tag.setPage(0, 7, byteArrayOf(0xE8.toByte(), 0x03, 0x00, 0x00))
        tag.setPage(0, 14, identify)
        // common settings (page 20): NFC mode 1 (bit 3), Celsius, backlight 3; Modbus address 1
        tag.setPage(0, 20, byteArrayOf(0x08, 0x00, 0x00, 0x03))
        tag.setPage(0, 21, byteArrayOf(0x01, 0x0A, 'A'.code.toByte(), 'B'.code.toByte()))
        // power-on delay 30 (page 29 word)
        tag.setPage(0, 29, byteArrayOf(0x1E, 0x00, 0x00, 0x00))
        // active profile (page 27, byte 2): CURRENT_SETTING
        tag.setByte(0, 27, 2, 0)
        // current setting (page 0x24): sensor ch1 PT100 (1), ch2 none (0), ch3 PTC (4)
        tag.setPage(0, 0x24, byteArrayOf(0x00, 0x01, 0x04, 0x00))
        // sector 1: 2D code, firmware 1.2.3, operating hours, password reset counter 2
        tag.setBytes(1, 0xB0, CODE_2D.toByteArray(Charsets.US_ASCII))
        tag.setPage(1, 0xBD, byteArrayOf(0x01, 0x02, 0x03, 0x00))
        tag.setPage(1, 25, byteArrayOf(0x10, 0x0E, 0x00, 0x00))
        tag.setByte(1, 2, 2, 2)
        return tag
    }

    /** Password "1234" on the tag: PWD is the ASCII digits, PACK their last two, AUTH0 page 4. */
    fun protect(tag: SmrRelayTag) {
        tag.setPassword("1234".toByteArray(Charsets.US_ASCII), "34".toByteArray(Charsets.US_ASCII), 0x04)
    }
}
