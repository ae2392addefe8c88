/*
 * Drives the app's home screen, which shows either a welcome panel with three product-guide
 * buttons or a connected-device panel, depending on broadcasts about the device state. The
 * lifecycle sets up in layers: the broadcast receiver is registered in onCreate, services are
 * bound and onboarding is scheduled in onStart, a device refresh is requested in onResume, and
 * onDestroy unregisters the receiver and unbinds. ServicesReceiver maps each broadcast action to
 * panel changes, notifications, dialogs or navigation. Every place that changes welcomeLayout or
 * connectedDeviceLayout sets the other to the opposite visibility, so only one of the two panels
 * is visible at a time.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.EkipDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.M4MDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerBLEComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerConnectionComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerDeviceComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ConnectionHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.views.ota.OTARecoverFragment

import kotlin.system.exitProcess

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/** A [Fragment] subclass which represents the home page of the application. */
class HomeFragment : Fragment() {

    /** UI components */
    private lateinit var welcomeLayout: LinearLayout
    /**
     * These three welcome buttons are made unclickable while the onboarding prompts run, and
     * become clickable again only when the last prompt finishes.
     */
    private lateinit var installationButton: Button
    private lateinit var commissioningButton: Button
    private lateinit var assistanceButton: Button
    /**
     * Hidden until the receiver reports a ready or recovering device. Inside this flow,
     * manageDeviceButton and recoverDeviceButton are swapped: a recovery shows only the recover
     * button, and a disconnection restores the manage button.
     */
    private lateinit var connectedDeviceLayout: LinearLayout
    private lateinit var connectedDeviceNameTextView: TextView
    private lateinit var connectedDeviceImageView: ImageView
    private lateinit var disconnectButton: Button
    private lateinit var manageDeviceButton: Button
    private lateinit var recoverDeviceButton: Button

    /** Broadcast receivers */
    private lateinit var serviceReceiver: ServicesReceiver

    /** Services */
    private var notificationService = DaggerNotificationComponent.create().getNotificationService()
    /**
     * Each service comes from its own component, created once when the fragment object is
     * instantiated.
     */
    private var deviceService = DaggerDeviceComponent.create().getDeviceService()
    private var connectionService = DaggerConnectionComponent.create().getConnectionService()
    private var bleConnectionService = DaggerBLEComponent.create().getBleConnectionService()

