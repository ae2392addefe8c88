/*
 * Hosts a TripUnitFragment in the content frame under a toolbar. The toolbar title follows the
 * fragment currently shown. Back handling is layered: while the trip unit is in tab view on any
 * tab but the first, Back returns to the dashboard tab; otherwise the default back stack behaviour
 * applies. The toolbar's up arrow goes through the same path. When the activity is destroyed, the
 * service state held by the configuration, dashboard, monitoring and protection modules is reset.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ConfigurationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.DashboardModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.MonitoringModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.ekip.ProtectionModule
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ekip.TripUnitFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class EkipDeviceActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {

    /**
     * Each service comes from its own Dagger component, created when the activity object is
     * constructed.
     */
    private val deviceService : DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private val dashboardService : DashboardService = DaggerDashboardComponent.create().getDashboardService()

    private lateinit var tripUnitFragment: TripUnitFragment
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ekip_device)
        // Registering here is what makes onBackStackChanged run on every fragment push or pop, so
        // the title and keyboard stay in step with navigation.
        supportFragmentManager.addOnBackStackChangedListener(this)

        // Set up the toolbar
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        //set the toolbar title
        toolbar.title = when {
            // Simulated equipment has no BLE device, so its full name is used; otherwise the
            // connected BLE device's name is shown, which may be null.
            deviceService.equipment.isSimulated -> deviceService.equipment.fullName
            else -> deviceService.getBLEDevice()?.name
        }

        //main tripunit fragment view
        tripUnitFragment = TripUnitFragment()
        // The fragment is kept in a field because onBackPressed queries and drives its tab state.
        FragmentHelper.replaceFragment(this, tripUnitFragment, R.id.contentFrameLayout)

        // Runs after the fragment has been placed, so device info is requested once the main view
        // is in the layout.
        dashboardService.updateDeviceInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        //release services resources on leaving the active screen
        ConfigurationModule.resetServices()
        DashboardModule.resetServices()
        MonitoringModule.resetServices()
        ProtectionModule.resetServices()
    }

    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)

        // Example: on a tab other than the first, Back selects DASHBOARD and stays in the
        // activity; on the first tab, or outside tab view, Back pops or finishes as usual.
        if (this.tripUnitFragment.isInTabView() && !this.tripUnitFragment.isInFirstTab()) {
            this.tripUnitFragment.selectTab(TabMenuFragment.TabMenuEnum.DASHBOARD)
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getCurrentFragment(this)
        // Only a NavigationFragment with a non-empty title overrides the toolbar; every other case
        // falls back to the equipment's full name, even for a real BLE device whose initial title
        // came from its BLE name.
        if (fragment is NavigationFragment && fragment.title.isNotEmpty())
            this.toolbar.title = fragment.title
        else
            this.toolbar.title = deviceService.equipment.fullName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routes the up arrow through the same keyboard-hiding and tab logic as the
                // hardware Back button.
                this.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
