package com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSettingsComponent
import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentSmrCommonSettingsCommunicationBinding
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

/**
 * Shows the Modbus communication variables (empty when the device has no Modbus). Edits stay in
 * the items until onPause saves them.
 */
class CommunicationFragment : Fragment() {
    private var commonSettingsService: CommonSettingsService = DaggerSettingsComponent.create().getCommonSettingsService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSmrCommonSettingsCommunicationBinding.inflate(inflater, container, false)

        val items = commonSettingsService.getCommunicationVariables()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = object : AccordionItemAdapter<AccordionItem>(items) {}

        return binding.root
    }

    /**
     * Saves the items built by the last getCommunicationVariables call; only changed values are
     * written.
     */
    override fun onPause() {
        super.onPause()
        commonSettingsService.saveCommunicationVariables()
    }
}
