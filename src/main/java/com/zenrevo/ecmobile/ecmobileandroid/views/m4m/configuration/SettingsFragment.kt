/*
 * Shows the settings import/export screen for the currently selected equipment. Both prompt texts
 * are filled in with the equipment name from DeviceService. Each button opens its own fragment
 * from the side in deviceMainLayout. Export on simulated equipment first shows a warning dialog,
 * and the export fragment opens only if the user confirms.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.ConfigurationImportExportService

class SettingsFragment : Fragment() {
    /**
     * Both services come from Dagger components that are created when the fragment is
     * instantiated, so they are ready before onCreateView reads equipment from them.
     */
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private var importExportService: ConfigurationImportExportService =
        DaggerConfigurationComponent.create().importExportService

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_m4m_configuration_iesettings,
            container, false
        )

        val importText = view.findViewById<TextView>(R.id.configurationImportTextView)
        // The equipment name fills the format argument of the string resource, so the prompt names
        // the device being configured.
        importText.text = getString(R.string.ekip_import_settings_to_message, deviceService.equipment.name)

        val exportText = view.findViewById<TextView>(R.id.configurationExportTextView)
        exportText.text = getString(R.string.ekip_export_settings_from_message, deviceService.equipment.name)

        // Import needs no precondition check; the import fragment is added on top of
        // deviceMainLayout on every tap.
        view.findViewById<View>(R.id.configurationImportButton).setOnClickListener {
            FragmentHelper.addFragmentFromSide(requireActivity(), SettingsImportFragment(), R.id.deviceMainLayout)
        }

        view.findViewById<View>(R.id.configurationExportButton).setOnClickListener {
            // A simulated device gets a warning dialog before export. Only confirmAction opens the
            // export fragment, and because cancelAction is null, cancelling adds nothing.
            if(deviceService.equipment.isSimulated) {
                DialogHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_export_settings_warning_title),
                    getString(R.string.dialog_export_settings_warning_message),
                    getString(R.string.button_got_it),
                    getString(R.string.button_cancel),
                    confirmAction = {
                        FragmentHelper.addFragmentFromSide(requireActivity(), SettingsExportFragment(), R.id.deviceMainLayout)
                    }, cancelAction = null
                )
            } else
                FragmentHelper.addFragmentFromSide(requireActivity(), SettingsExportFragment(), R.id.deviceMainLayout)
        }

        return view
    }
}
