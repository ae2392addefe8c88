/*
 * Single callback that receives a DeepSettings entity plus a Boolean fromWriteNewValue flag.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeepSettings

interface ProtectionDeepSettingsDelegate {

    fun onUpdateProtectionDeepSettings(protections: DeepSettings, fromWriteNewValue: Boolean)
}
