/*
 * Shows a Modbus communication settings screen for the connected device and saves the edited
 * values from a contextual action bar. When the view is created, the fragment picks the TCP/IP
 * list (Ethernet equipment) or the RTU list from the communication service. It binds that list to
 * a RecyclerView and starts an action mode. The shared dataset is edited in place by the view
 * holders and later handed to setValue on confirm. The selectedActionMenuItem field links the
 * click handler to onDestroyActionMode, so a confirmed save skips the discard dialog.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.variables.ConfigurationVariablesName
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemTextViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemDropdownViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemInputViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeSliderViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeViewHolder

/**
 * Acts as its own ActionMode.Callback, so the confirm and discard flows below run through the
 * toolbar action mode.
 */
class CommunicationFragment : NavigationFragment(), ActionMode.Callback {

    private val deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private var notificationService = DaggerNotificationComponent.create().notificationService
    private var communicationService = DaggerConfigurationComponent.create().communicationService
    private var configurationDateTimeService = DaggerConfigurationComponent.create().dateTimeService

    /**
     * Holds the same EditItem instances the adapter edits, so saving reads whatever the user
     * changed on screen.
     */
    private var dataset: ArrayList<EditItem> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_m4m_configuration_communication, container, false)

        // A clickable, focusable root consumes touches so they do not reach views stacked beneath
        // this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/communication", CommunicationFragment::class.java.simpleName)

        setTitle(R.string.m4m_configuration_communication)

        // Opens the edit toolbar at once, so the screen is always in edit mode while shown.
        startSupportActionMode(title, this)

        // Only Ethernet equipment checks the service error flag and loads TCP/IP items; any other
        // equipment loads the RTU item list.
        if (deviceService.equipment.isEthernet) {

            if (communicationService.isError())
                notificationService.show(
                    requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.ERROR,
                    getString(R.string.toast_m4m_communication_tcpip_error),
                    NotificationService.NotificationDurationEnum.NORMAL
                )

            dataset = communicationService.getModbusTcpIp(context)

        } else {
            dataset = communicationService.getModbusRtu(context)
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)

        // The adapter passes a layout resource id as the viewType, and getViewHolder maps each id
        // to its holder class.
        recyclerView.adapter = object : EditItemAdapter<EditItem>(dataset) {

            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                when (viewType) {
                    R.layout.layout_edit_item_dropdown -> {
                        return EditItemDropdownViewHolder(view).apply {
                            // Only the DHCP item reacts to changes. "Enable" calls setEnableItems
                            // with false and any other value calls it with true, always passing
                            // indices 1 and dataset.size - 1. For example, six items pass 1 and 5.
                            setOnItemChange { _, item ->
                                if (item.id == ConfigurationVariablesName.ID_MODBUS_TCP_IP_DHCP) {
                                    LogHelper.logE("CommunicationFragment", "CHANGE DHCP")
                                    if (item.value == "Enable") {
                                        (recyclerView.adapter as EditItemAdapter<EditItem>).setEnableItems(1, dataset.size - 1, false)
                                    } else {
                                        (recyclerView.adapter as EditItemAdapter<EditItem>).setEnableItems(1, dataset.size - 1, true)
                                    }
                                }
                            }
                        }
                    }
                    R.layout.layout_edit_item_input -> {
                        return EditItemInputViewHolder(view)
                    }
                    R.layout.layout_edit_item_range -> {
                        return EditItemRangeViewHolder(view)
                    }
                    R.layout.layout_edit_item_range_slider -> {
                        return EditItemRangeSliderViewHolder(view)
                    }
                    else -> {
                        // Any unmatched view type falls back to the accordion text holder.
                        return AccordionItemTextViewHolder(view)
                    }
                }
            }
        }

        return view
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the screen is popped after save or discard.
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    /** ACTIONVIEW MODE **/
    //region -------------------------------------------------------------------------------------
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The edit menu supplies the confirmAction item that onActionItemClicked checks.
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        return true
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {

        // Must be set before finish() below, because onDestroyActionMode reads it to tell a
        // confirm from a dismiss.
        selectedActionMenuItem = item

        when (item?.itemId) {
            R.id.confirmAction -> {

                // Ending the mode triggers onDestroyActionMode. Since selectedActionMenuItem
                // already holds confirmAction there, no discard dialog appears.
                mode?.finish()

                ApplicationSingleton.sendEvent(
                    "communication_" + (if (deviceService.equipment.isEthernet) "tcpip" else "rtu"), "tap", "save"
                )

                // A false result means not every value was saved. An error notice is shown, but
                // the screen is still popped below.
                if (communicationService.setValue(dataset)) {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.SUCCESS,
                        "Configuration saved",
                        NotificationService.NotificationDurationEnum.VERY_SHORT
                    )
                } else {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.ERROR,
                        "Error: not all Configurations have been saved",
                        NotificationService.NotificationDurationEnum.VERY_SHORT
                    )
                }
                // Leaves the screen after either outcome of the save.
                FragmentHelper.popBackFragment(activity)
            }
        }

        // Reports every click as unhandled, the confirm path included.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

        // Any end of the mode other than confirm, such as the back or close button, asks whether
        // to discard changes. Cancelling the dialog restarts the action mode so editing can go on.
        if (selectedActionMenuItem?.itemId != R.id.confirmAction) {

            DialogHelper.showDialog(requireContext(),
                getString(R.string.dialog_discard_changes_title),
                getString(R.string.dialog_discard_changes_message),
                confirmAction = {

                    ApplicationSingleton.sendEvent(
                        "communication_" + (if (deviceService.equipment.isEthernet) "tcpip" else "rtu"), "tap", "cancel"
                    )

                    FragmentHelper.popBackFragment(activity)

                }, cancelAction = {
                    startSupportActionMode(this)
                })

        }

        // Cleared so the next action mode starts with no remembered selection.
        selectedActionMenuItem = null
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returns false because the menu is never changed after it is created.
        return false
    }
    //endregion -----------------------------------------------------------------------------------
}
