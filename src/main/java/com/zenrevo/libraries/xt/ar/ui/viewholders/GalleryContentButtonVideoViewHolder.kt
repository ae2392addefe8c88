/*
 * Binds a dataless video-button gallery row, passing the click listener given at construction into
 * the layout binding.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import android.view.View
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonVideoBinding

internal class GalleryContentButtonVideoViewHolder(
    binding: ItemGalleryContentButtonVideoBinding,
    listenerItemClick: View.OnClickListener
) : GalleryContentViewHolder<Void?, ItemGalleryContentButtonVideoBinding>(binding, listenerItemClick) {

    /**
     * Since the item is Void? and so always null, only the listener is set, again on every bind.
     */
    override fun onBind(item: Void?) {
        // Associar o listener de clique ao controlador de layout
        binding.listenerViewClick = listenerItemClick
    }
}