    /** Overrides -------------------------------- */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false).apply {

            // Correct focus by setting clickable and focusable on the fragment view
            this.isClickable = true
            this.isFocusable = true

            // Log screen view event
            ApplicationSingleton.sendScreenView("home", HomeFragment::class.java.simpleName)

            // Set welcome products buttons
            welcomeLayout = this.findViewById(R.id.welcomeLayout)
            // The initial state is the welcome panel, with the connected panel hidden until a
            // broadcast changes it.
            welcomeLayout.visibility = View.VISIBLE

            installationButton = this.findViewById(R.id.installationButton)
            installationButton.setOnClickListener {
                ApplicationSingleton.sendEvent("home", "tap", "product_installation")
                // Each welcome button logs a tap event under its own label, then slides its guide
                // fragment into mainFrameLayout.
                FragmentHelper.addFragmentFromSide(requireActivity(), ProductInstallationFragment(), R.id.mainFrameLayout)
            }

            commissioningButton = this.findViewById(R.id.commissioningButton)
            commissioningButton.setOnClickListener {
                ApplicationSingleton.sendEvent("home", "tap", "product_commissioning")
                FragmentHelper.addFragmentFromSide(requireActivity(), ProductCommissioningFragment(), R.id.mainFrameLayout)
            }

            assistanceButton = this.findViewById(R.id.assistanceButton)
            assistanceButton.setOnClickListener {
                ApplicationSingleton.sendEvent("home", "tap", "product_assistance")
                FragmentHelper.addFragmentFromSide(requireActivity(), ProductAssistanceFragment(), R.id.mainFrameLayout)
            }

            // Set connected device layout
            connectedDeviceLayout = this.findViewById(R.id.connectedDeviceLayout)
            connectedDeviceLayout.visibility = View.GONE
            connectedDeviceNameTextView = this.findViewById(R.id.connectedDeviceNameTextView)
            connectedDeviceImageView = this.findViewById(R.id.connectedDeviceImageView)

            manageDeviceButton = this.findViewById(R.id.manageDeviceButton)
            manageDeviceButton.setOnClickListener {
                // The isM4M flag picks the activity. True opens M4MDeviceActivity, and any other
                // value opens EkipDeviceActivity.
                val deviceActivityIntent = when (deviceService.equipment.isM4M) {
                    true -> Intent(this@HomeFragment.context, M4MDeviceActivity::class.java)
                    else -> Intent(this@HomeFragment.context, EkipDeviceActivity::class.java)
                }
                // If an instance of the chosen activity already exists in the task,
                // REORDER_TO_FRONT brings it forward instead of starting another one.
                deviceActivityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                // When the fragment has no activity, the safe call skips the launch and nothing
                // happens.
                activity?.startActivity(deviceActivityIntent)
            }

            recoverDeviceButton = this.findViewById(R.id.recoverDeviceButton)
            // The recover button stays hidden until a bleRecovering broadcast shows it.
            recoverDeviceButton.visibility = View.GONE
            recoverDeviceButton.setOnClickListener {
                val bundle = Bundle().apply {
                    putBoolean("recovering", true)
                    // The dongle flag is false both when there is no BLE device and when its
                    // isDongle is false.
                    putBoolean("dongle", deviceService.getBLEDevice()?.isDongle ?: false)
                }
                val recoverFragment = OTARecoverFragment().also { it.arguments = bundle }
                // OTARecoverFragment receives recovering=true and the dongle flag as arguments,
                // and slides in from the bottom.
                FragmentHelper.addFragmentFromBottom(requireActivity(), recoverFragment, R.id.mainFrameLayout)
            }

            disconnectButton = this.findViewById(R.id.disconnectButton)
            // Disconnection happens only inside the dialog's confirm callback, the fourth
            // argument; null is passed as the fifth.
            disconnectButton.setOnClickListener {

                // Show alert dialog
                DialogHelper.showDialog(requireContext(),
                        getString(R.string.notification_device_disconnection_title),
                        getString(R.string.notification_device_disconnection_description),
                        {

                            // Execute disconnection
                            bleConnectionService.disconnect()

                            // Show disconnected notification
                            notificationService.show(requireActivity(),
                                    requireActivity().findViewById(R.id.notificationFrameLayout),
                                    NotificationService.NotificationTypeEnum.INFO, getString(R.string.toast_bluetooth_device_disconnected_message),
                                    NotificationService.NotificationDurationEnum.SHORT)

                            // Remove connected interface
                            welcomeLayout.visibility = View.VISIBLE
                            connectedDeviceLayout.visibility = View.GONE

                        }, null)
            }
        }
    }

    /**
     * The receiver is registered here and unregistered in onDestroy, so broadcasts arrive for the
     * fragment's whole life, including while other fragments cover it. This is why some branches
     * check the current fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register services receiver with filters
        val filters = IntentFilter().apply {
            // An action not added to this filter is never delivered to ServicesReceiver. Each
            // action listed here has a matching branch in its when.
            addAction("ACTION_BLE_DISCONNECTED")
            addAction("BLE_TRIPUNIT_ERROR")
            addAction("bleRecovering")
            addAction("XML_DESCRIPTOR_READY")
            addAction("SAFETY_NET_DEVICE_CERTIFIED")
            addAction("SAFETY_NET_DEVICE_GENUINE")
            addAction("SAFETY_NET_DEVICE_ROOTED")
        }
        serviceReceiver = ServicesReceiver()
        // From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
        // from this app reach it. Older versions use the two-argument form. If context is null,
        // nothing is registered.
        context?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.registerReceiver(serviceReceiver, filters, Context.RECEIVER_NOT_EXPORTED) else it.registerReceiver(serviceReceiver, filters) }
    }

    override fun onStart() {
        super.onStart()

        // Bind services on activity start
        connectionService.setContext(context)
        // Binding runs on every start, while unbinding happens only in onDestroy.
        connectionService.bindBLEAndXMLServices()

        // Show home onboarding information
        Handler().postDelayed({ showOnboardingInfo() }, 500)
    }

    override fun onResume() {
        super.onResume()

        // Request refresh of device information
        connectionService.checkForRequestID()
        // Here the tag name request passes true, while the XML_DESCRIPTOR_READY branch calls the
        // same method with false.
        connectionService.requestTagNameAndTripUnitType(true)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister and unbind services on activity destruction
        requireContext().unregisterReceiver(serviceReceiver)
        // Teardown order: first stop receiving broadcasts, then stop the BLE queue checker, and
        // finally unbind the services bound in onStart.
        bleConnectionService.killQueueChecker()
        connectionService.unbindBLEAndXMLServices()
    }

    /** Private methods -------------------------------- */

    /** Function used to show home onboarding information. */
    private fun showOnboardingInfo() {

        // Retrieve onboarding preference
        val preferences = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // A missing key defaults to true, so a first run shows the onboarding. With no activity,
        // preferences is null and the result is false, so onboarding is skipped.
        val isOnboardingHomeActive = preferences?.getBoolean("isOnboardingHomeActive", true)?: false

        // Set onboarding only if necessary
        if (isOnboardingHomeActive) {

            // Disable ui interactions during prompts display
            installationButton.isClickable = false
            // The prompts run in order: installation, commissioning, assistance. Only the last
            // prompt has a completion callback, so the preference is cleared and the buttons are
            // re-enabled only when the sequence reaches its end.
            commissioningButton.isClickable = false
            assistanceButton.isClickable = false

            // Prepare and show onboarding tutorial boxes
            MaterialTapTargetSequence()
                    .addPrompt(DialogHelper.getTutorialBox(this, R.id.installationButton, getString(R.string.onboarding_home_product_installation_title),
                            getString(R.string.onboarding_home_product_installation_message), RectanglePromptFocal(), RectanglePromptBackground(), null))
                    .addPrompt(DialogHelper.getTutorialBox(this, R.id.commissioningButton, getString(R.string.onboarding_home_product_commissioning_title),
                            getString(R.string.onboarding_home_product_commissioning_message), RectanglePromptFocal(), RectanglePromptBackground(), null))
                    .addPrompt(DialogHelper.getTutorialBox(this, R.id.assistanceButton, getString(R.string.onboarding_home_product_assistance_title),
                            getString(R.string.onboarding_home_product_assistance_message), RectanglePromptFocal(), RectanglePromptBackground()) {

                        // Onboarding finished
                        val preferencesEditor = preferences?.edit()
                        preferencesEditor?.putBoolean("isOnboardingHomeActive", false)
                        // apply() writes the preference asynchronously, so the next start reads
                        // false and skips the prompts.
                        preferencesEditor?.apply()

                        // Enable ui interactions after prompts display
                        installationButton.isClickable = true
                        commissioningButton.isClickable = true
                        assistanceButton.isClickable = true

                    }).show()
        }
    }

    /** Private classes -------------------------------- */

    /**
     * A [BroadcastReceiver] subclass used to update user interface
     * when application is updating device's connection status.
     */
    inner class ServicesReceiver : BroadcastReceiver() {

        /**
         * Each action updates views of the enclosing fragment directly, using its services and
         * resources through the inner-class reference.
         */
        override fun onReceive(context: Context, intent: Intent) {

            // Handle broadcast only if action is defined
            val action = intent.action ?: return
            // For the error and disconnection actions, the notification is shown only when
            // HomeFragment is the current fragment. The navigation and panel resets after the
            // check run regardless.
            when (action) {

                // Nothing to do for a certified device
                "SAFETY_NET_DEVICE_CERTIFIED" -> {}

                /** Called if a tag descriptor synchronization is required */
                "XML_DESCRIPTOR_READY" -> {

                    // Request refresh information
                    connectionService.requestTagNameAndTripUnitType(false)

                    // Set connected device layout
                    connectedDeviceNameTextView.text = getString(R.string.homepage_connected_device_abstract, deviceService.equipment.fullName)
                    // The drawable name is built from slaveId; for example, slaveId 12 looks up
                    // product_device_12. getIdentifier returns 0 when no drawable by that name
                    // exists.
                    val resourceImage = resources.getIdentifier("product_device_${deviceService.equipment.slaveId}", "drawable", context.packageName)
                    connectedDeviceImageView.setImageResource(resourceImage)

                    // Display connected device interface
                    welcomeLayout.visibility = View.GONE
                    // 1500 ms after the panel appears, the manage button is clicked in code to
                    // open the device activity. The isAdded check skips the click if the fragment
                    // has been removed in the meantime.
                    connectedDeviceLayout.visibility = View.VISIBLE

                    // Open device panel after small delay
                    Handler().postDelayed({ if (isAdded) manageDeviceButton.callOnClick() }, 1500)
                }

                /** Called on a trip unit BLE error */
                "BLE_TRIPUNIT_ERROR" -> {

                    // Show BLE error notification only while home page is displayed
                    if (FragmentHelper.getCurrentFragment(this@HomeFragment.requireActivity()) is HomeFragment) {

                        // Show error notification
                        notificationService.show(this@HomeFragment.requireActivity(),
                                this@HomeFragment.requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.ERROR, getString(R.string.toast_bluetooth_connection_error_message),
                                NotificationService.NotificationDurationEnum.SHORT)
                    }

                    // Pop current fragment to home page
                    FragmentHelper.popToHomeFragment(this@HomeFragment.requireActivity())
                }

                /** Called when the BLE device is disconnected */
                "ACTION_BLE_DISCONNECTED" -> {

                    // Show disconnection notification only while home page is displayed
                    if (FragmentHelper.getCurrentFragment(this@HomeFragment.requireActivity()) is HomeFragment) {

                        // Reset interface
                        connectedDeviceNameTextView.text = ""

                        // Show disconnected notification
                        notificationService.show(this@HomeFragment.requireActivity(),
                                this@HomeFragment.requireActivity().findViewById(R.id.notificationFrameLayout),
                                NotificationService.NotificationTypeEnum.INFO, getString(R.string.toast_bluetooth_device_disconnected_message),
                                NotificationService.NotificationDurationEnum.SHORT)
                    }

                    // Remove connected interface
                    welcomeLayout.visibility = View.VISIBLE
                    // This also undoes what bleRecovering set: the manage button is visible again
                    // and the recover button is hidden.
                    connectedDeviceLayout.visibility = View.GONE
                    manageDeviceButton.visibility = View.VISIBLE
                    recoverDeviceButton.visibility = View.GONE
                }

                /** Called if BLE recover needs to be executed */
                "bleRecovering" -> {

                    // Log recover event
                    ApplicationSingleton.sendEvent("device_${deviceService.equipment.slaveId}", "bluetooth_connection", "recovering")

                    // Init device interface components
                    val currentDevice = deviceService.getBLEDevice()
                    // Unlike the ready branch, recovery names the device from the BLE device's
                    // name instead of equipment.fullName.
                    connectedDeviceNameTextView.text = getString(R.string.homepage_connected_device_abstract, currentDevice?.name)
                    // When ConnectionHelper.getDeviceImage returns null for that name, the image
                    // falls back to product_device_ota_undefined.
                    connectedDeviceImageView.setImageResource(ConnectionHelper.getDeviceImage(currentDevice?.name!!)?: R.drawable.product_device_ota_undefined)

                    // Set connected interface components
                    welcomeLayout.visibility = View.GONE
                    connectedDeviceLayout.visibility = View.VISIBLE
                    // During recovery only the recover button is visible, so the connected panel
                    // leads to OTARecoverFragment and not to the device activity.
                    manageDeviceButton.visibility = View.GONE
                    recoverDeviceButton.visibility = View.VISIBLE
                }

                /** Called if safety net check reports a rooted device */
                "SAFETY_NET_DEVICE_ROOTED" -> {

                    // Log certification event
                    ApplicationSingleton.sendEvent("app", "safety_check", "phone_rooted")

                    /** Show alert dialog */
                    DialogHelper.showDialog(context,
                            getString(R.string.notification_safetynet_rooted_title),
                            getString(R.string.notification_safetynet_rooted_description),
                            null,
                            {

                                // Close application on user selection
                                requireActivity().moveTaskToBack(true)
                                // The dialog's fifth argument runs on user selection, and the
                                // fourth is null. The task is sent to the background first, then
                                // the process is killed, and exitProcess(1) follows as a JVM exit
                                // with status 1.
                                android.os.Process.killProcess(android.os.Process.myPid())
                                exitProcess(1)
                            })
                }

                /** Called if safety net check return a device certification error */
                "SAFETY_NET_DEVICE_GENUINE" -> {

                    // Log certification event
                    ApplicationSingleton.sendEvent("app", "safety_check", "phone_not_certified")

                    /** Show alert dialog */
                    DialogHelper.showDialog(context,
                            getString(R.string.notification_safetynet_genuine_title),
                            getString(R.string.notification_safetynet_genuine_description),
                            null,
                            {

                                // Close application on user selection
                                requireActivity().moveTaskToBack(true)
                                // This shutdown sequence is the same as in the rooted-device
                                // branch: background the task, kill the process, then call
                                // exitProcess with status 1.
                                android.os.Process.killProcess(android.os.Process.myPid())
                                exitProcess(1)
                            })
                }
            }
        }
    }
}
