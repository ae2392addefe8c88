/*
 * Tells DiffUtil how two EditItem lists differ. Items are treated as the same entry when their ids
 * are equal, and their contents as unchanged when value, maxValue and minValue all match.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

import androidx.recyclerview.widget.DiffUtil
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem

class EditItemDiffCallback(oldList: List<EditItem>, newList: List<EditItem>) : DiffUtil.Callback() {

    private val oldList : List<EditItem>
    private val newList : List<EditItem>

    init {
        this.oldList = oldList
        this.newList = newList
    }

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].id == newList[newItemPosition].id

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // A change in any other field counts as unchanged contents, so DiffUtil will not rebind
        // that row.
        return (oldItem.value == newItem.value) && (oldItem.maxValue == newItem.maxValue) && (oldItem.minValue == newItem.minValue)
    }
}
