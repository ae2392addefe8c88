/*
 * Shows a splash screen in the stored light or dark theme, then after 1500 ms opens EulaActivity
 * on first run or SSOAuthActivity otherwise, and closes itself. The route is posted in onStart and
 * removed in onStop, so leaving the splash early cancels it and coming back restarts the full
 * delay.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set dark mode
        val sharedPreferences = getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
        // The night mode is set before super.onCreate, so the splash starts in the chosen theme
        // and is not recreated. A missing key means light mode.
        if (sharedPreferences != null && sharedPreferences.getBoolean("isDarkMode", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
    }

    /**
     * The Handler is created while the activity is being built, so it uses the main thread's
     * looper and routeNext runs on the UI thread.
     */
    private val splashHandler = Handler()

    private val routeNext = Runnable {
        // A missing "isFirstTime" counts as true, so a fresh install goes to the EULA. This file
        // only reads the key.
        if (getSharedPreferences("ECMobile", Context.MODE_PRIVATE).getBoolean("isFirstTime", true)) {
            startActivity(Intent(applicationContext, EulaActivity::class.java))
        } else {
            startActivity(Intent(applicationContext, SSOAuthActivity::class.java))
        }
        // Finishing the splash removes it from the back stack, so back from the next screen does
        // not return here.
        this.finish()
    }

    override fun onStart() {
        super.onStart()
        splashHandler.postDelayed(routeNext, 1500L)
    }

    override fun onStop() {
        splashHandler.removeCallbacks(routeNext)
        super.onStop()
    }
}
