/*
 * Collects a remote-assistance call request through a form and passes it on to a summary screen.
 * onCreateView inflates the layout and wires each picker, spinner and text field so that every
 * change is written straight into the shared request object. It also starts an asynchronous load
 * of the country list. Choosing an assistance type refills the time-slot list, and choosing a
 * product type refills the device list, so those adapters depend on earlier selections. The
 * confirm button runs isFormValid over the request and then either opens CallSummaryFragment with
 * it or shows an error notification, while cancel pops the fragment.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.remoteassistance

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker

import androidx.appcompat.widget.AppCompatSpinner
import androidx.browser.customtabs.CustomTabsIntent

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNotificationComponent
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerRemoteAssistanceComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.helpers.LogHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.RemoteAssistanceRequest
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.SpinnerItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceProductTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.AssitanceTypeEnum
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.remoteassistance.RARequestCountries
import com.zenrevo.ecmobile.ecmobileandroid.services.NotificationService
import com.zenrevo.ecmobile.ecmobileandroid.services.remoteassistance.RemoteAssistanceService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback

/**
 * Widgets and adapters are lateinit and only assigned in onCreateView, so nothing may read them
 * before that method has run.
 */
class CallRequestFormFragment : NavigationFragment() {
    lateinit var dateEditText: EditText
    lateinit var timeEditText: EditText
    /**
     * Shared between the time-slot spinner and the assistance-type listener, which replaces its
     * contents whenever the type changes.
     */
    lateinit var timeSlotsAdapter: ArrayAdapter<SpinnerItem>

    lateinit var assistanceTypeDescriptionTextView: TextView
    /**
     * Starts empty and is filled only by the country-load callback.
     */
    lateinit var countriesAdapter: ArrayAdapter<SpinnerItem>

    private lateinit var countriesSpinner: AppCompatSpinner
    private lateinit var timeSlotsSpinner: AppCompatSpinner
    private lateinit var productTypesSpinner: AppCompatSpinner
    private lateinit var devicesSpinner:  AppCompatSpinner
    private lateinit var phoneEditText: EditText
    private lateinit var assistanceTypesSpinner: AppCompatSpinner

    /**
     * Refilled by the product-type listener with the devices for the chosen product type.
     */
    private lateinit var devicesAdapter: ArrayAdapter<SpinnerItem>
    /**
     * Built per fragment instance from its component and used for both the validation error and
     * the country-load error messages.
     */
    private var notificationService = DaggerNotificationComponent.create().notificationService

    /**
     * The single request every listener writes into. It accumulates the user's choices and is what
     * isFormValid checks and the summary screen receives.
     */
    val request = RemoteAssistanceRequest()

    /**
     * Supplies the assistance types, time slots, product types and devices, and the country list
     * asynchronously.
     */
    var remoteAssistanceService: RemoteAssistanceService = DaggerRemoteAssistanceComponent.create().remoteAssistanceService

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the returned view is attached by
        // the fragment machinery.
        val view = inflater.inflate(R.layout.fragment_remote_assistance_call_request_form, container, false)

        ApplicationSingleton.sendScreenView("remote_assistance", CallRequestFormFragment::class.java.simpleName)

        // set title in upper menu
        setTitle("Invoice call")

