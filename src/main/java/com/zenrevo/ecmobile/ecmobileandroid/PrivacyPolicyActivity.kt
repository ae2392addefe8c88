package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

/**
 * The privacy policy, shown after the EULA (EulaActivity starts it on both of its paths). Continuing
 * clears the first-run flag that SplashActivity reads, so later launches go straight to sign-in.
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_eula)
        ApplicationSingleton.sendScreenView("privacy_policy", PrivacyPolicyActivity::class.java.simpleName)
        title = getString(R.string.privacy_policy_title)

        val webView: WebView = findViewById(R.id.contentWebView)
        webView.loadUrl("file:///android_asset/aboutus/" + getString(R.string.privacy_policy_file_name))

        findViewById<View>(R.id.agreeButton).setOnClickListener {
            ApplicationSingleton.sendEvent("privacy_policy", "tap", "accept")
            getSharedPreferences("ECMobile", Context.MODE_PRIVATE).edit().putBoolean("isFirstTime", false).apply()
            startActivity(Intent(applicationContext, SSOAuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            finish()
        }
        // Back to the terms, which stay behind this screen.
        findViewById<View>(R.id.exitButton).setOnClickListener { finish() }
    }
}
