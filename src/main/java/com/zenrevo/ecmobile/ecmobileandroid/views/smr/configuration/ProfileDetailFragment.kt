package com.zenrevo.ecmobile.ecmobileandroid.views.smr.configuration

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.components.smr.DaggerConfigurationComponent
import com.zenrevo.ecmobile.ecmobileandroid.databinding.FragmentSmrConfigurationProfileDetailBinding
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRProfileInfo
import com.zenrevo.ecmobile.ecmobileandroid.services.UtilityService
import com.zenrevo.ecmobile.ecmobileandroid.services.device.smr.ConfigurationService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import java.util.Locale

/**
 * Read-only detail of one profile, named by the "profileIndex" argument (an index into
 * getAvailableProfiles). One button per section (settings, signals, relays); the chosen section
 * is shown in the web view.
 */
class ProfileDetailFragment : NavigationFragment() {
    private var configurationService: ConfigurationService =
            DaggerConfigurationComponent.create().getConfigurationService()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentSmrConfigurationProfileDetailBinding.inflate(inflater, container, false)

        // Consumes touches so they do not reach the view underneath.
        binding.root.isClickable = true
        binding.root.isFocusable = true

        ApplicationSingleton.sendScreenView("smr/profile_detail", ProfileDetailFragment::class.java.simpleName)

        // The "profileIndex" argument is required; a missing one reads as 0.
        val profileIndex = arguments?.getInt("profileIndex") ?: 0
        val profile = configurationService.getProfileInAvailableProfiles(profileIndex)
        val detail = configurationService.getProfileDetail(profile)

        setTitle(UtilityService.getStringResource(requireContext(), "smr_profile_${detail.first.lowercase(Locale.ROOT)}") ?: detail.first)
        showBackButton(true)

        for (section in detail.second) {
            val button = Button(requireContext())
            button.text = section.title
            button.setOnClickListener { showSection(binding.detailWebView, section) }
            binding.buttonsLayout.addView(button)
        }
        // The first section is shown at once.
        detail.second.firstOrNull()?.let { showSection(binding.detailWebView, it) }

        return binding.root
    }

    /**
     * Each entry is a heading (left out when empty) followed by its lines.
     */
    private fun showSection(webView: WebView, section: SMRProfileInfo) {
        val html = StringBuilder("<html><body>")
        html.append("<h3>").append(TextUtils.htmlEncode(section.title ?: "")).append("</h3>")
        for (entry in section.info) {
            if (entry.first.isNotEmpty()) {
                html.append("<h4>").append(TextUtils.htmlEncode(entry.first)).append("</h4>")
            }
            html.append("<p>")
            html.append(entry.second.joinToString("<br/>") { TextUtils.htmlEncode(it) })
            html.append("</p>")
        }
        html.append("</body></html>")
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null)
    }
}
