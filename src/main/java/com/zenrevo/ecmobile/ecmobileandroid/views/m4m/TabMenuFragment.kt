/*
 * Wraps a four-item bottom navigation bar and converts between its menu item ids and
 * M4MTabMenuEnum values. Taps on the bar become enum values passed to one registered listener, and
 * selectTabItem works the other way, setting the bar's selected item from an enum. The nav view is
 * bound in onCreateView, so selectTabItem and setOnTabItemSelectedEventListener both need the view
 * to exist first. Registering the listener also fires it once for the dashboard.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.google.android.material.bottomnavigation.BottomNavigationView

class TabMenuFragment : Fragment() {

    private lateinit var deviceBottomNavView: BottomNavigationView
    /**
     * Single receiver of tab selections. Every recognised item dereferences it with !!, so it has
     * to be set before the user can tap the bar.
     */
    private var listener: OnTabItemSelectedEventListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_m4m_tab_menu, container, false)

        deviceBottomNavView = rootView.findViewById(R.id.deviceBottomNavView)
        deviceBottomNavView.setOnNavigationItemSelectedListener(object:BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Returning true marks the tapped item as selected. An id outside the four known
                // ones returns false and leaves the current selection as it was.
                when(item.itemId) {
                    R.id.navigation_dashboard -> {
                        listener!!.onTabItemSelected(M4MTabMenuEnum.DASHBOARD, item)
                    }
                    R.id.navigation_measurement -> {
                        listener!!.onTabItemSelected(M4MTabMenuEnum.MEASUREMENT, item)
                    }
                    R.id.navigation_configuration -> {
                        listener!!.onTabItemSelected(M4MTabMenuEnum.CONFIGURATION, item)
                    }
                    R.id.navigation_notifications -> {
                        listener!!.onTabItemSelected(M4MTabMenuEnum.NOTIFICATIONS, item)
                    }
                    else -> {
                        return false;
                    }
                }
                return true
            }
        })
        return rootView
    }

    enum class M4MTabMenuEnum {
        DASHBOARD,
        MEASUREMENT,
        CONFIGURATION,
        NOTIFICATIONS
    }

    /**
     * A null tab is ignored. Otherwise the matching menu id is assigned to selectedItemId, which
     * goes through the bar's own selection handling instead of calling the listener directly.
     */
    fun selectTabItem(selectedTab: M4MTabMenuEnum?) {
        if (selectedTab == null) {
            return
        }
        when (selectedTab) {
            M4MTabMenuEnum.CONFIGURATION -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_configuration
            }
            M4MTabMenuEnum.DASHBOARD -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_dashboard
            }
            M4MTabMenuEnum.MEASUREMENT -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_measurement
            }
            M4MTabMenuEnum.NOTIFICATIONS -> {
                deviceBottomNavView.selectedItemId = R.id.navigation_notifications
            }
        }
    }

    /**
     * The call reads deviceBottomNavView, so onCreateView must have run. A null argument is stored
     * and then dereferenced by the immediate dashboard callback.
     */
    fun setOnTabItemSelectedEventListener(eventListener: OnTabItemSelectedEventListener?) {
        listener = eventListener
        // Report the dashboard menu item as the initially selected tab
        listener!!.onTabItemSelected(M4MTabMenuEnum.DASHBOARD, deviceBottomNavView.menu.findItem(R.id.navigation_dashboard))
    }

    /**
     * The Boolean result is not read by this fragment's navigation handler, which returns its own
     * value.
     */
    interface OnTabItemSelectedEventListener {
        fun onTabItemSelected(selectedTab: M4MTabMenuEnum?, item: MenuItem?): Boolean
    }
}
