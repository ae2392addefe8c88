/*
 * Lists the current profile's settings as accordion items and writes each edited item back through
 * the configuration service. The adapter is filled once when the view is created. The shared
 * activity-scoped view model triggers a full reload whenever its profile setting changes. The
 * observer registered in onCreate uses the adapter built later in onCreateView; LiveData delivers
 * only after the fragment starts, so the adapter is set by then.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.ProfileSettingEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

class SettingsFragment : Fragment() {
    private var configurationService: ConfigurationService =
            DaggerConfigurationComponent.create().getConfigurationService()
    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel
    /**
     * Assigned in onCreateView; also used by the profile observer registered earlier in onCreate.
     */
    private lateinit var adapter: AccordionItemAdapter<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { act ->
            configurationViewModel = ViewModelProviders.of(act).get(ConfigurationFragment.ConfigurationViewModel::class.java) ?: throw Exception()

            // The delivered enum is ignored; the settings are always re-read from the service.
            configurationViewModel.profileSetting.observe(this, object : Observer<ProfileSettingEnum> {
                override fun onChanged(pse: ProfileSettingEnum) {
                    adapter.setItems(configurationService.getSettingsFromActualProfile())
                }
            });
        } ?: throw Exception()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_smr_configuration_settings, container, false)

        // Initial contents, read straight from the service rather than from the view model.
        val settings = configurationService.getSettingsFromActualProfile()
        // The callback receives the edited item typed as Any and casts it to AccordionItem; any
        // other element type would throw ClassCastException.
        adapter = object : AccordionItemAdapter<Any>(settings, {
            configurationService.setSetting(it as AccordionItem)
        }) {}

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        recyclerView.adapter = adapter

        return view
    }
}
