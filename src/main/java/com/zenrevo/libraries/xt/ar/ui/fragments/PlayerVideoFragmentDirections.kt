/*
 * Gives the video player screen the global action into AR initialization, passing its four strings
 * unchanged to NavMainDirections.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.NavMainDirections

class PlayerVideoFragmentDirections private constructor() {
    companion object {
        fun actionFromGlobalToFragArInitialization(
            arFileDat: String,
            arFileJson: String,
            arFileXml: String,
            deviceFamily: String
        ): NavDirections = NavMainDirections.actionFromGlobalToFragArInitialization(arFileDat, arFileJson, arFileXml, deviceFamily)
    }
}
