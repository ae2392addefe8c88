/*
 * Builds the navigation actions that leave the initialization screen. One is an argument-free
 * action to the live scene; the other is a global action into initialization that forwards its
 * four strings to NavMainDirections.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.NavMainDirections
import com.zenrevo.libraries.xt.ar.R

class ArInitializationFragmentDirections private constructor() {
    companion object {
        /**
         * Carries only the action id, with no arguments.
         */
        fun actionFromArInitalizationToFragSceneArLive(): NavDirections =
                ActionOnlyNavDirections(R.id.action_from_ar_initalization_to_frag_scene_ar_live)

        fun actionFromGlobalToFragArInitialization(
            arFileDat: String,
            arFileJson: String,
            arFileXml: String,
            deviceFamily: String
        ): NavDirections = NavMainDirections.actionFromGlobalToFragArInitialization(arFileDat,
                arFileJson, arFileXml, deviceFamily)
    }
}
