/*
 * Hosts the trip-unit screen: a child TabMenuFragment plus a content area into which one of four
 * tab fragments is swapped. The four tab fragments are created once with this fragment and reused
 * on every switch, and selectedTabItem records the last tab chosen. A tab choice flows from the
 * menu's listener into FragmentHelper.replaceFragment on tripunit_content_layout. A listener on
 * the activity's back stack updates the title and back button as screens are pushed or popped.
 * isInTabView and isInFirstTab inspect the top fragment to tell whether a tab root is showing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings.CommonSettingsFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration.ConfigurationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard.DashboardFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.smr.security.SecurityFragment

class TripUnitFragment : NavigationFragment(), FragmentManager.OnBackStackChangedListener {
    private lateinit var tabMenuFragment: TabMenuFragment
    /**
     * These are built once in init and kept for this fragment's lifetime. isInTabView and
     * isInFirstTab compare the top fragment against these exact instances, and Fragment equality
     * is identity.
     */
    private val dashboardFragment: Fragment
    private val configurationFragment: Fragment
    private val commonSettingsFragment: Fragment
    private val securityFragment: Fragment
    /**
     * Starts as DASHBOARD, which matches the DASHBOARD event the menu fires as soon as the
     * listener is attached.
     */
    private var selectedTabItem: TabMenuFragment.NFCTabMenuEnum

    init {
        dashboardFragment = DashboardFragment()
        configurationFragment = ConfigurationFragment()
        commonSettingsFragment = CommonSettingsFragment()
        securityFragment = SecurityFragment()
        selectedTabItem = TabMenuFragment.NFCTabMenuEnum.DASHBOARD
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_smr_device, container, false)
        // Added here and removed in onDestroyView, so each view creation has one matching removal.
        activity?.supportFragmentManager?.addOnBackStackChangedListener(this)
        // The fragment at this id in childFragmentManager must be a TabMenuFragment and must exist
        // once the layout is inflated, or the cast throws.
        tabMenuFragment = childFragmentManager.findFragmentById(R.id.fragmentNFCTabMenu) as TabMenuFragment
        // Attaching the listener fires DASHBOARD at once, so the dashboard fragment is placed in
        // the content area while this view is being created.
        tabMenuFragment.setOnTabItemSelectedEventListener(object : TabMenuFragment.OnTabItemSelectedEventListener {
            override fun onTabItemSelected(selectedTab: TabMenuFragment.NFCTabMenuEnum?): Boolean {
                showBackButton(false)
                // The tab is recorded before the content is replaced, so getCurrentTab and
                // onBackStackChanged see the new tab. A null tab replaces nothing but still
                // returns true.
                when (selectedTab) {
                    TabMenuFragment.NFCTabMenuEnum.DASHBOARD -> {
                        selectedTabItem = TabMenuFragment.NFCTabMenuEnum.DASHBOARD
                        FragmentHelper.replaceFragment(
                            requireActivity(),
                            dashboardFragment, R.id.tripunit_content_layout
                        )
                        return true
                    }
                    TabMenuFragment.NFCTabMenuEnum.CONFIGURATION -> {
                        selectedTabItem = TabMenuFragment.NFCTabMenuEnum.CONFIGURATION
                        FragmentHelper.replaceFragment(
                            requireActivity(),
                            configurationFragment, R.id.tripunit_content_layout
                        )
                        return true
                    }
                    TabMenuFragment.NFCTabMenuEnum.COMMON_SETTINGS -> {
                        selectedTabItem = TabMenuFragment.NFCTabMenuEnum.COMMON_SETTINGS
                        FragmentHelper.replaceFragment(
                            requireActivity(),
                            commonSettingsFragment, R.id.tripunit_content_layout
                        )
                        return true
                    }
                    TabMenuFragment.NFCTabMenuEnum.SECURITY -> {
                        selectedTabItem = TabMenuFragment.NFCTabMenuEnum.SECURITY
                        FragmentHelper.replaceFragment(
                            requireActivity(),
                            securityFragment, R.id.tripunit_content_layout
                        )
                        return true
                    }
                    null -> {}
                }
                return true
            }
        })
        return view
    }

    override fun onDestroyView() {
        activity?.supportFragmentManager?.removeOnBackStackChangedListener(this)
        super.onDestroyView()
    }

    override fun onBackStackChanged() {
        // Back stack changes can arrive while this fragment is detached. The check keeps
        // requireActivity from throwing.
        if (activity != null) {
            val lastFragment = FragmentHelper.getLastFragment(requireActivity())
            // Untitled or non-navigation screens hide the back button; titled ones supply their own title and back button.
            if (lastFragment is NavigationFragment && lastFragment.title.isEmpty() || lastFragment !is NavigationFragment) {
                // All four branches hide the back button, so the chosen tab does not change the
                // outcome. The title is left as it was. For example, a plain Fragment on top hides
                // the button and keeps the old title.
                when (selectedTabItem) {
                    TabMenuFragment.NFCTabMenuEnum.DASHBOARD -> showBackButton(false)
                    TabMenuFragment.NFCTabMenuEnum.CONFIGURATION -> showBackButton(false)
                    TabMenuFragment.NFCTabMenuEnum.COMMON_SETTINGS -> showBackButton(false)
                    TabMenuFragment.NFCTabMenuEnum.SECURITY -> showBackButton(false)
                }
            } else {
                // A titled NavigationFragment on top has its title and showBackButton flag copied
                // onto this fragment.
                val fragment = lastFragment as NavigationFragment
                title = fragment.title
                showBackButton(fragment.showBackButton)
            }
        }
    }

    /**
     * Goes through the bar rather than replacing content directly, so selectedTabItem and the
     * content update as they would after a tap.
     */
    fun selectTab(tab: TabMenuFragment.NFCTabMenuEnum) {
        tabMenuFragment.selectTabItem(tab)
    }

    /**
     * Returns the last tab chosen, not what is on top. After a detail screen is pushed, it still
     * reports the tab underneath.
     */
    fun getCurrentTab(): TabMenuFragment.NFCTabMenuEnum {
        return selectedTabItem
    }

    /**
     * Returns true only when the top fragment is this one or one of the four tab roots. Any pushed
     * screen gives false. Needs an attached activity, or requireActivity throws.
     */
    fun isInTabView(): Boolean {
        val lastFragment = FragmentHelper.getLastFragment(requireActivity())

        if(lastFragment == this) return true
        if(lastFragment == dashboardFragment) return true
        if(lastFragment == configurationFragment) return true
        if(lastFragment == commonSettingsFragment) return true
        if(lastFragment == securityFragment) return true

        return false
    }

    /**
     * Only the dashboard instance counts. Unlike isInTabView, this fragment itself being on top
     * returns false.
     */
    fun isInFirstTab(): Boolean {
        val lastFragment = FragmentHelper.getLastFragment(requireActivity())

        if(lastFragment == dashboardFragment) return true

        return false
    }

}
