/*
 * Shows a list of items as accordion rows in a RecyclerView, with one layout per item type. For
 * each position, getItemViewType casts the item to AccordionItem and maps its type code to a
 * layout resource id, which is then used as the view type. onCreateViewHolder inflates that layout
 * and getViewHolder picks the matching view holder, handing the change callback to the dropdown,
 * switch and range holders. Each holder must implement Binder. When a row is bound, its expansion
 * layout joins a shared collection that keeps only one panel open at a time. Although the class is
 * generic, every T must be an AccordionItem.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemDropdownViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemInputViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemLogViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemRangeViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemSwitchViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemTextViewHolder
import com.github.florent37.expansionpanel.ExpansionLayout
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection

/**
 * RecyclerView.Adapter to use with AccordionItem RecyclerView.
 * Generic.
 */
abstract class AccordionItemAdapter<T>: RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every bound row. Each constructor calls openOnlyOne(true), so expanding one panel
     * collapses whichever other panel is open.
     */
    private val expansionsCollection = ExpansionLayoutCollection()
    /**
     * Public and replaced wholesale by setItems, so it is read on every bind and count call.
     */
    var listItems = emptyList<T>()

    /**
     * Set only through the third constructor and copied into holders when they are created. With
     * the other constructors, holders receive null.
     */
    private var onItemChange: ((T)->Unit)?= null

    /**
     * Every constructor enables openOnlyOne, so any new constructor must do the same to keep the
     * one-open behaviour.
     */
    constructor() {
        expansionsCollection.openOnlyOne(true)
    }

    constructor(listItems: List<T>): super() {
        this.listItems = listItems
        expansionsCollection.openOnlyOne(true)
    }

    constructor(listItems: List<T>, itemChangeCallback: ((T)->Unit)?) : super() {
        this.listItems = listItems
        expansionsCollection.openOnlyOne(true)
        onItemChange = itemChangeCallback
    }

    /**
     * Replaces the whole list and redraws every row, with no item-level diffing.
     */
    fun setItems(listItems: List<T>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    /**
     * viewType is already a layout resource id (see getItemViewType), so it can be inflated
     * directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getViewHolder(view, viewType)
    }

    /**
     * The holder must implement Binder<T>. Its expansionLayout is read after bind and added to the
     * shared collection, so the row takes part in one-open-at-a-time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = holder as Binder<T>
        binder.bind(listItems[position])
        expansionsCollection.add(binder.expansionLayout)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Example: an item whose type is 2 maps to layout_accordion_item_range, which getViewHolder
     * turns into an AccordionItemRangeViewHolder. A T that is not an AccordionItem makes the cast
     * throw ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listItems[position] as AccordionItem
        return getLayoutId(item.type)
    }

    /**
     * Password and input layouts share AccordionItemInputViewHolder, and any unmatched layout id
     * falls back to the text holder.
     */
    private fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_accordion_item_text ->
                AccordionItemTextViewHolder(view)
            // The cast from (T)->Unit to (AccordionItem)->Unit is unchecked at runtime because of
            // type erasure, so it relies on T being AccordionItem.
            R.layout.layout_accordion_item_dropdown ->
                AccordionItemDropdownViewHolder(view).apply { onItemChange = this@AccordionItemAdapter.onItemChange as ((AccordionItem) -> Unit)? }
            R.layout.layout_accordion_item_switch ->
                AccordionItemSwitchViewHolder(view).apply { itemChangeCallback = onItemChange as ((AccordionItem) -> Unit)? }
            R.layout.layout_accordion_item_input ->
                AccordionItemInputViewHolder(view)
            R.layout.layout_accordion_item_password ->
                AccordionItemInputViewHolder(view)
            R.layout.layout_accordion_item_range ->
                AccordionItemRangeViewHolder(view).apply { itemChangeCallback = onItemChange as ((AccordionItem) -> Unit)? }
            R.layout.layout_accordion_item_log ->
                AccordionItemLogViewHolder(view)
            else ->
                AccordionItemTextViewHolder(view)
        }
    }

    // Maps the AccordionItem type to the layout used as view type
    private fun getLayoutId(viewType: Int): Int {
        // Codes 1 to 6 select dropdown, range, switch, input, password and log in that order. Any
        // other code, including 0 or a negative value, gives the text layout.
        return when (viewType) {
            1 -> {
                R.layout.layout_accordion_item_dropdown
            }
            2 -> {
                R.layout.layout_accordion_item_range
            }
            3 -> {
                R.layout.layout_accordion_item_switch
            }
            4 -> {
                R.layout.layout_accordion_item_input
            }
            5 -> {
                R.layout.layout_accordion_item_password
            }
            6 -> {
                R.layout.layout_accordion_item_log
            }
            else -> R.layout.layout_accordion_item_text
        }
    }

    /**
     * The contract for every holder this adapter creates. bind fills the row from the item, and
     * expansionLayout is read right after bind to register the panel.
     */
    interface Binder<T> {
        val expansionLayout: ExpansionLayout
        fun bind(data: T)
    }
}
