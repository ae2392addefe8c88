/*
 * Shows a PIN entry screen and acts on the typed value: the confirm button passes the text to
 * deviceService.changePin, and the boolean result picks the outcome. On success it shows a success
 * notification, pops this screen and asks dashboardService to reload device information. On
 * failure it shows an error notification, closes the BLE connection and unwinds to the home
 * screen. The disconnect button takes that same disconnect-and-go-home path without trying the
 * PIN. The services are obtained from their components when the fragment is constructed, so they
 * are ready before any view exists.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.m4m.DaggerDashboardComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEConnectionService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.DeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.m4m.DashboardService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

/**
 * Fragment that represents the screen where the users can insert the device PIN.
 *
 * @constructor Creates an instance of [InsertPinFragment].
 */
class InsertPinFragment : NavigationFragment() {
    // Injected services
    private var deviceService: DeviceService = DaggerDeviceComponent.create().deviceService
    private val bleConnectionService: BLEConnectionService =
        DaggerBLEComponent.create().bleConnectionService
    private var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    private var dashboardService: DashboardService = DaggerDashboardComponent.create().dashboardService

    /**
     * Assigned only in onCreateView, and the confirm listener reads it; any use before the view is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var pinEditText: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_insert_pin, container, false)
        // A clickable, focusable root consumes taps on empty areas, so they do not pass through to
        // views underneath this screen.
        view.isClickable = true
        view.isFocusable = true
        setTitle(R.string.m4m_screen_title_insert_pin)
        pinEditText = view.findViewById(R.id.pinEditText)
        view.findViewById<Button>(R.id.confirmButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                LogHelper.logE("InsertPinFragment", "button pressed")
                // The raw text is sent as is, with no length or format check here, so an empty
                // field is passed on as an empty string.
                if(deviceService.changePin(pinEditText.text.toString())) {
                    // The notification goes into the activity's notificationFrameLayout, not this
                    // fragment's view, so it can still be shown after this screen is popped.
                    notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.SUCCESS, getString(R.string.toast_m4m_change_pin_ok_message), NotificationService.NotificationDurationEnum.SHORT)
                    // Only this screen is popped: the device screen below (the dashboard) stays.
                    FragmentHelper.popBackFragment(activity)
                    // Device information is requested after the pop, so the reload is triggered
                    // with the screen below already back on top.
                    dashboardService.getDeviceInfos()
                } else {
                    notificationService.show(requireActivity(), requireActivity().findViewById<ViewGroup>(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_m4m_change_pin_error_message), NotificationService.NotificationDurationEnum.SHORT)
                    // A rejected PIN closes the BLE session before navigating, the same order the
                    // disconnect button uses.
                    bleConnectionService.disconnect()
                    FragmentHelper.popToHomeFragment(activity)
                }
            }
        })
        view.findViewById<Button>(R.id.disconnectButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bleConnectionService.disconnect()
                FragmentHelper.popToHomeFragment(activity)
            }
        })
        return view
    }

}
