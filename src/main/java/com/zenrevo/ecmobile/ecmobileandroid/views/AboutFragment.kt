package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import java.util.Calendar

class AboutFragment: NavigationFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_about, container, false)

        // Prevent clicks on the fragment to pass through
        view.isClickable = true
        view.isFocusable = true

        // Analytics
        ApplicationSingleton.sendScreenView("about", AboutFragment::class.java.simpleName)

        setTitle(R.string.about_title)

        // Application name
        val appNameTextView = view.findViewById<TextView>(R.id.appNameTextView)
        appNameTextView.setText(R.string.app_name)

        // Application version
        val appVersionTextView = view.findViewById<TextView>(R.id.appVersionTextView)

        try {
            // Looks up this app's own package with flags 0, which is enough for versionName and
            // versionCode. requireContext throws if the fragment is not attached at this point.
            val pInfo: PackageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)

            // The version name goes into the about_app_version string's first format slot and the
            // version code into its second. For example, name "2.1" and code 42 fill the slots in
            // that order.
            appVersionTextView.text = String.format(getString(R.string.about_app_version), pInfo.versionName, pInfo.versionCode)
        } catch (e: PackageManager.NameNotFoundException) {
            // Error! Just set some values (It should never happen!)
            appVersionTextView.text = String.format(getString(R.string.about_app_version),"3.0.0", 110)
        }

        // Application copyright
        val appCopyrightTextView = view.findViewById<TextView>(R.id.appCopyrightTextView)
        // The year is read from the device clock when the view is created, in the default time
        // zone. It is therefore the current calendar year, not a fixed value.
        appCopyrightTextView.text = String.format(getString(R.string.about_app_copyright), Calendar.getInstance().get(Calendar.YEAR))

        // About us page from the bundled assets
        var webView = view.findViewById<WebView>(R.id.termsWebView)
        // The page name comes from a string resource, so each locale can point at its own file
        // under the aboutus asset folder.
        webView.loadUrl("file:///android_asset/aboutus/" + getString(R.string.about_us_file_name))

        return view
    }
}
