/*
 * Shows one device's screen: a toolbar whose title follows the device and the current fragment,
 * and a TripUnitFragment in the content frame. Both services come from Dagger components built
 * when the activity is constructed, so onCreate can read the equipment right away. onCreate must
 * assign tripUnitFragment before the local broadcast receiver is registered, because the receiver
 * and the back handling both use it. Back presses and the toolbar's up arrow go through the same
 * tab rule, and onDestroy unregisters the receiver before the four modules' resetServices calls.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.ConfigurationModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.DashboardModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.MeasurementModule
import com.zenrevo.ecmobile.ecmobileandroid.modules.m4m.NotificationModule
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TabMenuFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.m4m.TripUnitFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class M4MDeviceActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {

    /* Members */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().getDashboardService()
    private lateinit var toolbar: Toolbar
    /**
     * Lateinit and assigned in onCreate; any use before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tripUnitFragment: TripUnitFragment

    /**
     * Only an action equal to the NOTIFICATIONS enum's toString switches the tab; a null intent or
     * any other action is ignored.
     */
    private val broadCastReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent?) {
            when (intent?.action) {
                TabMenuFragment.M4MTabMenuEnum.NOTIFICATIONS.toString() -> tripUnitFragment.selectTab(TabMenuFragment.M4MTabMenuEnum.NOTIFICATIONS)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_m4m_device)
        // Registering here makes onBackStackChanged run on every back stack change, which keeps
        // the toolbar title in step with the visible fragment.
        this.supportFragmentManager.addOnBackStackChangedListener(this)

        /* Toolbar */
        this.toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(this.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Simulated equipment shows its full name; otherwise the title is the BLE device's name,
        // or null when getBLEDevice returns null.
        this.toolbar.title = if (this.deviceService.equipment.isSimulated) {
            this.deviceService.equipment.fullName
        } else {
            this.deviceService.getBLEDevice()?.name
        }



        /*Get informations from device*/
        this.dashboardService.getDeviceInfos()


        this.tripUnitFragment = TripUnitFragment()
        FragmentHelper.replaceFragment(this, this.tripUnitFragment, R.id.contentFrameLayout)

        // The filter uses the same NOTIFICATIONS string that onReceive checks, and registration
        // comes after tripUnitFragment is set, so the receiver never sees it uninitialised.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.broadCastReceiver, IntentFilter(TabMenuFragment.M4MTabMenuEnum.NOTIFICATIONS.toString()))
    }

    override fun onDestroy() {
        // The receiver is unregistered first, so no broadcast reaches the fragment while the
        // module services are being reset.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.broadCastReceiver)
        DashboardModule.resetServices()
        ConfigurationModule.resetServices()
        MeasurementModule.resetServices()
        NotificationModule.resetServices()
        super.onDestroy()
    }


    override fun onBackPressed() {
        FragmentHelper.hideKeyboard(this)
        // Inside the tab view on any tab but the first, back returns to DASHBOARD and consumes the
        // press; for example, from NOTIFICATIONS the first back goes to DASHBOARD and the second
        // falls through to the default handling.
        if (this.tripUnitFragment.isInTabView()) {
            if (!this.tripUnitFragment.isInFirstTab()) {
                this.tripUnitFragment.selectTab(TabMenuFragment.M4MTabMenuEnum.DASHBOARD)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onBackStackChanged() {
        FragmentHelper.hideKeyboard(this)
        val fragment = FragmentHelper.getCurrentFragment(this)
        // A NavigationFragment with a non-empty title shows that title; any other fragment, or an
        // empty title, falls back to the equipment's full name, even for a BLE device.
        if (fragment is NavigationFragment && fragment.title.isNotEmpty()) {
            this.toolbar.title = fragment.title
        }
        else {
            this.toolbar.title = this.deviceService.equipment.fullName
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow is routed through onBackPressed, so it follows the same tab rule as the
            // hardware back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
