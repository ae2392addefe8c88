/*
 * Shows the device dashboard and starts a one-time firmware version check each time the fragment
 * starts, until the service reports the check as done. The fragment registers itself as the
 * delegate, so DeviceService calls back into onUpdateVersionsInfo when newer firmware is
 * available. That callback offers an update: confirming opens the OTA update fragment with the
 * latest stack and app file names, while aborting disconnects BLE and finishes the hosting
 * activity. Every pause unlocks the BLE transmit queue.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.CheckFwVersionForUpdateDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment

class DashboardFragment : Fragment(), CheckFwVersionForUpdateDelegate {
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val bleConnectionService: BLEConnectionService =
        DaggerBLEComponent.create().bleConnectionService
    private var dashboardService: DashboardService =
        DaggerDashboardComponent.create().dashboardService

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_m4m_dashboard,
            container, false
        )

        // A clickable, focusable root consumes touches on empty areas, so they do not fall through
        // to views underneath in the same container.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("m4m/dashboard", DashboardFragment::class.java.simpleName)

        return view
    }

    override fun onStart() {
        super.onStart()

        // The isCheckStackFirmwareDone flag stops repeat checks when the fragment restarts. The
        // delegate is set before the check is started so the result can reach this fragment.
        if(!deviceService.isCheckStackFirmwareDone) {
            deviceService.checkFwVersionForUpdateDelegate = this
            deviceService.checkStackFirmwareBLEVersions(requireContext())
        }
    }

    /**
     * versions is indexed from 0 to 3, so the caller must supply at least four entries or the
     * lookups throw.
     */
    override fun onUpdateVersionsInfo(lastStackFileName: String, lastAppFileName: String, versions: MutableList<String>) {
        // The callback can arrive after the fragment has detached, when getContext() is null.
        // Returning early avoids calling getString or showing a dialog without a context.
        val context = getContext() ?: return
        DialogHelper.showDialog(
            context,
            getString(R.string.dialog_new_firmware_update_title),
            getString(R.string.dialog_new_firmware_update_message, versions[0], versions[1], versions[2], versions[3]),
            getString(R.string.button_update),
            getString(R.string.button_abort),
            confirmAction = {
                val otaUpdateFragment = OTAUpdateFragment()
                otaUpdateFragment.arguments = bundleOf(
                    "lastStackNameFile" to lastStackFileName,
                    "lastAppNameFile" to lastAppFileName
                )
                FragmentHelper.addFragmentFromBottom(requireActivity(), otaUpdateFragment, R.id.deviceMainLayout)
            },
            cancelAction = {
                bleConnectionService.disconnect()
                activity?.finish()
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // This runs on every pause, whether or not a firmware check was started.
        bleConnectionService.unlockTxQueue()
    }
}
