/*
 * Binds an AccordionItem as a read-only log row whose header shows icon, title and value, and
 * whose expanded body lists data.values one per line. Header text views are hidden when empty,
 * while the description view is always filled and left visible. Each bind ends by collapsing the
 * row without animation.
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

class AccordionItemLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), AccordionItemAdapter.Binder<AccordionItem> {

    private val expansionHeader: ExpansionHeader = itemView.findViewById(R.id.collapsedLayout)

    private val iconImageView: ImageView = expansionHeader.findViewById(R.id.iconImageView)
    private val titleTextView: TextView = expansionHeader.findViewById(R.id.titleTextView)
    private val valueTextView: TextView = expansionHeader.findViewById(R.id.valueTextView)

    override val expansionLayout: ExpansionLayout = itemView.findViewById(R.id.expansionLayout)

    private val timestampTextView: TextView = expansionLayout.findViewById(R.id.timestampTextView)
    private val descriptionTextView: TextView = expansionLayout.findViewById(R.id.descriptionTextView)

    override fun bind(data: AccordionItem) {
        val icon = data.icon
        if (icon != null) {
            // The icon name is resolved as a drawable in the app package; getIdentifier returns 0
            // for an unknown name.
            iconImageView.setImageResource(iconImageView.context.resources.getIdentifier(icon, "drawable", iconImageView.context.packageName))
            iconImageView.visibility = View.VISIBLE
        } else {
            iconImageView.visibility = View.GONE
        }

        titleTextView.text = data.title
        titleTextView.visibility = if (TextUtils.isEmpty(data.title)) View.GONE else View.VISIBLE

        valueTextView.text = data.value
        valueTextView.visibility = if (TextUtils.isEmpty(data.value)) View.GONE else View.VISIBLE

        // Example: values ["start","stop"] become "start" and "stop" on two lines; an empty list
        // gives an empty text.
        descriptionTextView.text = data.values.joinToString("\n")

        // Runs on every bind, so a recycled row never shows the previous item expanded.
        expansionLayout.collapse(false)
    }
}
