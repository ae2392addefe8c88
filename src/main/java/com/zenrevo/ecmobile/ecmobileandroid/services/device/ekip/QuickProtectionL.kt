/*
 * Builds a ProtectionItem tagged TYPE_L, whose name comes from the shared protection-name resource
 * with "L" as its argument.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType

class QuickProtectionL(context: Context?) : ProtectionItem() {
    init {
        // The context is optional; without one, name ends up null.
        name = context?.getString(R.string.ekip_protection_name, "L")
        // Threshold and time both hold the literal "-" text.
        threshold = "-"
        time = "-"
        type = ProtectionType.TYPE_L
    }
}
