package com.zenrevo.ecmobile.ecmobileandroid.helpers

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.MainActivity
import com.zenrevo.ecmobile.ecmobileandroid.R

/**
 * Fragment navigation on the activity's support fragment manager. Screens pushed from the side or
 * from the bottom are added on top of the current one and go on the back stack (tagged with their
 * class name), so the back button pops them; replaceFragment swaps the content of a container
 * without touching the back stack (tab roots). A null activity (a detached fragment) is a no-op.
 */
object FragmentHelper {

    /**
     * Pushes [fragment] into [containerId], sliding in from the right. A fragment of the same
     * class as the one on top is not pushed twice (a double tap), unless [allowSameFragment].
     */
    fun addFragmentFromSide(activity: FragmentActivity?, fragment: Fragment, containerId: Int, allowSameFragment: Boolean = false) {
        addFragment(activity, fragment, containerId, allowSameFragment,
                R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
    }

    /** Pushes [fragment] into [containerId], sliding up from the bottom. */
    fun addFragmentFromBottom(activity: FragmentActivity?, fragment: Fragment, containerId: Int) {
        addFragment(activity, fragment, containerId, false,
                R.anim.slide_in_bottom, 0, 0, R.anim.slide_out_bottom)
    }

    private fun addFragment(activity: FragmentActivity?, fragment: Fragment, containerId: Int, allowSameFragment: Boolean,
                            enter: Int, exit: Int, popEnter: Int, popExit: Int) {
        if (activity == null || activity.isFinishing) return
        hideKeyboard(activity)

        val tag = fragment.javaClass.simpleName
        if (!allowSameFragment && getCurrentFragment(activity)?.javaClass == fragment.javaClass) return

        activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /** Shows [fragment] in [containerId] in place of its content. No back stack entry is added. */
    fun replaceFragment(activity: FragmentActivity?, fragment: Fragment, containerId: Int) {
        if (activity == null || activity.isFinishing) return

        activity.supportFragmentManager.beginTransaction()
                .replace(containerId, fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
    }

    /**
     * Adds [fragment] as a child of [container], each in its own new frame appended to the
     * container, so several fragments can be stacked in one layout.
     */
    fun addFragmentToContainer(context: Context?, fragmentManager: FragmentManager, container: ViewGroup, fragment: Fragment) {
        if (context == null) return

        val frameLayout = FrameLayout(context)
        frameLayout.id = View.generateViewId()
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        container.addView(frameLayout)

        fragmentManager.beginTransaction()
                .add(frameLayout.id, fragment)
                .commitAllowingStateLoss()
    }

    /** Re-creates the view of [fragment] in place. */
    fun refreshFragment(activity: FragmentActivity?, fragment: Fragment) {
        if (activity == null || activity.isFinishing) return

        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNowAllowingStateLoss()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNowAllowingStateLoss()
    }

    /** Pops the top screen of the back stack. */
    fun popBackFragment(activity: FragmentActivity?) {
        if (activity == null) return
        hideKeyboard(activity)

        val fragmentManager = activity.supportFragmentManager
        if (!fragmentManager.isStateSaved && fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * Returns to the home screen: in MainActivity every pushed screen is popped, leaving
     * HomeFragment; any other activity is closed, which leads back to MainActivity.
     */
    fun popToHomeFragment(activity: FragmentActivity?) {
        if (activity == null) return
        hideKeyboard(activity)

        if (activity is MainActivity) {
            val fragmentManager = activity.supportFragmentManager
            if (!fragmentManager.isStateSaved && fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        } else {
            activity.finish()
        }
    }

    /**
     * The screen on top: the fragment of the last back stack entry, or, with an empty back stack,
     * the last fragment added.
     */
    fun getCurrentFragment(activity: FragmentActivity?): Fragment? {
        if (activity == null) return null

        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            val entry = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1)
            val fragment = fragmentManager.findFragmentByTag(entry.name)
            if (fragment != null) return fragment
        }
        return getLastFragment(activity)
    }

    /** The last fragment added to the activity's fragment manager, back stack or not. */
    fun getLastFragment(activity: FragmentActivity?): Fragment? {
        if (activity == null) return null

        return activity.supportFragmentManager.fragments.lastOrNull()
    }

    /** Hides the soft keyboard, whichever view holds the focus. */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return

        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
