package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Classe abstrata - Template geral para definição de controladores de layout de um RecyclerView
 */
internal abstract class GalleryContentViewHolder<D, B : ViewDataBinding>(
    val binding: B, val listenerItemClick: View.OnClickListener? = null
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * D is the item type, and each subclass defines it. The click listener defaults to null for
     * rows that are not clickable.
     */
    abstract fun onBind(item: D)
}
