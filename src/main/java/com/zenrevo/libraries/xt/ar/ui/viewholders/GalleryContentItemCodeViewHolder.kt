package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentItemCodeBinding

/**
 * The first value of the pair is the code shown to the user. The second is the identifier stored
 * as a tag for the click handler.
 */
internal class GalleryContentItemCodeViewHolder(
    binding: ItemGalleryContentItemCodeBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Pair<String, String>, ItemGalleryContentItemCodeBinding>(binding, listenerItemClick) {

    //region - Construtores
    init {
        // Associar o listener de clique ao controlador de layout
        binding.listenerViewClick = listenerItemClick
    }
    //endregion

    override fun onBind(item: Pair<String, String>) {
        // Definir o valor do código do item
        binding.itemCode = item.first

        // Definir o identificador do item para consulta em um segundo momento
        binding.lblItemCode.setTag(R.id.xt_ar_tag_item, item.second)

        // Definir o index do item para a consulta em um segundo momento
        binding.lblItemCode.setTag(R.id.xt_ar_tag_position, adapterPosition)
    }
}
