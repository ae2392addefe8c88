package com.zenrevo.ecmobile.ecmobileandroid.views.smr.catalogue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R

/**
 * Adapter for the catalogue recycler view
 */
class CatalogueRecyclerViewAdapter : RecyclerView.Adapter<CatalogueRecyclerViewAdapter.ViewHolder>() {
    private val dataset : MutableList<SMRCatalogueFragment.CatalogueItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_smr_catalogue_item, parent, false)

        val viewHolder = ViewHolder(view)
        viewHolder.imageView = view.findViewById(R.id.imageView)
        viewHolder.titleTextView = view.findViewById(R.id.titleTextView)
        viewHolder.abstractTextView = view.findViewById(R.id.abstractTextView)
        view.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resource = holder.imageView!!.context.resources
        // Every row shows the same drawable, looked up by name. The item's type plays no part in
        // which image is shown.
        val resourceId = resource.getIdentifier(
            "product_smr_cmtcn",
            "drawable",
            holder.imageView!!.context.packageName
        )
        holder.imageView!!.setImageDrawable(resource.getDrawable(resourceId, holder.imageView!!.context.theme))

        holder.titleTextView!!.text = dataset[position].name
        holder.abstractTextView!!.text = dataset[position].description
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    /**
     * Add all data to the list
     *
     * @param data The data to add
     */
    fun addAll(data : List<SMRCatalogueFragment.CatalogueItem>) {
        // This does not notify the view. Callers must use update or refresh the adapter themselves
        // after adding.
        dataset.addAll(data)
    }

    /**
     * Update the whole list and update the view
     *
     * @param data The data to add
     */
    fun update(data : List<SMRCatalogueFragment.CatalogueItem>) {
        dataset.clear()
        dataset.addAll(data)

        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Get the item at a specific position.
     *
     * @param position The position of the item to get
     */
    fun getItem(position: Int): SMRCatalogueFragment.CatalogueItem {
        // Position must be in 0 until getItemCount, otherwise the list lookup throws.
        return dataset[position]
    }

    /**
     * Remove all items
     */
    fun clear() {
        // Like addAll, this leaves the view unaware of the change until it is notified.
        dataset.clear()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView? = null
        var titleTextView: TextView? = null
        var abstractTextView: TextView? = null
    }
}
