/*
 * Shows a title and value with an optional leading icon, an optional value color and an optional
 * trailing value icon that can be tinted, all given as resource ids.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

class InfoDetailAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<InfoItem> {

    private var iconImageView: ImageView? = itemView.findViewById(R.id.iconImageView)
    private var titleTextView: TextView? = itemView.findViewById(R.id.titleTextView)
    private var valueTextView: TextView? = itemView.findViewById(R.id.valueTextView)
    private var valueImageView: ImageView? = itemView.findViewById(R.id.valueImageView)

    override fun bind(data: InfoItem) {
        // Both icon views are set to shown or gone for every item, so recycled rows don't carry
        // over an icon.
        if (data.icon != null) {
            iconImageView?.setImageResource(data.icon!!)
            iconImageView?.visibility = View.VISIBLE
        } else {
            iconImageView?.visibility = View.GONE
        }

        titleTextView?.text = data.title
        valueTextView?.text = data.value
        // The text color changes only when a color id is given; otherwise the previous color
        // stays.
        if (data.color != null) {
            valueTextView?.setTextColor(
                ContextCompat.getColor(
                    valueTextView!!.context,
                    data.color!!
                )
            )
        }
        if (data.valueIcon != null) {
            valueImageView?.setImageResource(data.valueIcon!!)
            valueImageView?.visibility = View.VISIBLE
            // setColorFilter with a plain color uses SRC_ATOP mode. Without valueIconColor, any
            // earlier tint on this view stays.
            if (data.valueIconColor != null) {
                valueImageView!!.setColorFilter(
                    ContextCompat.getColor(
                        valueImageView!!.context,
                        data.valueIconColor!!
                    )
                )
            }
        } else {
            valueImageView?.visibility = View.GONE
        }
    }
}
