/*
 * Provides the argument-free navigation action that the splash screen uses to reach the
 * resource-check destination.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

class SplashFragmentDirections private constructor() {
  companion object {
    fun actionToFragCheckResource(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_frag_check_resource)

  }
}
