/*
 * Shows three ways to connect a device (Bluetooth, NFC or the product catalogue) and, on first
 * visits, an onboarding overlay that points at each button. Every button logs an analytics tap
 * event and then adds the next screen into mainFrameLayout; the NFC button first checks that NFC
 * hardware exists and is switched on. onStart schedules the onboarding 500 ms later through a
 * Handler, and onStop cancels that pending run and finishes any visible sequence. While the
 * overlay runs, the buttons are made non-clickable, and the callback given with the last prompt
 * stores a flag so later visits skip the overlay.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.core.os.bundleOf

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.SMRDeviceActivity
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerSMRComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.SMRDeviceService
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.BluetoothConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.CatalogueConnectionFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.connect.PairTutorialFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

/**
 * This fragment shows the buttons for connecting to a device. The user can connect to a device either via Bluetooth,
 * NFC or the product catalogue.
 */
class ProductCommissioningFragment : NavigationFragment() {
    /**
     * Starts as an empty sequence so onStop can call finish even when the onboarding was never
     * shown; showOnboardingInfo replaces it with a filled one.
     */
    private var materialTapTargetSequence = MaterialTapTargetSequence()
    private val onboardingHandler = Handler()
    /**
     * Kept as one field instance because removeCallbacks in onStop only cancels this exact
     * Runnable object.
     */
    private val onboardingRunnable = object : Runnable {
        override fun run() {
            showOnboardingInfo()
        }
    }
    /**
     * Built from a new component for each fragment instance; only the NFC branch reads it.
     */
    private var smrDeviceService: SMRDeviceService = DaggerSMRComponent.create().smrDeviceService
    /**
     * The three button fields are assigned in onCreateView and also used by showOnboardingInfo,
     * which is safe only because onStart, and therefore the delayed run, comes after the view is
     * created.
     */
    private lateinit var connectBluetoothButton: Button
    private lateinit var connectNfcButton: Button
    private lateinit var connectCatalogueButton: Button

