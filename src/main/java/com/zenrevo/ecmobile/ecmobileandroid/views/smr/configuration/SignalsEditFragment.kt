/*
 * Edit screen for one signal or one cyclic switching function, chosen by the "value" string
 * argument. onCreateView loads the matching editable items from the configuration service into an
 * accordion list. onPause writes those items back to the profile through the service and also
 * passes them to the shared view model. onPause depends on selectedItemType and the adapter that
 * onCreateView set, and it saves on every pause, not only when the user leaves the screen.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.CyclicSwitchingFunctionEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.SignalEnum
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

class SignalsEditFragment : NavigationFragment() {
    private var configurationService: ConfigurationService =
            DaggerConfigurationComponent.create().getConfigurationService()
    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel
    private lateinit var adapter: AccordionItemAdapter<Any>
    private lateinit var selectedItemType: String
    /**
     * Set in onCreateView to true when the type string contains "Signal" (case-sensitive); any
     * other type is handled as a cyclic switching function.
     */
    private var isSignal: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { act ->
            configurationViewModel = ViewModelProviders.of(act).get(ConfigurationFragment.ConfigurationViewModel::class.java) ?: throw Exception()
        } ?: throw Exception()
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_smr_configuration_signals_edit, container, false)

        // A clickable, focusable root consumes touches, so taps do not fall through to views
        // beneath this screen.
        view.isClickable = true
        view.isFocusable = true

        // get selected type
        selectedItemType = arguments?.getString("value")!!

        // decide if is SIGNAL or not.
        isSignal = selectedItemType.contains("Signal")

        // The analytics screen name is the selected type prefixed with "smr/".
        ApplicationSingleton.sendScreenView("smr/" + selectedItemType, SignalsEditFragment::class.java.simpleName)
        setTitle(getString(R.string.smr_screen_title_configuration_signal_detail, selectedItemType))
        showBackButton(true)

        //display selected items
        val items = if (isSignal) {
            // get Edit data
            val signalEnum = SignalEnum.getEnumSignal(selectedItemType)
            // The type string is mapped to its enum here, and again in onPause, where the same
            // mapping picks the slot to save into.
            configurationService.getSignalEditDataFromActualProfile(signalEnum)
        } else {
            // get edit data for the cyclic switching function
            val csFunctionEnum = CyclicSwitchingFunctionEnum.getCyclicSwitchingFunction(selectedItemType)
            // Unlike the signal branch, loading a cyclic switching function needs a Context, so
            // the fragment must be attached here.
            configurationService.getCyclicSwitchingFunction(requireContext(), csFunctionEnum)
        }

        // No edit callback is passed, unlike in SettingsFragment; edits stay in the adapter's
        // listItems until onPause saves them.
        adapter = object : AccordionItemAdapter<Any>(items) {
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        recyclerView.adapter = adapter

        return view
    }

    /**
     * Saves the items and then passes them to updateSignals on the shared view model, so other
     * fragments of this activity observing it can refresh.
     */
    override fun onPause() {
        super.onPause()

        //save data to actual profile
        if (isSignal) {
            val signalEnum = SignalEnum.getEnumSignal(selectedItemType)
            // listItems is cast unchecked to ArrayList<AccordionItem>; this assumes every element
            // is an AccordionItem.
            configurationService.setSignal(signalEnum, adapter.listItems as ArrayList<AccordionItem>)
        } else {
            // This branch passes only the items, with no function enum, unlike setSignal.
            configurationService.setCyclicSwitchingFunction(adapter.listItems as ArrayList<AccordionItem>)
        }

        //send to live data
        configurationViewModel.updateSignals(adapter.listItems as ArrayList<AccordionItem>)
    }
}
