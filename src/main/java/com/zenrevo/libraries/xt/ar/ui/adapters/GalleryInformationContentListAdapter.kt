/*
 * Turns one SubComp into a list with up to three leading rows, for the description, the PDF button
 * and the video button, followed by one row per code. updateItemCount works out which leading rows
 * exist, where they sit and how many there are, and the rest of the adapter reads those fields.
 * getItemViewType maps a position to a layout id, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder dispatches on the holder's type. setSubComp is the only caller
 * that recomputes these fields, and it does so before it signals the refresh.
 */
package com.zenrevo.libraries.xt.ar.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonPdfBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentButtonVideoBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentDescriptionBinding
import com.zenrevo.libraries.xt.ar.databinding.ItemGalleryContentItemCodeBinding
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentButtonPdfViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentButtonVideoViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentDescriptionViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentItemCodeViewHolder
import com.zenrevo.libraries.xt.ar.ui.viewholders.GalleryContentViewHolder

internal class GalleryInformationContentListAdapter(
    private val listenerItemViewClick: View.OnClickListener
) : RecyclerView.Adapter<GalleryContentViewHolder<*, *>>() {

    /**
     * itemOffset counts the leading rows, so a code row at position p shows codes[p - itemOffset].
     */
    private var itemCount = 0
    private var itemOffset = 0

    private var subComponent: SubComp? = null

    /**
     * -1 marks an absent row. Adapter positions are never negative, so -1 never matches in
     * getItemViewType.
     */
    private var posButtonPdf = -1
    private var posButtonVideo = -1
    private var posDescription = -1

    override fun getItemCount(): Int =
        itemCount

    /**
     * Layout ids double as view types, so onCreateViewHolder switches on the same constants. Any
     * position not held by a leading row is a code row.
     */
    @LayoutRes
    override fun getItemViewType(position: Int): Int =
        when (position) {
            posButtonPdf -> R.layout.item_gallery_content_button_pdf
            posButtonVideo -> R.layout.item_gallery_content_button_video
            posDescription -> R.layout.item_gallery_content_description
            else -> R.layout.item_gallery_content_item_code
        }

    override fun onBindViewHolder(holder: GalleryContentViewHolder<*, *>, position: Int) {
        // With a description and a PDF present, itemOffset is 2, so position 3 binds codes[1]. PDF
        // and video rows are bound with null.
        when (holder) {
            is GalleryContentButtonPdfViewHolder -> holder.onBind(null)
            is GalleryContentButtonVideoViewHolder -> holder.onBind(null)
            is GalleryContentDescriptionViewHolder -> holder.onBind(subComponent?.description)
            is GalleryContentItemCodeViewHolder -> holder.onBind(subComponent!!.codes!!.get(position - itemOffset))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryContentViewHolder<*, *> =
        when (viewType) {
            R.layout.item_gallery_content_button_pdf -> GalleryContentButtonPdfViewHolder(
                ItemGalleryContentButtonPdfBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listenerItemViewClick
            )
            R.layout.item_gallery_content_button_video -> GalleryContentButtonVideoViewHolder(
                ItemGalleryContentButtonVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listenerItemViewClick
            )
            R.layout.item_gallery_content_description -> GalleryContentDescriptionViewHolder(
                ItemGalleryContentDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> GalleryContentItemCodeViewHolder(
                ItemGalleryContentItemCodeBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listenerItemViewClick
            )
        }

    /**
     * Positions and count are recomputed before notifyDataSetChanged, so the re-query sees a
     * consistent layout.
     */
    fun setSubComp(subComponent: SubComp?) {
        this.subComponent = subComponent
        updateItemCount()
        notifyDataSetChanged()
    }

    private fun updateItemCount() {
        // The full reset means a null or smaller SubComp leaves no stale positions, and a null
        // SubComp yields zero rows.
        itemCount = 0
        itemOffset = 0

        posButtonPdf = -1
        posButtonVideo = -1
        posDescription = -1

        subComponent?.let {
            // The order of these checks fixes the row order, because each present field takes the
            // next free slot.
            if (it.description.isNullOrBlank()) {
                posDescription = -1
            } else {
                posDescription = itemOffset
                ++itemOffset
            }

            if (it.pdf.isNullOrBlank()) {
                posButtonPdf = -1
            } else {
                posButtonPdf = itemOffset
                ++itemOffset
            }

            if (it.video.isNullOrBlank()) {
                posButtonVideo = -1
            } else {
                posButtonVideo = itemOffset
                ++itemOffset
            }

            // Example: a blank description, a set PDF and video, and four codes give posButtonPdf
            // 0, posButtonVideo 1, itemOffset 2 and itemCount 6, with the codes at positions 2 to
            // 5.
            itemCount = itemOffset + (it.codes?.size ?: 0)
        }
    }
}
