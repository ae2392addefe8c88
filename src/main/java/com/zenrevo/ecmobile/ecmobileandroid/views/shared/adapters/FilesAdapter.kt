/*
 * Shows file name strings as single-text rows and reports taps through onItemClick. update
 * replaces the list and redraws it. addAll, clear and remove change the list without notifying the
 * RecyclerView, so callers must send the matching notify call themselves.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R

class FilesAdapter: RecyclerView.Adapter<FilesAdapter.ViewHolder>() {

    private val dataset = mutableListOf<String>()

    /**
     * Receives the tapped name, its current adapter position and the row view. While null, taps do
     * nothing.
     */
    var onItemClick: ((String, Int, View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_file_item, parent, false)
        val viewHolder = ViewHolder(view)
        // The TextView is looked up once per holder here, so binding only sets its text.
        viewHolder.fileNameTextView = view.findViewById(R.id.nameTextView)
        view.tag= viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.fileNameTextView?.text = dataset[position]
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    fun addAll(data: List<String>) {
        dataset.addAll(data)
    }

    fun update(data: List<String>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): String {
        return dataset[position]
    }

    fun clear() {
        dataset.clear()
    }

    /**
     * Later indices shift down by one. The RecyclerView stays stale until the caller notifies it.
     */
    fun remove(index: Int) {
        dataset.removeAt(index)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var fileNameTextView: TextView? = null

        init {
            itemView.setOnClickListener {
                // adapterPosition reflects pending list changes. It is NO_POSITION while the row
                // is being removed, so such a tap is ignored rather than indexing the list.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(dataset[position], position, itemView)
            }
        }
    }
}
