/*
 * Builds a ProtectionItem for protection I, with "I" formatted into the shared protection-name
 * resource and dash text for threshold and time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType

class QuickProtectionI(context: Context?) : ProtectionItem() {
    init {
        // A null context leaves name null rather than throwing.
        name = context?.getString(R.string.ekip_protection_name, "I")
        threshold = "-"
        time = "-"
        type = ProtectionType.TYPE_I
    }
}
