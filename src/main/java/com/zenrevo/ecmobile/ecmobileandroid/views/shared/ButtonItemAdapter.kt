/*
 * Generic base adapter for a RecyclerView over a mutable list, where subclasses supply the layout,
 * the holder and the lookup rules. getItemViewType returns the subclass's layout id, and
 * onCreateViewHolder inflates that same id as the layout, so each view type is a layout resource.
 * Binding casts every holder to Binder and passes it the item at that position.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ButtonItemAdapter<T>()
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((item: T, index: Int, view: View) -> Unit)? = null

    var dataset: MutableList<T> = mutableListOf()

    /**
     * Keeps the passed list itself as dataset, so later edits made through the adapter also change
     * the caller's list.
     */
    constructor(listItems: MutableList<T>) : this() {
        this.dataset = listItems
    }

    abstract fun getItemIndex(item: T): Int
    abstract fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder
    abstract fun getLayoutId(position: Int, obj: T): Int
    abstract fun itemExist(item: T): Boolean

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = getViewHolder(
        LayoutInflater.from(
            parent.context
        ).inflate(viewType, parent, false), viewType
    )

    /**
     * The cast requires getViewHolder to return holders that implement Binder; any other holder
     * fails here with a ClassCastException.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) = (holder as Binder<T>).bind(dataset[position])

    override fun getItemCount(): Int {
        return dataset.size
    }

    override fun getItemViewType(position: Int): Int =
        getLayoutId(position, dataset[position])


    /**
     * Generic holder, implement binder to bind data in view holder
     */
    interface Binder<in T> {
        fun bind(data: T)
    }

    fun setItems(items: MutableList<T>) {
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
        return dataset.size
    }

    fun clear() {
        dataset.clear()
    }
}
