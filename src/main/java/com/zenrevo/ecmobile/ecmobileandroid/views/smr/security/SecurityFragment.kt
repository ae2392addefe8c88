/*
 * Shows the security settings as an accordion list loaded from SecurityService and saves them back
 * when they change. The adapter's change callback handles two item names. Setting NFC_Mode to
 * Disabled asks for confirmation first. Toggling Enable_Password_Protection saves at once and
 * rolls the toggle back if the save returns false. onPause saves the adapter's whole list again,
 * so it relies on onCreateView having set recyclerView and its adapter.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.security

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSecurityComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter

class SecurityFragment() : NavigationFragment() {
    private lateinit var recyclerView: RecyclerView
    /**
     * Each fragment instance builds its own service objects from the Dagger components when it is
     * constructed.
     */
    private var notificationService: NotificationService = DaggerNotificationComponent.create().getNotificationService()
    private var securityService: SecurityService = DaggerSecurityComponent.create().getNfcSecurityService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_smr_security, container, false)
        // A clickable, focusable root takes the touches itself, so they do not pass to views lying
        // under this fragment's layout.
        view.isClickable = true
        view.isFocusable = true
        ApplicationSingleton.sendScreenView("smr/security", SecurityFragment::class.java.simpleName)

        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // The list is read once each time the view is created, and the adapter then edits these
        // same item objects in place.
        val list = securityService.getSecurityVariables(requireContext())

        // The callback receives the item that just changed. Items with any other name or value
        // trigger nothing here and are only saved in onPause.
        recyclerView.adapter = object : AccordionItemAdapter<AccordionItem>(list, {
            if (it.name == "NFC_Mode" && it.value == "Disabled") {
                DialogHelper.showDialog(requireContext(), getString(R.string.dialog_nfc_deactivation_title), getString(R.string.dialog_nfc_deactivation_message),
                        {
                            // The adapter's full listItems is saved, not just the changed item, so
                            // the stored set matches what the screen shows.
                            val savedSecurityVariables = (recyclerView.adapter as AccordionItemAdapter<*>).listItems
                            securityService.saveSecurityVariables(savedSecurityVariables as ArrayList<AccordionItem>)
                            notificationService.show(requireActivity() as AppCompatActivity, requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup, NotificationService.NotificationTypeEnum.WARNING, getString(R.string.toast_nfc_disabled_message), NotificationService.NotificationDurationEnum.VERY_SHORT)
                        },
                        {
                            // On cancel, the item is put back to "Enabled" and the adapter is
                            // refreshed, so the row shows the restored value after
                            // discardNFCDisabled runs.
                            securityService.discardNFCDisabled()
                            it.value = "Enabled"
                            (recyclerView.adapter as AccordionItemAdapter<*>).notifyDataSetChanged()
                            notificationService.show(requireActivity() as AppCompatActivity, requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup, NotificationService.NotificationTypeEnum.INFO, getString(R.string.toast_nfc_restored_message), NotificationService.NotificationDurationEnum.VERY_SHORT)
                        })
            } else if (it.name == "Enable_Password_Protection") {
                val savedSecurityVariables = (recyclerView.adapter as AccordionItemAdapter<*>).listItems
                // A false result means the save was not accepted. The flag is then set back to the
                // string "false" and redrawn, so the switch does not stay on without being stored.
                if (!securityService.saveSecurityVariables(savedSecurityVariables as ArrayList<AccordionItem>)) {
                    notificationService.show(requireActivity() as AppCompatActivity, requireActivity().findViewById(R.id.notificationFrameLayout) as ViewGroup, NotificationService.NotificationTypeEnum.WARNING, getString(R.string.toast_nfc_password_enabled_message), NotificationService.NotificationDurationEnum.NORMAL)
                    it.value = false.toString()
                    (recyclerView.adapter as AccordionItemAdapter<*>).notifyDataSetChanged()
                }
            }
        }) {}

        return view
    }

    /**
     * Saving on every pause keeps edits that had no callback action, such as values of other
     * items, when the user leaves the screen.
     */
    override fun onPause() {
        super.onPause()
        val savedSecurityVariables = (recyclerView.adapter as AccordionItemAdapter<*>).listItems
        securityService.saveSecurityVariables(savedSecurityVariables as ArrayList<AccordionItem>)
    }
}
