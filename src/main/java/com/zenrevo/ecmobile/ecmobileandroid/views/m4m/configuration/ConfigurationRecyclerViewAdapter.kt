/*
 * Displays a list of string pairs for the configuration screen, showing each pair's first element
 * as the row title. The second element is kept only for callers reading getItem. Rows are inflated
 * from the configuration item layout and held in the shared InfoItemRecyclerViewAdapter view
 * holder. Only update notifies the RecyclerView of changes, so addAll and clear are suited to
 * filling the list before it is attached.
 */
package com.zenrevo.ecmobile.ecmobileandroid.views.m4m.configuration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.ecmobile.ecmobileandroid.R
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.Pair
import com.zenrevo.ecmobile.ecmobileandroid.views.shared.adapters.InfoItemRecyclerViewAdapter

class ConfigurationRecyclerViewAdapter : RecyclerView.Adapter<InfoItemRecyclerViewAdapter.ViewHolder>() {

    /**
     * Positions in the dataset map one-to-one to adapter positions, which is how getItem and
     * onBindViewHolder index it.
     */
    private val dataset : MutableList<Pair<String, String>> = mutableListOf()

    // ViewHolder
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var titleTextView : TextView? = null

        var valueTextView : TextView? = null
    }

    // Adapter
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InfoItemRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_m4m_configuration, parent, false)
        val viewHolder = InfoItemRecyclerViewAdapter.ViewHolder(view)
        viewHolder.titleTextView = view.findViewById(R.id.titleTextView)
        // The view holder is also stored as the view's tag so code holding only the row view can
        // reach it.
        view.tag = viewHolder
        return viewHolder
    }

    override fun onBindViewHolder(holder: InfoItemRecyclerViewAdapter.ViewHolder, position: Int) {
        // Only the title is bound; valueTextView is never set here.
        holder.titleTextView?.text = dataset[position].first
    }

    override fun getItemCount(): Int {
        return dataset.size
    }

    fun addAll(data : MutableList<Pair<String, String>>){
        // The data is appended without a change notification, so an attached RecyclerView will not
        // redraw until something notifies it.
        dataset.addAll(data)
    }

    fun update(data : MutableList<Pair<String, String>>){
        dataset.clear()
        dataset.addAll(data)
        // notifyDataSetChanged makes the RecyclerView rebind every row after the full replacement.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Pair<String, String>{
        // Throws IndexOutOfBoundsException when the position is outside 0 until itemCount.
        return dataset[position]
    }

    fun clear(){
        // Empties the list without a change notification, just as addAll adds without one.
        dataset.clear()
    }
}
