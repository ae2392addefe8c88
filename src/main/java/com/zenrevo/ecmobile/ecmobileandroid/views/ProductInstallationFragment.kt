/*
 * Runs the product installation screen, which offers two actions: launching the augmented reality
 * activity and opening the QR code scanner. onCreateView wires both buttons and subscribes to AR
 * event broadcasts, forwarding each recognised event to analytics through ApplicationSingleton.
 * Some events are tagged with the session UUID that was assigned when the AR activity was last
 * launched. onStart schedules a two-step onboarding prompt sequence, and onStop finishes that
 * sequence. onDestroy releases the broadcast subscription. The prompts appear only while a
 * shared-preference flag is true, and the flag is cleared when the second prompt is tapped.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.QRCodeActivity
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.zenrevo.libraries.xt.ar.ArModule
import com.zenrevo.libraries.xt.ar.ipc.LocalBroadcastManager
import com.zenrevo.libraries.xt.ar.ipc.Subscription
import com.zenrevo.libraries.xt.ar.ipc.events.ArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventRecognizedDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapAccessoryVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScanArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScreenshotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapSlotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenAccessoryArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDocumentArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenVideoArEvent
import java.util.UUID
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

class ProductInstallationFragment : NavigationFragment() {

    /**
     * Replaced with a new instance each time onboarding is shown, so onStop always finishes the
     * most recent sequence.
     */
    private var materialTapTargetSequence = MaterialTapTargetSequence()

    private lateinit var augmentedRealityButton: Button
    private lateinit var scanQRCodeButton: Button

    /**
     * Assigned only when the AR intent is non-null. It is used to group the device_recognized and
     * scan events that come from one AR launch.
     */
    private lateinit var augmentedRealitySessionUUID: UUID
    /**
     * Kept so it can be released in onDestroy, or before a new subscription is made when the view
     * is created again.
     */
    private lateinit var augmentedRealitySubscription: Subscription

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = layoutInflater.inflate(R.layout.fragment_product_installation, viewGroup, false)
        // A clickable, focusable root view consumes touches on its empty areas, so they do not
        // reach views stacked beneath it.
        fragmentView.isClickable = true
        fragmentView.isFocusable = true

        ApplicationSingleton.sendScreenView("product_installation", ProductInstallationFragment::class.java.simpleName)

        setTitle(R.string.product_installation_title)

        augmentedRealityButton = fragmentView.findViewById(R.id.augmentedRealityButton)
        augmentedRealityButton.visibility = View.VISIBLE
        augmentedRealityButton.setOnClickListener {
            // getIntentAr returns a pair. When its first value is null, nothing is started and the
            // previous session UUID stays as it was.
            ArModule.getIntentAr(requireActivity()).first?.apply {
                augmentedRealitySessionUUID = UUID.randomUUID()
                startActivity(this)
            }
        }

        scanQRCodeButton = fragmentView.findViewById(R.id.scanQRCodeButton)
        scanQRCodeButton.visibility = View.VISIBLE
        scanQRCodeButton.setOnClickListener {
            ApplicationSingleton.sendEvent("product_installation", "tap", "scan_qrcode")

            val qrcodeIntent = Intent(context, QRCodeActivity::class.java)
            // REORDER_TO_FRONT brings an existing QRCodeActivity forward in the task instead of
            // stacking a second copy.
            qrcodeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            qrcodeIntent.apply { activity?.startActivity(this) }
        }

        // onCreateView can run again for the same fragment instance when its view is recreated.
        // Releasing the old subscription first keeps each AR event from being reported twice.
        if (::augmentedRealitySubscription.isInitialized) LocalBroadcastManager.unsubscribe(augmentedRealitySubscription)
        // Each broadcast intent carries the event in its EVENT_DATA extra. A null event or an
        // unmatched type falls through to the empty else branch. For example, an
        // EventTapScanArEvent with timestamp 42 sends the label "scan_<uuid>_42".
        augmentedRealitySubscription = LocalBroadcastManager.subscribe(requireContext(), "com.zenrevo.libraries.xt.ar.EVENTS") {
            intent ->
            val event = intent.getSerializableExtra("EVENT_DATA") as ArEvent?
            when (event) {
                is EventRecognizedDeviceArEvent -> ApplicationSingleton.sendEvent("ar", "device_recognized", "${event.deviceId}_${augmentedRealitySessionUUID}_${event.timestamp}")
                is EventTapScanArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "scan_${augmentedRealitySessionUUID}_${event.timestamp}")
                is EventTapSlotArEvent -> ApplicationSingleton.sendEvent("ar", "tap", event.slotId)
                is EventTapAccessoryDocumentationArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "accessory_documentation")
                is EventTapAccessoryVideoArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "accessory_video")
                is EventTapDeviceDocumentationArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "device_documentation")
                is EventTapDeviceVideoArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "device_video")
                is EventTapScreenshotArEvent -> ApplicationSingleton.sendEvent("ar", "tap", "screenshot")
                is ScreenAccessoryArEvent -> ApplicationSingleton.sendScreenView("ar", event.accessoryId)
                is ScreenDeviceArEvent -> ApplicationSingleton.sendScreenView("ar", event.deviceId)
                is ScreenDocumentArEvent -> ApplicationSingleton.sendScreenView("ar", event.url)
                is ScreenVideoArEvent -> ApplicationSingleton.sendScreenView("ar", event.url)
                else -> {}
            }
        }

        return fragmentView
    }

    override fun onStart() {
        super.onStart()

        // Show the onboarding prompts shortly after the fragment starts.
        Handler().postDelayed({
            // Runs 500 ms later on the looper of the thread that called onStart.
            showOnboardingInfo()
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the subscribe call in onCreateView. Because it is released here rather than
        // when the view is destroyed, the subscription outlives view recreation until the fragment
        // itself is destroyed.
        LocalBroadcastManager.unsubscribe(augmentedRealitySubscription)
    }

    override fun onStop() {
        super.onStop()
        // Closes any prompt still on screen once the fragment is no longer visible.
        materialTapTargetSequence.finish()
    }

    //region Private Methods

    private fun showOnboardingInfo() {
        // When the fragment is detached, activity is null, so the preferences are null and the
        // onboarding check below fails.
        val isOnboardingProductInstallationVisibleSharedPreference = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE) ?: null
        // Defaults to true, so the prompts appear until the flag has been written as false.
        val isOnboardingProductInstallationVisible = isOnboardingProductInstallationVisibleSharedPreference?.getBoolean("isOnboardingProductInstallationActive", true)
        val sharedPreference = isOnboardingProductInstallationVisibleSharedPreference

        // The comparison with true also treats a null flag, from missing preferences, as "do not
        // show".
        if (isOnboardingProductInstallationVisible == true) {
            // The QR button stays non-clickable until the second prompt's tap callback makes it
            // clickable again.
            scanQRCodeButton.isClickable = false

            materialTapTargetSequence = MaterialTapTargetSequence()
            // The first prompt highlights the AR button and has no tap callback.
            materialTapTargetSequence.addPrompt(DialogHelper.getTutorialBox(this,
                    R.id.augmentedRealityButton,
                    getString(R.string.onboarding_product_installation_augmented_reality_title),
                    getString(R.string.onboarding_product_installation_augmented_reality_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(), null))

            // Only this prompt writes the flag as false and re-enables the QR button. If the
            // sequence ends without this tap, the flag stays true and onboarding appears again on
            // the next start.
            materialTapTargetSequence.addPrompt(DialogHelper.getTutorialBox(this,
                    R.id.scanQRCodeButton,
                    getString(R.string.onboarding_product_installation_qrcode_title),
                    getString(R.string.onboarding_product_installation_qrcode_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(),
                    onTapCallback = {
                        val editor = sharedPreference?.edit()
                        editor?.putBoolean("isOnboardingProductInstallationActive", false)
                        editor?.apply()

                        scanQRCodeButton.isClickable = true
                    }))

            // Displays the prompts in the order they were added.
            materialTapTargetSequence.show()
        }
    }
    //endregion
}
