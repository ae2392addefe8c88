/*
 * Lists labelled checkboxes, where each item is a pair of a label and a checked flag. Tapping a
 * checkbox writes its new state back into the list, so getCheckedItems and hasItemSelected read
 * what the user chose. A tap on the row itself goes to the onItemClick callback instead. Binding
 * always resets the box from the list, which keeps recycled rows in step with the data.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R

class CheckBoxAdapter
    : RecyclerView.Adapter<CheckBoxAdapter.ViewHolder>() {

    private var dataset: MutableList<Pair<String, Boolean>> = mutableListOf()

    var onItemClick: ((item: Pair<String, Boolean>, position: Int, view: View) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_checkbox, parent, false)
        return ViewHolder(view).apply {
            checkBox = view.findViewById(R.id.checkBox)
            checkBox?.setOnClickListener {
                // A holder that is being removed has no position, so the tap is ignored rather
                // than indexing the list with -1.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Pairs are immutable, so the entry is replaced: tapping an unchecked ("Red",
                // false) stores ("Red", true).
                dataset[adapterPosition] = dataset[adapterPosition].copy(second = (it as CheckBox).isChecked)
            }
            view.tag = this
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.checkBox?.text = dataset[position].first
        holder.checkBox?.isChecked = dataset[position].second
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    // Unlike update, add and addAll do not notify the adapter, so the list on screen changes only
    // after a later notify call.
    fun add(item: Pair<String, Boolean>) {
        dataset.add(item)
    }

    fun addAll(data: List<Pair<String, Boolean>>) {
        dataset.addAll(data)
    }

    fun update(data: List<Pair<String, Boolean>>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Pair<String, Boolean> {
        return dataset[position]
    }

    fun clear() {
        dataset.clear()
    }

    fun getCheckedItems(): List<Pair<String, Boolean>> {
        return dataset.filter { it.second }
    }

    fun hasItemSelected(): Boolean {
        return dataset.any { it.second }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: CheckBox? = null
        init {
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClick?.invoke(dataset[adapterPosition], adapterPosition, itemView)
            }
        }
    }
}
