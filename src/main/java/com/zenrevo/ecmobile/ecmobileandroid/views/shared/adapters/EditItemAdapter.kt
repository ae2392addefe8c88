/*
 * Shows EditItem rows in a RecyclerView, following the same pattern as the accordion adapter. Each
 * item's type code is mapped to a layout id, that id becomes the view type, and the inflated view
 * gets a matching holder that receives the change callback with the row position and the item. The
 * adapter also supports partial rebinds. Non-empty payloads go to Binder.bindPayload instead of a
 * full bind, and setEnableItems uses this to toggle the enabled state over a range of rows without
 * rebinding their data. The callback must be set before holders are created, because it is copied
 * into each holder at creation.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.EditItem
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.AccordionItemTextViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemDropdownViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemInputViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeSliderViewHolder
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.viewholders.EditItemRangeViewHolder
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection

/**
 * RecyclerView.Adapter to use with EditItem RecyclerView.
 * Generic.
 */
abstract class EditItemAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private val expansionsCollection = ExpansionLayoutCollection()
    private var listItems = emptyList<T>()

    /**
     * Read only in getViewHolder. Holders created before a later setItemChangeCallback call keep
     * the value they were given.
     */
    private var onItemChange: ((Int, T) -> Unit)? = null

    constructor() : super()

    constructor(listItems: List<T>) : super() {
        this.listItems = listItems
    }

    constructor(listItems: List<T>, itemChangeCallback: (Int, T) -> Unit) : super() {
        this.listItems = listItems
        onItemChange = itemChangeCallback
    }

    /**
     * Affects only holders created after this call, so it should run before the list is first laid
     * out.
     */
    fun setItemChangeCallback(itemChangeCallback: (Int, T) -> Unit) {
        onItemChange = itemChangeCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return getViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binder = holder as Binder<T>
        binder.bind(listItems[position])
    }

    /**
     * Empty payloads mean a full rebind. Otherwise only bindPayload runs, receiving the list of
     * queued payload objects. Example: after setEnableItems(…, false), payloads is [["setEnabled",
     * "false"]].
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position)
        } else if (payloads.isNotEmpty()) {
            (viewHolder as Binder<T>).bindPayload(payloads)
        }
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Every T must be an EditItem, or the cast throws ClassCastException.
     */
    override fun getItemViewType(position: Int): Int {
        val item = listItems[position] as EditItem
        return getLayoutId(item.type)
    }

    /**
     * Stores the given list and redraws every row.
     */
    fun setItems(listItems: ArrayList<T>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    /**
     * Both ends are inclusive: startPosition 2 and endPosition 4 notify rows 2, 3 and 4, each with
     * the same two-string payload. If endPosition is less than startPosition, nothing is notified.
     */
    fun setEnableItems(startPosition: Int, endPosition: Int, enable: Boolean) {
        val payload = ArrayList<String>()
        payload.add("setEnabled")
        payload.add(enable.toString())
        for (i in startPosition..endPosition) {
            notifyItemChanged(i, payload)
        }
    }

    fun getItems() = listItems

    /**
     * Open so subclasses can handle more view types. Each edit holder gets the callback through
     * setOnItemChange, and any unmatched layout falls back to AccordionItemTextViewHolder.
     */
    open fun getViewHolder(view: View, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.layout_edit_item_range_slider ->
                EditItemRangeSliderViewHolder(view).apply { setOnItemChange(this@EditItemAdapter.onItemChange as ((Int, EditItem) -> Unit)?) }
            R.layout.layout_edit_item_range ->
                EditItemRangeViewHolder(view).apply { setOnItemChange(this@EditItemAdapter.onItemChange as ((Int, EditItem) -> Unit)?) }
            R.layout.layout_edit_item_dropdown ->
                EditItemDropdownViewHolder(view).apply { setOnItemChange(this@EditItemAdapter.onItemChange as ((Int, EditItem) -> Unit)?) }
            R.layout.layout_edit_item_input ->
                EditItemInputViewHolder(view).apply { setOnItemChange(this@EditItemAdapter.onItemChange as ((Int, EditItem) -> Unit)?) }
            else -> AccordionItemTextViewHolder(view)
        }
    }

    // Maps the EditItem type to the layout used as view type
    private fun getLayoutId(viewType: Int): Int {
        // Code 1 selects input, 2 dropdown, 3 range and 4 range slider. Any other code uses the
        // accordion text layout.
        return when (viewType) {
            4 -> R.layout.layout_edit_item_range_slider
            2 -> R.layout.layout_edit_item_dropdown
            3 -> R.layout.layout_edit_item_range
            1 -> R.layout.layout_edit_item_input
            else -> R.layout.layout_accordion_item_text
        }
    }

    /**
     * Holders must implement both methods: bind for a full rebind and bindPayload for the
     * payload-only updates routed by the three-argument onBindViewHolder.
     */
    interface Binder<T> {
        fun bind(data: T)
        fun bindPayload(payloads: List<Any>)
    }
}
