/*
 * Builds a three-tab pager of real-time current, voltage and power pages and makes sure only the
 * visible page polls its device. Tab events start the newly selected page's loop and stop the
 * deselected one. onPause stops all three loops and sets pollingPaused, and onResume uses that
 * flag to restart only the page that is showing. Pages and tabs share indices 0 to 2, in the order
 * the fragments are added to the adapter.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.measurement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ViewStatePagerAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager
import com.google.android.material.tabs.TabLayout

class RTMeasurementFragment : Fragment() {

    private val rtCurrentFragment = RTCurrentFragment()
    private val rtVoltageFragment = RTVoltageFragment()
    private val rtPowerFragment = RTPowerFragment()

    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: WrapContentViewPager

    /**
     * True only between an onPause and the next onResume or onCreateView, so resume restarts
     * polling only after a lifecycle stop.
     */
    private var pollingPaused = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_measurement_realtime, container, false)

        val fragmentAdapter = ViewStatePagerAdapter(activity?.supportFragmentManager)

        fragmentAdapter.addFragment(
            rtCurrentFragment,
            getString(R.string.m4m_tab_item_measurement_realtime_current)
        )
        fragmentAdapter.addFragment(
            rtVoltageFragment,
            getString(R.string.m4m_tab_item_measurement_realtime_voltage)
        )
        fragmentAdapter.addFragment(
            rtPowerFragment,
            getString(R.string.m4m_tab_item_measurement_realtime_power)
        )

        viewpager = view.findViewById(R.id.viewpager)
        // With three pages, a limit of 3 keeps every page alive off screen, so switching tabs
        // doesn't destroy a page's view while it holds the polling state.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = fragmentAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
            }

            override fun onPageScrollStateChanged(state: Int) { }
        })
        tabLayout = view.findViewById(R.id.tabLayout)
        // The tabs are generated from the pager's pages, so tab position 0, 1 or 2 is the page
        // added in that order above, which the when blocks below rely on.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0-> rtCurrentFragment.startPolling()
                    1-> rtVoltageFragment.startPolling()
                    2-> rtPowerFragment.startPolling()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0-> rtCurrentFragment.stopPolling()
                    1-> rtVoltageFragment.stopPolling()
                    2-> rtPowerFragment.stopPolling()
                }
            }

            // Reselecting a tab calls startPolling on the same page again.
            override fun onTabReselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0-> rtCurrentFragment.startPolling()
                    1-> rtVoltageFragment.startPolling()
                    2-> rtPowerFragment.startPolling()
                }
            }
        })

        // show first fragment
        rtCurrentFragment.startPolling()
        // This clears a flag left by an earlier pause. Example: the fragment pauses and sets it
        // true, its view is rebuilt, page 0 starts polling here, and the next onResume sees false
        // and skips a second start.
        pollingPaused = false

        return view
    }

    override fun onPause() {
        super.onPause()
        // All three are stopped whichever page is showing; stopping a page with no running loop
        // cancels nothing.
        rtCurrentFragment.stopPolling()
        rtVoltageFragment.stopPolling()
        rtPowerFragment.stopPolling()
        pollingPaused = true
    }

    override fun onResume() {
        super.onResume()
        if (pollingPaused) {
            pollingPaused = false
            // Only the page showing now is restarted; the others wait until their tab is selected.
            when (viewpager.currentItem) {
                0-> rtCurrentFragment.startPolling()
                1-> rtVoltageFragment.startPolling()
                2-> rtPowerFragment.startPolling()
            }
        }
    }
}
