/*
 * Drives the remote assistance screens end to end under Robolectric against a local
 * RemoteAssistanceServer: tests seed calls over HTTP, open RemoteAssistanceActivity with the
 * intent ProductAssistanceFragment starts (or build it directly), and check the calls list, the
 * request form and summary, and the call details. setUp builds a new server for each test, points
 * the app at it through the "ecmobile.raise.url" system property and stores a token the server
 * accepts; tearDown closes the server and clears the property. Because the screens load data
 * asynchronously, the helpers poll with waitFor and idle the main looper between checks rather
 * than asserting right after an action.
 */
package com.zenrevo.ecmobile.ecmobileandroid

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.provider.CalendarContract
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.SpinnerItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssistanceStatusEnum
import com.zenrevo.ecmobile.ecmobileandroid.views.ProductAssistanceFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallDetailCompletedFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallDetailPendingFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallDetailPlannedFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallRequestFormFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallSummaryFragment
import com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance.CallsFragment

import hosts.remoteassistance.RemoteAssistanceServer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Jobs G1 (list my calls), G2 (request a call) and G3 (a call's details), from Product assistance
 * through RemoteAssistanceActivity, against the replacement assistance backend on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteAssistanceTest {

    /**
     * The Robolectric application context, shared by the preferences below and by the
     * LocalBroadcastManager calls in the tests.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The "ECMobile" preferences file into which setUp writes the tutorial flags.
     */
    private val preferences = context.getSharedPreferences("ECMobile", Context.MODE_PRIVATE)
    /**
     * lateinit because setUp assigns a new server before each test; seed and the assertions on
     * server.calls use it.
     */
    private lateinit var server: RemoteAssistanceServer

    @Before
    fun setUp() {
        server = RemoteAssistanceServer(TOKEN)
        server.start()
        // Points the assistance backend URL at this server. It is set here, before any test builds
        // an activity.
        System.setProperty("ecmobile.raise.url", server.baseUrl)
        // Stores an id token and the access token TOKEN through the auth service; the access token
        // is the value the server compares, as the 401 test shows by changing only that argument.
        DaggerNetComponent.create().ssoAuthService.setRaiseToken(context, "raise-id-token", TOKEN)
        // The first-run tutorials are dismissed
        preferences.edit()
            .putBoolean("isRemoteAssistanceTutorialActive", false)
            .putBoolean("isOnboardingProductAssistanceActive", false)
            .commit()
    }

    @After
    fun tearDown() {
        // Closing the server and clearing the property keep one test's backend and URL from
        // carrying into the next.
        server.close()
        System.clearProperty("ecmobile.raise.url")
    }

    // region helpers
    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 10-second deadline on the wall clock, not Robolectric's clock, because the work being
        // waited for runs on real threads.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling the main looper on each pass lets callbacks posted by background loads run;
            // without it the condition could stay false until the deadline.
            ShadowLooper.idleMainLooper()
            if (condition()) return
            // The deadline is checked after the condition, so a condition met on the last pass
            // still passes; otherwise the AssertionError names what was awaited.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // 20 ms between passes gives background threads time, which comes to roughly 500
            // passes before the deadline.
            Thread.sleep(20)
        }
    }

    /** A call already on the backend, as GET /request returns it. */
    private fun seed(json: String) {
        // Seeding goes straight to the backend with HttpURLConnection rather than through the app,
        // so the call exists before any activity loads the list.
        val connection = URL(server.baseUrl + "/request").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // The same bearer token the app holds.
        connection.setRequestProperty("Authorization", "Bearer $TOKEN")
        connection.outputStream.use { it.write(json.toByteArray()) }
        // 201 is expected for a stored call; any other code fails the test at the seeding step.
        assertEquals(201, connection.responseCode)
        connection.disconnect()
    }

    /**
     * Formats the date in UTC with whole seconds and no zone suffix, the shape of the seeded
     * userPreferredDatetime values; Locale.ROOT keeps the output independent of the default
     * locale.
     */
    private fun utc(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    /** Home → Assistance → Remote assistance: the intent ProductAssistanceFragment starts. */
    private fun openFromProductAssistance(): RemoteAssistanceActivity {
        // A bare AppCompatActivity serves only as a host for ProductAssistanceFragment.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val productAssistance = ProductAssistanceFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, productAssistance).commitNow()
        // The click starts an activity; Robolectric records the intent instead of launching it.
        productAssistance.requireView().findViewById<Button>(R.id.remoteAssistanceButton).performClick()
        // nextStartedActivity takes the recorded intent off the queue, which later checks of that
        // queue rely on.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(RemoteAssistanceActivity::class.java.name, intent.component!!.className)
        // Building the activity from that exact intent makes it start with whatever extras the
        // fragment put on it.
        return Robolectric.buildActivity(RemoteAssistanceActivity::class.java, intent).setup().get()
    }

    /**
     * single() fails the test if there is not exactly one CallsFragment.
     */
    private fun calls(activity: RemoteAssistanceActivity): CallsFragment =
        activity.supportFragmentManager.fragments.filterIsInstance<CallsFragment>().single()

    private fun current(activity: RemoteAssistanceActivity): Fragment? = FragmentHelper.getCurrentFragment(activity)

    /** Waits for the calls list and for the add-call form it opens on its own. */
    private fun openForm(activity: RemoteAssistanceActivity): CallRequestFormFragment {
        // The form is awaited rather than opened here because the list opens it by itself once it
        // has loaded.
        waitFor("the request form") { current(activity) is CallRequestFormFragment }
        val form = current(activity) as CallRequestFormFragment
        // The countries fill the form's adapter asynchronously; select on the countries spinner
        // would fail without them.
        waitFor("the countries") { form.countriesAdapter.count > 0 }
        return form
    }

    private fun select(spinner: Spinner, value: String) {
        // The position is found by SpinnerItem.value, the code such as "DE", not by the label
        // shown; first() throws if no item has that value.
        val position = (0 until spinner.adapter.count).first { (spinner.adapter.getItem(it) as SpinnerItem).value == value }
        spinner.setSelection(position)
        // Idling runs the selection listeners that setSelection posts.
        ShadowLooper.idleMainLooper()
    }

    private fun touch(view: View) {
        // A DOWN and an UP 10 ms apart at (1, 1), inside the view, make a real gesture, so touch
        // listeners see it as well as click handling.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
    }

    /** Fills the form: Emergency, 2 hours, Low voltage, Tmax XT, Germany, 20/5/2030 10:30, a phone. */
    private fun fillAndConfirm(form: CallRequestFormFragment): CallSummaryFragment {
        val view = form.requireView()
        select(view.findViewById(R.id.assistanceTypesSpinner), "Emergency")
        select(view.findViewById(R.id.timeSlotsSpinner), "2Hours")
        select(view.findViewById(R.id.productTypesSpinner), "LowVoltage")
        select(view.findViewById(R.id.devicesSpinner), "TmaxXT")
        select(view.findViewById(R.id.countriesSpinner), "DE")

        touch(view.findViewById(R.id.dateEditText))
        // The latest dialog is the date picker the touch just opened; the cast fails if the touch
        // opened none.
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months start at 0, so month 4 is the fifth month, which is why the
        // field then reads 5 in its middle part.
        datePicker.updateDate(2030, 4, 20)
        // Clicking the positive button is what fires the date set listener; updateDate alone only
        // moves the picker.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        touch(view.findViewById(R.id.timeEditText))
        val timePicker = ShadowDialog.getLatestDialog() as TimePickerDialog
        timePicker.updateTime(10, 30)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("20/5/2030", view.findViewById<EditText>(R.id.dateEditText).text.toString())
        assertEquals("10:30", view.findViewById<EditText>(R.id.timeEditText).text.toString())
        view.findViewById<EditText>(R.id.phoneEditText).setText("+49 30 1234567")

        // Confirm validates the form and, when every field is set, replaces it with the summary;
        // idling lets that transaction commit.
        view.findViewById<Button>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper()
        // The cast fails the test if confirm did not move on to the summary.
        return current(form.requireActivity() as RemoteAssistanceActivity) as CallSummaryFragment
    }

    /**
     * Null when notificationFrameLayout holds no notificationTextView, which is the state the
     * server-error test waits to leave.
     */
    private fun notificationText(activity: RemoteAssistanceActivity): String? =
        activity.findViewById<View>(R.id.notificationFrameLayout).findViewById<TextView>(R.id.notificationTextView)?.text?.toString()

    private fun tapRow(activity: RemoteAssistanceActivity, position: Int) {
        val recycler = calls(activity).requireView().findViewById<RecyclerView>(R.id.callsRecyclerView)
        // findViewHolderForAdapterPosition returns null for a row not laid out, and the !! then
        // fails the test.
        val row = recycler.findViewHolderForAdapterPosition(position)!!.itemView
        // left and top are relative to the row's parent, the RecyclerView, so this is the row's
        // centre in the coordinates the recycler receives.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val now = SystemClock.uptimeMillis()
        // The events go to the RecyclerView, not the row, so the recycler's own item touch
        // handling decides which row was tapped.
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper()
    }
    // endregion

    @Test
    fun `G1 remote assistance lists my calls with their status and filters them by date`() {
        // One call per status; the list is expected in this seeding order, PENDING, PLANNED,
        // COMPLETED.
        seed("""{"code":"RA-1","status":"PENDING","userPreferredDatetime":"2030-01-10T09:00:00","assistanceType":"NotEmergency","timeSlot":"4Hours","productType":"LowVoltage","device":"Emax2","country":"IT","phone":"1"}""")
        seed("""{"code":"RA-2","status":"PLANNED","userPreferredDatetime":"2030-03-15T14:00:00","assistanceType":"Emergency","timeSlot":"1Hour","productType":"LowVoltage","device":"Tmax","country":"FR"}""")
        seed("""{"code":"RA-3","status":"COMPLETED","userPreferredDatetime":"2029-06-01T08:00:00","assistanceType":"ServiceAgreement","timeSlot":"-","productType":"LowVoltage","device":"EkipUP","country":"DE"}""")

        val activity = openFromProductAssistance()
        val callsFragment = calls(activity)
        // Waits for all three seeded calls to reach the adapter before checking anything.
        waitFor("the calls") { callsFragment.callsAdapter.size() == 3 }
        assertEquals(listOf(AssistanceStatusEnum.PENDING, AssistanceStatusEnum.PLANNED, AssistanceStatusEnum.COMPLETED),
            callsFragment.remoteAssistanceItems.map { it.status })
        // With calls loaded the list is visible while the empty view and the progress bar are
        // gone.
        assertEquals(View.VISIBLE, callsFragment.callsLayout.visibility)
        assertEquals(View.GONE, callsFragment.noItemsLayout.visibility)
        assertEquals(View.GONE, callsFragment.progressBar.visibility)

        // On load it goes straight on to the add-call form; back returns to the list
        waitFor("the request form") { current(activity) is CallRequestFormFragment }
        // Back pops the form that opened on its own, returning to the list.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertTrue(current(activity) is CallsFragment)
        assertEquals("Contoso Remote Assistance", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)

        // Each row shows its status label
        val recycler = callsFragment.requireView().findViewById<RecyclerView>(R.id.callsRecyclerView)
        // All three rows must be laid out for the !! below to hold; each status label is compared
        // with its string resource.
        val labels = (0 until 3).map {
            recycler.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.statusTextView).text.toString()
        }
        assertEquals(listOf(R.string.remote_assistance_status_pending, R.string.remote_assistance_status_planned,
            R.string.remote_assistance_status_completed).map { activity.getString(it) }, labels)

        // Date filter: the calls on or after 1/3/2030
        touch(callsFragment.searchInputEditText)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Month 2 is the third month. RA-1 falls two months earlier and RA-3 a year earlier, so
        // only RA-2 is on or after the chosen day.
        picker.updateDate(2030, 2, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("1/3/2030", callsFragment.searchInputEditText.text.toString())
        assertEquals(listOf("RA-2"), callsFragment.callsAdapter.dataset.map { it.code })

        // Clearing the field shows every call again
        callsFragment.searchInputEditText.setText("")
        assertEquals(3, callsFragment.callsAdapter.size())

        // Back from the list closes remote assistance
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `G1 with no calls the empty view shows`() {
        // Built without an intent, against a server with nothing seeded.
        val controller = Robolectric.buildActivity(RemoteAssistanceActivity::class.java).setup()
        val callsFragment = calls(controller.get())
        // The progress bar going GONE marks the end of the load.
        waitFor("the empty list") { callsFragment.progressBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, callsFragment.noItemsLayout.visibility)
        assertEquals(View.GONE, callsFragment.callsLayout.visibility)

        // back from the background, an added request still reloads the list
        controller.pause().stop().restart().start().resume()
        seed("""{"code":"RA-1","status":"PENDING","userPreferredDatetime":"2030-01-10T09:00:00","assistanceType":"NotEmergency","timeSlot":"4Hours","productType":"LowVoltage","device":"Emax2","country":"IT","phone":"1"}""")
        // The same local broadcast action the G2 test expects the app to send after posting a
        // request.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("REMOTE_ASSISTANCE_REQUEST_ADDED"))
        waitFor("the added call") { callsFragment.callsAdapter.size() == 1 }
    }

    @Test
    fun `G2 a request filled in, reviewed and sent with the terms accepted is posted and leads back Home`() {
        // Records the action of each broadcast received, to check exactly one was sent.
        val added = mutableListOf<String>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) {
                added.add(intent!!.action!!)
            }
        }, IntentFilter("REMOTE_ASSISTANCE_REQUEST_ADDED"))

        val activity = openFromProductAssistance()
        val form = openForm(activity)
        // Countries appear in the server's order with their codes as values; toString gives the
        // label shown.
        assertEquals(listOf("IT", "DE", "FR", "ES", "GB", "US"), (0 until form.countriesAdapter.count).map { form.countriesAdapter.getItem(it)!!.value })
        assertEquals("Germany", form.countriesAdapter.getItem(1).toString())

        val summary = fillAndConfirm(form)
        val view = summary.requireView()
        // The summary pads day and month to two digits, unlike the form field.
        assertEquals("20/05/2030 10:30", view.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        assertEquals("2Hours - " + activity.getString(R.string.remote_assistance_type_emergency),
            view.findViewById<TextView>(R.id.slotDetailTextView).text.toString())
        assertEquals(activity.getString(R.string.remote_assistance_product_type_low_voltage) + ": TmaxXT",
            view.findViewById<TextView>(R.id.productTypeTextView).text.toString())
        assertEquals(activity.getString(R.string.remote_assistance_summary_phone, "+49 30 1234567"),
            view.findViewById<TextView>(R.id.phoneTextView).text.toString())

        view.findViewById<CheckBox>(R.id.agreeCheckBox).isChecked = true
        view.findViewById<Button>(R.id.sendRequestButton).performClick()
        // server.calls holds what the backend stored, so its size shows the request arrived.
        waitFor("the request to be stored") { server.calls.size() == 1 }
        // The activity finishing is the return Home.
        waitFor("the return Home") { activity.isFinishing }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("REMOTE_ASSISTANCE_REQUEST_ADDED"), added)
        assertEquals("Invoice request sent", notificationText(activity))

        val call = server.calls[0].asJsonObject
        assertEquals("Emergency", call["assistanceType"].asString)
        assertEquals("2Hours", call["timeSlot"].asString)
        assertEquals("LowVoltage", call["productType"].asString)
        assertEquals("TmaxXT", call["device"].asString)
        assertEquals("DE", call["country"].asString)
        assertEquals("+49 30 1234567", call["phone"].asString)
        // 20/5/2030 10:30 on this device, kept by the backend in UTC
        val local = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).parse("20/05/2030 10:30")!!
        assertEquals(utc(local), call["userPreferredDatetime"].asString)

        // GET /request now returns it, as a pending call on the list
        val again = Robolectric.buildActivity(RemoteAssistanceActivity::class.java).setup().get()
        waitFor("the new call") { calls(again).callsAdapter.size() == 1 }
        val item = calls(again).remoteAssistanceItems[0]
        assertEquals(AssistanceStatusEnum.PENDING, item.status)
        // The stored UTC time parsed back gives the same instant as the local entry.
        assertEquals(local, item.requestDateTime)
    }

    @Test
    fun `G2 a request sent without ticking the terms is not sent`() {
        val activity = openFromProductAssistance()
        val summary = fillAndConfirm(openForm(activity))

        summary.requireView().findViewById<Button>(R.id.sendRequestButton).performClick()
        ShadowLooper.idleMainLooper()
        // 300 ms of real time, then another idle, so a send that had started would have reached
        // the server before the count of 0 is checked.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals("Terms and conditions acceptance is required", notificationText(activity))
        assertEquals(0, server.calls.size())
        assertFalse(activity.isFinishing)
        assertTrue(current(activity) is CallSummaryFragment)
    }

    @Test
    fun `G2 a form with fields missing does not go on to the summary`() {
        val activity = openFromProductAssistance()
        val form = openForm(activity)
        // Confirming with nothing selected must keep the form and show the fill-all-fields
        // notification.
        form.requireView().findViewById<Button>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Please fill all fields", notificationText(activity))
        assertTrue(current(activity) is CallRequestFormFragment)
    }

    @Test
    fun `G2 a server error is shown as the code shows it and nothing is stored`() {
        val activity = openFromProductAssistance()
        val summary = fillAndConfirm(openForm(activity))
        // The backend no longer takes the token (401)
        DaggerNetComponent.create().ssoAuthService.setRaiseToken(context, "raise-id-token", "expired-token")

        summary.requireView().findViewById<CheckBox>(R.id.agreeCheckBox).isChecked = true
        summary.requireView().findViewById<Button>(R.id.sendRequestButton).performClick()
        // Waits for any notification before checking its text.
        waitFor("the error") { notificationText(activity) != null }
        assertEquals("Invoice request sent error", notificationText(activity))
        assertEquals(0, server.calls.size())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun `G3 a planned call can be added to the calendar and started from 5 minutes before`() {
        // Date() as the fragment reads it (java.util's clock, not Robolectric's)
        val soon = Date((Date().time / 1000 + 3 * 60) * 1000)
        val later = Date((Date().time / 1000 + 60 * 60) * 1000)
        // Only RA-1 has a phone, a service expert with a call link and email, and isPaid.
        seed("""{"code":"RA-1","status":"PLANNED","userPreferredDatetime":"${utc(soon)}","assistanceType":"Emergency","timeSlot":"2Hours","productType":"LowVoltage","device":"Emax2","country":"IT","phone":"+39 02 1","serviceExpert":{"acty_link":"https://call.example/1","user_email":"expert@example.com"},"isPaid":true}""")
        seed("""{"code":"RA-2","status":"PLANNED","userPreferredDatetime":"${utc(later)}","assistanceType":"NotEmergency","timeSlot":"1Hour","productType":"LowVoltage","device":"Tmax","country":"FR"}""")

        val activity = openFromProductAssistance()
        // The form opens by itself; back returns to the list so its rows can be tapped.
        openForm(activity)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()

        // Row 0 is RA-1 here, as the assertions below confirm.
        tapRow(activity, 0)
        val detail = current(activity) as CallDetailPlannedFragment
        val view = detail.requireView()
        assertEquals(soon, detail.remoteAssistanceItem!!.requestDateTime)
        assertEquals("expert@example.com", detail.remoteAssistanceItem!!.technicianEmail)
        assertTrue(detail.remoteAssistanceItem!!.isCallAvailable)
        assertEquals(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(soon), view.findViewById<TextView>(R.id.dateTimeTextView).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.phoneTextView).visibility)

        // Add to calendar: an event from the start to the end of the 2-hour slot
        view.findViewById<View>(R.id.addToCalendarTextView).performClick()
        // The calendar intent is the next recorded start, the earlier one having been taken in
        // openFromProductAssistance.
        val event = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, event.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, event.data)
        assertEquals(soon.time, event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // The end is the begin plus the "2Hours" slot: 2 × 60 × 60 × 1000 = 7,200,000 ms.
        assertEquals(soon.time + 2 * 60 * 60 * 1000, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        assertEquals("expert@example.com", event.getStringExtra(Intent.EXTRA_EMAIL))

        // 3 minutes ahead: the call can be started, in a Custom Tab
        val startCall = view.findViewById<Button>(R.id.startCallButton)
        // Enabled because 3 minutes ahead is inside the 5-minute window the test name states.
        assertTrue(startCall.isEnabled)
        startCall.performClick()
        val tab = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        // The intent views the seeded call link.
        assertEquals("https://call.example/1", tab.dataString)

        // An hour ahead: not yet
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Row 1 is RA-2, an hour ahead, so starting the call is not yet allowed.
        tapRow(activity, 1)
        val laterDetail = current(activity) as CallDetailPlannedFragment
        assertEquals("RA-2", laterDetail.remoteAssistanceItem!!.code)
        assertFalse(laterDetail.requireView().findViewById<Button>(R.id.startCallButton).isEnabled)
        assertEquals(View.GONE, laterDetail.requireView().findViewById<View>(R.id.phoneTextView).visibility)
    }

    @Test
    fun `G3 pending and completed calls open their read-only details`() {
        // The pending call has a phone; the completed one has none and the "-" time slot.
        seed("""{"code":"RA-1","status":"PENDING","userPreferredDatetime":"2030-01-10T09:00:00","assistanceType":"NotEmergency","timeSlot":"4Hours","productType":"LowVoltage","device":"Emax2","country":"IT","phone":"+39 02 1"}""")
        seed("""{"code":"RA-2","status":"COMPLETED","userPreferredDatetime":"2029-06-01T08:00:00","assistanceType":"ServiceAgreement","timeSlot":"-","productType":"LowVoltage","device":"EkipUP","country":"DE"}""")

        val activity = openFromProductAssistance()
        openForm(activity)
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()

        tapRow(activity, 0)
        val pending = current(activity) as CallDetailPendingFragment
        val pendingView = pending.requireView()
        assertEquals("4Hours - " + activity.getString(R.string.remote_assistance_type_not_emergency),
            pendingView.findViewById<TextView>(R.id.slotDetailTextView).text.toString())
        assertEquals(activity.getString(R.string.remote_assistance_summary_country, "IT"),
            pendingView.findViewById<TextView>(R.id.countryTextView).text.toString())
        // A pending call offers no reschedule.
        assertEquals(View.GONE, pendingView.findViewById<View>(R.id.rescheduleTextView).visibility)

        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        tapRow(activity, 1)
        val completed = current(activity) as CallDetailCompletedFragment
        assertEquals(activity.getString(R.string.remote_assistance_product_type_low_voltage) + ": EkipUP",
            completed.requireView().findViewById<TextView>(R.id.productTypeTextView).text.toString())
        assertEquals(View.GONE, completed.requireView().findViewById<View>(R.id.phoneTextView).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNotNull(completed.remoteAssistanceItem)
    }

    companion object {
        /**
         * The one access token shared by the server, the app's stored token and seed.
         */
        private const val TOKEN = "raise-access-token"
    }
}
