/*
 * Shows one event row: an icon looked up by drawable name and tinted by event type, plus the
 * event's date-time and value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EventItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

class EventAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<EventItem> {

    private var iconImageView: ImageView? = itemView.findViewById(R.id.iconImageView)
    private var titleTextView: TextView? = itemView.findViewById(R.id.titleTextView)
    private var valueTextView: TextView? = itemView.findViewById(R.id.valueTextView)

    override fun bind(data: EventItem) {
        if (data.icon != null) {
            try {
                // The icon string is a drawable resource name, resolved in the app's own package
                // when the row binds.
                val resources = iconImageView!!.context.resources
                val resourceId = resources.getIdentifier(
                    data.icon, "drawable",
                    iconImageView!!.context.packageName
                )
                // An unknown name gives identifier 0, and getDrawable then throws. The empty catch
                // ignores that, so the drawable and visibility keep what the recycled view last
                // had.
                iconImageView!!.setImageDrawable(resources.getDrawable(resourceId, iconImageView!!.context.theme))
                iconImageView!!.visibility = View.VISIBLE
            } catch (e: Exception) { }
            // Alarm, Warning and Error map to yellow, orange and red tints. Any other type clears
            // the filter, so a recycled view loses an earlier tint.
            when (data.type) {
                "Alarm" -> iconImageView!!.setColorFilter(
                    ContextCompat.getColor(
                        iconImageView!!.context, R.color.colorStatusYellow
                    ),
                    PorterDuff.Mode.SRC_IN
                )
                "Warning" -> iconImageView!!.setColorFilter(
                    ContextCompat.getColor(
                        iconImageView!!.context, R.color.colorStatusOrange
                    ),
                    PorterDuff.Mode.SRC_IN
                )
                "Error" -> iconImageView!!.setColorFilter(
                    ContextCompat.getColor(
                        iconImageView!!.context, R.color.colorStatusRed
                    ),
                    PorterDuff.Mode.SRC_IN
                )
                else -> iconImageView!!.clearColorFilter()
            }

        } else {
            // Without an icon name the type is ignored and the icon is removed from the layout.
            iconImageView!!.visibility = View.GONE
        }
        titleTextView!!.text = data.dateTime
        valueTextView!!.text = data.value

    }
}
