/*
 * Single callback that receives a DeepSettings cache entity, like the other protection delegates.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeepSettings

interface ProtectionDetailDelegate {

    fun onUpdateVariables(protectionDeepSettingsCache: DeepSettings)
}
