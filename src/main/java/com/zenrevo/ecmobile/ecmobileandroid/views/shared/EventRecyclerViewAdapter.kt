/*
 * Shows a list of event entries, each with an optional tinted icon, a date-time and a value.
 * setItems swaps in the caller's list and redraws all rows. onBindViewHolder resolves the icon
 * from a drawable name at bind time and picks its tint from the event type.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem

class EventRecyclerViewAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<EventRecyclerViewAdapter.ViewHolder>() {

    private var dataset: List<EventItem> = listOf()

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var iconImageView: ImageView? = null
        var titleTextView: TextView? = null
        var valueTextView: TextView? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_event_item, parent, false)
        return ViewHolder(view).apply {
            iconImageView = view.findViewById(R.id.iconImageView)
            titleTextView = view.findViewById(R.id.titleTextView)
            valueTextView = view.findViewById(R.id.valueTextView)
            view.tag = this
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: EventItem = dataset[position]
        when {
            // The icon field holds a drawable resource name, not an id, so it is looked up with
            // getIdentifier in this app's package. The name must match an existing drawable.
            item.icon != null -> {
                holder.iconImageView!!.setImageDrawable(
                    holder.iconImageView!!.context.resources.getDrawable(holder.iconImageView!!.context.resources.getIdentifier(item.icon, "drawable", holder.iconImageView!!.context.packageName), holder.iconImageView!!.context.theme))
                // Visibility is set back to VISIBLE because a recycled holder may have been hidden
                // by an earlier item that had no icon.
                holder.iconImageView!!.visibility = View.VISIBLE

                // Types other than these three show the icon without a color filter.
                when (item.type) {
                    "Error" -> holder.iconImageView!!.setColorFilter(ContextCompat.getColor(holder.iconImageView!!.context, R.color.colorStatusRed), android.graphics.PorterDuff.Mode.SRC_IN)
                    "Alarm" -> holder.iconImageView!!.setColorFilter(ContextCompat.getColor(holder.iconImageView!!.context, R.color.colorStatusYellow), android.graphics.PorterDuff.Mode.SRC_IN)
                    "Warning" -> holder.iconImageView!!.setColorFilter(ContextCompat.getColor(holder.iconImageView!!.context, R.color.colorStatusOrange), android.graphics.PorterDuff.Mode.SRC_IN)
                    else -> holder.iconImageView!!.clearColorFilter()
                }
            }
            else -> holder.iconImageView!!.visibility = View.GONE
        }
        // The title slot shows the event's dateTime, not a name.
        holder.titleTextView!!.text = item.dateTime
        holder.valueTextView!!.text = item.value
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    fun setItems(data: List<EventItem>) {
        // Stores the given list by reference rather than copying it. notifyDataSetChanged redraws
        // every row, since no per-item diff is computed.
        dataset = data
        notifyDataSetChanged()
    }
}
