package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris

/**
 * Adapter for rows showing an image, a title and an abstract. Each item is a Tris of drawable
 * resource id, title text and abstract text.
 */
class ImageTitleAbstractAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<ImageTitleAbstractAdapter.ViewHolder>() {
    // region var & val
    private var dataset = mutableListOf<Tris<Int, String, String>>()
    var onItemClick: ((item: Tris<Int, String, String>, position: Int, view: View) -> Unit)? = null
    // endregion

    // region inner class ViewHolder
    inner class ViewHolder internal constructor(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var itemImageView: android.widget.ImageView? = null
        var titleTextView: TextView? = null
        var abstractTextView: TextView? = null
        var arrowImageView: android.widget.ImageView? = null

        init {
            itemView.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // The item is read when the click happens, through adapterPosition, so the
                    // callback gets the row the holder shows now, even after a rebind.
                    if (adapterPosition == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
                    onItemClick?.invoke(dataset[adapterPosition], adapterPosition, itemView)
                }
            })
        }
    }
    // endregion

    // method that inflates the layout for a single components
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_image_title_abstract_item, parent, false)
        val vHolder = ViewHolder(view)
        // Views are looked up once and cached on the holder. Any of them is null if the layout
        // lacks that id, and onBindViewHolder checks for that.
        vHolder.itemImageView = view.findViewById(R.id.itemImageView)
        vHolder.titleTextView = view.findViewById(R.id.titleTextView)
        vHolder.abstractTextView = view.findViewById(R.id.abstractTextView)
        vHolder.arrowImageView = view.findViewById(R.id.arrowImageView)
        view.tag = vHolder
        return vHolder
    }

    // method that populates a view holder
    override fun onBindViewHolder(holder: ImageTitleAbstractAdapter.ViewHolder, position: Int) {
        if (holder.itemImageView != null)
        {
            holder.itemImageView!!.setImageResource(dataset[position].first)
        }
        if (holder.titleTextView != null)
        {
            holder.titleTextView!!.text = dataset[position].second
        }
        if (holder.abstractTextView != null)
        {
            holder.abstractTextView!!.text = dataset[position].third
        }
        if (holder.arrowImageView != null)
        {
            // The arrow is always made visible. Nothing here hides it.
            holder.arrowImageView!!.visibility = View.VISIBLE
        }
    }

    // counting method returns the number of components in the dataset
    override fun getItemCount(): Int {
        return dataset.size
    }

    // add an individual component
    fun add(item: Tris<Int, String, String>) {
        // This does not notify the RecyclerView, so the caller must trigger a refresh after
        // adding.
        dataset.add(item)
    }

    // add a collection of component
    fun addAll(data: List<Tris<Int, String, String>>) {
        dataset.addAll(data)
    }

    // replace the dataset with a collection of components
    fun update(data: List<Tris<Int, String, String>>) {
        dataset.clear()                             // clear the dataset
        dataset.addAll(data)                        // add the data
        notifyDataSetChanged()                      // tell the recyclerview to refresh, update
    }

    // return a component at a given position in the dataset
    fun getItem(position: Int): Tris<Int, String, String> {
        return dataset[position]
    }

    // return a component's index
    fun getItemIndex(item: Tris<Int, String, String>): Int {
        val count = dataset.count()
        for (i in 0..count - 1)
        {
            val currentItem = dataset[i]
            // Items match on title and abstract only, and the image id is ignored. The first match
            // wins. The result is -1 when nothing matches or the list is empty.
            if (item.second == currentItem.second && item.third == currentItem.third ) {
                return i
            }
        }
        return -1
    }

    // method to clear the entire dataset
    fun clear() {
        dataset.clear()
    }
}