    /**
     * Creates the view of the fragment.
     * Sets all click handlers.
     *
     * @param inflater the layout inflater to generate the view
     * @param container the root view container
     * @param savedInstanceState the saved instance state
     * @return the inflated fragment view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_product_commissioning, container, false)

        // A clickable, focusable root consumes taps on empty areas, so they do not fall through to
        // views stacked behind this fragment in the same container.
        view.isClickable = true

        view.isFocusable = true

        ApplicationSingleton.sendScreenView(
            "product_commissioning",
            ProductCommissioningFragment::class.java.simpleName
        )

        setTitle(R.string.product_commissioning_title)

        connectBluetoothButton = view.findViewById(R.id.connectBluetoothButton)
        connectBluetoothButton.setOnClickListener(object : View.OnClickListener {/**
             * On click handler, starts the BluetoothConnectionFragment.
             * @param v the view to handle
             */
            override fun onClick(v: View) {
                ApplicationSingleton.sendEvent(
                    "product_commissioning",
                    "tap",
                    "bluetooth"
                )
                FragmentHelper.addFragmentFromSide(requireActivity(), BluetoothConnectionFragment(), R.id.mainFrameLayout)
            }
        })

        connectNfcButton = view.findViewById(R.id.connectNfcButton)
        connectNfcButton.setOnClickListener(object : View.OnClickListener {/**
             * On click handler, tests if NFC is available and enabled. If not, appropriate messages are shown.
             * Otherwise opens the device screen if device data is ready, or the pairing tutorial.
             * @param v the view to handle
             */
            override fun onClick(v: View) {
                ApplicationSingleton.sendEvent(
                    "product_commissioning",
                    "tap",
                    "nfc"
                )
                // The cast allows null, but the !! on the next line throws if the fragment has no
                // context or the service is missing.
                val nfcManager = context?.getSystemService(Context.NFC_SERVICE) as NfcManager?
                val adapter = nfcManager!!.defaultAdapter
                // Branches are checked in order: no adapter means the device has no NFC hardware,
                // a disabled adapter means the user must switch it on, and only then is the device
                // flow chosen.
                when {
                    adapter == null -> {
                        Toast.makeText(
                            activity,
                            R.string.toast_nfc_not_supported_message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The adapter cannot be null here because the first branch already took that
                    // case, so the !! cannot fail.
                    !(adapter?.isEnabled!!) -> {
                        Toast.makeText(
                            activity,
                            R.string.toast_nfc_not_enabled_message,
                            Toast.LENGTH_SHORT
                        ).show()
                        // After the toast, this opens the system NFC settings screen so the user
                        // can enable it there.
                        startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS))
                    }
                    else -> {
                        // If the service already holds data from a real device, the device screen
                        // opens directly; otherwise, for example on a first use with no data, the
                        // pairing tutorial is shown in NFC mode.
                        if (smrDeviceService.isDataReadyAndRealDevice()) {
                            val intent = Intent(context, SMRDeviceActivity::class.java)
                            // REORDER_TO_FRONT brings an existing SMRDeviceActivity instance
                            // forward instead of stacking a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            // Started from the activity, so the result for request code 1007
                            // arrives in the activity's onActivityResult and not in this
                            // fragment's.
                            activity?.startActivityForResult(intent, 1007)
                        } else {
                            val pairTutorialFragment = PairTutorialFragment()
                            pairTutorialFragment.arguments = bundleOf("isNfc" to true)
                            FragmentHelper.addFragmentFromSide(requireActivity(), pairTutorialFragment, R.id.mainFrameLayout)
                        }
                    }
                }
            }
        })

        connectCatalogueButton = view.findViewById(R.id.connectCatalogueButton)
        connectCatalogueButton.setOnClickListener(object : View.OnClickListener {/**
             * On click handler, starts the CatalogueConnectionFragment.
             * @param v the view to handle
             */
            override fun onClick(v: View) {
                ApplicationSingleton.sendEvent(
                    "product_commissioning",
                    "tap",
                    "select_from_catalogue"
                )
                FragmentHelper.addFragmentFromSide(requireActivity(), CatalogueConnectionFragment(), R.id.mainFrameLayout)
            }
        })

        return view
    }

    /**
     * On start of the fragment, shows the onboarding after a short delay.
     */
    override fun onStart() {
        super.onStart()
        // The 500 ms delay gives the layout time to be drawn before prompts are positioned over
        // the buttons.
        onboardingHandler.postDelayed(onboardingRunnable, 500)
    }

    /**
     * On stop of the fragment, finishes the onboarding sequence.
     */
    override fun onStop() {
        super.onStop()
        // Without this removal, a stop within the first 500 ms would still run the onboarding
        // against a stopped fragment.
        onboardingHandler.removeCallbacks(onboardingRunnable)
        materialTapTargetSequence.finish()
    }

    /**
     * Show the onboarding as overlay over the buttons, if it is still active.
     */
    private fun showOnboardingInfo() {
        val sharedPreferences = activity?.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // Defaults to true, so a fresh install shows the onboarding; the !! throws if the fragment
        // has lost its activity.
        val shouldShowOnboarding = sharedPreferences?.getBoolean("isOnboardingProductCommissioningActive", true)!!

        if (shouldShowOnboarding) {
            // Buttons are disabled so taps during the tutorial cannot navigate away while prompts
            // are still queued.
            connectBluetoothButton.isClickable = false
            connectCatalogueButton.isClickable = false
            connectNfcButton.isClickable = false

            // A new sequence on each call keeps prompts from an earlier show from being added a
            // second time.
            materialTapTargetSequence = MaterialTapTargetSequence()
            materialTapTargetSequence.addPrompt(
                DialogHelper.getTutorialBox(
                    this,
                    R.id.connectBluetoothButton,
                    getString(R.string.onboarding_product_commissioning_bluetooth_title),
                    getString(R.string.onboarding_product_commissioning_bluetooth_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(),
                    null
                )
            )

            materialTapTargetSequence.addPrompt(
                DialogHelper.getTutorialBox(
                    this,
                    R.id.connectNfcButton,
                    getString(R.string.onboarding_product_commissioning_nfc_title),
                    getString(R.string.onboarding_product_commissioning_nfc_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(),
                    null
                )
            )

            materialTapTargetSequence.addPrompt(
                DialogHelper.getTutorialBox(
                    this,
                    R.id.connectCatalogueButton,
                    getString(R.string.onboarding_product_commissioning_catalogue_title),
                    getString(R.string.onboarding_product_commissioning_catalogue_message),
                    RectanglePromptFocal(),
                    RectanglePromptBackground(),
                    {
                        // The preferences cannot be null here because the !! above would already
                        // have thrown; apply saves the flag asynchronously.
                        val onboardingEditor = sharedPreferences?.edit()
                        onboardingEditor?.putBoolean("isOnboardingProductCommissioningActive", false)
                        onboardingEditor?.apply()

                        // The buttons regain their clickability only through this callback, so if
                        // the sequence is finished early in onStop they stay disabled until
                        // onboarding runs again.
                        connectBluetoothButton.isClickable = true
                        connectCatalogueButton.isClickable = true
                        connectNfcButton.isClickable = true
                    }
                )
            )

            // Prompts appear in the order they were added: Bluetooth, then NFC, then catalogue.
            materialTapTargetSequence.show()
        }
    }
}
