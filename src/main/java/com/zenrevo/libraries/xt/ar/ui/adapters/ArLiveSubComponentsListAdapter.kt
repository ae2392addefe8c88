/*
 * Lists the SubComp values of a map in a RecyclerView, one data-bound row each. Rows are inflated
 * through DataBindingUtil, and every binding receives the same click listener. Filling a row is
 * left to the view holder's onBind. updateData replaces the whole list and refreshes every row.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemArLiveSubcomponentBinding
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.viewholders.ArLiveSubComponentViewHolder

internal class ArLiveSubComponentsListAdapter(
    private val listenerItemViewClick: View.OnClickListener
) : RecyclerView.Adapter<ArLiveSubComponentViewHolder>() {

    /**
     * Rows follow the iteration order of the map's values, and the map keys are dropped.
     */
    private val data: MutableList<SubComp> = mutableListOf()

    override fun getItemCount(): Int =
        data.size

    override fun onBindViewHolder(holder: ArLiveSubComponentViewHolder, position: Int) {
        holder.onBind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArLiveSubComponentViewHolder {
        return ArLiveSubComponentViewHolder(
            DataBindingUtil.inflate<ItemArLiveSubcomponentBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_ar_live_subcomponent,
                parent,
                false
            ).apply {
                this.listenerViewClick = listenerItemViewClick
            }
        )
    }

    fun updateData(newData: Map<String, SubComp>?) {
        // Clearing first makes a null map empty the list instead of keeping the old rows.
        data.clear()
        newData?.let {
            data.addAll(newData.values)
        }
        notifyDataSetChanged()
    }


}
