/*
 * Lists labels, each with a radio button and an info button, and tracks the checked row through
 * the Boolean in each pair. Binding sets each button from its pair and records a checked pair as
 * lastSelectedItem. A radio click first unchecks and refreshes that earlier row, then stores the
 * clicked row's new state and makes it lastSelectedItem. Info-button clicks go through the
 * adapter's own onClick, which reads the row position from the button's tag and passes it to the
 * listener.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RadioButton

import com.zenrevo.ecmobile.ecmobileandroid.R

class ListItemRadiobuttonInfoRecyclerViewAdapter(private val itemListener: ListItemRadiobuttonInfoAdapterListener)
    : androidx.recyclerview.widget.RecyclerView.Adapter<ListItemRadiobuttonInfoRecyclerViewAdapter.ViewHolder>(), View.OnClickListener {

    // always use a pair with a true / false value as the second component of the pair
    private val dataset = mutableListOf<Pair<String, Boolean>>()
    /**
     * indexOf compares this by value, so it finds the first equal pair, which may be a different
     * row with the same label and state.
     */
    private var lastSelectedItem: Pair<String, Boolean>? = null

    class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        var radioButton: RadioButton? = null
        var imageButton: ImageButton? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_radiobutton_info_list_item, parent, false)
        val vHolder = ViewHolder(view)
        vHolder.radioButton = view.findViewById(R.id.radioButton)
        vHolder.imageButton = view.findViewById(R.id.imageButton)
        if (vHolder.imageButton != null)
        {
            // The adapter itself is the listener, so one handler serves every row. The row is
            // recovered from the tag set in onBindViewHolder.
            vHolder.imageButton!!.setOnClickListener(this)
        }
        view.tag = vHolder
        return vHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.radioButton != null)
        {
            holder.radioButton!!.text = dataset[position].first
        }
        if (holder.radioButton != null) {
            holder.radioButton!!.isChecked = dataset[position].second
        }
        if (holder.imageButton != null) {
            holder.imageButton!!.tag = holder.layoutPosition
        }
        // Binding a checked row makes it the row that the next radio click will uncheck.
        if (dataset[position].second) {
            lastSelectedItem = dataset[position]
        }
        if (holder.radioButton != null) {
            holder.radioButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (lastSelectedItem != null) {
                        // switch off the existing lastSelectedItem, uncheck its radio button
                        val lastSelectedItemIndex = dataset.indexOf(lastSelectedItem!!)
                        // update the datasource
                        lastSelectedItem = lastSelectedItem!!.copy(first = lastSelectedItem!!.first, second = false)
                        // A negative index means the pair is no longer in the list, for example
                        // after setItems replaced it, so nothing is changed.
                        if (lastSelectedItemIndex >= 0) {
                            dataset[lastSelectedItemIndex] = lastSelectedItem!!
                            notifyItemChanged(lastSelectedItemIndex)
                        }
                    }

                    // store the clicked item with the radio button's checked state
                    val currentItem = getItem(position)
                    // Read after the click has toggled the button, so tapping an unchecked button
                    // stores true.
                    val newItem = currentItem.copy(first = currentItem.first, second = ((p0 as RadioButton).isChecked))
                    // update the datasource
                    dataset[position] = newItem
                    // keep the new item as lastSelectedItem
                    lastSelectedItem = newItem
                }
            })
        }
    }

    // click handler
    override fun onClick(view: View) {
        var i = view.tag as Int
        itemListener.infoItemClicked(view, i)
    }


    override fun getItemCount(): Int {
        return dataset.size
    }

    fun addAll(data: List<Pair<String, Boolean>>) {
        dataset.addAll(data)
    }

    fun setItems(data: List<Pair<String, Boolean>>) {
        dataset.clear()
        dataset.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Pair<String, Boolean> {
        return dataset[position]
    }


    fun getSelectedItem(): Pair<String, Boolean>? {
        return dataset.firstOrNull { it.second }
    }


    /**
     * Gives the same row as getSelectedItem, but as an index. Returns -1 when no pair is checked
     * or the list is empty.
     */
    fun getSelectedItemIndex(): Int {
        var itemCount = dataset.count() - 1
        for (i in 0..itemCount) {
            val currentItem = dataset[i]
            if (currentItem.second) {
                return i
            }
        }
        return -1
    }

    fun clear() {
        dataset.clear()
    }
}
