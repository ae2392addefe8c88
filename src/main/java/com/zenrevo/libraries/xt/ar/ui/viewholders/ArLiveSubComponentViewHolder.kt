package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemArLiveSubcomponentBinding
import com.zenrevo.libraries.xt.ar.models.SubComp

internal class ArLiveSubComponentViewHolder(val binding: ItemArLiveSubcomponentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Item and position are stored as tags so click handlers can read them back from the layout
     * view.
     */
    fun onBind(item: SubComp) {
        Log.d("SUB_COMP_IMAGE", "Image: ${item.image ?: "null"}")
        //Injeta o item no DataBinding
        binding.item = item

        //Injeta o item como tag do layout principal
        binding.layoutItem.setTag(R.id.xt_ar_tag_item, item)

        //Injeta o index do item como tag para consulta posterior
        binding.layoutItem.setTag(R.id.xt_ar_tag_position, adapterPosition)
    }
}
