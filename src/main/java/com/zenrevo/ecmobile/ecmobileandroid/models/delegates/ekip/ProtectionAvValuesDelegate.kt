/*
 * Single callback that receives a DeepSettingsVariableType from the views package rather than a
 * cache entity.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip

import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.DeepSettingsVariableType

interface ProtectionAvValuesDelegate {

    fun onUpdateValues(
        deepSettingsVariableType: DeepSettingsVariableType
    )
}