        // date
        dateEditText = view.findViewById(R.id.dateEditText)
        // Today's date in the expected format serves only as a hint; request.requestDate stays
        // null until a date is actually picked.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
        val dateString = sdf.format(java.util.Date())
        dateEditText.hint = dateString
        // Keeps the soft keyboard closed so the value can only come from the picker dialog.
        dateEditText.setShowSoftInputOnFocus(false)
        dateEditText.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Only ACTION_DOWN opens a dialog, so one tap opens one picker rather than one per
                // move or up event; the picker starts on today.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val cal = Calendar.getInstance()
                    val dlg = DatePickerDialog(requireContext(), R.style.DatePickerDialogTheme, object: DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            // DatePicker months are zero-based, hence month + 1. For 5 March 2024
                            // it delivers month 2, so the text becomes 5/3/2024, which the
                            // dd/MM/yyyy parser still reads because parsing accepts single-digit
                            // fields.
                            val chosenDateString = "${day}/${month + 1}/$year"
                            dateEditText.setText(chosenDateString)
                            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
                            // The parsed Date, not the edit text, is what isFormValid checks.
                            request.requestDate = sdf.parse(chosenDateString)
                        }
                    }, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
                    dlg.show()
                }
                // Hands the event on to the EditText's own touch handling so focus behaves
                // normally; with no view the event counts as consumed.
                return view?.onTouchEvent(event) ?: true
            }
        })

        // time
        timeEditText = view.findViewById(R.id.timeEditText)
        // As with the date, the current time is only a hint and request.requestTime stays null
        // until a time is picked.
        val sdf1 = SimpleDateFormat("HH:mm", Locale.ROOT)
        val dateString1 = sdf1.format(java.util.Date())
        timeEditText.hint = dateString1
        timeEditText.setShowSoftInputOnFocus(false)
        timeEditText.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    val cal = Calendar.getInstance()
                    val dlg = TimePickerDialog(requireContext(), R.style.DatePickerDialogTheme, object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(picker: TimePicker?, hour: Int, minute: Int) {
                            val sdf = SimpleDateFormat("HH:mm", Locale.ROOT)
                            // Hour and minute arrive unpadded, so 9 and 5 give "9:5", which HH:mm
                            // parses as 09:05. The field then shows the request's own rendering of
                            // that time rather than the raw picker values.
                            request.requestTime = sdf.parse("$hour:$minute")
                            timeEditText.setText(request.getRequestTime())
                        }
                    }, cal[Calendar.HOUR_OF_DAY], cal[Calendar.MINUTE], true)
                    dlg.show()
                }
                return view?.onTouchEvent(event) ?: true
            }
        })

        // assistance type
        assistanceTypeDescriptionTextView = view.findViewById(R.id.assistanceTypeDescriptionTextView)
        // Shows the not-emergency text before any selection event arrives.
        assistanceTypeDescriptionTextView.setText(R.string.remote_assistance_not_emergency_description)

        // Create an ArrayAdapter using the assistance types and a default spinner layout
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, remoteAssistanceService.getAssystanceTypes(requireContext()))
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // Apply the adapter to the spinner
        assistanceTypesSpinner = view.findViewById(R.id.assistanceTypesSpinner)
        assistanceTypesSpinner.adapter = adapter
        assistanceTypesSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter holds SpinnerItem entries, and the item's value is mapped onto the
                // assistance-type enum.
                val spinnerItem = parent?.selectedItem as SpinnerItem
                request.assistanceType = AssitanceTypeEnum.getEnumValue(spinnerItem.value)

                // Only SERVICE_AGREEMENT makes the description clickable, and the other known
                // types clear the listener so an earlier link does not stay active after switching
                // away. Any other value is stored as NONE, which isFormValid rejects.
                when (request.assistanceType) {
                    AssitanceTypeEnum.NOT_EMERGENCY -> {
                        assistanceTypeDescriptionTextView.setText(R.string.remote_assistance_not_emergency_description)
                        assistanceTypeDescriptionTextView.setOnClickListener(null)
                    }
                    AssitanceTypeEnum.EMERGENCY -> {
                        assistanceTypeDescriptionTextView.setText(R.string.remote_assistance_emergency_description)
                        assistanceTypeDescriptionTextView.setOnClickListener(null)
                    }
                    AssitanceTypeEnum.SERVICE_AGREEMENT -> {
                        assistanceTypeDescriptionTextView.setText(R.string.remote_assistance_service_agreement_description)
                        assistanceTypeDescriptionTextView.setOnClickListener(object: View.OnClickListener {
                            override fun onClick(clicked: View?) {
                                val builder = CustomTabsIntent.Builder()
                                val customTabsIntent = builder.build()
                                // Opens the service-agreement page from string resources in a
                                // Custom Tab.
                                customTabsIntent.launchUrl(context!!, Uri.parse(getString(R.string.remote_assistance_service_agreement_url)))
                            }
                        })
                    }
                    else -> request.assistanceType = AssitanceTypeEnum.NONE
                }

                // The slot list depends on the type, so it is replaced on every type change;
                // timeSlotsAdapter must already be assigned when this callback runs.
                timeSlotsAdapter.clear()
                timeSlotsAdapter.addAll(remoteAssistanceService.getTimeSlots(requireContext(), request.assistanceType))
                timeSlotsAdapter.notifyDataSetChanged()
                // The first slot is written into the request directly because refilling the
                // adapter can leave the spinner's position unchanged and so not fire the time-slot
                // listener. This relies on getTimeSlots returning at least one item.
                request.timeSlot = (timeSlotsAdapter.getItem(0) as SpinnerItem).value
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
               // not used
            }
        }
        // Selecting the first type lets the listener above set the request's type and default slot
        // for the initial choice.
        assistanceTypesSpinner.setSelection(0, true)

        // time slots
        timeSlotsAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, remoteAssistanceService.getTimeSlots(requireContext()))
        timeSlotsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        timeSlotsSpinner = view.findViewById(R.id.timeSlotsSpinner)
        timeSlotsSpinner.adapter = timeSlotsAdapter
        timeSlotsSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val spinnerItem = parent?.selectedItem as SpinnerItem
                // Keeps request.timeSlot in step with the user's slot choice after the default set
                // by the type listener.
                request.timeSlot = spinnerItem.value
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
               // not used
            }
        }
        // Makes the first slot the initial selection.
        timeSlotsSpinner.setSelection(0, true)

        // product types
        val productTypeAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, remoteAssistanceService.getProductTypes(requireContext()))
        productTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        productTypesSpinner = view.findViewById(R.id.productTypesSpinner)
        productTypesSpinner.adapter = productTypeAdapter
        productTypesSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val spinnerItem = parent?.selectedItem as SpinnerItem
                // isFormValid rejects AssitanceProductTypeEnum.NONE, so a product type that maps
                // to it blocks confirmation.
                request.productType = AssitanceProductTypeEnum.getEnumValue(spinnerItem.value)

                // The device list depends on the product type; devicesAdapter must already be
                // assigned when this callback runs. request.device changes only when the devices
                // spinner itself reports a selection.
                devicesAdapter.clear()
                devicesAdapter.addAll(remoteAssistanceService.getDevices(request.productType, requireContext()))
                devicesAdapter.notifyDataSetChanged()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // not used
            }
        }
        productTypesSpinner.setSelection(0, true)

        // devices
        devicesAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, remoteAssistanceService.getDevices(request.productType, requireContext()))
        devicesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        devicesSpinner = view.findViewById(R.id.devicesSpinner)
        devicesSpinner.adapter = devicesAdapter
        devicesSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val spinnerItem = parent?.selectedItem as SpinnerItem
                // The device value goes into the request as is.
                request.device = spinnerItem.value
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // not used
            }
        }
        devicesSpinner.setSelection(0, true)

        // countries
        countriesAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, ArrayList<SpinnerItem>())
        countriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        countriesSpinner = view.findViewById(R.id.countriesSpinner)
        countriesSpinner.adapter = countriesAdapter
        countriesSpinner.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val spinnerItem = parent?.selectedItem as SpinnerItem
                // The country code, not the displayed label, is what the request stores.
                request.country = spinnerItem.value
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // not used
            }
        }
        countriesSpinner.setSelection(0, true)

        // phone
        phoneEditText = view.findViewById(R.id.phoneEditText)
        phoneEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // not used
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // not used
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Copies the whole text on every change, so request.phone always mirrors the
                // field.
                request.phone = phoneEditText.text.toString()
            }
        })

        // confirm button
        val confirmButton = view.findViewById<Button>(R.id.confirmButton)
        confirmButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Validation reads only the request, so every choice must already have reached it
                // through the listeners above.
                if (isFormValid()) {
                    val fragment = CallSummaryFragment()
                    // The summary screen receives this fragment's request with all choices made so
                    // far.
                    fragment.request = request

                    // The summary slides in inside contentFrameLayout on top of this form.
                    FragmentHelper.addFragmentFromSide(requireActivity(), fragment, R.id.contentFrameLayout)
                } else {
                    // Any failed check gives the same generic message, without saying which field
                    // is missing.
                    notificationService.show(requireActivity(), requireActivity().findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, "Please fill all fields", NotificationService.NotificationDurationEnum.SHORT)
                }
            }
        })

        // cancel button
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Leaves the form without touching the request.
                FragmentHelper.popBackFragment(activity)
            }
        })

        // load countries
        remoteAssistanceService.getContries(requireContext())
            .done(object: DoneCallback<Any> {
                override fun onDone(result: Any?) {
                    val gson = Gson()
                    // The service delivers raw bytes, which are decoded as UTF-8 JSON and mapped
                    // by Gson onto RARequestCountries.
                    val resultJson = String(result as ByteArray, Charsets.UTF_8)
                    val countries = gson.fromJson(resultJson, RARequestCountries::class.java)
                    val countriesSpinnerItems: ArrayList<SpinnerItem> = arrayListOf()

                    // A null countries list leaves the spinner empty.
                    countries.countries?.forEach {
                        // Labels are keyed by locale strings such as en_US. The device locale is
                        // tried first with en_US as the fallback, so fr_FR without its own entry
                        // shows the en_US label.
                        val key = it.label!![Locale.getDefault().toString()] ?: it.label!!["en_US"]
                        val code = it.code
                        countriesSpinnerItems.add(SpinnerItem(key, code))
                    }

                    // Adapter changes are posted to the UI thread because they touch views. If the
                    // fragment is no longer attached, activity is null and the update is dropped.
                    activity?.runOnUiThread(java.lang.Runnable {
                        countriesAdapter.clear()
                        countriesAdapter.addAll(countriesSpinnerItems)
                        countriesAdapter.notifyDataSetChanged()
                    })
                }

            })
            .fail(object: FailCallback<Any> {
                override fun onFail(result: Any?) {
                    // A failed load is logged and reported. The country list stays empty and the
                    // form cannot pass validation.
                    LogHelper.logD("", result.toString())
                    // Captures the activity once so the posted Runnable uses that same non-null
                    // instance; when the fragment is detached, nothing is shown.
                    activity?.let { act ->
                        act.runOnUiThread(java.lang.Runnable {
                            notificationService.show(act, act.findViewById(R.id.notificationFrameLayout), NotificationService.NotificationTypeEnum.ERROR, "Could not load the country list", NotificationService.NotificationDurationEnum.SHORT)
                        })
                    }
                }
            })

        // The country list may still be loading when the view is returned.
        return (view)
    }

    /**
     * Checks the request, not the widgets, in a fixed order and returns false at the first missing
     * piece. Device and phone are not part of this check.
     */
    private fun isFormValid(): Boolean {
        if (request.requestDate == null || request.requestTime == null)
            return (false)

        if (request.assistanceType == AssitanceTypeEnum.NONE)
            return (false)

        if (request.assistanceType != AssitanceTypeEnum.SERVICE_AGREEMENT) {
            // A slot of "-" counts as no slot, just like null or empty, and service-agreement
            // requests skip the slot check entirely. `or` evaluates both sides, which is harmless
            // here.
            if (request.timeSlot.isNullOrEmpty() or (request.timeSlot == "-"))
                return (false)
        }

        if (request.productType == AssitanceProductTypeEnum.NONE)
            return (false)

        // Catches the case where the asynchronous country load has not yet filled the spinner or
        // has failed.
        if (request.country.isNullOrEmpty())
            return (false)

        return (true)
    }
}
