/*
 * Shows a role-request form, prefilled from the account profile, and sends the entered details and
 * chosen role as a plain-text email through an app the user picks. onCreateView inflates the
 * layout, assigns every lateinit view field, prefills the form and wires the radio buttons, the
 * send button and the cancel button. The send handler calls isFormValid and then either builds an
 * ACTION_SEND intent or marks each empty input with an error. All handlers read the fields
 * assigned in onCreateView, so they depend on that method having run first.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import com.zenrevo.ecmobile.ecmobileandroid.ApplicationSingleton
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.components.DaggerNetComponent
import com.zenrevo.ecmobile.ecmobileandroid.helpers.FragmentHelper
import com.zenrevo.ecmobile.ecmobileandroid.services.net.AccountService
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.NavigationFragment

class RoleRequestFragment : NavigationFragment() {

    // UI
    private lateinit var nameEditText: EditText
    /**
     * These lateinit references are only assigned in onCreateView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var surnameEditText: EditText
    private lateinit var companyEditText: EditText
    private lateinit var departmentEditText: EditText
    private lateinit var phoneEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var countryEditText: EditText
    private lateinit var addressEditText: EditText
    private lateinit var developRadioButton: RadioButton
    private lateinit var specialUserRadioButton: RadioButton

    // Networking
    private val accountService: AccountService = DaggerNetComponent.create().accountService

    /**
     * Builds the view tree and attaches all listeners; the send and cancel handlers close over the
     * views found here.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_role_request, container, false)
        // A clickable root takes in taps on its blank areas, so they do not fall through to any
        // view drawn beneath this fragment.
        view.isClickable = true
        view.isFocusable = true

        ApplicationSingleton.sendScreenView("new_role", RoleRequestFragment::class.java.simpleName)
        setTitle(R.string.new_role_title)

        nameEditText = view.findViewById(R.id.nameEditText)
        // Only name, surname, department (from jobTitle), phone and email are prefilled; company,
        // country and address start empty.
        nameEditText.setText(accountService.getProfileInfo().givenName)
        surnameEditText = view.findViewById(R.id.surnameEditText)
        surnameEditText.setText(accountService.getProfileInfo().surname)
        companyEditText = view.findViewById(R.id.companyEditText)
        departmentEditText = view.findViewById(R.id.departmentEditText)
        departmentEditText.setText(accountService.getProfileInfo().jobTitle)
        phoneEditText = view.findViewById(R.id.phoneEditText)
        // Phone numbers are joined with commas, so ["111", "222"] becomes "111,222"; a null list
        // passes null to setText, which leaves the field empty.
        phoneEditText.setText(accountService.getProfileInfo().businessPhones?.let { TextUtils.join(",", it) })
        emailEditText = view.findViewById(R.id.emailEditText)
        emailEditText.setText(accountService.getProfileInfo().mail)
        countryEditText = view.findViewById(R.id.countryEditText)
        addressEditText = view.findViewById(R.id.addressEditText)

        val roleDescriptionTextView = view.findViewById<TextView>(R.id.roleDescriptionTextView)
        developRadioButton = view.findViewById(R.id.developRadioButton)
        // The listener acts only when the button becomes checked, so the description shows the
        // role that was selected last.
        developRadioButton.setOnCheckedChangeListener { _, b ->
            if(b)
                roleDescriptionTextView.setText(R.string.profile_role_develop_description)
        }
        specialUserRadioButton = view.findViewById(R.id.specialUserRadioButton)
        specialUserRadioButton.setOnCheckedChangeListener { _, b ->
            if(b)
                roleDescriptionTextView.setText(R.string.profile_role_special_user_description)
        }

        val sendRequestButton = view.findViewById<Button>(R.id.sendRequestButton)
        sendRequestButton.setOnClickListener {

            // Nothing is sent unless every text field is non-empty and one role is checked;
            // otherwise the else branch flags the gaps.
            if (isFormValid()) {
                FragmentHelper.hideKeyboard(requireActivity()) // Hide keyboard

                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    // The message/rfc822 MIME type limits the chooser to apps that accept
                    // email-style messages.
                    intent.type = "message/rfc822"
                    // EXTRA_EMAIL takes an array of recipient strings, even for a single address.
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.role_request_email_address)))
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.role_request_email_subject))
                    // The body is one "Label: value" line per field. The role line uses the
                    // develop text when that button is checked and the InternalUser text
                    // otherwise; validation has already made sure one of the two buttons is
                    // checked.
                    intent.putExtra(Intent.EXTRA_TEXT,  getString(R.string.role_request_name) + ": " + nameEditText.text + "\n" +
                            getString(R.string.role_request_surname) + ": " + surnameEditText.text + "\n" +
                            getString(R.string.role_request_company) + ": " + companyEditText.text + "\n" +
                            getString(R.string.role_request_department) + ": " + departmentEditText.text + "\n" +
                            getString(R.string.role_request_phone) + ": " + phoneEditText.text + "\n" +
                            getString(R.string.role_request_email) + ": " + emailEditText.text + "\n" +
                            getString(R.string.role_request_country) + ": " + countryEditText.text + "\n" +
                            getString(R.string.role_request_address) + ": " + addressEditText.text + "\n" +
                            getString(R.string.role_request_role) + ": " +
                            if (developRadioButton.isChecked) getString(R.string.role_request_role_develop)
                            else getString(R.string.role_request_role_InternalUser)
                    )
                    // If no installed app can handle the intent, startActivity throws
                    // ActivityNotFoundException, which the catch below handles.
                    startActivity(Intent.createChooser(intent, getString(R.string.role_request_button_send)))
                }
                catch (ex: ActivityNotFoundException){
                    // Reports the missing mail app as a short toast and leaves the form as it is,
                    // so the user can try again.
                    Toast.makeText(context, getString(R.string.toast_role_request_no_mail_client), Toast.LENGTH_SHORT).show()
                }
            }
            else {
                // Each empty field is checked on its own rather than stopping at the first one, so
                // one tap shows every missing input at once.
                if (TextUtils.isEmpty(nameEditText.text))
                    nameEditText.error = getString(R.string.role_request_error_name_required)
                if (TextUtils.isEmpty(surnameEditText.text))
                    surnameEditText.error = getString(R.string.role_request_error_surname_required)
                if (TextUtils.isEmpty(companyEditText.text))
                    companyEditText.error = getString(R.string.role_request_error_company_required)
                if (TextUtils.isEmpty(departmentEditText.text))
                    departmentEditText.error = getString(R.string.role_request_error_department_required)
                if (TextUtils.isEmpty(phoneEditText.text))
                    phoneEditText.error = getString(R.string.role_request_error_phone_required)
                if (TextUtils.isEmpty(emailEditText.text))
                    emailEditText.error = getString(R.string.role_request_error_email_required)
                if (TextUtils.isEmpty(countryEditText.text))
                    countryEditText.error = getString(R.string.role_request_error_country_required)
                if (TextUtils.isEmpty(addressEditText.text))
                    addressEditText.error = getString(R.string.role_request_error_address_required)
                // With no role chosen, both radio buttons get the same error text, because neither
                // choice is preferred.
                if (!developRadioButton.isChecked && !specialUserRadioButton.isChecked) {
                    if(!developRadioButton.isChecked)
                        developRadioButton.error = getString(R.string.role_request_error_role_required)
                    if(!specialUserRadioButton.isChecked)
                        specialUserRadioButton.error = getString(R.string.role_request_error_role_required)
                }
            }
        }

        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener {
            // Cancel pops this fragment off the back stack without sending anything.
            FragmentHelper.popBackFragment(requireActivity())
        }

        return view
    }

    // VALIDATION

    private fun isFormValid(): Boolean {

        // The nested ifs act as one chain of ANDs: the first empty field skips to return false.
        // This method sets no error messages; the send handler does that.
        if(!TextUtils.isEmpty(nameEditText.text))
            if(!TextUtils.isEmpty(surnameEditText.text))
                if(!TextUtils.isEmpty(companyEditText.text))
                    if(!TextUtils.isEmpty(departmentEditText.text))
                        if(!TextUtils.isEmpty(phoneEditText.text))
                            if(!TextUtils.isEmpty(emailEditText.text))
                                if(!TextUtils.isEmpty(countryEditText.text))
                                    if(!TextUtils.isEmpty(addressEditText.text))
                                        // Either role satisfies the check, so exactly one of the
                                        // two radio buttons being checked is enough.
                                        if(developRadioButton.isChecked || specialUserRadioButton.isChecked)
                                            return true

        return false
    }
}
