/*
 * Shows one alarm's settings in a list and saves them through AlarmService. The alarm number comes
 * from the fragment arguments, and its rows are loaded from AlarmService into `dataset`. The rows
 * are shown through an EditItemAdapter that picks a view holder for each row layout. The confirm
 * action saves `dataset` with setAlarm, shows a success or error notification, and pops the
 * fragment. Any other exit from the action mode asks whether to discard pending changes, or just
 * pops if there are none. Changing the parameter dropdown sends the new OBIS code to the service
 * and refreshes the threshold row at position 1.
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
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.AlarmService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemTextViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemDropdownViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemInputViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeSliderViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeViewHolder

class AlarmEditFragment : NavigationFragment(), ActionMode.Callback {
    /**
     * This list is replaced in onCreateView before the adapter is built, so the adapter and
     * setAlarm both use the same list object.
     */
    var dataset: ArrayList<EditItem> = arrayListOf()
    private var alarmChanged: Boolean = false
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    /**
     * The number is 1-based, because AlarmFragment passes position + 1.
     */
    internal var alarmIndex: Int = 1
    private var alarmService: AlarmService = DaggerConfigurationComponent.create().alarmService

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_m4m_configuration_alarm_edit, container, false)
        view.isClickable = true
        view.isFocusable = true

        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        alarmIndex = arguments?.getInt("ALARM_INDEX") ?: 1
        ApplicationSingleton.sendScreenView("m4m/alarm_$alarmIndex", AlarmEditFragment::class.java.simpleName)

        title = "Alarm $alarmIndex"
        // Passes this fragment as the callback, so onCreateActionMode inflates the edit menu and
        // the action callbacks below handle confirm and cancel.
        startSupportActionMode(title, this)

        // This must run before the adapter is built, because the adapter captures `dataset`.
        dataset = alarmService.getAlarm(context, alarmIndex)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        val adapter = object : EditItemAdapter<Any>(dataset) {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    R.layout.layout_edit_item_dropdown -> {
                        val editItemDropdownViewHolder = EditItemDropdownViewHolder(view)
                        editItemDropdownViewHolder.setOnItemChange { _, item ->
                            if (item.id.equals(R.string.m4m_configuration_alarm_parameter.toString())) {
                                alarmService.setNewObisCode(item.value!!)
                                // Refresh the threshold row with the range of the newly selected parameter
                                val thresholdEditItem = alarmService.getAlarm(context, alarmIndex)[1]
                                val minRange = thresholdEditItem.minValue!!
                                val maxRange = thresholdEditItem.maxValue!!
                                // The payload is the tag "SetDigitThreshold" followed by the min
                                // and max strings. It is passed to notifyItemChanged so the holder
                                // at position 1 can do a partial update instead of a full rebind.
                                val payload = ArrayList<String>()
                                payload.add("SetDigitThreshold")
                                payload.add(minRange)
                                payload.add(maxRange)
                                (recyclerView.adapter as EditItemAdapter<*>).notifyItemChanged(1, payload)
                            }
                        }
                        editItemDropdownViewHolder
                    }
                    R.layout.layout_edit_item_input -> EditItemInputViewHolder(view)
                    R.layout.layout_edit_item_range -> EditItemRangeViewHolder(view)
                    R.layout.layout_edit_item_range_slider -> EditItemRangeSliderViewHolder(view)
                    else -> {
                        // Any row layout not matched above is shown as a plain text accordion row.
                        AccordionItemTextViewHolder(view)
                    }
                }
            }
        }

        recyclerView.adapter = adapter
        return view
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells the action mode the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Remembering the item lets onDestroyActionMode tell a confirm from a cancel.
        selectedActionMenuItem = item
        when (item?.itemId) {
            R.id.confirmAction -> {
                // Finishing the mode calls onDestroyActionMode, which sees confirmAction stored
                // above and skips the discard prompt.
                mode?.finish()

                ApplicationSingleton.sendEvent("alarm $alarmIndex", "tap", "save")
                if (alarmService.setAlarm(dataset, alarmIndex)) {
                    notificationService.show(
                            requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout),
                            NotificationService.NotificationTypeEnum.SUCCESS,
                            getString(R.string.toast_save_success),
                            NotificationService.NotificationDurationEnum.VERY_SHORT)
                } else {
                    notificationService.show(
                            requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout),
                            NotificationService.NotificationTypeEnum.ERROR,
                            getString(R.string.toast_save_error),
                            NotificationService.NotificationDurationEnum.VERY_SHORT)
                }

                // The fragment is popped whether the save succeeded or failed.
                FragmentHelper.popBackFragment(activity)
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // A close that is not confirm, such as the close button or back, leaves a different item
        // or null here.
        if (selectedActionMenuItem?.itemId != R.id.confirmAction) {
            if (alarmService.areThereChangesToStore()) {
                DialogHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_discard_changes_title),
                    getString(R.string.dialog_discard_changes_message), {
                    // In the first callback, pending values are reset before popping, so unsaved
                    // edits are dropped from the service.
                    ApplicationSingleton.sendEvent("alarm_" + alarmIndex, "tap", "cancel")
                    alarmService.resetPendingVariables()
                    FragmentHelper.popBackFragment(activity)
                }, {
                    // In the second callback, the action mode is restarted so the user keeps
                    // editing.
                    startSupportActionMode(title, this)
                }
                )
            } else {
                FragmentHelper.popBackFragment(activity)
            }
        }
        // Cleared so the next destroy of the mode is not mistaken for a confirm.
        selectedActionMenuItem = null
    }
}
