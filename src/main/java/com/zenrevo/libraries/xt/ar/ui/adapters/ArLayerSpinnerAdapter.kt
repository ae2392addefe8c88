/*
 * Supplies a spinner from a nullable list of layer numbers and labels each row "Layer N". Like the
 * file spinner, it serves count and items from `sources` and redraws when that list is assigned.
 * Drop-down rows and the selected row are built by the same getView.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenrevo.libraries.xt.ar.R

class ArLayerSpinnerAdapter(context: Context) : ArrayAdapter<Int>(context, 0) {

    private val inflater = LayoutInflater.from(context)

    var sources: List<Int>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = sources?.size ?: 0

    override fun getItem(position: Int) = sources?.get(position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView
            ?: inflater.inflate(R.layout.item_ar_layer, parent, false))
        val item = sources?.get(position)

        (view as TextView).apply {
            // For a source value of 2, the row reads "Layer 2".
            text = "Layer $item"
        }
        // Tags carry the layer number and its index for listeners.
        view.setTag(R.id.xt_ar_tag_item, item)
        view.setTag(R.id.xt_ar_tag_position, position)

        return view
    }

    override fun isEmpty() = sources.isNullOrEmpty()
}
