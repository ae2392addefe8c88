/*
 * Binds a description-text gallery row; it takes no click listener, keeping the base class default
 * of null.
 */
package com.zenrevo.libraries.xt.ar.ui.viewholders

import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentDescriptionBinding

internal class GalleryContentDescriptionViewHolder(
    binding: ItemGalleryContentDescriptionBinding
) : GalleryContentViewHolder<String?, ItemGalleryContentDescriptionBinding>(binding) {

    /**
     * A null description goes to the binding as is.
     */
    override fun onBind(item: String?) {
        // Injetar o texto de descrição no layout
        binding.description = item
    }
}
