/*
 * Presents the entry screen for importing or exporting settings, with both labels naming the
 * current equipment. The import button slides SettingsImportFragment into the device main layout.
 * The export button slides in SettingsExportFragment the same way. For simulated equipment, it
 * first shows a warning dialog and opens the export screen only from that dialog's confirm action.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.ConfigurationImportExportService

class SettingsFragment: Fragment() {

    var deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()
    private var importExportService: ConfigurationImportExportService = DaggerConfigurationComponent.create().getImportExportService()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ekip_configuration_iesettings, container, false)
        // Makes the root consume taps on its empty areas, so they do not fall through to the views
        // beneath it.
        view.isClickable = true
        view.isFocusable = true
        // The equipment name is formatted into both labels once, when the view is created. The
        // labels do not follow later changes to the equipment.
        view.findViewById<TextView>(R.id.configurationImportTextView).text = getString(R.string.ekip_import_settings_to_message, deviceService.equipment.name)
        view.findViewById<TextView>(R.id.configurationExportTextView).text = getString(R.string.ekip_export_settings_from_message, deviceService.equipment.name)

        view.findViewById<View>(R.id.configurationImportButton).setOnClickListener {
            FragmentHelper.addFragmentFromSide(requireActivity(), SettingsImportFragment(), R.id.deviceMainLayout)
        }
        view.findViewById<View>(R.id.configurationExportButton).setOnClickListener {
            // The flag is read on each tap, so it reflects the equipment as it is at tap time, not
            // at view creation.
            var isSimulated = this.deviceService.equipment.isSimulated
            if (isSimulated) {
                // The first action, under the "got it" button, opens the export screen. The second
                // action is null, so choosing cancel leaves the user on this screen.
                DialogHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_export_settings_warning_title),
                    getString(R.string.dialog_export_settings_warning_message),
                    getString(R.string.button_got_it),
                    getString(R.string.button_cancel),
                    {
                        FragmentHelper.addFragmentFromSide(requireActivity(), SettingsExportFragment(), R.id.deviceMainLayout)
                    },
                    null)
            } else {
                FragmentHelper.addFragmentFromSide(requireActivity(), SettingsExportFragment(), R.id.deviceMainLayout)
            }
        }
        return view
    }
}
