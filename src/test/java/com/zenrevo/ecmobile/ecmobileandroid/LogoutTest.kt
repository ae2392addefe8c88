/*
 * Runs a signed-in session through the drawer's Logout item under Robolectric. Cancelling the
 * confirmation must start nothing. Confirming must start SSOAuthActivity with a "logout" extra and
 * a cleared task, and the sign-in screen launched from that intent must find the stored tokens,
 * the raise token and the cached avatar removed. A second plain launch must stay on the form, and
 * logging in again must bring the raise token back. The SignInHosts rule supplies the sign-in,
 * launch and wait helpers, which the test calls in this order.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Job A5: drawer → Logout → confirm → the login form, with the tokens and the avatar gone. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @get:Rule
    val hosts = SignInHosts()

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The app reads and writes this "ECMobile" file, so checking its keys shows what logout
     * removed.
     */
    private val preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)

    @Test
    fun `Logout asks first, then clears token and avatar and shows the login form, where Login works again`() {
        val main = hosts.signInToMain()
        // The raise token arrives after the main screen opens, so the test waits for it before
        // checking the signed-in state that logout must later clear.
        hosts.waitUntil("the raise token") { hosts.ssoAuthService.getRaiseToken(context) != null }
        assertNotNull(preferences.getString("AccessToken", null))
        assertEquals(true, MediaHelper.getFile(context, "avatar", "cache").exists())

        // Cancel keeps the user signed in
        main.findViewById<View>(R.id.logoutMenuItem).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs the tasks the button click posted; without this, a started activity could still be
        // pending when the queue is checked.
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(main).nextStartedActivity)

        main.findViewById<View>(R.id.logoutMenuItem).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Takes the intent off Robolectric's queue of started activities; after the cancel above,
        // that queue was empty.
        val logout = shadowOf(main).nextStartedActivity
        assertEquals(SSOAuthActivity::class.java.name, logout.component!!.className)
        assertEquals("true", logout.getStringExtra("logout"))
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, logout.flags)

        // The checks below run against the screen started from the logout intent itself, with its
        // extras and flags.
        val signIn = hosts.launchSignIn(logout)
        assertNull(preferences.getString("AccessToken", null))
        assertNull(preferences.getString("IdToken", null))
        assertNull(hosts.ssoAuthService.getRaiseToken(context))
        assertFalse(MediaHelper.getFile(context, "avatar", "cache").exists())
        assertEquals(View.GONE, signIn.findViewById<View>(R.id.loadingLayout).visibility)
        assertNull(shadowOf(signIn).nextStartedActivity)

        // signed out of the account too: the next start shows the form instead of signing in
        val next = hosts.launchSignIn()
        // No activity is started from this fresh launch, so it did not sign in by itself.
        assertNull(shadowOf(next).nextStartedActivity)

        // Login on the form the logout left signs in again, the backend token too
        hosts.login(signIn)
        // Reuses signIn, the form the logout left, to show that this screen still works after the
        // logout.
        hosts.waitUntil("the raise token") { hosts.ssoAuthService.getRaiseToken(context) != null }
    }
}
