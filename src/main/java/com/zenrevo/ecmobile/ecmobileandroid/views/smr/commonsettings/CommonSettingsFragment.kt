package com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentSmrCommonSettingsBinding
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * The SMR "Common settings" tab: the communication (Modbus) and the general settings sections
 * stacked in one container.
 */
class CommonSettingsFragment : NavigationFragment() {

    private val communicationFragment = CommunicationFragment()
    private val settingsFragment = SettingsFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSmrCommonSettingsBinding.inflate(inflater, container, false)

        // A clickable root consumes touches, so they do not reach views behind this fragment.
        binding.root.isClickable = true
        binding.root.isFocusable = true

        ApplicationSingleton.sendScreenView("smr/common_settings", CommonSettingsFragment::class.java.simpleName)

        // The sections stay in the child fragment manager when the tab is left, so they are added
        // only the first time.
        if (!communicationFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.configurationContainer, communicationFragment, null)
                .add(R.id.configurationContainer, settingsFragment, null)
                .commit()
        }

        return binding.root
    }
}
