/*
 * Shows rows with an icon, a title and a preview from a list of string triples. The first string
 * names a drawable, the second is the title and the third is the preview. onCreateViewHolder
 * inflates one fixed layout and keeps its three views in the holder. onBindViewHolder looks up the
 * icon by name, attaches the optional click and long-click callbacks with the row position, and
 * sets both texts. Titles also act as keys for getItem(name) and getAllNames.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris

class ListItemDetailPreviewRecyclerViewAdapter(private val adapterOnClick: ((View, Int) -> Unit)? = null,
                                               private val adapterOnLongClick: ((View, Int) -> Unit)? = null)
    : androidx.recyclerview.widget.RecyclerView.Adapter<ListItemDetailPreviewRecyclerViewAdapter.ViewHolder>() {

    private val dataset = mutableListOf<Tris<String, String, String>>()

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var iconImageView: android.widget.ImageView? = null
        var titleTextView: TextView? = null
        var previewTextView: TextView? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_list_item_detail, parent, false)
        val vHolder = ViewHolder(view)
        vHolder.iconImageView = view.findViewById(R.id.iconImageView)
        vHolder.titleTextView = view.findViewById(R.id.titleTextView)
        vHolder.previewTextView = view.findViewById(R.id.previewTextView)
        view.tag = vHolder
        return vHolder
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty or null name hides the icon. A name with no matching drawable leaves the icon
        // visible but empty, because getIdentifier then returns 0.
        if (!TextUtils.isEmpty(dataset[position].first)) {
            val res = holder.iconImageView!!.context.resources
            // Resolves the name against this app's own drawable resources each time a row is
            // bound.
            var resourceId = res.getIdentifier(dataset[position].first, "drawable", holder.iconImageView!!.context.packageName)
            holder.iconImageView!!.setImageDrawable(if (resourceId != 0) res.getDrawable(resourceId, holder.iconImageView!!.context.theme) else null)
            holder.iconImageView!!.visibility = View.VISIBLE
        }
        else {
            holder.iconImageView!!.visibility = View.GONE
        }
        // Listeners are set only when a callback was given. Each bind replaces the previous
        // listener with one that reports this bind's position.
        if (adapterOnClick != null) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    adapterOnClick?.invoke(p0!!, position)
                }
            })
        }
        if (adapterOnLongClick != null) {
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(p0: View?): Boolean {
                    adapterOnLongClick?.invoke(p0!!, position)
                    // Returning true marks the long click as consumed, so no ordinary click
                    // follows it.
                    return true
                }
            })
        }
        holder.titleTextView!!.text = dataset[position].second
        holder.previewTextView!!.text = dataset[position].third
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    fun addAll(data: List<Tris<String, String, String>>) {
        dataset.addAll(data)
    }

    fun setItems(data: List<Tris<String, String, String>>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Tris<String, String, String> {
        return dataset[position]
    }

    fun getItem(name: String): Tris<String, String, String>? {
        // Returns the first row whose title equals name, or null if no title matches. With
        // duplicate titles, the earliest row wins.
        return dataset.firstOrNull { it.second == name }
    }

    fun clear() {
        dataset.clear()
    }

    fun getAllNames(): ArrayList<String> {
        var names = ArrayList<String>()
        dataset.forEach { names.add(it.second) }
        return names
    }
}
