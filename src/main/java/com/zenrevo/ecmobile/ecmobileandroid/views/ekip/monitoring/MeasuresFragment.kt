/*
 * Builds a tabbed pager of three child fragments (currents, voltages, powers), registered in the
 * child fragment manager so they follow this fragment's lifecycle. The tabs are populated from the
 * adapter's page titles through setupWithViewPager. Each page selection tells the wrap-content
 * pager which page to measure.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.monitoring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

/**
 * The measures tile of the monitoring screen: one tab each for currents, voltages and powers.
 * Each page polls its own measure group while it is resumed.
 */
class MeasuresFragment : Fragment() {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: WrapContentViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_monitoring_measures, container, false)

        val fragmentAdapter = ViewPagerAdapter(childFragmentManager)
        fragmentAdapter.addFragment(MeasuresCurrentFragment(), getString(R.string.ekip_tab_item_monitoring_current))
        fragmentAdapter.addFragment(MeasuresVoltageFragment(), getString(R.string.ekip_tab_item_monitoring_voltage))
        fragmentAdapter.addFragment(MeasuresPowerFragment(), getString(R.string.ekip_tab_item_monitoring_power))

        viewpager = view.findViewById(R.id.viewpager)
        // With three pages, a limit of 3 means the pager never destroys any page when switching
        // tabs.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = fragmentAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Passes currentItem to setCurrentPageWrapMeasure, so the pager height follows the
                // newly selected page.
                viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
            }
        })
        tabLayout = view.findViewById(R.id.tabLayout)
        // Must follow the adapter assignment, since setupWithViewPager reads the tab titles from
        // that adapter.
        tabLayout.setupWithViewPager(viewpager)

        return view
    }
}
