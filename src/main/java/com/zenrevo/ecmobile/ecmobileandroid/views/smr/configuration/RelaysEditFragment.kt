/*
 * Edits one relay's settings: its working principle, its reset function and a list of dependency
 * switches, and saves them when the user confirms in a toolbar action mode. onCreateView picks the
 * relay from the arguments, wires the radio buttons to record pending choices and starts the
 * action mode. onResume reloads the stored values from ConfigurationService. Confirm writes the
 * pending choices and the adapter's list, updates the activity-scoped view model and pops back.
 * Any other exit from the action mode asks whether to discard the changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.view.ActionMode
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.RecyclerItemClickListener
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.enums.RelayEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types.RelayResetFunctionType
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemSwitchRecyclerViewAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class RelaysEditFragment : NavigationFragment(), ActionMode.Callback {

    private val configurationService: ConfigurationService = DaggerConfigurationComponent.create().configurationService

    /**
     * Taken from the activity's ViewModelProviders, so other fragments of the same activity share
     * this instance; confirm pushes the saved relay list into it.
     */
    private lateinit var configurationViewModel: ConfigurationFragment.ConfigurationViewModel

    private lateinit var selectedRelay: RelayEnum
    private lateinit var relaysAdapterDetail: ListItemSwitchRecyclerViewAdapter
    private lateinit var relaysRecyclerView: RecyclerView

    private lateinit var normallyClosedRadioButton: RadioButton
    private lateinit var normallyOpenRadioButton: RadioButton
    private lateinit var autoResetRadioButton: RadioButton
    private lateinit var manualResetRadioButton: RadioButton

    /**
     * Null means no radio choice has been recorded since the last onResume; confirm writes only
     * the non-null values.
     */
    private var pendingWorkingPrinciple: String? = null
    private var pendingResetFunction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment is not attached to an activity.
        configurationViewModel = activity?.let {
            ViewModelProviders.of(it).get(ConfigurationFragment.ConfigurationViewModel::class.java)
        } ?: throw Exception()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val fragmentView = inflater.inflate(R.layout.fragment_smr_configuration_relays_edit, container, false)
        // Makes the root consume touches so they do not fall through to views behind this
        // fragment.
        fragmentView.isClickable = true
        fragmentView.isFocusable = true

        // A missing argument gives index 0, and an index RelayEnum does not recognise falls back
        // to RELAY_1.
        val selectedRelayIndex = arguments?.getInt("RelayIndex", 0) ?: 0
        selectedRelay = RelayEnum.getEnumRelay(selectedRelayIndex) ?: RelayEnum.RELAY_1

        ApplicationSingleton.sendScreenView("smr/${selectedRelay.toString()}", RelaysEditFragment::class.java.simpleName)
        title = getString(R.string.smr_screen_title_configuration_relay_detail, selectedRelay.toString())

        showBackButton(true)

        normallyClosedRadioButton = fragmentView.findViewById(R.id.normallyClosedRadioButton)
        // Uncheck events are ignored, so only the button that becomes checked records its value;
        // the paired button's uncheck cannot clear it.
        normallyClosedRadioButton.setOnCheckedChangeListener { _, isChecked ->

            if (!isChecked)
                return@setOnCheckedChangeListener

            pendingWorkingPrinciple = "NC"
        }

        normallyOpenRadioButton = fragmentView.findViewById(R.id.normallyOpenRadioButton)
        normallyOpenRadioButton.setOnCheckedChangeListener { _, isChecked ->

            if (!isChecked)
                return@setOnCheckedChangeListener

            pendingWorkingPrinciple = "NO"
        }

        autoResetRadioButton = fragmentView.findViewById(R.id.autoResetRadioButton)
        autoResetRadioButton.setOnCheckedChangeListener { _, isChecked ->

            if (!isChecked)
                return@setOnCheckedChangeListener

            // Records the enum constant's name, while onResume matches the loaded value against
            // the constant's value property.
            pendingResetFunction = RelayResetFunctionType.RelayResetFunctionTypeEnum.AutoReset.name
        }

        manualResetRadioButton = fragmentView.findViewById(R.id.manualRemoteResetRadioButton)
        manualResetRadioButton.setOnCheckedChangeListener { _, isChecked ->

            if (!isChecked)
                return@setOnCheckedChangeListener

            pendingResetFunction = RelayResetFunctionType.RelayResetFunctionTypeEnum.ManualRemoteReset.name
        }

        relaysRecyclerView = fragmentView.findViewById(R.id.relaysRecyclerView)
        relaysAdapterDetail = ListItemSwitchRecyclerViewAdapter()
        relaysRecyclerView.adapter = relaysAdapterDetail
        relaysRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // A tap flips that row's switch inside the adapter only; nothing reaches the service until
        // confirm reads the adapter back.
        relaysRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(activity, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                relaysAdapterDetail.toggleChecked(position)
            }
        }))

        // The action mode uses this fragment as its callback and is started once per view
        // creation.
        startSupportActionMode(title, this)

        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        // These are cleared first, but the isChecked assignments below fire the listeners whenever
        // a button's state actually changes. The pending fields can therefore end up holding the
        // freshly loaded value rather than null.
        pendingWorkingPrinciple = null
        pendingResetFunction = null

        val relayWorkingPrinciple = configurationService.getRelayPrincipleWorkingFromActualProfile(selectedRelay)

        // Any value other than "NC" or "NO", including null, leaves both buttons unchecked.
        when (relayWorkingPrinciple) {
            "NC" -> {
                normallyOpenRadioButton.isChecked = false
                normallyClosedRadioButton.isChecked = true
            }
            "NO" -> {
                normallyOpenRadioButton.isChecked = true
                normallyClosedRadioButton.isChecked = false
            }
            else -> {
                normallyOpenRadioButton.isChecked = false
                normallyClosedRadioButton.isChecked = false
            }
        }

        val relayResetFunction = configurationService.getRelayResetFunctionFromActualProfile(selectedRelay)

        when (relayResetFunction) {
            RelayResetFunctionType.RelayResetFunctionTypeEnum.AutoReset.value -> {
                autoResetRadioButton.isChecked = true
                manualResetRadioButton.isChecked = false
            }
            RelayResetFunctionType.RelayResetFunctionTypeEnum.ManualRemoteReset.value -> {
                autoResetRadioButton.isChecked = false
                manualResetRadioButton.isChecked = true
            }
            else -> {
                autoResetRadioButton.isChecked = false
                manualResetRadioButton.isChecked = false
            }
        }

        // Each resume replaces the adapter's items, so switch toggles not yet saved are lost.
        relaysAdapterDetail.setItems(configurationService.getRelayDependencies(selectedRelay))
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        // Returning true lets the action mode be created with the edit menu.
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

        // Recorded before any finish() call so that onDestroyActionMode can tell a confirm apart
        // from other exits.
        selectedActionMenuItem = item

        when (item?.itemId) {

            R.id.confirmAction -> {
                // Save changes
                pendingWorkingPrinciple?.let { configurationService.setRelaysWorkingPrinciple(selectedRelay, it) }
                pendingResetFunction?.let { configurationService.setRelaysResetFunction(selectedRelay, it) }
                // The whole adapter list is saved, whether or not any switch was toggled.
                configurationService.setRelay(this.selectedRelay, relaysAdapterDetail.getAll())
                var updatedRelays = relaysAdapterDetail.getAll() as ArrayList<AccordionItem>
                configurationViewModel.updateRelays(updatedRelays)

                // finish() triggers onDestroyActionMode, which sees confirmAction recorded and
                // skips the discard dialog.
                mode?.finish()

                ApplicationSingleton.sendEvent("relay_${title}", "tap", "save")
                FragmentHelper.popBackFragment(activity)
            }
        }

        return false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // False tells the action mode the menu was not changed.
        return false
    }

    /**
     * Runs on every way out of the action mode. After confirm it does nothing more. Otherwise, for
     * example when the mode's close button is used, it shows a dialog whose answers lead to
     * onConfirmDiscardAction or onDeclineDiscardAction.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {

        // Discard changes
        if (selectedActionMenuItem?.itemId == R.id.confirmAction) {
            // Do nothing.
            // Changes are already saved
        } else if (selectedActionMenuItem?.itemId != R.id.confirmAction) {
            // Reset and restart
            DialogHelper.showDialog(requireContext(),
                    getString(R.string.dialog_discard_changes_title),
                    getString(R.string.dialog_discard_changes_message),
                    ::onConfirmDiscardAction,
                    ::onDeclineDiscardAction)
        }

        // Cleared so a restarted action mode begins with no recorded item and a later close
        // prompts again.
        selectedActionMenuItem = null
    }

    /**
     * Pops back without writing anything to ConfigurationService, so the pending choices and
     * adapter toggles are dropped.
     */
    private fun onConfirmDiscardAction() {
        ApplicationSingleton.sendEvent("relay_${title}", "tap", "cancel")
        FragmentHelper.popBackFragment(activity)
    }

    /**
     * Keeps the user on this screen with the pending fields and adapter state unchanged, and shows
     * the action mode again so they can still confirm.
     */
    private fun onDeclineDiscardAction() {
        // Restart the mode
        startSupportActionMode(this)
    }
}
