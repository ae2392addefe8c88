/*
 * Binds an accordion row whose body holds an on/off switch for an item whose value is stored as
 * the string "true" or "false". bind fills the header and shows "On" or "Off" for the value. It
 * sets the switch from the item and installs a listener that writes the new state back into that
 * item, updates the header text and reports the item through itemChangeCallback. The listener is
 * cleared before the checked state is set, so reusing the holder does not push changes into the
 * previously bound item.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.AccordionItemAdapter
import com.github.florent37.expansionpanel.ExpansionHeader
import com.github.florent37.expansionpanel.ExpansionLayout
import com.google.android.material.switchmaterial.SwitchMaterial

class AccordionItemSwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    AccordionItemAdapter.Binder<AccordionItem> {

    // Header
    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)
    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    private var valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)
    private val unitTextView: TextView = expansionHeader.findViewById(R.id.unitTextView)

    // Body
    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)
    private val valueLabelTextView: TextView = expansionLayout.findViewById(R.id.valueLabelTextView)
    /**
     * Its label repeats the item title.
     */
    private val valueSwitch: SwitchMaterial = expansionLayout.findViewById(R.id.valueSwitch)

    // Value change callback
    var itemChangeCallback: ((AccordionItem) -> Unit)? = null

    override fun bind(data: AccordionItem) {
        // Set icon
        data.icon?.let {
            // A null icon hides the image; otherwise the drawable is looked up by name.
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
        titleTextView.visibility = if (TextUtils.isEmpty(data.title)) View.GONE else View.VISIBLE

        // Value shows "On" or "Off" for switches
        valueTextView.text = if (data.value == "true") "On" else "Off"
        // Visibility follows the stored value, not the displayed word: only exactly "true" shows
        // On, and a null or empty value hides the header value even though its text is Off.
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        unitTextView.text = data.unit
        unitTextView.visibility = if (TextUtils.isEmpty(data.unit)) View.GONE else View.VISIBLE

        // Set initial switch values
        valueSwitch.text = data.title
        valueSwitch.setOnCheckedChangeListener(null)
        // Case-insensitive, so "TRUE" or "True" checks the switch, while null or empty leaves it
        // unchecked; the !! runs only after isEmpty has ruled out null.
        valueSwitch.isChecked =
            if (TextUtils.isEmpty(data.value)) false else data.value!!.lowercase() == "true"
        // The lambda captures this bind's data, so toggles write into the item currently shown.
        valueSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            data.value = if (isChecked) "true" else "false"
            valueTextView.text = if (isChecked) "On" else "Off"
            itemChangeCallback?.invoke(data)
        }

        // Close the expansion panels
        expansionLayout.collapse(false)
    }

    /**
     * When the state actually changes, CompoundButton fires the listener installed by bind, so the
     * bound item, the header text and the callback all update.
     */
    fun setChecked(isChecked: Boolean) {
        valueSwitch.isChecked = isChecked
    }
}
