/*
 * Binds an AccordionItem to a collapsible row with an icon, title, value and unit header and an
 * EditText in the expanded body. bind fills the header and detaches the TextWatcher from the
 * previous bind before loading data.value into the field. It then picks input filters from the
 * item's flags and attaches a new watcher that copies every edit into data.value and the header.
 * The nested filters limit entry to digits, or to a fixed character set after upper-casing.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import java.util.regex.Pattern

class AccordionItemInputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AccordionItemAdapter.Binder<AccordionItem> {

    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)

    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    private val valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)
    private val unitTextView: TextView = expansionHeader.findViewById(R.id.unitTextView)

    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)

    private val inputEditText: EditText = expansionLayout.findViewById(R.id.inputEditText)

    /**
     * Remembers the watcher added by the last bind so the next bind can remove it before reusing
     * the EditText.
     */
    private var textWatcher: TextWatcher? = null

    override fun bind(data: AccordionItem) {
        val icon = data.icon
        if (icon != null) {
            iconImageView.visibility = View.VISIBLE
            // The drawable is looked up by name in the app package; getIdentifier returns 0 when
            // nothing matches.
            iconImageView.setImageResource(iconImageView.context.resources.getIdentifier(icon, "drawable", iconImageView.context.packageName))
        } else {
            iconImageView.visibility = View.GONE
        }

        titleTextView.text = data.title
        titleTextView.visibility = if (TextUtils.isEmpty(data.title)) View.GONE else View.VISIBLE

        valueTextView.text = data.value
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        unitTextView.text = data.unit
        unitTextView.visibility = if (TextUtils.isEmpty(data.unit)) View.GONE else View.VISIBLE

        // This must happen before setText. Otherwise loading the new item's text would fire the
        // old watcher and overwrite the previous item's value.
        textWatcher?.let { inputEditText.removeTextChangedListener(it) }
        inputEditText.setText(data.value)

        // Filters run in array order, each receiving the previous one's output. LengthFilter first
        // caps the field at data.limit characters.
        if (data.isNumeric) {
            inputEditText.filters = arrayOf(InputFilter.LengthFilter(data.limit), DecimalDigitsInputFilter())
        } else if (data.isStrictCharacters) {
            // AllCaps runs before AllowedCharacterFilter, so typing "a" reaches the check as "A"
            // and is accepted.
            inputEditText.filters = arrayOf(InputFilter.LengthFilter(data.limit), InputFilter.AllCaps(), AllowedCharacterFilter())
        } else {
            inputEditText. filters = arrayOf(InputFilter.LengthFilter(data.limit))
        }

        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Fires for every accepted change, so data.value always mirrors the field's full text.
            override fun afterTextChanged(editable: Editable?) {
                data.value = editable.toString()
                valueTextView.text = data.value
            }
        }.also { textWatcher = it })

        // Collapses without animation so a recycled row starts closed.
        expansionLayout.collapse(false)
    }

    // Rejects any edit whose resulting text is not made of digits only
    class DecimalDigitsInputFilter : InputFilter {
        /**
         * Zero or more ASCII digits, so an empty field is allowed.
         */
        private val pattern = Pattern.compile("(^[0-9]*$)")

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Builds the text the field would hold after the edit. Example: dest "12" with "a"
            // inserted at 2 gives "12a", which fails, and returning "" drops the insertion.
            // Inserting "3" gives "123", and returning null keeps the source unchanged.
            val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
            if (!pattern.matcher(result).matches()) {
                return ""
            }
            return null
        }
    }

    /**
     * Lowercase letters and space are not in the set; lowercase passes only because AllCaps
     * upper-cases input first.
     */
    class AllowedCharacterFilter : InputFilter {
        private val allowedChars = ",-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ"

        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            // Only the inserted slice is checked, not existing text. One bad character discards
            // the whole insertion: pasting "AB C" keeps nothing because of the space.
            for (i in start until end) {
                if (source != null && !allowedChars.contains(source[i])) {
                    return ""
                }
            }
            return null
        }
    }
}
