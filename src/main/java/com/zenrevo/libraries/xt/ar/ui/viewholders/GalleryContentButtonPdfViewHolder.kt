/*
 * Binds a dataless PDF-button gallery row, handing the constructor's click listener to the layout
 * binding.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonPdfBinding

internal class GalleryContentButtonPdfViewHolder(
    binding: ItemGalleryContentButtonPdfBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Void?, ItemGalleryContentButtonPdfBinding>(binding, listenerItemClick) {

    /**
     * The Void? item can only be null and is ignored; the listener is reassigned on each bind.
     */
    override fun onBind(item: Void?) {
        // Associar o listener de clique ao controlador de layout
        binding.listenerViewClick = listenerItemClick
    }
}
