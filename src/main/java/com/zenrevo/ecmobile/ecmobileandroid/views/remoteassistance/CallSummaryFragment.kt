/*
 * Shows a read-only summary of a remote assistance request and sends it as a scheduled call once
 * the terms checkbox is ticked. The request comes either from the caller, who assigns it before
 * the view is built, or from saved state, where it is stored as Gson JSON under the key "request".
 * Pressing send converts the request to schedule data, serializes it and passes it to the remote
 * assistance service. On success the user sees a notification, a local broadcast goes out and the
 * stack pops to home. On failure only an error notification appears, and cancel just pops back.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRemoteAssistanceComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceRequest
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.toRAScheduleData
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment
import com.google.gson.Gson

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class CallSummaryFragment : NavigationFragment() {

    private lateinit var dateTimeTextView: TextView
    private lateinit var slotDetailTextView: TextView
    private lateinit var productTypeTextView: TextView
    private lateinit var countryTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var agreeCheckBox: CheckBox

    /**
     * Must be assigned before onCreateView runs or be restorable from saved state, because
     * onCreateView reads it right away and an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: RemoteAssistanceRequest

    /**
     * Both services are built from Dagger components when the fragment is constructed; they are
     * internal and mutable, so code in the same module can swap them before the send button is
     * used.
     */
    internal var notificationService: NotificationService = DaggerNotificationComponent.create().notificationService
    internal var remoteAssistanceService: RemoteAssistanceService =
        DaggerRemoteAssistanceComponent.create().remoteAssistanceService

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_remote_assistance_call_summary, container, false)
        // Saved state is read only when no request was assigned, so a request set by the caller
        // wins over the bundle copy.
        if (!::request.isInitialized) {
            savedInstanceState?.getString("request")?.let {
                request = Gson().fromJson(it, RemoteAssistanceRequest::class.java)
            }
        }
        // A clickable root view consumes touches, so taps do not fall through to views layered
        // beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("remote_assistance", CallSummaryFragment::class.java.simpleName)

        setTitle("Invoice call")

        dateTimeTextView = view.findViewById(R.id.dateTimeTextView)
        dateTimeTextView.text = "${request.getRequestDate()} ${request.getRequestTime()}"

        slotDetailTextView = view.findViewById(R.id.slotDetailTextView)
        slotDetailTextView.text = "${request.timeSlot
            ?: getString(R.string.remote_assistance_time_slot_none)} - ${request.getAssistanceType(requireContext())}"

        productTypeTextView = view.findViewById(R.id.productTypeTextView)
        productTypeTextView.text = "${request.getProductType(requireContext())}: ${request.device}"

        countryTextView = view.findViewById(R.id.countryTextView)
        countryTextView.text = getString(R.string.remote_assistance_summary_country, request.country)
        phoneTextView = view.findViewById(R.id.phoneTextView)
        phoneTextView.text = getString(R.string.remote_assistance_summary_phone, request.phone)
        // The phone text is always filled in, but the row is hidden when the phone is null or
        // empty.
        phoneTextView.visibility = if (request.phone.isNullOrEmpty()) View.GONE else View.VISIBLE

        agreeCheckBox = view.findViewById(R.id.agreeCheckBox)

        view.findViewById<Button>(R.id.sendRequestButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The form is valid only when the terms checkbox is ticked; no other field is
                // checked here.
                if (isFormValid()) {
                    remoteAssistanceService
                        .addScheduledCall(requireContext(), Gson().toJson(request.toRAScheduleData()).toString())
                        .done {
                            // The callback is posted to the UI thread because views and
                            // notifications must be touched there; when the fragment has no
                            // activity, nothing is posted.
                            activity?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    notificationService.show(
                                        requireActivity(),
                                        requireActivity().findViewById(R.id.notificationFrameLayout),
                                        NotificationService.NotificationTypeEnum.SUCCESS,
                                        "Invoice request sent",
                                        NotificationService.NotificationDurationEnum.SHORT
                                    )
                                    // Other parts of the app listening for this action on the
                                    // local broadcast manager can refresh their lists. The
                                    // notification is shown before the fragment stack is popped
                                    // home.
                                    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(Intent("REMOTE_ASSISTANCE_REQUEST_ADDED"))
                                    FragmentHelper.popToHomeFragment(activity)
                                }
                            })
                        }
                        .fail {
                            activity?.runOnUiThread(object : Runnable {
                                override fun run() {
                                    notificationService.show(
                                        requireActivity(),
                                        requireActivity().findViewById(R.id.notificationFrameLayout),
                                        NotificationService.NotificationTypeEnum.ERROR,
                                        "Invoice request sent error",
                                        NotificationService.NotificationDurationEnum.SHORT
                                    )
                                }
                            })
                        }
                } else {
                    notificationService.show(
                        requireActivity(),
                        requireActivity().findViewById(R.id.notificationFrameLayout),
                        NotificationService.NotificationTypeEnum.ERROR,
                        "Terms and conditions acceptance is required",
                        NotificationService.NotificationDurationEnum.SHORT
                    )
                }
            }
        })

        view.findViewById<Button>(R.id.cancelButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Leaves without sending; the request is discarded along with this fragment.
                FragmentHelper.popBackFragment(activity)
            }
        })

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The request is written under the same "request" key that onCreateView reads, and only
        // when it was set, so an unset request is never serialized.
        if (::request.isInitialized) {
            outState.putString("request", Gson().toJson(request))
        }
    }

    private fun isFormValid(): Boolean {
        // Read only when send is pressed, so ticking the box has no effect until then.
        return agreeCheckBox.isChecked
    }
}
