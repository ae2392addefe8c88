/*
 * Builds the SMR dashboard screen and wires its read, write, import and export controls to device,
 * security, configuration and notification services, which Dagger components create in the
 * constructor. onCreateView first checks NFC: it returns to the home fragment when the device has
 * no adapter, or opens the system NFC settings when NFC is off, and then binds the listeners. Read
 * arms NFC reading, after the user agrees to discard any pending changes. Write either asks for a
 * password and authenticates after a delay, or arms NFC writing. The read- and write-ready toasts
 * get a callback that disarms that mode again, and onStart shows a tutorial prompt until it has
 * been dismissed once.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.smr.dashboard

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerSecurityComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationImportExportService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SecurityService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

class DashboardFragment() : NavigationFragment() {

    internal var notificationService: NotificationService
    internal var smrDeviceService: SMRDeviceService
    internal var securityService: SecurityService

    private lateinit var importExportLayout: ConstraintLayout
    private lateinit var readButton: Button
    private lateinit var writeButton: Button
    private lateinit var configurationImportButton: RelativeLayout
    private lateinit var configurationExportButton: RelativeLayout
    private var configurationImportExportService: ConfigurationImportExportService

    /**
     * Each Dagger component is created in the constructor, so all four service fields are set
     * before any lifecycle callback reads them.
     */
    init {

        val smrComponent = DaggerSMRComponent.create()
        smrDeviceService = smrComponent.smrDeviceService

        val notificationComponent = DaggerNotificationComponent.create()
        notificationService = notificationComponent.notificationService

        val securityComponent = DaggerSecurityComponent.create()
        securityService = securityComponent.nfcSecurityService

        val configurationComponent = DaggerConfigurationComponent.create()
        configurationImportExportService = configurationComponent.configurationImportExportService
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_smr_dashboard, container, false)

        // Disable click on other fragment
        view.isClickable = true
        view.isFocusable = true

        // Screen view tracking
        ApplicationSingleton.sendScreenView("smr/dashboard", DashboardFragment::class.java.simpleName)

        // Read once here and used at the end of this method to show or hide the monitoring
        // section.
        val simulateDevice = smrDeviceService.smrDevice.isSimulatedDevice

        // NFC availability check
        smrDeviceService.nfcAdapter = NfcAdapter.getDefaultAdapter(context)

        if (smrDeviceService.nfcAdapter == null) {
            Toast.makeText(context, R.string.toast_nfc_not_supported_message, Toast.LENGTH_SHORT).show()

            // Setup does not stop here: the view is still wired up and returned after the pop is
            // requested.
            FragmentHelper.popToHomeFragment(requireActivity())
        } else if (smrDeviceService.nfcAdapter?.isEnabled == false) {
            // NFC exists but is switched off, so the system NFC settings screen is opened. The
            // dashboard still finishes building underneath it.
            val callNFCSettingsIntent = Intent(Settings.ACTION_NFC_SETTINGS)
            startActivity(callNFCSettingsIntent)
        }

        importExportLayout = view.findViewById(R.id.importExportLayout)
        // Forced visible in code, whatever the layout sets as the initial visibility.
        importExportLayout.visibility = View.VISIBLE

        configurationImportButton = view.findViewById(R.id.configurationImportButton)
        configurationImportButton.setOnClickListener {

            // Import opens its own fragment in the main content frame instead of acting directly
            // on this screen.
            FragmentHelper.addFragmentFromBottom(
                requireActivity(),
                SettingsImportFragment(),
                R.id.contentFrameLayout
            )
        }

        configurationExportButton = view.findViewById(R.id.configurationExportButton)
        configurationExportButton.setOnClickListener {

            // The Boolean result of the export selects a success or an error notification; both
            // use the same frame and duration.
            if (configurationImportExportService.exportConfiguration(requireContext())) {
                notificationService.show(
                    requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.SUCCESS,
                    getString(R.string.toast_nfc_configuration_export_success_message),
                    NotificationService.NotificationDurationEnum.VERY_SHORT
                )
            } else {
                notificationService.show(
                    requireActivity(),
                    requireActivity().findViewById(R.id.notificationFrameLayout),
                    NotificationService.NotificationTypeEnum.ERROR,
                    getString(R.string.toast_nfc_configuration_export_error_message),
                    NotificationService.NotificationDurationEnum.VERY_SHORT
                )
            }
        }

        readButton = view.findViewById(R.id.readButton)
        readButton.setOnClickListener {

            // When there are unsaved changes, only the dialog's positive callback discards them
            // and arms reading. The null second callback leaves the changes and the NFC state as
            // they were.
            if (smrDeviceService.isChangesPending()) {
                DialogHelper.showDialog(requireContext(),
                    getString(R.string.dialog_discard_changes_title),
                    getString(R.string.dialog_discard_changes_message),
                    {
                        smrDeviceService.discardChanges()
                        smrDeviceService.enableNfcRead()

                        notificationService.showNFCToast(
                            requireActivity(),
                            NotificationService.NFCNotificationTypeEnum.READY,
                            getString(R.string.notification_nfc_read_ready_title),
                            getString(R.string.notification_nfc_read_ready_description),
                            {
                                // Passed to the toast so that reading is disarmed again, rather
                                // than staying armed after the prompt.
                                smrDeviceService.disableNfcRead()
                            })
                    },
                    null
                )
            } else {

                smrDeviceService.enableNfcRead()

                notificationService.showNFCToast(
                    requireActivity(),
                    NotificationService.NFCNotificationTypeEnum.READY,
                    getString(R.string.notification_nfc_read_ready_title),
                    getString(R.string.notification_nfc_read_ready_description),
                    {
                        smrDeviceService.disableNfcRead()
                    })
            }
        }

        writeButton = view.findViewById(R.id.writeButton)
        writeButton.setOnClickListener {

            // Reading is disarmed first so that it is never armed at the same time as writing or
            // authentication.
            smrDeviceService.disableNfcRead()

            // Write without reading before
            if (!smrDeviceService.isDataReadyAndRealDevice()) {
                smrDeviceService.enableCheckPasswordProtection()
            }

            if (securityService.isPasswordProtectionEnabled()) {
                // The input dialog starts with an empty value. The positive callback receives the
                // text the user entered as it, which is later passed to authenticate.
                DialogHelper.showDialogInput(requireContext(), getString(R.string.dialog_security_password_title), "",
                    getString(R.string.dialog_security_password_message), {
                        notificationService.showNFCToast(
                            requireActivity(),
                            NotificationService.NFCNotificationTypeEnum.READY,
                            getString(R.string.notification_nfc_authentication_ready_title),
                            getString(R.string.notification_nfc_authentication_ready_description),
                            null
                        )

                        // Authenticate after a short delay
                        Handler().postDelayed({
                            // Runs 500 ms after the authentication toast appears. Handler() binds
                            // to the looper of the thread that creates it, here the main thread
                            // running the dialog callback.
                            smrDeviceService.authenticate(it)
                        }, 500)
                    }, null)
            } else {
                // Without password protection, writing is armed at once, and the toast's callback
                // disarms it.
                smrDeviceService.enableNfcWrite()

                notificationService.showNFCToast(
                    requireActivity(),
                    NotificationService.NFCNotificationTypeEnum.READY,
                    getString(R.string.notification_nfc_write_ready_title),
                    getString(R.string.notification_nfc_write_ready_description),
                    {
                        smrDeviceService.disableNfcWrite()
                    })
            }
        }

        val dashboardSeparator = view.findViewById<LinearLayout>(R.id.fragmentNfcDashboardMonitoring)

        // The monitoring section is hidden for a simulated device and shown for a real one.
        dashboardSeparator.visibility = if (simulateDevice) View.GONE else View.VISIBLE

        return view
    }

    /**
     * Called on every start, but the preference flag checked in showOnboardingInfo decides whether
     * the prompt actually appears.
     */
    override fun onStart() {
        super.onStart()

        // Onboarding
        showOnboardingInfo()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun showOnboardingInfo() {

        // The default of true means the tutorial shows until the flag has been written as false.
        val prefs = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        val isTutorialActive = prefs?.getBoolean("isSMRTutorialActive", true)

        // Needs an attached activity: with no activity, prefs and the flag are null and the !!
        // throws.
        if (isTutorialActive!!) {

            val focalRectangle = RectanglePromptFocal()

            // Both the horizontal and the vertical corner radius are set to 140 for the highlight
            // around the read button.
            focalRectangle.setCornerRadius(140.0f, 140.0f)

            // The prompt highlights the read button, and its callback stores false under the same
            // key and file that are read above, so the tutorial does not show again. apply writes
            // the change in the background.
            DialogHelper.getTutorialBox(this, R.id.readButton, getString(R.string.onboarding_smr_read_title), getString(R.string.onboarding_smr_read_message), focalRectangle, RectanglePromptBackground(), {
                val editor = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)?.edit()

                editor?.putBoolean("isSMRTutorialActive", false)
                editor?.apply()
            }).show()
        }
    }

}
