package com.zenrevo.ecmobile.ecmobileandroid

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.services.CryptographyService
import com.zenrevo.ecmobile.ecmobileandroid.services.ble.BLEService
import com.zenrevo.ecmobile.ecmobileandroid.services.xml.XMLParserService
import com.zenrevo.ecmobile.ecmobileandroid.services.net.SSOAuthService
import com.zenrevo.ecmobile.stubs.hosts.GraphServer
import com.zenrevo.ecmobile.stubs.hosts.KeystoreServer
import com.zenrevo.ecmobile.stubs.hosts.RolesServer
import com.github.kittinunf.fuel.core.FuelManager
import com.microsoft.identity.client.PublicClientApplication

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.concurrent.Executor
import javax.imageio.ImageIO

/**
 * The hosts of the sign-in jobs for one test: the local Graph, keystore and roles servers with the
 * app's base-URL settings pointed at them, Fuel replies delivered on the main looper (what
 * fuel-android does on a device), and the MSAL stand-in's local account.
 */
class SignInHosts : ExternalResource() {

    lateinit var graph: GraphServer
    lateinit var keystore: KeystoreServer
    lateinit var roles: RolesServer

    /** The secrets the keystore holds (AES-256 key and IV). */
    val key = ByteArray(32) { (it * 7 + 1).toByte() }
    val iv = ByteArray(16) { (it * 3 + 2).toByte() }
    val photo = jpeg(40, 40)

    private val graphDefault = SSOAuthService.GRAPH_BASE_URL
    private val rolesDefault = SSOAuthService.ROLES_BASE_URL
    private val keystoreDefault = CryptographyService.KEYSTORE_BASE_URL
    private var callbackExecutor: Executor? = null

    override fun before() {
        // Home binds the BLE and XML services on start; they are bound here as Android would
        // (no device is connected).
        val app = RuntimeEnvironment.getApplication()
        for (service in listOf(BLEService::class.java, XMLParserService::class.java)) {
            val intent = Intent(app, service)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, service),
                    Robolectric.buildService(service).create().get().onBind(intent))
        }

        graph = GraphServer().start() as GraphServer
        keystore = KeystoreServer().start() as KeystoreServer
        roles = RolesServer().start() as RolesServer
        SSOAuthService.GRAPH_BASE_URL = graph.baseUrl
        SSOAuthService.ROLES_BASE_URL = roles.baseUrl
        CryptographyService.KEYSTORE_BASE_URL = keystore.baseUrl

        callbackExecutor = FuelManager.instance.callbackExecutor
        val main = Handler(Looper.getMainLooper())
        FuelManager.instance.callbackExecutor = Executor { main.post(it) }

        PublicClientApplication.localUsername = "ada.lovelace@example.com"
        PublicClientApplication.localGivenName = "Ada"
        PublicClientApplication.localFamilyName = "Lovelace"

        graph.setProfile("""{"id":"42","displayName":"Ada Lovelace","givenName":"Ada","surname":"Lovelace",
            |"mail":"ada.lovelace@example.com","userPrincipalName":"ada.lovelace@example.com","jobTitle":"Analyst",
            |"businessPhones":["+44 20 0000 0001"],"mobilePhone":"+44 7000 000002","officeLocation":"London"}""".trimMargin())
        graph.setPhoto(photo)
        graph.setManager("""{"id":"7","displayName":"Charles Babbage"}""")
        keystore.putSecret("Key", key)
        keystore.putSecret("IV", iv)
        roles.setRoles("""[{"roleId":"SpecialUser","applicationId":"ecmobile"},{"roleId":"Develop","applicationId":"ecmobile"}]""")
    }

    override fun after() {
        graph.close()
        keystore.close()
        roles.close()
        SSOAuthService.GRAPH_BASE_URL = graphDefault
        SSOAuthService.ROLES_BASE_URL = rolesDefault
        CryptographyService.KEYSTORE_BASE_URL = keystoreDefault
        FuelManager.instance.callbackExecutor = callbackExecutor!!
    }

    /** Runs the main looper until [done] holds (the replies come from other threads). */
    fun waitUntil(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            if (System.currentTimeMillis() > deadline) fail("Timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Starts the sign-in screen and waits for its login form (no account signed in yet). */
    fun launchSignIn(intent: Intent? = null): SSOAuthActivity {
        val activity = Robolectric.buildActivity(SSOAuthActivity::class.java, intent).setup().get()
        waitUntil("the login form") { activity.findViewById<View>(R.id.loginLayout).visibility == View.VISIBLE }
        return activity
    }

    /** Login as a user: taps Login and waits until the screen opens MainActivity. */
    fun login(activity: SSOAuthActivity): Intent {
        activity.findViewById<View>(R.id.loginButton).performClick()
        return awaitMain(activity)
    }

    fun awaitMain(activity: Activity): Intent {
        waitUntil("MainActivity") { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        return next
    }

    /** Signs in from the start and opens the main screen. */
    fun signInToMain(): MainActivity {
        val intent = login(launchSignIn())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    val accountService get() = DaggerNetComponent.create().accountService
    val ssoAuthService get() = DaggerNetComponent.create().ssoAuthService

    companion object {
        fun jpeg(width: Int, height: Int): ByteArray {
            val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until width) for (y in 0 until height) image.setRGB(x, y, (x * 5 shl 16) or (y * 5 shl 8))
            return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
        }

        /** The claims of an unsigned JWT, as JSON text. */
        fun claims(token: String): String = String(Base64.getUrlDecoder().decode(token.split(".")[1]))
    }
}
