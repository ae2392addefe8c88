/*
 * Shows one EditItem as an optional label and a spinner of its values, and writes the user's
 * choice back into the item. bind fills a new adapter from item.values and preselects item.value
 * without animation. It then installs a listener that updates item.value and calls the
 * setOnItemChange callback with the holder's adapter position. bindPayload only toggles whether
 * the spinner is enabled, leaving its values and selection as they are.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.EditItemAdapter

class EditItemDropdownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    EditItemAdapter.Binder<EditItem> {

    private val valueLabelTextView: TextView = itemView.findViewById(R.id.valueLabelTextView)
    private val valuesSpinner: Spinner = itemView.findViewById(R.id.valuesSpinner)
    /**
     * Rebuilt on every bind, so a recycled holder never keeps the previous item's values.
     */
    private var spinnerAdapter: ArrayAdapter<String>? = null

    private var onItemChange: ((position: Int, EditItem) -> Unit)? = null

    fun setOnItemChange(onItemChange: ((position: Int, EditItem) -> Unit)?) {
        this.onItemChange = onItemChange
    }

    override fun bind(item: EditItem) {
        valueLabelTextView.text = item.valueLabel
        valueLabelTextView.visibility =
            if (TextUtils.isEmpty(item.valueLabel)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        spinnerAdapter = ArrayAdapter(
            valuesSpinner.context,
            android.R.layout.simple_spinner_item,
            arrayListOf()
        )
        spinnerAdapter?.addAll(item.values)
        spinnerAdapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        valuesSpinner.adapter = spinnerAdapter
        valuesSpinner.isEnabled = item.isEnabled
        // Because of the equality check in onItemSelected, a selection that matches the stored
        // value, such as this preselected one, does not call back.
        valuesSpinner.setSelection(item.values.indexOf(item.value), false)
        valuesSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {
                // The spinner's position indexes into the adapter that bind filled from
                // item.values.
                val selectedItem = spinnerAdapter!!.getItem(position)
                if (item.value != selectedItem) {
                    item.value = selectedItem
                    onItemChange?.invoke(adapterPosition, item)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    override fun bindPayload(payloads: List<Any>) {
        // Only the first payload is read, as a list holding an action name and a "true" or "false"
        // string. Anything but "true" in any case, null included, parses as false, and other
        // actions are ignored.
        if (payloads[0] is ArrayList<*>) {
            val list = payloads[0] as ArrayList<String?>
            when (list[0]) {
                "setEnabled" -> {
                    val isEnabled = java.lang.Boolean.parseBoolean(list[1])
                    valuesSpinner.isEnabled = isEnabled
                    valuesSpinner.isClickable = isEnabled
                }
            }
        }
    }
}
