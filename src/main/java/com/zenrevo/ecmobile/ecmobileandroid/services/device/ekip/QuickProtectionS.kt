/*
 * Builds a ProtectionItem tagged TYPE_S, named through the shared protection-name resource with
 * "S" as its argument.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType

class QuickProtectionS(context: Context?) : ProtectionItem() {
    init {
        // If context is null the safe call returns null, so name is null.
        name = context?.getString(R.string.ekip_protection_name, "S")
        // Threshold and time are both set to the literal "-" text.
        threshold = "-"
        time = "-"
        type = ProtectionType.TYPE_S
    }
}
