/*
 * Provides a generic RecyclerView adapter base over a mutable list, where each subclass picks the
 * layout for each item and builds the view holder. getItemViewType returns the subclass's layout
 * id. RecyclerView passes that id back as viewType to onCreateViewHolder, which inflates it and
 * hands the view to getViewHolder. onBindViewHolder then binds the item at that position. The list
 * given to the constructor is kept by reference and is changed in place by setItems, add and
 * clear.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class ListItemAdapter<T> constructor(listItems: MutableList<T> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // region var & val
    var dataset = listItems
    var onItemClick: ((item: T, position: Int, view: View) -> Unit)? = null
    // endregion

    // region Binder Interface
    abstract fun getLayoutId(position: Int, obj: T): Int

    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder

    abstract fun getItemIndex(item: T): Int

    abstract fun itemExist(item: T): Boolean

    /**
     * Every holder returned by getViewHolder must implement this, because onBindViewHolder casts
     * to it without a check.
     */
    interface Binder<T> {
        fun bind(data: T)
    }
    // endregion

    // region overriden methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType here is the layout id from getItemViewType, so it can be inflated directly.
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Binder<T>).bind(dataset[position])
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun getItemViewType(position: Int): Int {
        // the layout id returned by getLayoutId(...) is used as the view type, so onCreateViewHolder inflates it
        return getLayoutId(position, dataset[position])
    }
    // endregion

    // region public methods
    fun setItems(items: List<T>) {
        dataset.clear()
        dataset.addAll(items)
        notifyDataSetChanged()
    }

    fun add(item: T) {
        dataset.add(item)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T {
        return dataset[position]
    }

    fun size(): Int {
        return dataset.count()
    }

    fun clear() {
        dataset.clear()
    }
    // endregion
}
