/*
 * Binds an accordion row whose expandable body lets the user type a numeric value and shows the
 * allowed range. bind fills the header (icon, title, value, unit) from an AccordionItem and puts
 * the value into the edit field. It then attaches a fresh TextWatcher that writes each edit back
 * into that same item, refreshes the header value and reports the item through itemChangeCallback.
 * The previous watcher is kept in a field so it can be detached first, because the holder is
 * reused for other items. DecimalDigitsInputFilter is the only input filter set on the field.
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

class AccordionItemRangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    AccordionItemAdapter.Binder<AccordionItem> {

    // Header
    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)
    /**
     * Resolved once in the constructor from the header layout; bind only changes their content and
     * visibility.
     */
    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    /**
     * Written both by bind and by the watcher, so the header follows typing without a rebind.
     */
    private var valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)
    private val unitTextView: TextView = expansionHeader.findViewById(R.id.unitTextView)

    // Body
    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)
    private val rangeValueEditText: EditText = expansionLayout.findViewById(R.id.rangeValueEditText)
    private val rangeValueTextView: TextView = expansionLayout.findViewById(R.id.rangeValueTextView)

    // Value change callback
    var itemChangeCallback: ((AccordionItem) -> Unit)? = null

    // Watcher attached for the currently bound item
    private var textWatcher: TextWatcher? = null

    override fun bind(data: AccordionItem) {
        // Set icon
        data.icon?.let {
            // icon holds a drawable resource name that is resolved by name at bind time; a null
            // icon hides the image view instead.
            iconImageView.visibility = View.VISIBLE
            iconImageView.setImageResource(
                iconImageView.context.resources.getIdentifier(
                    it, "drawable", iconImageView.context.packageName
                )
            )
        } ?: run {
            iconImageView.visibility = View.GONE
        }

        // Set remaining header values
        titleTextView.text = data.title
        // TextUtils.isEmpty is true for null or zero length, so a missing title removes the view
        // rather than leaving a blank gap.
        titleTextView.visibility = if (TextUtils.isEmpty(data.title)) View.GONE else View.VISIBLE

        valueTextView.text = data.value
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        unitTextView.text = data.unit
        unitTextView.visibility = if (TextUtils.isEmpty(data.unit)) View.GONE else View.VISIBLE

        // Set body
        textWatcher?.let { rangeValueEditText.removeTextChangedListener(it) }
        // Set before the new watcher is attached so the initial value is not reported as a change.
        rangeValueEditText.setText(data.value)
        // Replaced on every bind; DecimalDigitsInputFilter(5, 1) puts the quantifiers {0,4} and
        // {0,0} into its pattern.
        rangeValueEditText.filters = arrayOf(DecimalDigitsInputFilter(5, 1))

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

            // Runs on every edit, deletions included, so data.value and the callback follow each
            // keystroke; data is the item captured by this bind.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Update model and header display
                data.value = s.toString()
                valueTextView.text = data.value
                valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

                // Invoke change callback
                itemChangeCallback?.invoke(data)
            }
        }
        // Kept so the next bind removes exactly this listener.
        textWatcher = watcher
        rangeValueEditText.addTextChangedListener(watcher)

        // Example: minValue 0, maxValue 100 and unit "%" give "0 ~ 100%".
        rangeValueTextView.text = "${data.minValue} ~ ${data.maxValue}${data.unit}"

        // Close the expansion panels
        expansionLayout.collapse(false)
    }

    /**
     * Input filter restricting the number of digits before and after the decimal point.
     */
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) :
        InputFilter {

        /**
         * Each digit count is the constructor argument minus one, joined as text into the regex.
         */
        private val pattern: Pattern = Pattern.compile(
            "(^(-{0,1}))" + "([0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," +
                    (digitsAfterZero - 1) + "})?)||(\\.)?)"
        );

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Matches dest, the text already in the field before the edit, not source; returning
            // "" drops the incoming characters and null accepts them unchanged.
            val matcher = pattern.matcher(dest);
            if (!matcher.matches()) {
                return "";
            }

            return null;
        }
    }
}
