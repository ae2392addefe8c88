/*
 * Shows a four-item bottom navigation bar and turns each tap into a TabMenuEnum value for one
 * registered listener. The host registers with setOnTabItemSelectedEventListener, which needs the
 * view from onCreateView because it reports DASHBOARD at once. After that, taps go through the
 * callback set up in onCreateView, and selectTabItem drives that same path from code.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class TabMenuFragment : Fragment() {
    enum class TabMenuEnum {
        DASHBOARD,
        MONITORING,
        CONFIGURATION,
        PROTECTIONS
    }

    private lateinit var deviceBottomNavView: BottomNavigationView

    /**
     * The single receiver of tab events, replaced on each registration; the navigation callback
     * dereferences it with !!, so it assumes one is set before the first tap.
     */
    private var listener : OnTabItemSelectedEventListener? = null

    interface OnTabItemSelectedEventListener {
        fun onTabItemSelected(selectedTab: TabMenuEnum?, item: MenuItem?) : Boolean
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_ekip_tab_menu, container, false)

        deviceBottomNavView = v.findViewById(R.id.deviceBottomNavView)

        deviceBottomNavView.setOnNavigationItemSelectedListener(object: BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Each known menu id maps to one enum value and returns true, which lets the bar
                // mark the item as selected; an unknown id returns false and leaves the selection
                // unchanged.
                return when (item.itemId) {
                    R.id.navigation_dashboard -> {
                        listener!!.onTabItemSelected(TabMenuEnum.DASHBOARD, item)
                        true
                    }
                    R.id.navigation_monitoring -> {
                        listener!!.onTabItemSelected(TabMenuEnum.MONITORING, item)
                        true
                    }
                    R.id.navigation_configuration -> {
                        listener!!.onTabItemSelected(TabMenuEnum.CONFIGURATION, item)
                        true
                    }
                    R.id.navigation_protections -> {
                        listener!!.onTabItemSelected(TabMenuEnum.PROTECTIONS, item)
                        true
                    }
                    else -> false
                }
            }
        })

        return v
    }

    /**
     * Setting selectedItemId makes BottomNavigationView run its item-selected listener, so a call
     * here reaches the host the same way a user tap does; a null tab does nothing.
     */
    fun selectTabItem(selectedTab: TabMenuEnum?) {

        if (selectedTab == null) {
            return
        }

        when (selectedTab) {
            TabMenuEnum.DASHBOARD -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_dashboard
            }
            TabMenuEnum.MONITORING -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_monitoring
            }
            TabMenuEnum.PROTECTIONS -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_protections
            }
            TabMenuEnum.CONFIGURATION -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_configuration
            }
        }
    }

    /**
     * Stores the listener, then reports DASHBOARD with the dashboard menu item so the host shows
     * its first content without a tap; deviceBottomNavView must already be set by onCreateView,
     * and a non-null listener is expected.
     */
    fun setOnTabItemSelectedEventListener(eventListener: OnTabItemSelectedEventListener?) {
        this.listener = eventListener
        eventListener!!.onTabItemSelected(TabMenuEnum.DASHBOARD, deviceBottomNavView.menu.findItem(R.id.navigation_dashboard))
    }

}
