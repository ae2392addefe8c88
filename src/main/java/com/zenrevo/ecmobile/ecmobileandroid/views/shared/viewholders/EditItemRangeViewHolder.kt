/*
 * Binds an editable numeric range row in a RecyclerView. bind shows the label, value and "min ~
 * max" text, limits input with a DecimalDigitsInputFilter, and attaches a watcher that writes each
 * edit back into the EditItem and reports it through the callback from setOnItemChange.
 * bindPayload applies partial updates to the limits or the enabled state.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.helpers.ValueHelper
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter

import java.util.regex.Matcher
import java.util.regex.Pattern

class EditItemRangeViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    EditItemAdapter.Binder<EditItem> {

    private val valueLabelTextView: TextView = itemView.findViewById(R.id.valueLabelTextView)
    private var rangeValueTextView: TextView = itemView.findViewById(R.id.rangeValueTextView)
    private var rangeValueEditText: EditText = itemView.findViewById(R.id.rangeValueEditText)

    /**
     * Called on every text change with the holder's current position and the changed item; when
     * null, edits only update the item.
     */
    private var onItemChange: ((position: Int, item: EditItem) -> Unit)? = null

    /**
     * Holds the watcher from the last bind so the next bind can detach it from the reused
     * EditText.
     */
    private var textWatcher: TextWatcher? = null

    fun setOnItemChange(onItemChange: ((position: Int, item: EditItem) -> Unit)?) {
        this.onItemChange = onItemChange
    }

    override fun bind(data: EditItem) {
        valueLabelTextView.text = data.valueLabel
        valueLabelTextView.visibility = if (data.valueLabel.isNullOrEmpty()) View.GONE else View.VISIBLE

        rangeValueEditText.isEnabled = data.isEnabled
        // Detaching first matters: setText would otherwise fire the old watcher and write this
        // item's text into the previous item.
        textWatcher?.let { rangeValueEditText.removeTextChangedListener(it) }
        rangeValueEditText.setText(data.value)

        // limit the input to the digits allowed by the max value
        rangeValueEditText.filters = arrayOf(
            DecimalDigitsInputFilter(ValueHelper.getDigitsBeforeZero(data.maxValue!!), ValueHelper.getDigitsAfterZero(data.maxValue!!))
        )

        // data.maxValue must be non-null above, or the !! throws. adapterPosition is read at edit
        // time, not bind time.
        rangeValueEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                data.value = s.toString()
                onItemChange?.invoke(adapterPosition, data)
            }

        }.also { textWatcher = it })

        // Example: min 0, max 100, unit "%" gives "0 ~ 100%"; a null unit adds nothing.
        rangeValueTextView.text = "${data.minValue} ~ ${data.maxValue}${data.unit ?: ""}"
    }

    /**
     * payloads must be non-empty; only the first is read, as an ArrayList whose element 0 names
     * the command.
     */
    override fun bindPayload(payloads: List<Any>) {
        if (payloads[0] is ArrayList<*>) {
            if ((payloads[0] as ArrayList<*>)[0] as String? == "SetDigitThreshold") {
                val rangeMin = (payloads[0] as ArrayList<*>)[1] as String?
                val rangeMax = (payloads[0] as ArrayList<*>)[2] as String?
                rangeValueTextView.text = "$rangeMin ~ $rangeMax"
                // limit the input to the digits allowed by the max value
                rangeValueEditText.filters = arrayOf(
                    DecimalDigitsInputFilter(ValueHelper.getDigitsBeforeZero(rangeMax!!), ValueHelper.getDigitsAfterZero(rangeMax))
                )
            }

            if ((payloads[0] as ArrayList<*>)[0] as String? == "setEnabled") {
                // parseBoolean is true only for "true", ignoring case, so null or other text
                // disables.
                val status = java.lang.Boolean.parseBoolean((payloads[0] as ArrayList<*>)[1] as String?)
                rangeValueTextView.isEnabled = status
                rangeValueTextView.isClickable = status
                rangeValueEditText.isEnabled = status
            }
        }
    }

    class DecimalDigitsInputFilter(private val digitsBeforeZero: Int, val digitsAfterZero: Int) :
        InputFilter {

        /**
         * The filter checks the text before the edit, so one fewer decimal here still allows
         * digitsAfterZero digits after the point.
         */
        private val decimals: Int = if (digitsAfterZero > 0) digitsAfterZero - 1 else 0
        private val pattern: Pattern =
            Pattern.compile("^([0-9]{0," + digitsBeforeZero + "})((\\.([0-9]{0," + decimals + "})$)|($))")

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // With digitsBeforeZero 3, typing at the end of "123" gives dend 3, so a digit is
            // dropped, while "." passes to the pattern check.
            if ((dend >= digitsBeforeZero) &&
                (!dest.toString().contains(".")) &&
                (source != ".")
            ) {
                return ""
            }

            // With decimals 2, "123.45" still matches, so a third decimal is accepted, but
            // "123.456" fails and a fourth is dropped.
            val matcher: Matcher = pattern.matcher(dest)
            if (!matcher.matches()) {
                return ""
            }

            return null
        }
    }
}
