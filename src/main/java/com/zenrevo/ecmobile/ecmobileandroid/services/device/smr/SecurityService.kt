/*
 * Builds the editable security settings of an SMR device as AccordionItems and writes the user's
 * edits back as pending raw values on the device variables. getSecurityVariables creates up to
 * four items, each named after a device variable. saveSecurityVariables later matches items to
 * variables by that name, so those names must stay as they were. Passwords must be exactly four
 * digits and are stored as the four bytes of their integer value. A save that would leave
 * protection switched on with no pending password is rejected, and only the protection change is
 * discarded.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.smr

import android.content.Context
import android.text.TextUtils

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConverterHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRDevice
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.BitType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.SMRModeType
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService

import java.util.Locale

import javax.inject.Inject

class SecurityService  @Inject constructor(){
   /**
    * Despite its name, this is the SMR device service. Every read and write in this class goes
    * through its smrDevice.
    */
   private val nfcDeviceService : SMRDeviceService = DaggerSMRComponent.create().getSmrDeviceService()
    /**
     * Each item's name is the device variable name, and saveSecurityVariables uses it to route the
     * item. The type number picks how the item is shown: 3 for the two flag items, 1 for the NFC
     * mode choice, 5 for the password entry.
     */
    fun getSecurityVariables(context: Context): ArrayList<AccordionItem> {
        val smr: SMRDevice = nfcDeviceService.smrDevice
        val security = ArrayList<AccordionItem>()

        // Add 'ParameterLock' only if the device has Modbus or a display
        if (smr.hasModbus() || smr.hasDisplay()) {
            security.add(object : AccordionItem() {
                init {
                    val translationStringKey = smr.parameterLock.name.lowercase(Locale.ROOT)
                    name = smr.parameterLock.name
                    title = UtilityService.getStringResource(
                        context,
                        "smr_security_$translationStringKey"
                    )
                    value = smr.parameterLock.lastValueAsString
                    type = 3
                    icon = "ic_smr_parameter_lock"
                }
            })
        }

        // Add 'NfcMode'
        security.add(object : AccordionItem() {
            init {
                val translationStringKey = smr.nfcMode.name.lowercase(Locale.ROOT)
                name = smr.nfcMode.name
                title = UtilityService.getStringResource(
                    context,
                    "smr_security_$translationStringKey"
                )
                value = smr.nfcMode.lastValueAsString
                type = 1
                icon = "ic_smr_nfc"
                // The range is inclusive, so the choices are SMRModeType.toString(0) up to and
                // including the string for SMREnabled's ordinal.
                for (i in 0..SMRModeType.SMRModeTypeEnum.SMREnabled.ordinal ) {
                    values.add(
                        SMRModeType.toString(
                            i
                        )
                    )
                }
            }
        })

        // Add 'PasswordProtection'
        security.add(object : AccordionItem() {
            init {
                val translationStringKey =
                    smr.enablePasswordProtection.name.lowercase(Locale.ROOT)
                name = smr.enablePasswordProtection.name
                title = UtilityService.getStringResource(
                    context,
                    "smr_security_$translationStringKey"
                )
                value = smr.enablePasswordProtection.lastValueAsString
                type = 3
                icon = "ic_smr_password_protection"
            }
        })

        // Add 'SmrPassword'
        security.add(object : AccordionItem() {
            init {
                val translationStringKey = smr.passwordVariable.name.lowercase(Locale.ROOT)
                name = smr.passwordVariable.name
                title = UtilityService.getStringResource(
                    context,
                    "smr_security_$translationStringKey"
                )
                // No value is set, so the password field starts empty. Saving an empty value
                // writes nothing, because isPasswordValid rejects it.
                type = 5
                icon = "ic_smr_change_password"
                // Matches PASSWORD_LENGTH, which isPasswordValid enforces on save.
                limit = 4
                isNumeric = true
            }
        })
        return security
    }

    // Save the changes made to the security items
    fun saveSecurityVariables(security: ArrayList<AccordionItem>): Boolean {
        for (accordionItem in security) {
            if (accordionItem.name!!
                    .contentEquals(nfcDeviceService.smrDevice.parameterLock.name)
            ) {
                val sByte: ByteArray? =
                    ConverterHelper.intToByteArray(BitType.getEnum(accordionItem.value!!), 1)
                nfcDeviceService.smrDevice.parameterLock
                    .setNewValue(sByte)
            } else if (accordionItem.name!!
                    .contentEquals(nfcDeviceService.smrDevice.nfcMode.name)
            ) {
                val sByte = SMRModeType.getEnum(accordionItem.value!!).toByte()
                nfcDeviceService.smrDevice.nfcMode
                    .setNewValue(byteArrayOf(sByte))
            } else if (accordionItem.name!!
                    .contentEquals(nfcDeviceService.smrDevice.enablePasswordProtection.name)
            ) {
                // The new password is written here as well, so enabling protection and setting the
                // password work in either list order. If the password item comes later, it is
                // written a second time with the same bytes.
                var password: AccordionItem? = null
                for (x in security) {
                    if (x.name == nfcDeviceService.smrDevice.passwordVariable.name) {
                        password = x
                    }
                }
                // Throws NullPointerException if the list has no item named after
                // passwordVariable. A list from getSecurityVariables always has one.
                password!!
                if (isPasswordValid(password.value)) {
                    nfcDeviceService.smrDevice.passwordVariable
                        .setNewValue(encryptPassword(password.value!!))
                }
                val sByte: ByteArray? =
                    ConverterHelper.intToByteArray(BitType.getEnum(accordionItem.value!!), 1)
                nfcDeviceService.smrDevice.enablePasswordProtection
                    .setNewValue(sByte)
                // Checked only after the new protection value is staged, because
                // isPasswordEnabledButNotSet reads newRawValue.
                if (isPasswordEnabledButNotSet) {
                    discardEnablingPassword()
                    return false
                }
            } else if (accordionItem.name!!
                    .contentEquals(nfcDeviceService.smrDevice.passwordVariable.name)
            ) {
                if (isPasswordValid(accordionItem.value)) {
                    val sByte = encryptPassword(accordionItem.value!!)
                    nfcDeviceService.smrDevice.passwordVariable
                        .setNewValue(sByte)
                }
            }
        }
        return true
    }
    fun isPasswordProtectionEnabled(): Boolean {
        return nfcDeviceService.smrDevice.isPasswordProtectionEnabled()
    }
    fun isPasswordValid(password : String?): Boolean {
        // For example, "0420" passes, while "420", "12345" and "12a4" fail.
        return password != null && password.length == PASSWORD_LENGTH && TextUtils.isDigitsOnly(password)
    }
    /**
     * Copies character codes, not digit values: "1234" gives bytes 49, 50, 51, 52. Input shorter
     * than four characters throws.
     */
    fun getPasswordFromString(password: String): ByteArray {
        val b = ByteArray(4)
        for (i in 0 until PASSWORD_LENGTH) {
            b[i] = password[i].code.toByte()
        }
        return b
    }
    fun encryptPassword(password: String): ByteArray {
        // Leading zeros vanish in the integer, so "0042" is stored the same as the int 42, spread
        // over 4 bytes by ConverterHelper.
        val key = password.toInt()
        return ConverterHelper.intToByteArray(key,4)!!
    }
    private val isPasswordEnabledButNotSet: Boolean
        private get() {
            if (nfcDeviceService.smrDevice.enablePasswordProtection.newRawValue != null) {
                // True when the stored first byte is PASSWORD_ENABLED_VALUE (0), the staged first
                // byte is PASSWORD_DISABLED_VALUE (1), and no new password is pending. The
                // rawValue assertion assumes the variable has been read from the device before.
                val isPasswordEnabled =
                    nfcDeviceService.smrDevice.enablePasswordProtection.rawValue!![0] == PASSWORD_ENABLED_VALUE && nfcDeviceService.smrDevice.enablePasswordProtection.newRawValue!![0] == PASSWORD_DISABLED_VALUE
                return isPasswordEnabled && !nfcDeviceService.smrDevice.passwordVariable
                    .isPending
            }
            return false
        }
    fun discardNFCDisabled() {
        nfcDeviceService.smrDevice.nfcMode.discardPendingValue()
    }
    private fun discardEnablingPassword() {
        nfcDeviceService.smrDevice.enablePasswordProtection.discardPendingValue()
    }

    companion object {
        private const val PASSWORD_LENGTH = 4
        private const val PASSWORD_ENABLED_VALUE: Byte = 0
        private const val PASSWORD_DISABLED_VALUE: Byte = 1
    }

}
