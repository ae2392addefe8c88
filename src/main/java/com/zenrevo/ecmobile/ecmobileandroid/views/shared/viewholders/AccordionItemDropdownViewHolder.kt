/*
 * Binds an AccordionItem to a collapsible row whose header shows icon, title, value and unit, and
 * whose expanded body offers the item's values in a Spinner. bind fills the header, hiding each
 * text view whose text is empty, rebuilds the spinner adapter from data.values and preselects the
 * current value. It then installs a selection listener that writes the picked value back into the
 * same item, refreshes the header and calls onItemChange. Every bind ends by collapsing the row,
 * so a recycled holder starts closed.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout

class AccordionItemDropdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AccordionItemAdapter.Binder<AccordionItem> {

    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)

    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    private val valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)
    private val unitTextView: TextView = expansionHeader.findViewById(R.id.unitTextView)

    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)

    private val valueLabelTextView: TextView = expansionLayout.findViewById(R.id.valueLabelTextView)
    private val valuesSpinner: Spinner = expansionLayout.findViewById(R.id.valuesSpinner)

    /**
     * Set by the owner; while null, a selection still updates the item and header but nobody is
     * told.
     */
    var onItemChange: ((accordionItem: AccordionItem) -> Unit)? = null

    /**
     * Replaced on every bind; the listener reads items from it rather than from data.values.
     */
    private var spinnerAdapter: ArrayAdapter<String>? = null

    override fun bind(data: AccordionItem) {
        val icon = data.icon
        if (icon != null) {
            // The icon string is resolved by name as a drawable in the app's own package;
            // getIdentifier yields 0 when no such drawable exists.
            iconImageView.setImageResource(iconImageView.context.resources.getIdentifier(icon, "drawable", iconImageView.context.packageName))
            iconImageView.visibility = View.VISIBLE
        } else {
            iconImageView.visibility = View.GONE
        }

        titleTextView.text = data.title
        titleTextView.visibility = if (TextUtils.isEmpty(data.title)) View.GONE else View.VISIBLE

        valueTextView.text = data.value
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        unitTextView.text = data.unit
        unitTextView.visibility = if (TextUtils.isEmpty(data.unit)) View.GONE else View.VISIBLE

        valueLabelTextView.text = data.valueLabel
        valueLabelTextView.visibility = if (TextUtils.isEmpty(data.valueLabel)) View.GONE else View.VISIBLE

        // A fresh ArrayList is passed so that addAll fills the adapter's own list and leaves
        // data.values untouched.
        spinnerAdapter = ArrayAdapter(valuesSpinner.context, android.R.layout.simple_spinner_item, ArrayList<String>())
        spinnerAdapter!!.addAll(data.values)
        spinnerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        valuesSpinner.adapter = spinnerAdapter
        // getPosition finds the first equal string. Passing false selects it without animation,
        // before any listener is attached.
        valuesSpinner.setSelection(spinnerAdapter!!.getPosition(data.value), false)

        // Example: values ["A","B"] with value "B" preselects index 1. Picking "A" sets data.value
        // to "A", shows "A" in the header and invokes onItemChange once. A callback for the
        // already-current value changes nothing.
        valuesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val selectedValue = spinnerAdapter!!.getItem(position)
                if (data.value != selectedValue) {
                    // Mutates the instance the caller passed to bind, so the owner sees the new
                    // value without a copy.
                    data.value = selectedValue
                    valueTextView.text = data.value
                    onItemChange?.invoke(data)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }

        // Passing false collapses without animation.
        expansionLayout.collapse(false)
    }
}
