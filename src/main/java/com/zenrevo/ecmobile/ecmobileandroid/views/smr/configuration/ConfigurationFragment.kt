/*
 * Shows the active configuration profile, lets the user save the current settings into a user
 * profile, and hosts three tabbed child pages for settings, signals and relays. A view model
 * scoped to the activity carries the profile setting, signals and relays as LiveData. onCreate
 * registers an observer that relabels the active profile button, onCreateView builds the button
 * and pager, and onResume pushes the service's selected profile into the model. Because the
 * observer uses the fragment as lifecycle owner, it only fires once the fragment is started, which
 * is after onCreateView has assigned the button it writes to.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ViewPagerAdapter
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.WrapContentViewPager
import com.google.android.material.tabs.TabLayout
import java.util.ArrayList
import java.util.Locale

class ConfigurationFragment : Fragment() {
    /**
     * Each create() call builds a fresh Dagger component, so every fragment instance gets its own
     * service objects at construction.
     */
    var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    var configurationService: ConfigurationService = DaggerConfigurationComponent.create().configurationService

    private lateinit var configurationViewModel: ConfigurationViewModel
    private lateinit var activeProfileButton: Button
    private lateinit var tabLayout: TabLayout
    private lateinit var viewpager: WrapContentViewPager
    private lateinit var saveProfileButton: Button

    /**
     * Child pages are kept as fields so the tab listener can call signalsFragment directly; they
     * are created once per ConfigurationFragment instance.
     */
    private val settingsFragment = SettingsFragment()
    private val signalsFragment = SignalsFragment()
    private val relaysFragment = RelaysFragment()

    /**
     * Read-only LiveData is exposed over private mutable holders. postValue lets updates come from
     * any thread, but delivery to observers is asynchronous on the main thread, and several posts
     * before dispatch keep only the last value.
     */
    class ConfigurationViewModel : ViewModel() {
        private val _profileSetting = MutableLiveData<ProfileSettingEnum>()
        private val _signals = MutableLiveData<ArrayList<AccordionItem>>()
        private val _relays = MutableLiveData<ArrayList<AccordionItem>>()

        val profileSetting: LiveData<ProfileSettingEnum>
            get() = _profileSetting

        val signals: LiveData<ArrayList<AccordionItem>>
            get() = _signals

        val relays: LiveData<ArrayList<AccordionItem>>
            get() = _relays

        fun updateProfileSetting(profileSetting: ProfileSettingEnum) {
            _profileSetting.postValue(profileSetting)
        }

        fun updateSignals(signals: ArrayList<AccordionItem>) {
            _signals.postValue(signals)
        }

        fun updateRelays(relays: ArrayList<AccordionItem>) {
            _relays.postValue(relays)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is shared through the hosting activity; without one the fragment cannot work
        activity?.let {
            // Scoping to the activity means every fragment of that activity gets the same
            // instance, and it outlives this fragment's recreation.
            val viewModel = ViewModelProviders.of(it).get(ConfigurationViewModel::class.java)
            if (viewModel != null)
                configurationViewModel = viewModel
            else
                throw Exception()
        } ?: throw Exception()

        this.configurationViewModel.profileSetting.observe(this, Observer {
            // The resource key is "smr_profile_" plus the lowercased enum name, so a value FOO
            // looks up smr_profile_foo. Locale.ROOT keeps the key independent of the device
            // language.
            this@ConfigurationFragment.activeProfileButton.text = UtilityService.getStringResource(this@ConfigurationFragment.requireContext(), "smr_profile_" + it.toString().lowercase(Locale.ROOT))
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_smr_configuration, container, false)
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("smr/configuration", ConfigurationFragment::class.java.simpleName)

        activeProfileButton = view.findViewById(R.id.activeProfileButton)

        // Each available profile is a name paired with a flag. The name becomes its localized
        // label, and `!!` throws if no matching string resource exists.
        var items = configurationService.getAvailableProfiles().map { Pair(UtilityService.getStringResource(requireContext(), "smr_profile_" + it.first.lowercase(Locale.ROOT))!!, it.second) }
        items = items.filter { it.second }
        // Only profiles whose flag is true remain. first() throws if none are flagged. This
        // initial label stands until the observer supplies the selected profile.
        activeProfileButton.text = items.first().first
        activeProfileButton.setOnClickListener {
            FragmentHelper.addFragmentFromSide(requireActivity(), ProfilesEditFragment(), R.id.deviceMainLayout)
        }

        saveProfileButton = view.findViewById(R.id.saveProfileButton)
        saveProfileButton.setOnClickListener {
            // Names are read at click time. The dialog's index points into this same list, and map
            // keeps the order, so labels and names stay aligned.
            val profilesNames = configurationService.getUserProfilesNames()

            DialogHelper.showDialogSpinner(requireContext(), getString(R.string.smr_configuration_dialog_save_profile_label), ArrayList(profilesNames.map { UtilityService.getStringResource(requireContext(), "smr_profile_" + it.lowercase(Locale.ROOT))!! }),
                    confirmAction = { item, index ->
                        if (index != null) {
                            // A null index means nothing was chosen, and nothing is saved.
                            val enumProfileSetting = ProfileSettingEnum.getEnumProfileSetting(profilesNames[index])

                            // A true result shows a success notice and refreshes the fragment so
                            // it rebuilds from the saved state. A false result only shows an error
                            // notice.
                            if (configurationService.saveActualProfileIntoProfile(enumProfileSetting)) {

                                notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.toast_smr_profile_save_success), NotificationService.NotificationDurationEnum.VERY_SHORT)

                                FragmentHelper.refreshFragment(requireActivity(), this)
                            } else
                                notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_smr_profile_save_error), NotificationService.NotificationDurationEnum.VERY_SHORT)
                        }
                    },
                    cancelAction = {})
        }

        // childFragmentManager is used because the pages are nested inside this fragment.
        val viewPagerAdapter = ViewPagerAdapter(childFragmentManager)

        viewPagerAdapter.addFragment(settingsFragment, getString(R.string.smr_tab_item_configuration_settings))
        viewPagerAdapter.addFragment(signalsFragment, getString(R.string.smr_tab_item_configuration_signals))
        viewPagerAdapter.addFragment(relaysFragment, getString(R.string.smr_tab_item_configuration_relays))

        viewpager = view.findViewById(R.id.configurationViewpager)
        // With three pages, a limit of 3 keeps every page created while switching tabs.
        viewpager.offscreenPageLimit = 3
        viewpager.adapter = viewPagerAdapter
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Recomputes the wrap-content height for the page now shown, since pages can
                // differ in height.
                viewpager.setCurrentPageWrapMeasure(viewpager.currentItem)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        tabLayout = view.findViewById(R.id.tabLayout)
        // Tabs are built from the adapter titles in addFragment order: 0 settings, 1 signals, 2
        // relays.
        tabLayout.setupWithViewPager(viewpager)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 1 is the signals page given the order above. Its preview is refreshed
                // each time the tab becomes selected, but not on reselection.
                when (tab.position) {
                    1 -> {
                        signalsFragment.updatePreview()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including return from ProfilesEditFragment, so the observer
        // relabels the button with the service's current selection.
        this.configurationViewModel.updateProfileSetting(configurationService.selectedProfileSetting)
    }
}
