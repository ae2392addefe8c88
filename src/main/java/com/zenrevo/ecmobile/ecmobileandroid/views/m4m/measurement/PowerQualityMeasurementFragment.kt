/*
 * Hosts the power-quality tabs (THD, unbalances, power factor, cos phi) in a view pager and lets
 * only the selected tab's fragment poll the device. The tab listener maps a tab position to its
 * fragment and starts or stops that fragment's poller. The mapping depends on whether the
 * equipment is slave 286, which has one tab fewer. onPause stops every poller and sets
 * pollingPaused. onResume uses that flag to restart the selected tab's poller by selecting the tab
 * again.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ViewStatePagerAdapter
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager
import com.google.android.material.tabs.TabLayout

/**
 * A simple [Fragment] subclass.
 */
class PowerQualityMeasurementFragment : Fragment() {
    private lateinit var viewpager: WrapContentViewPager
    private lateinit var tabLayout: TabLayout
    private val thdFragment = PowerQualityTHDFragment()
    private val unbalancesFragment = PowerQualityUnbalancesFragment()
    private val powerFactorFragment = PowerQualityPowerFactorFragment()
    private val cosphiFragment = PowerQualityCosphiFragment()
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    /**
     * Only onPause sets this, so onResume restarts polling after a real pause but not on the first
     * resume after onCreateView, where THD polling is already started.
     */
    private var pollingPaused = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_m4m_measurement_powerquality, container, false)

        // The unbalances tab is not shown for slave #286 devices.
        val adapter = ViewStatePagerAdapter(activity?.supportFragmentManager)
        adapter.addFragment(thdFragment, getString(R.string.m4m_tab_item_measurement_power_quality_thd))
        // Tab positions shift with this check. For slave 286 the order is THD 0, power factor 1,
        // cos phi 2; otherwise it is THD 0, unbalances 1, power factor 2, cos phi 3. The listener
        // below uses the same two mappings.
        if (deviceService.equipment.slaveId != 286) {
            adapter.addFragment(unbalancesFragment, getString(R.string.m4m_tab_item_measurement_power_quality_unbalances))
        }
        adapter.addFragment(powerFactorFragment, getString(R.string.m4m_tab_item_measurement_power_quality_powerfactor))
        adapter.addFragment(cosphiFragment, getString(R.string.m4m_tab_item_measurement_power_quality_cosphi))

        // Initialize view pager.
        viewpager = rootView.findViewById(R.id.powerQualityMeasurementViewpager)
        // With at most four pages, a limit of 4 keeps every page attached, so each tab fragment
        // keeps its view and child adapter while it is off screen.
        viewpager.offscreenPageLimit=4
        viewpager.adapter = adapter
        // Update view pager height on page change.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                // Remeasures the pager for the page now shown, so its height follows that page's
                // content.
                viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
            }
            override fun onPageScrollStateChanged(i: Int) {}
        })

        // Initializing tab layout.
        tabLayout = rootView.findViewById(R.id.tabLayout)
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Fires when the already selected tab is selected again; onResume relies on this to
            // restart the current tab's poller.
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (deviceService.equipment.slaveId == 286) {
                    when (tab.position) {
                        0 -> thdFragment.startPolling()
                        1 -> powerFactorFragment.startPolling()
                        2 -> cosphiFragment.startPolling()
                    }
                } else {
                    when (tab.position) {
                        0 -> thdFragment.startPolling()
                        1 -> unbalancesFragment.startPolling()
                        2 -> powerFactorFragment.startPolling()
                        3 -> cosphiFragment.startPolling()
                    }
                }
            }

            // Stops the poller of the tab being left. For example, moving from position 1 to 2 on
            // a non-286 device stops unbalances while onTabSelected starts power factor.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (deviceService.equipment.slaveId == 286) {
                    when (tab.position) {
                        0 -> thdFragment.stopPolling()
                        1 -> powerFactorFragment.stopPolling()
                        2 -> cosphiFragment.stopPolling()
                    }
                } else {
                    when (tab.position) {
                        0 -> thdFragment.stopPolling()
                        1 -> unbalancesFragment.stopPolling()
                        2 -> powerFactorFragment.stopPolling()
                        3 -> cosphiFragment.stopPolling()
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (deviceService.equipment.slaveId == 286) {
                    when (tab.position) {
                        0 -> thdFragment.startPolling()
                        1 -> powerFactorFragment.startPolling()
                        2 -> cosphiFragment.startPolling()
                    }
                } else {
                    when (tab.position) {
                        0 -> thdFragment.startPolling()
                        1 -> unbalancesFragment.startPolling()
                        2 -> powerFactorFragment.startPolling()
                        3 -> cosphiFragment.startPolling()
                    }
                }
            }
        })

        // Tab 0 (THD) is selected when the tabs are first set up, so its poller is started here
        // directly rather than through the listener.
        thdFragment.startPolling()
        pollingPaused = false

        return rootView
    }

    override fun onPause() {
        super.onPause()
        // All pollers are stopped on pause. onResume restarts the poller of the selected tab.
        pollingPaused = true
        thdFragment.stopPolling()
        // For slave 286 the unbalances fragment was never added as a page, so its poller is not
        // touched.
        if (deviceService.equipment.slaveId != 286) {
            unbalancesFragment.stopPolling()
        }
        powerFactorFragment.stopPolling()
        cosphiFragment.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        if (pollingPaused) {
            pollingPaused = false
            // Selecting the current tab again reaches onTabReselected, which starts its poller.
            tabLayout.getTabAt(tabLayout.selectedTabPosition)?.select()
        }
    }
}
