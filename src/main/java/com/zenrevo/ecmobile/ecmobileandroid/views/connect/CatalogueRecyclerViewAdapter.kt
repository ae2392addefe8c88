/*
 * Shows title/description pairs as catalogue rows, each with an icon looked up by name when the
 * row is bound. Callers replace the contents with update, which also refreshes the view, and
 * onBindViewHolder reads the pair at the row's position to fill the icon, title and description.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.connect

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

import java.util.Locale

class CatalogueRecyclerViewAdapter : RecyclerView.Adapter<CatalogueRecyclerViewAdapter.ViewHolder>() {

    /**
     * Backing list read by every bind and by getItemCount; the adapter owns it, and callers change
     * it only through the methods below.
     */
    private val dataset = mutableListOf<Pair<String, String>>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null
        var titleTextView: TextView? = null
        var abstractTextView: TextView? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_smr_catalogue_item, parent, false)
        val vh = ViewHolder(view)
        // The child views are looked up once per holder here, so binding does not search the
        // layout again.
        vh.imageView = view.findViewById(R.id.imageView) as ImageView
        vh.titleTextView = view.findViewById(R.id.titleTextView) as TextView
        vh.abstractTextView = view.findViewById(R.id.abstractTextView) as TextView
        view.tag = vh
        return vh
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val res: Resources = holder.imageView!!.context.resources
        // The drawable name comes from the title with spaces removed and lower-cased, so a title
        // "Foo Bar" looks up "product_family_foobar".
        val mDrawableName = ("product_family_"
                + dataset[position].first.replace(" ", "").lowercase(Locale.ROOT))
        val resID: Int = res.getIdentifier(mDrawableName,
            "drawable", holder.imageView!!.context.packageName)
        holder.imageView!!.setImageDrawable(
            res.getDrawable(resID, holder.imageView!!.context.theme)
        )
        holder.titleTextView!!.text = dataset[position].first
        holder.abstractTextView!!.text = dataset[position].second
    }

    /**
     * Get the number of data items.
     */
    override fun getItemCount(): Int {
        return dataset.size
    }

    fun addAll(data: Collection<Pair<String, String>>) {
        dataset.addAll(data)
    }

    /**
     * Clearing before adding makes repeated calls replace rather than append, and the notify makes
     * the recycler view rebind every row.
     */
    fun update(data: Collection<Pair<String, String>>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Pair<String, String> {
        return dataset[position]
    }

    fun clear() {
        dataset.clear()
    }
}
