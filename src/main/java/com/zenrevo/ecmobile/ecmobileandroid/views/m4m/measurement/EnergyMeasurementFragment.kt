/*
 * Shows active, reactive and apparent energy on three pager tabs and keeps only the selected tab's
 * fragment polling. Tab selection starts a tab's polling and unselection stops it. onPause stops
 * all three fragments and records this in a flag. onResume reads the flag and restarts only the
 * tab that is current. Tab positions 0, 1 and 2 map to the fragments in the order they are added
 * to the adapter.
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

class EnergyMeasurementFragment : Fragment() {

	private lateinit var tabLayout: TabLayout
	private lateinit var viewpager: WrapContentViewPager
	/**
	 * The three pages are built once per instance, so the same objects receive the start and stop
	 * calls across view recreation.
	 */
	private val activeFragment = EnergyActiveFragment()
	private val reactiveFragment = EnergyReactiveFragment()
	private val apparentFragment = EnergyApparentFragment()
	private var pollingPaused = false

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view: View = inflater.inflate(R.layout.fragment_m4m_measurement_energy, container, false)

		/**
		 * create a new ViewpagerAdapter and pass the relevant fragments to it for the display
		 */
		val adapter = ViewStatePagerAdapter(activity?.supportFragmentManager)
		adapter.addFragment(activeFragment, getString(R.string.m4m_tab_item_measurement_energy_active))
		adapter.addFragment(reactiveFragment, getString(R.string.m4m_tab_item_measurement_energy_reactive))
		adapter.addFragment(apparentFragment, getString(R.string.m4m_tab_item_measurement_energy_apparent))

		/**
		 * set the adapter to the viewpager and change to correct size after the viewpager has completed its swipe
		 */
		viewpager = view.findViewById(R.id.energyMeasurementViewpager)
		// A limit of 3 keeps every page and its child list attached, so any tab can start polling
		// without waiting for its view.
		viewpager.offscreenPageLimit = 3
		viewpager.adapter = adapter
		viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			}

			override fun onPageScrollStateChanged(state: Int) {
			}

			override fun onPageSelected(position: Int) {
				// Resizes the pager to the height of the newly selected page; after a selection,
				// currentItem already equals position.
				viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
			}

		})

		/**
		 * connect the tablayout to the viewpager
		 */
		tabLayout = view.findViewById(R.id.tabLayout)
		// Linking the tabs means a swipe also selects a tab, so the tab listener below handles
		// swipes and taps alike.
		tabLayout.setupWithViewPager(viewpager)
		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

			override fun onTabSelected(tab: TabLayout.Tab) {
				when (tab.position) {
					0 -> activeFragment.startPolling()
					1 -> reactiveFragment.startPolling()
					2 -> apparentFragment.startPolling()
				}
			}

			override fun onTabUnselected(tab: TabLayout.Tab) {
				when (tab.position) {
					0 -> activeFragment.stopPolling()
					1 -> reactiveFragment.stopPolling()
					2 -> apparentFragment.stopPolling()
				}
			}

			override fun onTabReselected(tab: TabLayout.Tab) {
				when (tab.position) {
					0 -> activeFragment.startPolling()
					1 -> reactiveFragment.startPolling()
					2 -> apparentFragment.startPolling()
				}
			}

		})

		// A fresh view starts on tab 0, so only the active fragment polls at first and the pause
		// flag is cleared.
		pollingPaused = false
		activeFragment.startPolling()

		return view
	}

	override fun onResume() {
		super.onResume()
		// Because of the flag, the onResume that follows creation does nothing, so it does not
		// start a second loop next to the one started in onCreateView.
		if (pollingPaused) {
			pollingPaused = false
			when (viewpager.currentItem) {
				0 -> activeFragment.startPolling()
				1 -> reactiveFragment.startPolling()
				2 -> apparentFragment.startPolling()
			}
		}
	}

	override fun onPause() {
		super.onPause()
		// All three are stopped, not only the current one, because cancelling an idle scope has no
		// effect.
		pollingPaused = true
		activeFragment.stopPolling()
		reactiveFragment.stopPolling()
		apparentFragment.stopPolling()
	}
}
