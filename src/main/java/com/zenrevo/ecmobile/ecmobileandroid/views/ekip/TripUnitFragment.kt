/*
 * Hosts a tab bar child fragment and swaps one of four content fragments into
 * tripunit_content_layout as tabs are chosen. The tab listener records the chosen tab in
 * selectedTabItem and places content through FragmentHelper.replaceFragment on the activity. Back
 * stack changes on the activity then set the title and back button from the topmost fragment.
 * isInTabView and isInFirstTab compare that topmost fragment against the four content instances.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment.TabMenuEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring.MonitoringFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection.ProtectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

class TripUnitFragment : NavigationFragment(), FragmentManager.OnBackStackChangedListener {

    /**
     * Assigned in onCreateView from the fragment declared in the layout; selectTab depends on it,
     * so that must only be called once the view exists.
     */
    private lateinit var tabMenuFragment : TabMenuFragment

    /**
     * Each content fragment is created once per TripUnitFragment and reused on every switch, which
     * lets isInTabView and isInFirstTab recognize them by instance.
     */
    private val dashboardFragment = DashboardFragment()
    private val monitoringFragment: Fragment = MonitoringFragment()
    private val protectionFragment: Fragment = ProtectionFragment()
    private val configurationFragment: Fragment = ConfigurationFragment()

    /**
     * The last tab chosen through the menu; it starts at DASHBOARD, which matches the tab the menu
     * reports when the listener is registered.
     */
    private var selectedTabItem : TabMenuFragment.TabMenuEnum = TabMenuFragment.TabMenuEnum.DASHBOARD

    /**
     * Dismissed in onStop when present, so no prompt stays up once this fragment is no longer
     * visible.
     */
    private var dashboardPrompt: MaterialTapTargetPrompt? = null
    private var monitoringPrompt: MaterialTapTargetPrompt? = null
    private var protectionsPrompt: MaterialTapTargetPrompt? = null
    private var configurationPrompt: MaterialTapTargetPrompt? = null

    /**
     * The back stack listener goes on the activity's fragment manager because content is placed
     * there through FragmentHelper, not in childFragmentManager; onDestroyView removes it again.
     * Registering the tab listener immediately loads the dashboard.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_ekip_device, container, false)

        // Listen to back stack changes
        this.activity?.supportFragmentManager?.addOnBackStackChangedListener(this)

        // Get the tabbed menu fragment reference
        tabMenuFragment = this.childFragmentManager.findFragmentById(R.id.fragmentTabMenu) as TabMenuFragment

        // Implement the tab menu listener
        tabMenuFragment.setOnTabItemSelectedEventListener(object : TabMenuFragment.OnTabItemSelectedEventListener {
            // Runs once during registration with DASHBOARD, then on each tab selection, whether
            // tapped or set through selectTab; every path returns true.
            override fun onTabItemSelected(selectedTab: TabMenuEnum?, item: MenuItem?): Boolean {

                // Tab root screens have no back button; onBackStackChanged turns it on again only
                // for a titled NavigationFragment on top.
                showBackButton(false)

                // A null tab leaves the content as it is; only the back button is hidden.
                if (selectedTab == null) {
                    return true
                }

                // selectedTabItem is updated before the replace, so any back stack callback that
                // the replace triggers sees the new tab.
                when (selectedTab) {
                    TabMenuFragment.TabMenuEnum.DASHBOARD -> {
                        selectedTabItem = TabMenuEnum.DASHBOARD
                        FragmentHelper.replaceFragment(requireActivity(), dashboardFragment, R.id.tripunit_content_layout)
                    }
                    TabMenuFragment.TabMenuEnum.MONITORING -> {
                        selectedTabItem = TabMenuEnum.MONITORING
                        FragmentHelper.replaceFragment(requireActivity(), monitoringFragment, R.id.tripunit_content_layout)
                    }
                    TabMenuFragment.TabMenuEnum.PROTECTIONS -> {
                        selectedTabItem = TabMenuEnum.PROTECTIONS
                        FragmentHelper.replaceFragment(requireActivity(), protectionFragment, R.id.tripunit_content_layout)
                    }
                    TabMenuFragment.TabMenuEnum.CONFIGURATION -> {
                        selectedTabItem = TabMenuEnum.CONFIGURATION
                        FragmentHelper.replaceFragment(requireActivity(), configurationFragment, R.id.tripunit_content_layout)
                    }
                }

                return true
            }
        })

        return v
    }

    /**
     * Dismisses any prompt that was shown, since a prompt does not go away on its own when the
     * fragment stops.
     */
    override fun onStop() {
        super.onStop()

        dashboardPrompt?.dismiss()
        monitoringPrompt?.dismiss()
        protectionsPrompt?.dismiss()
        configurationPrompt?.dismiss()
    }

    /**
     * Unsubscribes before the view is torn down, so back stack changes no longer call
     * requireActivity on a fragment without a view.
     */
    override fun onDestroyView() {
        this.activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    /**
     * When the topmost fragment is a NavigationFragment with a non-empty title, its title and back
     * button choice are applied. In every other case the back button is hidden for whichever tab
     * is current, and the title is left as it was.
     */
    override fun onBackStackChanged() {

        val lastFragment = FragmentHelper.getLastFragment(requireActivity())
        if (lastFragment is NavigationFragment)
        {
            if (lastFragment.title.length > 0) {
                setTitle(lastFragment.title)
                showBackButton(lastFragment.showBackButton)
            } else {
                when (selectedTabItem) {
                    TabMenuFragment.TabMenuEnum.DASHBOARD -> {
                        showBackButton(false)
                    }
                    TabMenuFragment.TabMenuEnum.MONITORING -> {
                        showBackButton(false)
                    }
                    TabMenuFragment.TabMenuEnum.PROTECTIONS -> {
                        showBackButton(false)
                    }
                    TabMenuFragment.TabMenuEnum.CONFIGURATION -> {
                        showBackButton(false)
                    }
                }
            }
        } else {
            when (selectedTabItem) {
                TabMenuFragment.TabMenuEnum.DASHBOARD -> {
                    showBackButton(false)
                }
                TabMenuFragment.TabMenuEnum.MONITORING -> {
                    showBackButton(false)
                }
                TabMenuFragment.TabMenuEnum.PROTECTIONS -> {
                    showBackButton(false)
                }
                TabMenuFragment.TabMenuEnum.CONFIGURATION -> {
                    showBackButton(false)
                }
            }
        }

    }

    /**
     * Only moves the tab bar; the content switch happens in the tab listener registered in
     * onCreateView.
     */
    fun selectTab(tab: TabMenuEnum) {
        tabMenuFragment.selectTabItem(tab)
    }

    /**
     * Reflects the last tab handled by the tab listener, not a check of what is on screen.
     */
    fun getCurrentTab() : TabMenuEnum {
        return selectedTabItem
    }

    /**
     * True when the activity's topmost fragment is this fragment or one of the four content
     * instances, meaning no other screen has been pushed on top; any other fragment, or none,
     * gives false.
     */
    fun isInTabView(): Boolean {

        val lastFragment = FragmentHelper.getLastFragment(requireActivity())

        if (lastFragment == this) {
            return true
        }

        if (lastFragment == dashboardFragment) {
            return true
        }

        if (lastFragment == monitoringFragment) {
            return true
        }

        if (lastFragment == protectionFragment) {
            return true
        }

        if (lastFragment == configurationFragment) {
            return true
        }

        return false
    }

    /**
     * True only when the dashboard instance is on top; being on another tab, or on a screen pushed
     * over the dashboard, gives false.
     */
    fun isInFirstTab(): Boolean {
        val lastFragment = FragmentHelper.getLastFragment(requireActivity())
        if (lastFragment == dashboardFragment) {
            return true
        }

        return false
    }

}
