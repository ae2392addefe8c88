/*
 * A reports menu whose export button opens ReportExportFragment beside the device layout. When the
 * current equipment is simulated, a warning dialog comes first. In that case the export screen
 * opens only through the dialog action paired with the "got it" label, and the cancel action is
 * null.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.configuration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService

class ReportsFragment : Fragment() {
    private val deviceService: DeviceService = DaggerDeviceComponent.create().getDeviceService()

    // FRAGMENT ---------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_ekip_configuration_reports, container, false)

        fragmentView.isClickable = true
        fragmentView.isFocusable = true

        // The simulated flag is read at click time, so it reflects the equipment current when the
        // button is pressed.
        fragmentView.findViewById<View>(R.id.reportExportButton).setOnClickListener { view ->
            if (deviceService.equipment.isSimulated) {
                // The lambda is the action for the "got it" button; null leaves cancel with no
                // action of its own.
                DialogHelper.showDialog(
                    requireContext(),
                    getString(R.string.dialog_export_settings_warning_title),
                    getString(R.string.dialog_export_settings_warning_message),
                    getString(R.string.button_got_it),
                    getString(R.string.button_cancel),
                    {FragmentHelper.addFragmentFromSide(requireActivity(), ReportExportFragment(), R.id.deviceMainLayout) },
                    null
                )
            } else {
                FragmentHelper.addFragmentFromSide(requireActivity(), ReportExportFragment(), R.id.deviceMainLayout)
            }
        }

        return fragmentView
    }
}
