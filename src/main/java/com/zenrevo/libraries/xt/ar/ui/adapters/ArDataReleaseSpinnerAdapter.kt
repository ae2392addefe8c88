/*
 * Supplies a spinner from a nullable list of files and shows each file by its name. Count, item
 * lookup and emptiness all read `sources` instead of ArrayAdapter's own storage, and assigning
 * `sources` triggers a redraw. Drop-down rows and the selected row share getView, which reuses
 * recycled rows and tags them with their item and position.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.zenrevo.libraries.xt.ar.R
import java.io.File

class ArDataReleaseSpinnerAdapter(context: Context) : ArrayAdapter<File>(context, 0) {

    private val inflater = LayoutInflater.from(context)

    var sources: List<File>? = null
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
            ?: inflater.inflate(R.layout.item_ar_data_release, parent, false))
        val item = sources?.get(position)

        (view as TextView).apply {
            text = item?.name ?: "---"
        }
        // Tags let listeners read the file and its index back from the view.
        view.setTag(R.id.xt_ar_tag_item, item)
        view.setTag(R.id.xt_ar_tag_position, position)

        return view
    }

    override fun isEmpty() = sources.isNullOrEmpty()
}
