/*
 * Drives the signed-in main screen under Robolectric. Each test signs in through the SignInHosts
 * rule, clicks views on MainActivity and its fragments, and checks what they show or which intents
 * they start. The shared helpers work together: noOnboarding writes the onboarding flags to the
 * "ECMobile" preferences, shows idles the main looper and casts the current fragment, openProfile
 * clicks the drawer header, and customTab reads the next view intent. Robolectric records started
 * activities instead of running them, so every outgoing chooser, e-mail or Custom Tab intent is
 * read back with shadowOf(...).nextStartedActivity. Each read removes one intent, in the order
 * they were started.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.views.AboutFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.HomeFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductAssistanceFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductCommissioningFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductInstallationFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.ProfileFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.RoleRequestFragment
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Jobs B1 (main screen, without a device), B2 (profile), B3 (profile picture), B4 (role request),
 * B8 (About) and B9 (web links), each from SSOAuthActivity's Login on.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @get:Rule
    val hosts = SignInHosts()

    /**
     * This is the application context Robolectric gives the app under test, so preferences written
     * here are in the same process-wide store the app uses.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * noOnboarding writes to this file. The click loop in the first test depends on those flags
     * reaching the Home screen.
     */
    private val preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)

    /**
     * Sets all five onboarding flags to false. commit writes synchronously, so the flags are
     * stored before the next click is performed.
     */
    private fun noOnboarding() {
        preferences.edit()
                .putBoolean("isOnboardingHomeActive", false)
                .putBoolean("isOnboardingMainMenuActive", false)
                .putBoolean("isOnboardingProductInstallationActive", false)
                .putBoolean("isOnboardingProductCommissioningActive", false)
                .putBoolean("isOnboardingProductAssistanceActive", false)
                .commit()
    }

    /**
     * Idles the main looper first so that pending fragment transactions run, then checks the
     * current fragment's type. The type parameter is reified, which makes `is T` possible at run
     * time. A null fragment fails the assert, and the message names whatever is showing, so the
     * cast after it only runs on a match.
     */
    private inline fun <reified T : Fragment> MainActivity.shows(): T {
        ShadowLooper.idleMainLooper()
        val fragment = FragmentHelper.getCurrentFragment(this)
        assertTrue("showing $fragment", fragment is T)
        return fragment as T
    }

    private fun MainActivity.openProfile(): ProfileFragment {
        // The drawer's header view at index 0 is the profile entry. shows then waits for the
        // transaction and asserts that ProfileFragment is current.
        findViewById<NavigationView>(R.id.navigationView).getHeaderView(0).performClick()
        return shows()
    }

    private fun Activity.customTab(): Uri {
        // Each call takes the next recorded intent off the queue, so consecutive calls check
        // consecutive links. A missing intent or URI fails through the null dereference or the !!.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        return intent.data!!
    }

    @Test
    fun `the main screen has the toolbar, the drawer and Home with its three buttons and onboarding`() {
        val main = hosts.signInToMain()

        assertNotNull(main.supportActionBar)
        assertNotNull(main.findViewById<Toolbar>(R.id.toolbar))
        // With no device connected, Home shows the welcome layout and hides the connected-device
        // layout.
        val home = main.shows<HomeFragment>()
        val view = home.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.welcomeLayout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.connectedDeviceLayout).visibility)
        // These drawer items must be visible; the two checked after the loop must be gone.
        for (id in listOf(R.id.deviceSimulatorMenuItem, R.id.fileManagerMenuItem, R.id.aboutMenuItem, R.id.ideaTankMenuItem, R.id.logoutMenuItem)) {
            assertEquals(View.VISIBLE, main.findViewById<View>(id).visibility)
        }
        assertEquals(View.GONE, main.findViewById<View>(R.id.reportsMenuItem).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.darkModeMenuItem).visibility)

        // first run: the onboarding prompts hold the buttons
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // Advancing 600 ms of looper time lets delayed posts run. At that point the installation
        // button is not clickable.
        assertFalse(view.findViewById<Button>(R.id.installationButton).isClickable)

        // Each triple pairs a Home button with the fragment class it must open and the string
        // resource expected as the toolbar title.
        val buttons = listOf(Triple(R.id.installationButton, ProductInstallationFragment::class.java, R.string.product_installation_title),
                Triple(R.id.commissioningButton, ProductCommissioningFragment::class.java, R.string.product_commissioning_title),
                Triple(R.id.assistanceButton, ProductAssistanceFragment::class.java, R.string.product_assistance_title))
        // The flags are cleared only after the prompt check above, so that the buttons in the loop
        // accept clicks.
        noOnboarding()
        for ((button, screen, title) in buttons) {
            view.findViewById<Button>(button).performClick()
            // The 600 ms of looper time lets the posted transaction finish before the current
            // fragment's class is read.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
            assertEquals(screen, FragmentHelper.getCurrentFragment(main)!!.javaClass)
            assertEquals(main.getString(title), main.findViewById<Toolbar>(R.id.toolbar).title)
            // Back returns to Home before the next button, and shows confirms Home is current
            // again. Without this, the next click would land on a view that is no longer
            // displayed.
            main.onBackPressed()
            main.shows<HomeFragment>()
        }
    }

    @Test
    fun `the profile shows the signed-in user's data, manager and role`() {
        val main = hosts.signInToMain()
        val view = main.openProfile().requireView()

        // Reads the displayed text as a plain String, so any styling on the TextView does not
        // affect the comparison.
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Ada Lovelace", text(R.id.nameTextView))
        assertEquals("Analyst", text(R.id.jobTextView))
        assertEquals("+44 20 0000 0001", text(R.id.businessPhonesTextView))
        assertEquals("+44 7000 000002", text(R.id.mobilePhoneTextView))
        assertEquals("ada.lovelace@example.com", text(R.id.emailTextView))
        assertEquals("London", text(R.id.locationTextView))
        // The manager's name is shown with a "Manager: " prefix, while the other fields show the
        // bare value.
        assertEquals("Manager: Charles Babbage", text(R.id.managerTextView))
        // The role label and its description come as a pair: the description must equal the
        // develop role's string resource.
        assertEquals("Develop", text(R.id.profileRoleTextView))
        assertEquals(main.getString(R.string.profile_role_develop_description), text(R.id.profileRoleDescriptionTextView))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profileImageView).visibility)
        assertEquals("Profile", main.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun `a picked photo is cropped and uploaded as the profile picture`() {
        val main = hosts.signInToMain()
        val profile = main.openProfile()
        val view = profile.requireView()
        // Clearing the fake graph's stored photo makes the waits below succeed only after a fresh
        // upload.
        hosts.graph.setPhoto(null)

        // The card click starts a chooser whose main intent is a pick and whose first initial
        // intent is the camera capture.
        view.findViewById<View>(R.id.cardView).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_PICK, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
                (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent).action)

        // the gallery hands back a photo
        val picked = SignInHosts.jpeg(600, 400)
        // Writes the picked bytes into the cache so they can be handed back as a file URI.
        val file = File(context.cacheDir, "picked.jpg").apply { writeBytes(picked) }
        // The result is handed straight to the fragment's onActivityResult, because no gallery or
        // chooser runs under Robolectric.
        profile.onActivityResult(667, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // uCrop writes the cropped photo to the app's cache/profile, and that file is uploaded
        val cropped = File(context.getDir("cache", Context.MODE_PRIVATE), "profile")
        // Polls until the fake graph holds bytes and the progress bar is hidden, so that both the
        // upload and the screen update have finished.
        hosts.waitUntil("the upload") { hosts.graph.photo != null && view.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The uploaded bytes must equal the cropped file's bytes exactly.
        assertArrayEquals(cropped.readBytes(), hosts.graph.photo)
        // square, at most 360 x 360, as JPEG
        val sent = ImageIO.read(cropped)
        // A 600 x 400 source comes out as 360 x 360 here.
        assertEquals(360 to 360, sent.width to sent.height)
        // The format is taken from the file's content through ImageIO's readers, because the file
        // name has no extension.
        assertEquals("jpeg", ImageIO.getImageReaders(ImageIO.createImageInputStream(cropped)).next().formatName.lowercase())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.profileImageView).visibility)
        // After the upload, the account service's profile info holds an image.
        assertNotNull(hosts.accountService.profileInfo.image)

        // the camera, given no output location, hands back a small bitmap, which is cropped and uploaded too
        hosts.graph.setPhoto(null)
        // The camera result carries this bitmap in the "data" extra instead of a URI. The photo
        // was reset just before, so the wait below needs a second upload.
        val photo = android.graphics.Bitmap.createBitmap(160, 120, android.graphics.Bitmap.Config.ARGB_8888)
        profile.onActivityResult(667, Activity.RESULT_OK, Intent().putExtra("data", photo))
        hosts.waitUntil("the camera photo's upload") { hosts.graph.photo != null && view.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // The crop overwrites the same file, so its new bytes must be what was sent the second
        // time.
        assertArrayEquals(cropped.readBytes(), hosts.graph.photo)
    }

    @Test
    fun `a role request is checked and then sent by e-mail`() {
        val main = hosts.signInToMain()
        // The new-role link on the profile opens RoleRequestFragment.
        main.openProfile().requireView().findViewById<View>(R.id.newRoleTextView).performClick()
        val view = main.shows<RoleRequestFragment>().requireView()

        fun edit(id: Int) = view.findViewById<EditText>(id)
        // The form is prefilled from the signed-in profile: the name is split into first name and
        // surname, the job fills the department, and the business phone fills the phone field.
        assertEquals("Ada", edit(R.id.nameEditText).text.toString())
        assertEquals("Lovelace", edit(R.id.surnameEditText).text.toString())
        assertEquals("Analyst", edit(R.id.departmentEditText).text.toString())
        assertEquals("+44 20 0000 0001", edit(R.id.phoneEditText).text.toString())
        assertEquals("ada.lovelace@example.com", edit(R.id.emailEditText).text.toString())

        view.findViewById<Button>(R.id.sendRequestButton).performClick()
        // With company and role still empty, Send starts no activity. It sets an error on the
        // company field and on the develop radio button instead.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(main.getString(R.string.role_request_error_company_required), edit(R.id.companyEditText).error)
        assertNotNull(view.findViewById<RadioButton>(R.id.developRadioButton).error)

        edit(R.id.companyEditText).setText("Analytical Engines")
        edit(R.id.countryEditText).setText("UK")
        edit(R.id.addressEditText).setText("12 St James's Square")
        view.findViewById<RadioButton>(R.id.developRadioButton).isChecked = true
        // Checking a role fills the description text with that role's description string.
        assertEquals(main.getString(R.string.profile_role_develop_description), view.findViewById<TextView>(R.id.roleDescriptionTextView).text.toString())
        view.findViewById<Button>(R.id.sendRequestButton).performClick()

        // The mail intent is wrapped in a chooser. The type message/rfc822 limits the choice to
        // apps that handle e-mail.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("message/rfc822", mail.type)
        assertArrayEquals(arrayOf(main.getString(R.string.role_request_email_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(main.getString(R.string.role_request_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body contains the company line and ends with the role line, which shows the role is
        // written last.
        assertTrue(body, body.contains("${main.getString(R.string.role_request_company)}: Analytical Engines"))
        assertTrue(body, body.endsWith("${main.getString(R.string.role_request_role)}: ${main.getString(R.string.role_request_role_develop)}"))
    }

    @Test
    fun `About shows the app, its version, the copyright and the about-us page`() {
        val main = hosts.signInToMain()
        // The About drawer item opens AboutFragment.
        main.findViewById<View>(R.id.aboutMenuItem).performClick()
        val view = main.shows<AboutFragment>().requireView()

        assertEquals(main.getString(R.string.app_name), view.findViewById<TextView>(R.id.appNameTextView).text.toString())
        assertTrue(view.findViewById<TextView>(R.id.appVersionTextView).text.isNotEmpty())
        assertTrue(view.findViewById<TextView>(R.id.appCopyrightTextView).text.contains(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR).toString()))
        val page = main.getString(R.string.about_us_file_name)
        // The WebView loads a bundled asset named by a string resource; the next line checks that
        // the asset exists in assets/aboutus.
        assertEquals("file:///android_asset/aboutus/$page", shadowOf(view.findViewById<WebView>(R.id.termsWebView)).lastLoadedUrl)
        assertTrue(main.assets.list("aboutus")!!.contains(page))
        assertEquals(main.getString(R.string.about_title), main.findViewById<Toolbar>(R.id.toolbar).title)
    }

    @Test
    fun `the web links open in Custom Tabs`() {
        // The two links on the sign-in screen start view intents before any sign-in takes place.
        val signIn = hosts.launchSignIn()
        signIn.findViewById<View>(R.id.forgotPasswordTextView).performClick()
        assertEquals("https://accounts.vendor.example/account/ForgotPassword", signIn.customTab().toString())
        signIn.findViewById<View>(R.id.signUpTextView).performClick()
        assertEquals("https://accounts.vendor.example/account/register", signIn.customTab().toString())

        // Onboarding is switched off so that the drawer item and Home buttons used below accept
        // clicks.
        noOnboarding()
        val main = hosts.signInToMain()
        main.findViewById<View>(R.id.ideaTankMenuItem).performClick()
        assertEquals("https://portal.example/IdeaTank/?openModal=true&sourceId=1&productId=1&productVersionId=2", main.customTab().toString())

        main.openProfile().requireView().findViewById<View>(R.id.myAbbTextView).performClick()
        assertEquals("https://www.usermanagement.example/account/register", main.customTab().toString())

        // Back leaves the profile for Home, and the contact-center link is then reached through
        // the Assistance screen.
        main.onBackPressed()
        main.shows<HomeFragment>().requireView().findViewById<View>(R.id.assistanceButton).performClick()
        main.shows<ProductAssistanceFragment>().requireView().findViewById<View>(R.id.contactCenterButton).performClick()
        assertEquals("https://vendor.example/contact-centers", main.customTab().toString())
    }
}
