/*
 * Shows the product assistance screen with two buttons, and each logs an analytics event before
 * acting. One button opens the remote assistance activity and the other opens a contact centers
 * web page in a custom tab. Shortly after each start, a two-step tap-target tutorial over those
 * buttons runs if a preference flag says onboarding is still active. While the tutorial runs, both
 * buttons stop taking taps; tapping the second prompt clears the flag and turns taps back on.
 * onStop finishes whichever sequence is current, which is why the sequence lives in a field that
 * each tutorial run replaces.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.browser.customtabs.CustomTabsIntent

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.RemoteAssistanceActivity
import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetSequence
import uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground
import uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal

class ProductAssistanceFragment : NavigationFragment() {
    /**
     * Assigned in onCreateView and used by showOnboardingInfo, so the tutorial may only run after
     * the view has been created.
     */
    private lateinit var remoteAssistanceButton: Button
    private lateinit var contactCenterButton: Button
    /**
     * The current sequence is shared by the onStart and onStop calls.
     */
    private var materialTapTargetSequence = MaterialTapTargetSequence()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_product_assistance, container, false)

        // Prevent clicks on the fragment to pass through
        view.isClickable = true
        view.isFocusable = true

        // Analytics
        ApplicationSingleton.sendScreenView(
            "product_assistance",
            ProductAssistanceFragment::class.java.simpleName
        )

        setTitle(R.string.product_assistance_title)

        remoteAssistanceButton = view.findViewById(R.id.remoteAssistanceButton)
        remoteAssistanceButton.visibility = View.VISIBLE
        remoteAssistanceButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                ApplicationSingleton.sendEvent("product_assistance", "tap", "remote_assistance")
                startActivity(Intent(requireContext(), RemoteAssistanceActivity::class.java))
            }
        })

        contactCenterButton = view.findViewById(R.id.contactCenterButton)
        contactCenterButton.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                ApplicationSingleton.sendEvent("product_assistance", "tap", "contact_center")
                // Open the contact centers page in a custom tab
                var intent = CustomTabsIntent.Builder().build()
                intent.launchUrl(requireContext(), Uri.parse("https://vendor.example/contact-centers"))
            }
        })

        return view
    }

    override fun onStart() {
        super.onStart()

        // The prompts are built half a second after onStart, and isAdded skips them if the
        // fragment was removed in the meantime. The no-argument Handler posts to the calling
        // thread's looper, which is the main thread during onStart.
        Handler().postDelayed({
            if (isAdded) showOnboardingInfo()
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        // Abort tutorial sequence if still active
        materialTapTargetSequence.finish();
    }

    // Show tutorial on first launch
    private fun showOnboardingInfo() {
        val sharedPreferences: SharedPreferences? = activity?.getSharedPreferences(
            "ECMobile", Context.MODE_PRIVATE
        )

        // Show onboarding info
        val showOnboarding = sharedPreferences?.getBoolean("isOnboardingProductAssistanceActive", true)!!

        if (showOnboarding) {
            remoteAssistanceButton.isClickable = false
            contactCenterButton.isClickable = false // Disable button taps while onboarding

            // A new sequence is built on each run so that one already finished by an earlier
            // onStop is not reused. Storing it in the field lets the next onStop finish this one.
            materialTapTargetSequence = MaterialTapTargetSequence()
            materialTapTargetSequence.addPrompt(DialogHelper.getTutorialBox(
                this,
                R.id.remoteAssistanceButton,
                getString(R.string.onboarding_product_assistance_remote_assitance_title),
                getString(R.string.onboarding_product_assistance_remote_assitance_message),
                RectanglePromptFocal(), RectanglePromptBackground(), null))

            // Only this second prompt carries a callback, so the flag is cleared and the buttons
            // are re-enabled when this prompt is tapped, not the first one.
            materialTapTargetSequence.addPrompt(DialogHelper.getTutorialBox(
                this,
                R.id.contactCenterButton,
                getString(R.string.onboarding_product_assistance_contact_center_title),
                getString(R.string.onboarding_product_assistance_contact_center_message),
                RectanglePromptFocal(), RectanglePromptBackground(),
                onTapCallback = {
                    // Persist onboarding state
                    val editor = sharedPreferences?.edit()
                    editor?.putBoolean("isOnboardingProductAssistanceActive", false)
                    editor?.apply()
                    remoteAssistanceButton.isClickable = true
                    contactCenterButton.isClickable = true // Enable button taps again
                }))

            // Start the sequence
            materialTapTargetSequence.show();
        }
    }
}
