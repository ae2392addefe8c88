/*
 * Builds a ProtectionItem for protection G, naming it from a formatted string resource and setting
 * fixed dash text for threshold and time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip

import android.content.Context
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType

class QuickProtectionG(context: Context?) : ProtectionItem() {
    init {
        // A null context makes the safe call yield null, so name stays null.
        name = context?.getString(R.string.ekip_protection_name, "G")
        threshold = "-"
        time = "-"
        type = ProtectionType.TYPE_G
    }
}
