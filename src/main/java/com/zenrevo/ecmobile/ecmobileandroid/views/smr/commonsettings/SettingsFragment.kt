/*
 * Builds the general settings list from the service when the view is created and, on every pause,
 * hands the adapter's current list back to the service to be saved. The adapter field is the state
 * the two callbacks share, so onCreateView must have run before onPause.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.commonsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSettingsComponent
import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentSmrCommonSettingsSettingsBinding
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.CommonSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

/**
 * Shows the general settings (temperature unit, power on delay, user texts, backlight). Edits
 * stay in the items until onPause saves them.
 */
class SettingsFragment : Fragment() {
    private var commonSettingsService: CommonSettingsService = DaggerSettingsComponent.create().getCommonSettingsService()
    /**
     * Set in onCreateView and read in onPause, which throws if the view was never created.
     */
    private lateinit var adapter: AccordionItemAdapter<AccordionItem>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSmrCommonSettingsSettingsBinding.inflate(inflater, container, false)

        val items = commonSettingsService.getSettingsVariables(requireContext())
        adapter = object : AccordionItemAdapter<AccordionItem>(items) {}
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Passes the list back explicitly, so the edits made in the rows are the ones saved. The
        // cast needs the adapter's list to be an ArrayList at runtime.
        commonSettingsService.saveSettingVariables(adapter.listItems as ArrayList<AccordionItem>)
    }
}
