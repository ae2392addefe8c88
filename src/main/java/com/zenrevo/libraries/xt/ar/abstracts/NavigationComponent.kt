package com.zenrevo.libraries.xt.ar.abstracts

import androidx.annotation.IdRes
import androidx.navigation.NavDirections

/**
 * Easy to mock interface, handling typical navigation cases when Navigation component is used
 */
interface NavigationComponent {

    /**
     * navigates using Safe Args
     */
    fun navigateTo(dest: NavDirections)

    /**
     * Navigates to particular actionId
     */
    fun navigateTo(@IdRes dest: Int)

    /**
     * Goes up one level in the navigation graph. What happens at the start destination is up to
     * the implementation.
     */
    fun navigateUp()

}
