/*
 * Exercises the sign-in flow under Robolectric against local HTTP servers supplied by the
 * SignInHosts rule. The activity from hosts.launchSignIn is handed to hosts.login, which returns
 * the intent that MainActivity is then built from. Results are read from accountService,
 * ssoAuthService and the "ECMobile" SharedPreferences. Secrets and the second token arrive from
 * background work, so those tests poll them with hosts.waitUntil before asserting. Variant tests
 * close the Graph or roles server, change the roles reply, or point
 * CryptographyService.KEYSTORE_BASE_URL at a local HttpServer from wrongKeystore, and each checks
 * that sign-in still completes with what is left.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.content.Context
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.helpers.MediaHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.net.ProfileInfo
import com.zenrevo.ecmobile.stubs.hosts.KeystoreServer
import com.google.android.material.navigation.NavigationView
import com.sun.net.httpserver.HttpServer

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * Jobs A3 (sign in: interactive, silent at launch, offline) and A4 (the role), from
 * SSOAuthActivity's Login through to the main screen, against the MSAL stand-in and the local
 * Graph, keystore and roles servers.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * JUnit rule, so the servers and helpers behind every hosts.* call are set up around each test
     * method.
     */
    @get:Rule
    val hosts = SignInHosts()

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Same file and mode the app uses, so reads here see what sign-in wrote.
     */
    private val preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)

    @Test
    fun `Login signs in, stores tokens and secrets, loads role, avatar and manager and opens the main screen`() {
        // The activity launched here is the one login drives; after login it must be finishing.
        val signIn = hosts.launchSignIn()
        val main = hosts.login(signIn)
        assertTrue(signIn.isFinishing)

        // The assertions below need Graph, roles and the manager lookup to have finished by the
        // time login returns.
        val profile = hosts.accountService.profileInfo
        assertEquals("Ada Lovelace", profile.displayName)
        assertEquals("Analyst", profile.jobTitle)
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.DEVELOP, profile.profileRole)
        assertNotNull(profile.image)
        assertEquals("Charles Babbage", profile.managerInfo!!.displayName)
        // the avatar is cached for the offline branch
        assertArrayEquals(hosts.photo, MediaHelper.getFileBytes(context, "avatar", "cache"))

        // the Graph token is stored and was the one Graph got
        val accessToken = preferences.getString("AccessToken", null)!!
        // The stored token must be exactly the bearer token the Graph server last received, not
        // merely some token.
        assertEquals(accessToken, hosts.graph.lastToken)
        // The expected claim has its slashes escaped as \/, so it only matches claims JSON written
        // in that escaped form.
        assertTrue(SignInHosts.claims(accessToken).contains("\"aud\":\"https:\\/\\/graph.microsoft.com\""))
        assertNotNull(preferences.getString("IdToken", null))
        // roles were asked for this device
        assertEquals(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID), hosts.roles.lastDeviceId)

        // key and IV from the keystore, decrypted with the token
        hosts.waitUntil("the secrets") { hosts.ssoAuthService.getSecret(context, "iv") != null && hosts.ssoAuthService.getSecret(context, "key") != null }
        // Compared byte for byte with the values the keystore host encrypted, so a wrong
        // decryption key fails here.
        assertArrayEquals(hosts.key, hosts.ssoAuthService.getSecret(context, "key"))
        assertArrayEquals(hosts.iv, hosts.ssoAuthService.getSecret(context, "iv"))
        // the second token, for the assistance backend
        hosts.waitUntil("the raise token") { hosts.ssoAuthService.getRaiseToken(context) != null }
        // A different audience from the Graph token, which shows a second token request took
        // place.
        assertTrue(SignInHosts.claims(hosts.ssoAuthService.getRaiseToken(context)!!).contains("\"aud\":\"api:\\/\\/backend-raise\""))

        // the main screen shows the signed-in user in the drawer header
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // Header view 0 of the drawer holds the profile name, image and acronym views.
        val header = activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("Ada Lovelace", header.findViewById<TextView>(R.id.profileTextView).text.toString())
        // With a profile image the photo view is shown and the initials view is hidden; the
        // offline test reads the initials instead.
        assertEquals(View.VISIBLE, header.findViewById<ImageView>(R.id.profileImageView).visibility)
        assertEquals(View.GONE, header.findViewById<TextView>(R.id.profileAcronymTextView).visibility)
    }

    @Test
    fun `a signed-in account is signed in silently at launch`() {
        // The first interactive login leaves an account and the cached avatar for the relaunch
        // below.
        hosts.login(hosts.launchSignIn())
        // a new photo on Graph is not fetched: the cached avatar serves
        hosts.graph.setPhoto(SignInHosts.jpeg(20, 20))

        // A fresh sign-in activity with no click; signing in must happen on its own during setup.
        val signIn = Robolectric.buildActivity(SSOAuthActivity::class.java).setup().get()
        // Blocks until the silent path has moved on to the main screen.
        hosts.awaitMain(signIn)
        // The interactive login layout never becomes visible on the silent path.
        assertEquals(View.GONE, signIn.findViewById<View>(R.id.loginLayout).visibility)
        assertEquals("Ada Lovelace", hosts.accountService.profileInfo.displayName)
        // Still the first photo even though Graph now serves a 20×20 one, so the avatar came from
        // the cache.
        assertArrayEquals(hosts.photo, MediaHelper.getFileBytes(context, "avatar", "cache"))
    }

    @Test
    fun `without Graph the profile comes from the token's claims and the cached avatar`() {
        // The avatar is cached before Graph goes down, because the offline branch only reads the
        // cache.
        MediaHelper.saveFile(context, "avatar", "cache", hosts.photo)
        // With Graph closed, profile, photo and manager requests fail and login must fall back to
        // the token's claims.
        hosts.graph.close()

        val main = hosts.login(hosts.launchSignIn())

        val profile = hosts.accountService.profileInfo
        // Mail, given name and surname come from claims; displayName stays null because that
        // branch does not fill it.
        assertEquals("ada.lovelace@example.com", profile.mail)
        assertEquals("Ada", profile.givenName)
        assertEquals("Lovelace", profile.surname)
        assertNull(profile.displayName)
        // USER is the role left when the role lookup gives nothing better.
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.USER, profile.profileRole)
        assertNotNull(profile.image)
        assertNotNull(preferences.getString("AccessToken", null))
        // offline, no secret is fetched
        assertNull(hosts.ssoAuthService.getSecret(context, "key"))

        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val header = activity.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        // Initials come from the given name and surname, one letter each, since there is no
        // display name.
        assertEquals("AL", header.findViewById<TextView>(R.id.profileAcronymTextView).text.toString())
    }

    @Test
    fun `a keystore reply without value and timestamp stores no secret, and sign-in goes on`() {
        // Counts the replies the replacement keystore has sent, one increment per request served.
        val replies = AtomicInteger()
        // The reply has neither value nor timestamp, so there is nothing to decrypt.
        val keystore = wrongKeystore(replies) { """{"error":"denied"}""" }
        try {
            hosts.login(hosts.launchSignIn())
            // Two replies, one for each secret (key and IV) that the sign-in asks for.
            hosts.waitUntil("both keystore replies") { replies.get() == 2 }
            // The counter goes up once the body is written, but the app may still be handling the
            // reply, so the test waits a further 300 ms before asserting that nothing was stored.
            idleFor(300)
            assertNull(hosts.ssoAuthService.getSecret(context, "key"))
            assertNull(hosts.ssoAuthService.getSecret(context, "iv"))
            assertEquals("Ada Lovelace", hosts.accountService.profileInfo.displayName)
        } finally {
            // Stopped with a zero delay in finally, so a failed assertion does not leave the port
            // bound.
            keystore.stop(0)
        }
    }

    @Test
    fun `a keystore reply encrypted for another token gives no usable secret, and sign-in goes on`() {
        val replies = AtomicInteger()
        val keystore = wrongKeystore(replies) {
            val timestamp = "2024-01-01T00:00:00Z"
            // The real key is encrypted with a different token, so the app, which decrypts with
            // its own token, cannot recover hosts.key.
            val value = java.util.Base64.getEncoder().encodeToString(KeystoreServer.encrypt(hosts.key, "another token", timestamp))
            """{"value":"$value","timestamp":"$timestamp"}"""
        }
        try {
            hosts.login(hosts.launchSignIn())
            // Something is stored for both names even though it is wrong, so the wait is for
            // presence, not correctness.
            hosts.waitUntil("the secrets") { hosts.ssoAuthService.getSecret(context, "iv") != null && hosts.ssoAuthService.getSecret(context, "key") != null }
            // decrypting with the wrong token fails (an empty secret) or gives other bytes
            assertFalse(hosts.key.contentEquals(hosts.ssoAuthService.getSecret(context, "key")))
            // A bad secret does not stop the profile from loading.
            assertEquals("Ada Lovelace", hosts.accountService.profileInfo.displayName)
        } finally {
            keystore.stop(0)
        }
    }

    @Test
    fun `the role is SPECIAL_USER when only that role is granted`() {
        // A single granted role "SpecialUser" maps to SPECIAL_USER.
        hosts.roles.setRoles("""[{"roleId":"SpecialUser"}]""")
        hosts.login(hosts.launchSignIn())
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.SPECIAL_USER, hosts.accountService.profileInfo.profileRole)
    }

    @Test
    fun `the role is USER without a special role`() {
        // A role id with no special meaning leaves the default USER.
        hosts.roles.setRoles("""[{"roleId":"Reader"}]""")
        hosts.login(hosts.launchSignIn())
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.USER, hosts.accountService.profileInfo.profileRole)
    }

    @Test
    fun `a failed roles request leaves the USER role and still opens the main screen`() {
        // Only the roles server is down; Graph still answers, so the manager below is still
        // loaded.
        hosts.roles.close()
        hosts.login(hosts.launchSignIn())
        assertEquals(ProfileInfo.ProfileRoleTypeEnum.USER, hosts.accountService.profileInfo.profileRole)
        assertEquals("Charles Babbage", hosts.accountService.profileInfo.managerInfo!!.displayName)
    }

    /** A keystore on 127.0.0.1 that gives [reply] to every request, in place of the stand-in. */
    private fun wrongKeystore(replies: AtomicInteger, reply: () -> String): HttpServer {
        // Port 0 lets the system pick a free loopback port, which is read back from
        // server.address.port below; backlog 0 takes the default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = reply().toByteArray()
            // Content length is sent before the body, so the body must be fully built first.
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
            // Incremented after the response body is closed, so a count of n means n replies were
            // fully sent.
            replies.incrementAndGet()
        }
        server.start()
        // Global setting read by the app's keystore calls; it must be set before login starts so
        // that the secrets requests reach this server.
        com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService.KEYSTORE_BASE_URL = "http://127.0.0.1:${server.address.port}"
        return server
    }

    /**
     * Waits at least millis of wall-clock time by polling hosts.waitUntil with a condition that
     * turns true only once the deadline has passed.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        hosts.waitUntil("$millis ms") { System.currentTimeMillis() >= end }
    }
}
