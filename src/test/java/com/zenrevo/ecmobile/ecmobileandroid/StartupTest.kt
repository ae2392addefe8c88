/*
 * Drives the launch flow through the real activities under Robolectric. SplashActivity applies the
 * stored night mode and, after a delay, starts either EulaActivity or SSOAuthActivity.
 * EulaActivity loads the terms from assets and records acceptance before handing over to
 * PrivacyPolicyActivity, which clears the first-run flag and starts sign-in. The steps pass state
 * to each other only through the "ECMobile" SharedPreferences keys isDarkMode, isFirstTime and
 * isEulaAccepted, which tests seed with commit() before building an activity. Time moves forward
 * by advancing the main looper's clock, and started activities are read from each activity's
 * shadow.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.DialogInterface
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

/** Jobs A1 (launch and route) and A2 (accept or decline the EULA), through the real activities. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {

    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("ECMobile", Context.MODE_PRIVATE)

    /** Activities other test classes left open would be recreated by the night-mode change. */
    @Before
    fun forgetOtherActivities() {
        // Reads the private static set of live delegates by reflection (get(null) because the
        // field is static) and empties it, so that setDefaultNightMode has nothing left to
        // recreate.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        (delegates.get(null) as MutableCollection<*>).clear()
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash has already
     * scheduled its route.
     */
    private fun launchSplash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun `splash applies the stored night mode and routes a first run to the EULA after 1,5 s`() {
        // commit() rather than apply() so the value is on disk before the splash reads it.
        preferences.edit().putBoolean("isDarkMode", true).commit()
        val splash = launchSplash()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Worked timing: 1400 ms is too early, and the next 100 ms reaches the 1500 ms at which
        // the route fires.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(EulaActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // once: the night mode did not recreate the splash
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        // No second start after another 1500 ms, so the night-mode switch did not restart the
        // countdown.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `splash routes a later run to sign-in in light mode`() {
        // isFirstTime false sends the splash to sign-in; isDarkMode is left unset, which gives
        // light mode.
        preferences.edit().putBoolean("isFirstTime", false).commit()
        val splash = launchSplash()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals(SSOAuthActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun `EULA shows the terms page, Agree records the acceptance and the privacy step leads to sign-in`() {
        val eula = Robolectric.buildActivity(EulaActivity::class.java).setup().get()
        val terms = eula.getString(R.string.terms_of_service_file_name)
        // The terms page is loaded from the app's assets under aboutus, with the file name taken
        // from a string resource.
        assertEquals("file:///android_asset/aboutus/$terms",
            shadowOf(eula.findViewById<WebView>(R.id.contentWebView)).lastLoadedUrl)
        // Checks that the named asset really exists, so renaming the string without adding the
        // file fails here.
        assertTrue(eula.assets.list("aboutus")!!.contains(terms))

        // Agree both stores the acceptance and starts the privacy step.
        eula.findViewById<android.view.View>(R.id.agreeButton).performClick()
        assertTrue(preferences.getBoolean("isEulaAccepted", false))
        val privacyIntent = shadowOf(eula).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, privacyIntent.component!!.className)

        // Built from the very intent the EULA started, so any extras it carries are kept.
        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacyIntent).setup().get()
        assertTrue(privacy.assets.list("aboutus")!!.contains(privacy.getString(R.string.privacy_policy_file_name)))
        privacy.findViewById<android.view.View>(R.id.agreeButton).performClick()
        // The first-run flag is cleared only at the privacy step, not at the EULA.
        assertFalse(preferences.getBoolean("isFirstTime", true))
        assertEquals(SSOAuthActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun `an accepted EULA goes straight on to the privacy policy`() {
        // With acceptance already stored, the EULA forwards to the privacy policy during setup
        // without a click.
        preferences.edit().putBoolean("isEulaAccepted", true).commit()
        val eula = Robolectric.buildActivity(EulaActivity::class.java).setup().get()
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(eula).nextStartedActivity.component!!.className)
    }

    @Test
    fun `EULA Exit asks first, Cancel keeps the terms and Quit closes the app`() {
        val eula = Robolectric.buildActivity(EulaActivity::class.java).setup().get()
        eula.findViewById<android.view.View>(R.id.exitButton).performClick()
        // Exit opens a confirmation dialog instead of leaving at once.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button is Cancel; idling lets the dismissal run before finishing is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(eula.isFinishing)

        eula.findViewById<android.view.View>(R.id.exitButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Quit finishes the EULA without recording acceptance and without starting another
        // activity.
        assertTrue(eula.isFinishing)
        assertFalse(preferences.getBoolean("isEulaAccepted", false))
        assertNull(shadowOf(eula).nextStartedActivity)
    }
}
