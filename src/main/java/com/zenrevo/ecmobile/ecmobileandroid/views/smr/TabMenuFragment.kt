/*
 * Wraps a bottom navigation bar and maps between its menu item ids and NFCTabMenuEnum values in
 * both directions. User taps reach onNavigationItemSelected, which forwards the matching enum to
 * the single registered listener. selectTabItem goes the other way by setting the bar's selected
 * id, which the Material bar routes through the same selection listener. onCreateView must run
 * before selectTabItem is called. A listener must be registered before a tap arrives.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class TabMenuFragment : Fragment() {
    /**
     * Assigned in onCreateView, and read by selectTabItem.
     */
    private lateinit var deviceBottomNavView: BottomNavigationView
    private var listener: OnTabItemSelectedEventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_smr_tab_menu, container, false)
        deviceBottomNavView = view.findViewById(R.id.deviceBottomNavView)
        // Returning true lets the bar mark the tapped item as selected. An id not listed here
        // returns false, which leaves the selection unchanged. The listener's own Boolean result
        // is ignored.
        deviceBottomNavView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.navigation_dashboard -> {
                        // The listener is dereferenced with !!, so
                        // setOnTabItemSelectedEventListener has to have been called with a
                        // non-null listener before the user can tap.
                        listener!!.onTabItemSelected(NFCTabMenuEnum.DASHBOARD)
                        return true
                    }
                    R.id.navigation_settings -> {
                        listener!!.onTabItemSelected(NFCTabMenuEnum.CONFIGURATION)
                        return true
                    }
                    R.id.navigation_common_settings -> {
                        listener!!.onTabItemSelected(NFCTabMenuEnum.COMMON_SETTINGS)
                        return true
                    }
                    R.id.navigation_security -> {
                        listener!!.onTabItemSelected(NFCTabMenuEnum.SECURITY)
                        return true
                    }
                }
                return false
            }
        })
        return view
    }

    /**
     * A null tab changes nothing. Any other value moves the highlight and triggers the same
     * listener path as a real tap.
     */
    fun selectTabItem(selectedTab: NFCTabMenuEnum?) {
        when (selectedTab) {
            NFCTabMenuEnum.DASHBOARD -> deviceBottomNavView.selectedItemId = R.id.navigation_dashboard
            NFCTabMenuEnum.CONFIGURATION -> deviceBottomNavView.selectedItemId = R.id.navigation_settings
            NFCTabMenuEnum.COMMON_SETTINGS -> deviceBottomNavView.selectedItemId = R.id.navigation_common_settings
            NFCTabMenuEnum.SECURITY -> deviceBottomNavView.selectedItemId = R.id.navigation_security
            null -> {}
        }
    }

    interface OnTabItemSelectedEventListener {
        fun onTabItemSelected(selectedTab: NFCTabMenuEnum?): Boolean
    }

    /**
     * The new listener is told about DASHBOARD at once, so its content can start on the dashboard.
     * The bar's highlighted item is not changed here. Passing null clears the listener and fires
     * nothing.
     */
    fun setOnTabItemSelectedEventListener(eventListener: OnTabItemSelectedEventListener?) {
        listener = eventListener
        listener?.onTabItemSelected(NFCTabMenuEnum.DASHBOARD)
    }

    enum class NFCTabMenuEnum {
        DASHBOARD, CONFIGURATION, COMMON_SETTINGS, SECURITY
    }
}
