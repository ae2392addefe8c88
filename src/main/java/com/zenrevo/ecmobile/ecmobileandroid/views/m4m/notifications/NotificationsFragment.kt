/*
 * Shows alarm, warning and error notifications as three tabs over a swipeable pager, each backed
 * by its own NotificationItemFragment tagged with one notification type. Tab events drive polling:
 * selecting or reselecting a tab starts polling in that tab's fragment, and unselecting stops it.
 * onResume selects the first tab, and onPause stops all three fragments and then the service
 * request. onCreateView must run before onResume because the lateinit tabLayout is assigned there.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

class NotificationsFragment : Fragment() {
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: WrapContentViewPager

    /**
     * The three pages are kept as fields so the tab listeners and onPause can reach them directly;
     * they are added to the adapter in order 0, 1, 2, which the position branches below rely on.
     */
    private val alarmsFragment: NotificationItemFragment = NotificationItemFragment()
    private val warningsFragment: NotificationItemFragment = NotificationItemFragment()
    private val errorsFragment: NotificationItemFragment = NotificationItemFragment()
    /**
     * Built from a new component when the fragment is constructed; here it is used only in
     * onPause.
     */
    private val notificationService = DaggerNotificationComponent.create().notificationService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
// Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_m4m_notifications, container, false)

        // A clickable root consumes touches on its empty areas instead of letting them reach views
        // behind it.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/notifications", NotificationsFragment::class.java.simpleName)

        // The types are set before the pages go into the adapter, so each page knows its type
        // before it is created.
        alarmsFragment.notificationType = NotificationService.M4MNotificationTypeEnum.ALARM
        warningsFragment.notificationType = NotificationService.M4MNotificationTypeEnum.WARNING
        errorsFragment.notificationType = NotificationService.M4MNotificationTypeEnum.ERROR

        val adapter = ViewPagerAdapter(childFragmentManager)
        adapter.addFragment(alarmsFragment, getString(R.string.m4m_tab_item_notifications_alarms))
        adapter.addFragment(warningsFragment, getString(R.string.m4m_tab_item_notifications_warnings))
        adapter.addFragment(errorsFragment, getString(R.string.m4m_tab_item_notifications_errors))

        viewpager = view.findViewById(R.id.notificationsViewpager)
        // With only three pages, this limit keeps every page attached while the user swipes.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = adapter

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(pagePosition: Int) {
                // Runs for every page change, whether from a swipe or from a tab tap routed
                // through setupWithViewPager.
                viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
            }
        })

        tabLayout = view.findViewById(R.id.tabLayout)
        // Tabs are built from the adapter's page titles, so tab position equals page index: 0
        // alarms, 1 warnings, 2 errors.
        tabLayout.setupWithViewPager(viewpager)

        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            // Tapping the tab that is already shown calls startPolling on its fragment again, for
            // example alarms at position 0.
            override fun onTabReselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        alarmsFragment.startPolling()
                    }
                    1 -> {
                        warningsFragment.startPolling()
                    }
                    2 -> {
                        errorsFragment.startPolling()
                    }
                    else -> {}
                }
            }

            // TabLayout reports the old tab as unselected before the new one is selected, so the
            // old tab's fragment stops polling before the new one starts.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        alarmsFragment.stopPolling()
                    }
                    1 -> {
                        warningsFragment.stopPolling()
                    }
                    2 -> {
                        errorsFragment.stopPolling()
                    }
                    else -> {}
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        alarmsFragment.startPolling()
                    }
                    1 -> {
                        warningsFragment.startPolling()
                    }
                    2 -> {
                        errorsFragment.startPolling()
                    }
                    else -> {}
                }
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        // If tab 0 is already selected, TabLayout reports a reselection, which also starts alarm
        // polling. Otherwise the current tab is unselected first.
        tabLayout.selectTab(tabLayout.getTabAt(0))
    }

    override fun onPause() {
        super.onPause()
        // All three are stopped because the pause can come while any tab is the one polling.
        alarmsFragment.stopPolling()
        warningsFragment.stopPolling()
        errorsFragment.stopPolling()

        notificationService.forceStopNotificationRequest()
    }
}
