/*
 * Shows the license agreement until the user accepts it, then forwards to PrivacyPolicyActivity.
 * Acceptance is a boolean in the "ECMobile" private preferences. When the flag is already set, the
 * screen starts the next activity straight away and never inflates its own layout. Otherwise the
 * terms page is loaded from app assets into a WebView, and any link inside it is handed to a
 * Custom Tab. Accepting stores the flag, logs an analytics event and moves on; declining asks for
 * confirmation and closes this activity.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent

import com.zenrevo.ecmobile.ecmobileandroid.helpers.DialogHelper

class EulaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The same preferences object is reused by the agree button, so the flag read here is the
        // one written on acceptance.
        val sharedPreferences: SharedPreferences = getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        val isEulaAccepted: Boolean = sharedPreferences.getBoolean("isEulaAccepted", false)

        // The accepted path calls no setContentView, so this activity has no layout of its own.
        if (isEulaAccepted) {
            val intent = Intent(applicationContext, PrivacyPolicyActivity::class.java)
            startActivity(intent)
        } else {

            setContentView(R.layout.activity_eula)
            ApplicationSingleton.sendScreenView("terms_of_service", EulaActivity::class.java.simpleName)
            title = getString(R.string.license_agreement_title)

            val webView: WebView = findViewById(R.id.contentWebView)
            // The file name comes from a string resource, so the asset loaded depends on how that
            // resource is resolved.
            webView.loadUrl("file:///android_asset/aboutus/" + getString(R.string.terms_of_service_file_name))

            webView.settings.apply {
                javaScriptCanOpenWindowsAutomatically = true
                javaScriptEnabled = true
                domStorageEnabled = true
                setAppCacheEnabled(false)
                domStorageEnabled = true
                displayZoomControls = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // Links inside the terms page open in a custom tab
            webView.webViewClient = object : WebViewClient() {
                // Every navigation the page attempts is opened in a Custom Tab, and returning true
                // stops the WebView from loading it itself.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    val builder = CustomTabsIntent.Builder()
                    val customTabsIntent = builder.build()
                    customTabsIntent.launchUrl(view.context, Uri.parse(url))
                    return true
                }
            }

            findViewById<View>(R.id.agreeButton).setOnClickListener {
                ApplicationSingleton.sendEvent("terms_of_service", "tap", "accept")

                val editor = sharedPreferences.edit()
                editor.putBoolean("isEulaAccepted", true)
                // apply writes the flag in the background, so later launches skip straight to the
                // privacy policy.
                editor.apply()

                val parameters: HashMap<String, String?> = hashMapOf("Status" to "Accepted")
                val intent = Intent(applicationContext, PrivacyPolicyActivity::class.java)
                startActivity(intent)
            }
            findViewById<View>(R.id.exitButton).setOnClickListener {
                // Shows a quit/cancel dialog; only the quit action is given a callback, and cancel
                // passes null.
                DialogHelper.showDialog(this,
                    getString(R.string.dialog_terms_of_service_notagree_title),
                    getString(R.string.dialog_terms_of_service_notagree_message),
                    getString(R.string.button_quit),
                    getString(R.string.button_cancel),
                    {
						ApplicationSingleton.sendEvent("terms_of_service", "tap", "do_not_accept")
                        val parameters: HashMap<String, String?> = hashMapOf("Status" to "Declined")
                        // Only this activity is finished, so the terms are shown again on the next
                        // launch because the flag was never set.
                        finish()
                    }, null)
            }
        }
    }
}
