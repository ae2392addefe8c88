/*
 * Displays rows that each hold a text, a switch and a preview text, filled from a private list of
 * Tris values whose first, second and third fields feed those three views. Clicking a row's switch
 * writes its new checked state back into the list, so getCheckedItems and hasItemSelected follow
 * what the user toggled. Only setItems and toggleChecked call notifyDataSetChanged; addAll,
 * setItem and clear change the list without telling the RecyclerView.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Tris
import com.google.android.material.switchmaterial.SwitchMaterial

class ListItemSwitchRecyclerViewAdapter : RecyclerView.Adapter<ListItemSwitchRecyclerViewAdapter.ViewHolder>() {

    /**
     * Each entry's second field is the switch state; binding reads this list and the query methods
     * filter it.
     */
    private val dataset: MutableList<Tris<String, Boolean, String>> = mutableListOf()

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_switch_list_item, parent, false)
        val viewHolder = ViewHolder(view)
        viewHolder.itemImageView = view.findViewById(R.id.itemImageView)
        viewHolder.switchItem = view.findViewById(R.id.switchItem)
        viewHolder.textItem = view.findViewById(R.id.textItem)
        viewHolder.previewTextItem = view.findViewById(R.id.previewTextItem)
        // Keeps the holder on the row's tag so code that has only the row view can reach it.
        view.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.textItem?.text = dataset[position].first
        holder.switchItem?.isChecked = dataset[position].second
        // After a click, rebuilds the entry with the switch's new state and keeps first and third,
        // so the list matches the switch without a rebind.
        holder.switchItem?.setOnClickListener {
            view -> setItem(position, Tris(dataset[position].first, (view as SwitchMaterial).isChecked, dataset[position].third))
        }
        holder.previewTextItem?.text = dataset[position].third
    }

    override fun getItemCount(): Int = dataset.size

    fun addAll(data: List<Tris<String, Boolean, String>>) {
        dataset.addAll(data)
    }

    fun getAll(): List<Tris<String, Boolean, String>> {
        // Returns the backing list itself, not a copy, so later changes to the adapter show
        // through it.
        return dataset
    }

    fun setItems(data: ArrayList<Tris<String, Boolean, String>>) {
        dataset.clear()
        dataset.addAll(data)
        this.notifyDataSetChanged()
    }

    fun getItem(position: Int): Tris<String, Boolean, String> {
        return dataset[position]
    }

    fun setItem(position: Int, value: Tris<String, Boolean, String>) {
        dataset[position] = value
    }

    fun clear() {
        dataset.clear()
    }

    fun getCheckedItems(): List<Tris<String, Boolean, String>> {
        return dataset.filter { it.second }
    }

    fun toggleChecked(position: Int) {
        dataset[position] = Tris(dataset[position].first, dataset[position].second.not(), dataset[position].third)
        this.notifyDataSetChanged()
    }

    fun hasItemSelected(): Boolean {
        return dataset.any { it.second }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemImageView: ImageView? = null
        var switchItem: SwitchMaterial? = null
        var textItem: TextView? = null
        var previewTextItem: TextView? = null
    }
}
