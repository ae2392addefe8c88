/*
 * Hosts the M4M device screen: a child tab menu fragment plus a content area that shows one of
 * four tab fragments at a time. On view creation it first checks the device's restricted-access
 * mode, which can end the screen or overlay a PIN entry. It then registers a listener on the tab
 * menu that swaps the matching fragment into the content layout and records the selected tab.
 * selectedTabItem is the state read by getCurrentTab and onBackStackChanged. The four tab
 * fragments are created once per instance, so identity checks in isInTabView and isInFirstTab can
 * recognise them on top of the activity's stack.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.InsertPinFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement.MeasurementFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications.NotificationsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment.M4MTabMenuEnum

class TripUnitFragment : NavigationFragment(), FragmentManager.OnBackStackChangedListener {

    private lateinit var tabMenuFragment: TabMenuFragment
    /**
     * Created once with this fragment and reused on every switch to this tab, so FragmentHelper
     * finds this same instance on top of the stack.
     */
    private val dashboardFragment: Fragment = DashboardFragment()
    private val measurementFragment: Fragment = MeasurementFragment()
    private val configurationFragment: Fragment = ConfigurationFragment()
    private val notificationsFragment: Fragment = NotificationsFragment()
    /**
     * Starts at DASHBOARD, matching the callback TabMenuFragment sends as soon as its listener is
     * registered.
     */
    private var selectedTabItem: M4MTabMenuEnum = M4MTabMenuEnum.DASHBOARD
    /**
     * Each service comes from a freshly created Dagger component when this fragment is
     * constructed.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val bleConnectionService: BLEConnectionService = DaggerBLEComponent.create().bleConnectionService
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().dashboardService


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_m4m_device, container, false)

        // Value 1 ends the screen before the tab menu is wired, so tabMenuFragment stays
        // uninitialized and selectTab must not be called afterwards. Value 2 adds the PIN entry
        // over deviceMainLayout and then continues with the normal setup. Any other value goes
        // straight to setup.
        when (deviceService.isM4MRestrictedAccess) {
            1 -> {
                // Restricted access: disconnect the device and go back to the home view.
                bleConnectionService.disconnect()
                FragmentHelper.popToHomeFragment(activity)
                return rootView
            }
            2 -> {
                // Restricted access that can be unlocked with a PIN: show the PIN entry.
                FragmentHelper.addFragmentFromBottom(requireActivity(), InsertPinFragment(), R.id.deviceMainLayout)
            }
        }

        // Setup Tab Menu Fragment
        tabMenuFragment = childFragmentManager.findFragmentById(R.id.fragmentM4MTabMenu) as TabMenuFragment
        // Registering makes TabMenuFragment report DASHBOARD at once, so the dashboard is placed
        // into tripunit_content_layout during this call. The child's view must already exist,
        // because registration reads its navigation view.
        tabMenuFragment.setOnTabItemSelectedEventListener(object: TabMenuFragment.OnTabItemSelectedEventListener {
            override fun onTabItemSelected(selectedTab: M4MTabMenuEnum?, item: MenuItem?): Boolean {
                // Every tab switch starts with the back button hidden, and onBackStackChanged may
                // show it again.
                showBackButton(false)
                when (selectedTab) {
                    M4MTabMenuEnum.DASHBOARD -> {
                        selectedTabItem = M4MTabMenuEnum.DASHBOARD
                        FragmentHelper.replaceFragment(requireActivity(), dashboardFragment, R.id.tripunit_content_layout)
                    }
                    M4MTabMenuEnum.MEASUREMENT -> {
                        selectedTabItem = M4MTabMenuEnum.MEASUREMENT
                        FragmentHelper.replaceFragment(requireActivity(), measurementFragment, R.id.tripunit_content_layout)
                    }
                    M4MTabMenuEnum.CONFIGURATION -> {
                        selectedTabItem = M4MTabMenuEnum.CONFIGURATION
                        FragmentHelper.replaceFragment(requireActivity(), configurationFragment, R.id.tripunit_content_layout)
                    }
                    M4MTabMenuEnum.NOTIFICATIONS -> {
                        selectedTabItem = M4MTabMenuEnum.NOTIFICATIONS
                        FragmentHelper.replaceFragment(requireActivity(), notificationsFragment, R.id.tripunit_content_layout)
                    }
                    // A null tab keeps the current content and selectedTabItem unchanged but still
                    // returns true.
                    null -> {
                    }
                }
                return true
            }
        })

        return rootView
    }

    /**
     * If a NavigationFragment with a non-empty title is on top, it decides the back button itself.
     * Otherwise the current tab decides: on the dashboard this fragment's own showBackButton value
     * is applied, and the other three tabs hide the button.
     */
    override fun onBackStackChanged() {
        val currentFragment = FragmentHelper.getLastFragment(requireActivity())
        if (currentFragment is NavigationFragment && currentFragment.title.isNotEmpty()) {
            showBackButton(currentFragment.showBackButton)
        } else {
            when (selectedTabItem) {
                M4MTabMenuEnum.DASHBOARD -> {
                    showBackButton(showBackButton)
                }
                M4MTabMenuEnum.MEASUREMENT -> {
                    showBackButton(false)
                }
                M4MTabMenuEnum.CONFIGURATION -> {
                    showBackButton(false)
                }
                M4MTabMenuEnum.NOTIFICATIONS -> {
                    showBackButton(false)
                }
            }
        }
    }

    /**
     * Goes through the tab menu rather than replacing content here, so programmatic switches share
     * the selection path used by taps.
     */
    fun selectTab(tab: M4MTabMenuEnum) {
        tabMenuFragment.selectTabItem(tab)
    }

    /**
     * Reflects the last tab handled by the listener, not whichever fragment is currently on top.
     */
    fun getCurrentTab(): M4MTabMenuEnum {
        return selectedTabItem
    }

    /**
     * Returns true when the activity's top fragment is this screen or one of its four tab
     * instances, compared with the when subject's equality check. Any other fragment on top
     * returns false.
     */
    fun isInTabView(): Boolean {
        when (FragmentHelper.getLastFragment(requireActivity())) {
            this -> {
                return true
            }
            dashboardFragment -> {
                return true
            }
            measurementFragment -> {
                return true
            }
            configurationFragment -> {
                return true
            }
            notificationsFragment -> {
                return true
            }
        }
        return false
    }

    /**
     * Only the dashboard instance counts as the first tab. This fragment itself being on top
     * returns false here, unlike in isInTabView.
     */
    fun isInFirstTab(): Boolean {
        when (FragmentHelper.getLastFragment(requireActivity())) {
            dashboardFragment -> {
                return true
            }
        }
        return false
    }
}
