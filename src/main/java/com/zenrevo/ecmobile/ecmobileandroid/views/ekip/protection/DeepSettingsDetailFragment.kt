/*
 * Shows the deep settings of one protection as an editable list and saves them together from a
 * contextual action bar. onCreateView reads the category and name from the arguments, loads the
 * items from ProtectionDeepSettingsService into dataset, starts action mode, and binds dataset to
 * a RecyclerView adapter. The adapter edits dataset in place, and the confirm action sends that
 * same list to setProtection. selectedActionMenuItem, set in onActionItemClicked and read in
 * onDestroyActionMode, tells a confirmed save apart from any other exit, which asks whether to
 * discard the changes.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerProtectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.modbus.ModbusExceptionCode
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ProtectionDeepSettingsService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemTextViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemDropdownViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemInputViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeSliderViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeViewHolder

class DeepSettingsDetailFragment : NavigationFragment(), ActionMode.Callback {

    /**
     * Holds the items shown and edited. It is replaced in onCreateView, given to the adapter,
     * rewritten by the FUNCTION listener and sent to the service on save.
     */
    private var dataset: ArrayList<EditItem> = arrayListOf()

    private var protectionDeepSettingsService: ProtectionDeepSettingsService =
            DaggerProtectionComponent.create().deepSettingsService

    private var notificationService: NotificationService =
            DaggerNotificationComponent.create().notificationService

    private var categoryType: ProtectionDeepSettingsService.ProtectionCategoryTypeEnum? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_ekip_protection_deepsettings_detail,
                container,
                false
        )
        // Both arguments are required. A missing category makes this cast to a non-null type fail,
        // and a missing name makes the !! below throw.
        val pcte = arguments?.getSerializable("PROTECTION_CATEGORY_TYPE") as ProtectionDeepSettingsService.ProtectionCategoryTypeEnum

        val protectionName = arguments?.getString("PROTECTION_NAME")!!
        // The screen name replaces spaces in the protection name with underscores, so a name "A B"
        // is reported as "ekip/A_B".
        ApplicationSingleton.sendScreenView("ekip/" + protectionName.replace(" ", "_"),
                DeepSettingsDetailFragment::class.java.simpleName)
        // This formatted title holds the protection name. It is read back by
        // startSupportActionMode below and by the "protection_$title" analytics events.
        title = getString(R.string.ekip_screen_title_protections_deep_settings, protectionName)
        dataset = protectionDeepSettingsService.getProtection(protectionName, pcte)
        setTitle(R.string.ekip_deep_settings_title)
        // This fragment is its own ActionMode.Callback, so starting the mode here shows the edit
        // menu inflated in onCreateActionMode.
        startSupportActionMode(this.title!!, this)

        // Despite its name, this is the list of settings, not a toolbar.
        val toolbar = view.findViewById<RecyclerView>(R.id.protectionsRecyclerView)

        // The view type is a layout resource ID, and it picks the matching view holder. Any
        // unknown type falls back to an accordion text row.
        toolbar.adapter = object : EditItemAdapter<Any>(dataset) {
            override fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    R.layout.layout_edit_item_dropdown -> EditItemDropdownViewHolder(view).apply {
                        // Only the item with id "FUNCTION" reacts to a change. For the chosen
                        // value, the service returns new threshold and time definitions, and
                        // either of them may be null, which leaves that row as it was. After the
                        // changes are copied, setItems hands the updated list back to the adapter
                        // so the rows redraw.
                        setOnItemChange { _: Int, editItem: EditItem ->
                            if (editItem.id == "FUNCTION") {
                                val functionValue = protectionDeepSettingsService.getThresholdAndTimeByFunction(editItem.value.toString())
                                val thresholdEditItem = functionValue.first
                                val timeEditItem = functionValue.second
                                //cambio range threshold
                                if (thresholdEditItem != null) {
                                    // The target is the first item whose id contains "THRESHOLD".
                                    // Its range bounds, step and current value are overwritten,
                                    // with the bounds stored as strings.
                                    val index =
                                            dataset.indexOf(dataset.find { it.id!!.contains("THRESHOLD") })
                                    dataset[index].maxValue = thresholdEditItem.rangeStop.toString()
                                    dataset[index].minValue = thresholdEditItem.rangeStart.toString()
                                    dataset[index].step = thresholdEditItem.rangeStep
                                    dataset[index].value = thresholdEditItem.readValueAsString
                                }

                                //cambio range time
                                if (timeEditItem != null) {
                                    // The same is done for the first item whose id contains
                                    // "TIME", so a substring match decides which row is updated.
                                    val index =
                                            dataset.indexOf(dataset.find { it.id!!.contains("TIME") })
                                    dataset[index].maxValue = timeEditItem.rangeStop.toString()
                                    dataset[index].minValue = timeEditItem.rangeStart.toString()
                                    dataset[index].step = timeEditItem.rangeStep
                                    dataset[index].value = timeEditItem.readValueAsString
                                }
                                (toolbar.adapter as EditItemAdapter<EditItem>).setItems(dataset)
                            }
                        }
                    }
                    // These rows get no change listener, so editing them only changes their own
                    // item.
                    R.layout.layout_edit_item_input -> EditItemInputViewHolder(view)
                    R.layout.layout_edit_item_range -> EditItemRangeViewHolder(view)
                    R.layout.layout_edit_item_range_slider -> EditItemRangeSliderViewHolder(view)
                    else -> AccordionItemTextViewHolder(view)
                }
            }
        }
        return view
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The edit menu supplies the confirmAction item that onActionItemClicked handles.
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Returning false tells the framework the menu was not changed.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // This must be recorded before mode.finish() below. Finishing the mode leads to
        // onDestroyActionMode, which reads this value to skip the discard dialog after a save.
        selectedActionMenuItem = item
        when (item?.itemId) {
            R.id.confirmAction -> {
                ApplicationSingleton.sendEvent("protection_$title", "tap", "save")
                mode?.finish()
                // The whole dataset is written at once. Only a txResult of 3 is treated as
                // success, and every other value takes the error branch.
                val saveTransactionResult = protectionDeepSettingsService.setProtection(dataset)
                if (saveTransactionResult.txResult == 3) {
                    val notificationFrameLayout =
                            requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout)
                    notificationService.show(
                            requireActivity(),
                            notificationFrameLayout,
                            NotificationService.NotificationTypeEnum.SUCCESS,
                            getString(R.string.toast_save_success),
                            NotificationService.NotificationDurationEnum.VERY_SHORT
                    )
                    // After a successful save, the screen is closed.
                    FragmentHelper.popBackFragment(activity = requireActivity())
                } else {
                    val notificationFrameLayout =
                            requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout)
                    notificationService.show(
                            requireActivity(),
                            notificationFrameLayout,
                            NotificationService.NotificationTypeEnum.ERROR,
                            getString(R.string.toast_save_error),
                            NotificationService.NotificationDurationEnum.VERY_SHORT
                    )

                    // Optional suffixes are added to the toast. With both codes present, for
                    // example failure code 5, the text reads "Impossible set this values,
                    // <exception text>, code:5". With neither code, the plain message is shown.
                    val modbusException = if (saveTransactionResult.modbusExceptionCode != null) {
                        ", ${ModbusExceptionCode.toString(saveTransactionResult.modbusExceptionCode!!)}"
                    } else {
                        ""
                    }

                    val programmingFailure = if (saveTransactionResult.programmingFailureCode != null) {
                        ", code:${saveTransactionResult.programmingFailureCode}"
                    } else {
                        ""
                    }
                    Toast.makeText(activity, "Impossible set this values$modbusException$programmingFailure", Toast.LENGTH_SHORT).show()
                    // After a failed write, the service is asked to reset the values in dataset,
                    // and the screen stays open.
                    protectionDeepSettingsService.resetVariableProtection(dataset)
                }
                // Both the success and the failure branch report the click as not handled.
                return false
            }
        }
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        // Every exit other than confirm asks before discarding. Accepting logs a cancel event and
        // pops the fragment, and declining restarts action mode with this callback so editing can
        // continue.
        if (selectedActionMenuItem?.itemId != R.id.confirmAction) {
            DialogHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_discard_changes_title),
                    getString(R.string.dialog_discard_changes_message),
                    {
                        ApplicationSingleton.sendEvent("protection_$title", "tap", "cancel")
                        FragmentHelper.popBackFragment(activity = activity)
                    },
                    {
                        startSupportActionMode(this)
                    }
            )
        }
        // The choice is cleared so that the next action mode session does not see a stale confirm.
        selectedActionMenuItem = null
    }
}
