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
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DateTimeService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.InstallationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter

import java.util.ArrayList

/**
 * Edit screen for installations, run inside an action mode. Confirm saves the list and leaves. Any
 * other way out of the action mode goes through the discard check in onDestroyActionMode.
 */
class InstallationFragment : NavigationFragment(), ActionMode.Callback {

    //region fields

    private val notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var installationService: InstallationService = DaggerConfigurationComponent.create().getInstallationService()
    private val configurationDateTimeService: DateTimeService = DaggerConfigurationComponent.create().getDateTimeService()

    /**
     * Replaced in onCreateView. The adapter and setInstallations both use the list held here at
     * that point.
     */
    var dataset: ArrayList<EditItem> = ArrayList()

    //endregion

    //region Fragment methods

    @Override
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_m4m_configuration_installation, container, false)
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/installation", InstallationFragment::class.java.simpleName)

        setTitle(R.string.m4m_configuration_installation)
        startSupportActionMode(title, this)

        // Must be assigned before the adapter is built, so the adapter shows the same list
        // instance that confirm later passes to setInstallations.
        dataset = installationService.getInstallations()

        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = object : EditItemAdapter<Any>(dataset) {}
        }

        return view
    }

    @Override
    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when this screen is left, so the date-time polling
        // scheduler is created again each time.
        configurationDateTimeService.createSchedulerForPollingRequest()
    }

    //endregion

    //region actionMode methods

    @Override
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        // With a null mode no menu is inflated, but true is still returned so the action mode
        // starts.
        mode?.menuInflater?.inflate(R.menu.menu_toolbar_edit, menu)
        return true
    }

    @Override
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        // Must be recorded before mode.finish(), because finish() calls onDestroyActionMode, which
        // reads this to tell a confirm from a cancel.
        selectedActionMenuItem = item

        when (item?.itemId) {
            R.id.confirmAction -> {
                // Ends the action mode first. onDestroyActionMode then sees confirmAction and
                // skips the discard check.
                mode?.finish()

                // Log to analytics when you tap save
                ApplicationSingleton.sendEvent("installation", "tap", "save")
                if (installationService.setInstallations(dataset)) {
                    notificationService.show(
                            requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                            NotificationService.NotificationTypeEnum.SUCCESS,
                            getString(R.string.toast_save_success),
                            NotificationService.NotificationDurationEnum.VERY_SHORT
                    )
                } else {
                    notificationService.show(
                            requireActivity(),
                            requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup,
                            NotificationService.NotificationTypeEnum.ERROR,
                            getString(R.string.toast_save_error),
                            NotificationService.NotificationDurationEnum.VERY_SHORT
                    )
                }
                // The screen is left whether the save succeeded or failed.
                FragmentHelper.popBackFragment(activity)
            }
        }
        return false
    }

    @Override
    override fun onDestroyActionMode(mode: ActionMode?) {
        // Unless the edit was confirmed, ask whether to discard any un-stored changes.
        if (selectedActionMenuItem == null || selectedActionMenuItem?.itemId != R.id.confirmAction) {
            if (installationService.areThereChangesToStore()) {
                DialogHelper.showDialog(requireContext(), getString(R.string.dialog_discard_changes_title), getString(R.string.dialog_discard_changes_message),
                    {
                        // Log to analytics when you tap cancel
                        ApplicationSingleton.sendEvent("installation", "tap", "cancel")
                        installationService.resetPendingVariables()
                        FragmentHelper.popBackFragment(activity)
                    },
                    {
                        // Keep editing: the action mode has already been destroyed, so it is
                        // started again.
                        startSupportActionMode(this)
                    }
                )
            } else {
                FragmentHelper.popBackFragment(activity)
            }
        }
        // Cleared so the next action mode starts with no recorded choice.
        selectedActionMenuItem = null
    }

    @Override
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // The menu is never changed after creation.
        return false
    }

    //endregion

}
