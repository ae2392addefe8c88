/*
 * Feeds a RecyclerView of protection items, where each row shows a name, threshold and time and
 * switches between an active and an inactive sub-layout. The adapter owns a mutable list. setItems
 * replaces the list and redraws, while addAll, clear and the per-item setters only change data, so
 * callers must notify the adapter themselves for rows to update. Lookups by type scan the list and
 * return the first item with that type.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.ekip.protection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.ProtectionType

class ProtectionsRecyclerViewAdapter(private val context: Context) :
        RecyclerView.Adapter<ProtectionsRecyclerViewAdapter.ViewHolder>() {

    /**
     * addAll copies references, so the setters change the same ProtectionItem objects the caller
     * passed in.
     */
    private val dataset = mutableListOf<ProtectionItem>()

    /**
     * Holds views looked up once in onCreateViewHolder, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var containerLayout: LinearLayout? = null
        var activeLayout: LinearLayout? = null
        var inactiveLayout: LinearLayout? = null
        var protectionTextView: TextView? = null
        var thresholdTextView: TextView? = null
        var timeTextView: TextView? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_protection_quicksettings_item, parent, false)

        val viewHolder = ViewHolder(view)

        viewHolder.containerLayout = view.findViewById(R.id.containerLayout)
        viewHolder.activeLayout = view.findViewById(R.id.activeLayout)
        viewHolder.inactiveLayout = view.findViewById(R.id.inactiveLayout)
        viewHolder.protectionTextView = view.findViewById(R.id.protectionTextView)
        viewHolder.thresholdTextView = view.findViewById(R.id.thresholdTextView)
        viewHolder.timeTextView = view.findViewById(R.id.timeTextView)

        view.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = this.dataset[position]

        // A disabled item disables its container and shows the inactive layout in place of the
        // active one; the two layouts always take opposite visibility.
        holder.containerLayout!!.isEnabled = !item.isDisabled
        holder.protectionTextView!!.text = item.name
        holder.thresholdTextView!!.text = item.threshold
        holder.timeTextView!!.text = item.time
        holder.activeLayout!!.visibility = if (item.isDisabled) View.GONE else View.VISIBLE
        holder.inactiveLayout!!.visibility = if (item.isDisabled) View.VISIBLE else View.GONE
        // Hiding the row view does not remove the item, so a GONE row still counts in getItemCount
        // and keeps its position.
        holder.itemView.visibility = item.visibility
    }

    override fun getItemCount(): Int = this.dataset.size

    /**
     * Appends without notifying the adapter, so rows update only after a later notify call.
     */
    fun addAll(data: List<ProtectionItem>) {
        this.dataset.addAll(data)
    }

    fun setItems(data: List<ProtectionItem>) {
        this.dataset.clear()
        this.dataset.addAll(data)
        this.notifyDataSetChanged()
    }

    fun clear() {
        this.dataset.clear()
    }

    /**
     * Linear scan: with duplicate types the first match wins, and null means no item has that
     * type.
     */
    fun getProtection(type: ProtectionType): ProtectionItem? {
        for(protection in this.dataset) {
            if (protection.type == type) {
                return protection
            }
        }

        return null
    }

    fun getProtection(position: Int): ProtectionItem {
        return this.dataset[position]
    }

    fun setEnabled(type: ProtectionType, enabled: Boolean) {
        // Throws NullPointerException when no item has this type; like the other setters it
        // changes the item but does not notify the adapter.
        val protection = this.getProtection(type)!!
        protection.isDisabled = !enabled
    }

    fun setVisibility(type: ProtectionType, isVisible: Boolean) {
        val protection = this.getProtection(type)!!
        protection.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSelected(type: ProtectionType, isSelected: Boolean) {
        val protection = this.getProtection(type)!!
        protection.isSelected = isSelected
    }

    /**
     * The position must lie in 0 until getItemCount, or the list throws IndexOutOfBoundsException.
     */
    fun setSelected(position: Int, isSelected: Boolean) {
        val protection = this.dataset[position]
        protection.isSelected = isSelected
    }

    fun setValues(type: ProtectionType, threshold: String?, time: String?) {
        val protection = this.getProtection(type)!!
        // Null values are stored as they are and show as empty text when the row is next bound.
        protection.threshold = threshold
        protection.time = time
    }
}
