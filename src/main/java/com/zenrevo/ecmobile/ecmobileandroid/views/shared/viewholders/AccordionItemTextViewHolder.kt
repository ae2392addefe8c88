/*
 * Binds a read-only accordion row: the header shows an optional icon, title, value and unit, and
 * the expandable body lists the item's values one per line. It keeps no listeners or callbacks, so
 * there is nothing to detach between items. bind only overwrites every view and then collapses the
 * panel, so a panel opened for an earlier item does not stay open.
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

class AccordionItemTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    AccordionItemAdapter.Binder<AccordionItem> {

    // Header
    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)
    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    private val valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)
    private val unitTextView: TextView = expansionHeader.findViewById(R.id.unitTextView)

    // Body
    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)
    /**
     * Filled from data.values joined with newlines; an empty list leaves it blank.
     */
    private val simpleTextTextView: TextView = expansionLayout.findViewById(R.id.simpleTextTextView)

    override fun bind(data: AccordionItem) {
        // Set icon
        data.icon?.let {
            // A null icon hides the image; otherwise the drawable is resolved by name.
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

        valueTextView.text = data.value
        // Null or empty header fields are hidden rather than shown blank.
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        unitTextView.text = data.unit
        unitTextView.visibility = if (TextUtils.isEmpty(data.unit)) View.GONE else View.VISIBLE

        // Set body
        simpleTextTextView.text = data.values.joinToString("\n")

        // Close the expansion panels
        expansionLayout.collapse(false)
    }
}
