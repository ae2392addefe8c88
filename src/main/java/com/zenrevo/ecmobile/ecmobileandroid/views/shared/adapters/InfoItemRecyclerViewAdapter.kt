/*
 * Shows title and value pairs as two-column rows in a RecyclerView. Each row's TextViews are
 * looked up once in onCreateViewHolder and stored on the holder, and binding copies first and
 * second into them. update replaces the data and redraws the list. addAll and clear change the
 * data without notifying the RecyclerView, so the caller must notify it afterwards.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair

/**
 * Adapter for info pair (Title <-> Value).
 */
class InfoItemRecyclerViewAdapter : RecyclerView.Adapter<InfoItemRecyclerViewAdapter.ViewHolder>() {

    /**
     * Holds the project's own Pair type. first is shown as the title and second as the value.
     */
    private val dataset = mutableListOf<Pair<String, String>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_info_item, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.titleTextView = view.findViewById(R.id.titleTextView)
        viewHolder.valueTextView = view.findViewById(R.id.valueTextView)
        view.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertions rely on onCreateViewHolder having set both views. A layout
        // without those ids would throw here.
        holder.titleTextView!!.text = dataset[position].first
        holder.valueTextView!!.text = dataset[position].second
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    /**
     * Add list of pairs to adapter
     */
    fun addAll(data: List<Pair<String, String>>) {
        // Appends without notifying, so rows added to a visible list appear only after a notify
        // call.
        dataset.addAll(data)
    }

    /**
     * Update adapter with new item list
     */
    fun update(data: List<Pair<String, String>>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        dataset.clear()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTextView: TextView? = null
        var valueTextView: TextView? = null
    }
}
