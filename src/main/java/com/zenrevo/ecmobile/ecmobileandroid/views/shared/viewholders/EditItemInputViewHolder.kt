/*
 * Shows one EditItem as an optional label and a text field, and copies every edit back into the
 * item. bind detaches the watcher left from the holder's last item, clears the filters, loads
 * item.value, and picks the input type and filters. Only then does it attach a new watcher, so
 * loading the text neither changes the item nor calls back. Each later change sets item.value to
 * the whole text and calls the setOnItemChange callback with the holder's adapter position.
 * bindPayload only toggles whether the field is enabled.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter

import java.util.regex.Pattern

class EditItemInputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    EditItemAdapter.Binder<EditItem> {

    private val valueLabelTextView: TextView = itemView.findViewById(R.id.valueLabelTextView)
    private val inputEditText: EditText = itemView.findViewById(R.id.inputEditText)
    /**
     * Kept so the next bind can remove this exact watcher from the reused EditText.
     */
    private var textWatcher: TextWatcher? = null


    private var onItemChange: ((position: Int, EditItem) -> Unit)? = null

    fun setOnItemChange(onItemChange: ((position: Int, EditItem) -> Unit)?) {
        this.onItemChange = onItemChange
    }

    override fun bind(item: EditItem) {
        valueLabelTextView.text = item.valueLabel
        valueLabelTextView.visibility =
            if (TextUtils.isEmpty(item.valueLabel)) View.GONE else View.VISIBLE
        inputEditText.isEnabled = item.isEnabled
        // A recycled holder still carries the watcher bound to its previous item
        textWatcher?.let { inputEditText.removeTextChangedListener(it) }
        // setText also runs the filters, so the previous item's filters are cleared first.
        inputEditText.filters = arrayOf<InputFilter>()
        inputEditText.setText(item.value)
        // Numeric wins when an item is flagged as both numeric and IP address, and the IP case
        // gets the phone keypad type.
        if (item.isNumeric) {
            inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
        } else if (item.isIpAddress) {
            inputEditText.inputType = InputType.TYPE_CLASS_PHONE
        } else {
            inputEditText.inputType = InputType.TYPE_CLASS_TEXT
        }
        // A positive limit sets a length filter, plus a digit filter for numeric items.
        if (item.limit > 0) {
            // With a limit of 0 or less, the empty filter array set above stays, so neither length
            // nor characters are restricted.
            inputEditText.filters = if (item.isNumeric) arrayOf<InputFilter>(InputFilter.LengthFilter(item.limit), DecimalDigitsInputFilter()) else arrayOf<InputFilter>(InputFilter.LengthFilter(item.limit))
        }
        inputEditText.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(text: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            // Fires on every change and writes the full current text, not just the changed range,
            // into the item.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                item.value = text.toString()
                onItemChange?.invoke(adapterPosition, item)
            }

        }.also { textWatcher = it })
    }

    /**
     * This checks the text the field would hold after the edit. Returning null keeps the
     * edit, and returning "" drops it.
     */
    class DecimalDigitsInputFilter : InputFilter {

        /**
         * Matches only runs of ASCII digits, so a sign or decimal point makes the whole edit be
         * dropped.
         */
        private val pattern = Pattern.compile("(^[0-9]*$)")

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // Example: with dest "12", a typed "a" would give "12a" and is dropped. An empty result matches.
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
            val matcher = pattern.matcher(result)

            return if (!matcher.matches()) {
                ""
            } else {
                null
            }
        }
    }

    /**
     * Reads only the first payload, expecting a list of an action name and a "true" or "false"
     * string. Any other value, null included, parses as false, and other actions are ignored.
     */
    override fun bindPayload(payloads: List<Any>) {
        if (payloads[0] is ArrayList<*>) {
            val list = payloads[0] as ArrayList<String?>
            when (list[0]) {
                "setEnabled" -> {
                    val isEnabled = java.lang.Boolean.parseBoolean(list[1])
                    inputEditText.isEnabled = isEnabled
                    inputEditText.isClickable = isEnabled
                }
            }
        }
    }
}
