/*
 * Shows the protection deep settings screen as five child lists, one per protection category
 * (current, voltage, frequency, power, earth), stacked in a layout that stays hidden behind a
 * progress bar until deep settings arrive through the delegate callback. onCreateView builds the
 * lists and asks the protection service for protections. onResume registers this fragment as the
 * deep settings delegate. onStop stops the protection service, and onStart requests protections
 * again only if such a stop happened. Each callback fills all five lists at once, and when it
 * follows a written value it also requests quick protections.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerProtectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.ekip.ProtectionDeepSettingsDelegate
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.cache.ekip.DeepSettings
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class ProtectionFragment : NavigationFragment(), ProtectionDeepSettingsDelegate {

    private lateinit var deepSettingsLayout: LinearLayout
    private lateinit var deepSettingsProgressBar: ProgressBar

    /**
     * Each category list gets its category type before it is added to the shared deep settings
     * container.
     */
    private lateinit var currentFragment: DeepSettingsProtectionsFragment
    private lateinit var voltageFragment: DeepSettingsProtectionsFragment
    private lateinit var frequencyFragment: DeepSettingsProtectionsFragment
    private lateinit var powerFragment: DeepSettingsProtectionsFragment
    private lateinit var earthFragment: DeepSettingsProtectionsFragment

    private var protectionDeepSettingsService = DaggerProtectionComponent.create().getDeepSettingsService()
    private var protectionService = DaggerProtectionComponent.create().getProtectionService()
    /**
     * Set only by onStop, so that onStart, which also runs right after the first onCreateView,
     * does not repeat the request already sent there.
     */
    private var protectionStopped = false

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_protection, container, false)
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("ekip/protections", ProtectionFragment::class.java.simpleName)

        this.deepSettingsLayout = view.findViewById(R.id.deepSettingsLayout)
        // Kept hidden, with the progress bar shown instead, until the first deep settings callback
        // swaps the two.
        this.deepSettingsLayout.visibility = View.GONE

        this.deepSettingsProgressBar = view.findViewById(R.id.deepSettingsProgressBar)
        this.deepSettingsProgressBar.visibility = View.VISIBLE

        this.currentFragment = DeepSettingsProtectionsFragment()
        this.currentFragment.protectionCategoryType = ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.CURRENT
        FragmentHelper.addFragmentToContainer(this.context, this.childFragmentManager, this.deepSettingsLayout, this.currentFragment)

        this.voltageFragment = DeepSettingsProtectionsFragment()
        this.voltageFragment.protectionCategoryType = ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.VOLTAGE
        FragmentHelper.addFragmentToContainer(this.context, this.childFragmentManager, this.deepSettingsLayout, this.voltageFragment)

        this.frequencyFragment = DeepSettingsProtectionsFragment()
        this.frequencyFragment.protectionCategoryType = ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.FREQUENCY
        FragmentHelper.addFragmentToContainer(this.context, this.childFragmentManager, this.deepSettingsLayout, this.frequencyFragment)

        this.powerFragment = DeepSettingsProtectionsFragment()
        this.powerFragment.protectionCategoryType = ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.POWER
        FragmentHelper.addFragmentToContainer(this.context, this.childFragmentManager, this.deepSettingsLayout, this.powerFragment)

        this.earthFragment = DeepSettingsProtectionsFragment()
        this.earthFragment.protectionCategoryType = ProtectionDeepSettingsService.ProtectionCategoryTypeEnum.EARTH
        FragmentHelper.addFragmentToContainer(this.context, this.childFragmentManager, this.deepSettingsLayout, this.earthFragment)

        // Cleared together with the fresh request, so the onStart that follows a recreated view
        // does not send a second request.
        this.protectionStopped = false
        this.protectionService.getProtections()
        return view
    }

    override fun onStart() {
        super.onStart()
        if (this.protectionStopped) {
            this.protectionStopped = false
            this.protectionService.getProtections()
        }
    }

    override fun onResume() {
        super.onResume()
        // The delegate is set again on every resume, so callbacks reach this instance each time it
        // returns to the foreground.
        this.protectionDeepSettingsService.setDelegate(this)
    }

    override fun onStop() {
        super.onStop()
        // Stopping the service and flagging it lets onStart restart the request when the fragment
        // becomes visible again.
        this.protectionService.stopProtection()
        this.protectionStopped = true
    }

    override fun onUpdateProtectionDeepSettings(deepSettings: DeepSettings, fromWriteNewValue: Boolean) {
        // Posting to the main looper runs the view changes on the UI thread, whichever thread the
        // service calls back on.
        Handler(Looper.getMainLooper()).post {
            this.deepSettingsLayout.visibility = View.VISIBLE
            this.deepSettingsProgressBar.visibility = View.GONE

            // Each list receives only its own category's items from the same DeepSettings
            // snapshot.
            this.currentFragment.setItems(deepSettings.currentProtections)
            this.voltageFragment.setItems(deepSettings.voltageProtections)
            this.frequencyFragment.setItems(deepSettings.frequencyProtections)
            this.powerFragment.setItems(deepSettings.powerProtections)
            this.earthFragment.setItems(deepSettings.earthProtections)

            // Only a callback caused by writing a new value also requests the quick protections;
            // plain reads do not.
            if (fromWriteNewValue) {
                this.protectionService.getQuickProtections()
            }
        }
    }
}
