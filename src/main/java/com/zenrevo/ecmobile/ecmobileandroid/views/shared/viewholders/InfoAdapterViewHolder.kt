/*
 * Shows a title and value pair, with an optional color on the value.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.InfoItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.ListItemAdapter

class InfoAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    ListItemAdapter.Binder<InfoItem> {

    private var titleTextView: TextView? = itemView.findViewById(R.id.titleTextView)
    private var valueTextView: TextView? = itemView.findViewById(R.id.valueTextView)

    override fun bind(data: InfoItem) {
        titleTextView?.text = data.title
        valueTextView?.text = data.value
        // color is a color resource id. When it is null the text color is left unchanged, so a
        // recycled row keeps the color it last had.
        if (data.color != null) {
            valueTextView!!.setTextColor(ContextCompat.getColor(valueTextView!!.context, data.color!!))
        }
    }
}
