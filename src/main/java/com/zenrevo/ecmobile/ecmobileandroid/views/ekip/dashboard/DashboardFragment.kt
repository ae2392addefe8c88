/*
 * Hosts the device dashboard and, once per device check, offers a firmware update. On start it
 * registers itself as the DeviceService delegate and asks for the stack and BLE firmware versions,
 * unless that check is already marked done. The reply arrives in onUpdateVersionsInfo, which shows
 * a dialog that either opens the OTA update screen with the latest file names, or disconnects the
 * device and closes the activity. Pending dashboard requests are cleared whenever the fragment
 * pauses.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.ekip.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.delegates.CheckFwVersionForUpdateDelegate
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.ekip.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTAUpdateFragment

class DashboardFragment : Fragment(), CheckFwVersionForUpdateDelegate {

	private var deviceService: DeviceService
	private var dashboardService: DashboardService

	/**
	 * Both services are taken from newly created Dagger components when the fragment is
	 * constructed.
	 */
	init {
		val component = DaggerDeviceComponent.create()
		deviceService = component.getDeviceService()

		val dashboardComponent = DaggerDashboardComponent.create()
		dashboardService = dashboardComponent.getDashboardService()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(R.layout.fragment_ekip_dashboard, container, false).apply {
			this.isClickable = true
			this.isFocusable = true

			ApplicationSingleton.sendScreenView(
				"ekip/dashboard",
				DashboardFragment::class.java.simpleName
			)
		}

		return view
	}

	override fun onStart() {
		super.onStart()

		// The delegate is set before the check starts so that the reply can reach this fragment.
		// The done flag, held by the service, keeps later onStart calls from asking again.
		if (!deviceService.isCheckStackFirmwareDone) {
			deviceService.checkFwVersionForUpdateDelegate = this

			deviceService.checkStackFirmwareBLEVersions(requireContext())
		}
	}

	override fun onPause() {
		super.onPause()

		// This drops queued dashboard requests whenever the screen leaves the foreground.
		dashboardService.clearRequestsQueue()
	}

	override fun onUpdateVersionsInfo(
		lastStackFileName: String,
		lastAppFileName: String,
		versions: MutableList<String>
	) {
		// Nothing is shown if the callback arrives after the fragment is detached.
		val context = getContext() ?: return

		val title = getString(R.string.dialog_new_firmware_update_title)
		// versions must hold at least four entries. Indexes 0 to 3 fill the message placeholders,
		// and a shorter list throws IndexOutOfBoundsException here.
		val message =
			getString(
				R.string.dialog_new_firmware_update_message,
				versions[0],
				versions[1],
				versions[2],
				versions[3]
			)
		val positiveButton = getString(R.string.button_update)
		val negativeButton = getString(R.string.button_abort)

		DialogHelper.showDialog(
			context,
			title,
			message,
			positiveButton,
			negativeButton,
			{
				// Positive action
				val fragment = OTAUpdateFragment().apply {
					// The OTA fragment receives both file names from the callback under these
					// argument keys.
					arguments = bundleOf(
						"lastStackNameFile" to lastStackFileName,
						"lastAppNameFile" to lastAppFileName
					)
				}
				FragmentHelper.addFragmentFromBottom(
					requireActivity(),
					fragment,
					R.id.contentFrameLayout
				)
			},
			{
				// Negative action
				dashboardService.disconnectDevice()
				// The safe call makes this a no-op if the fragment is no longer attached when the
				// button is pressed.
				activity?.finish()
			}
		)
	}
}
