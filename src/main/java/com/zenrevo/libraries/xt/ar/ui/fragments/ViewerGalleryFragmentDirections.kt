/*
 * Wraps the gallery screen's two outgoing navigation actions, to the video player and to the PDF
 * viewer, as argument-free NavDirections for the gallery fragment's buttons.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.zenrevo.libraries.xt.ar.R

class ViewerGalleryFragmentDirections private constructor() {
    companion object {
        fun actionGalleryToFragPlayerVideo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gallery_to_frag_player_video)

        fun actionGalleryToFragViewerPdf(): NavDirections =
            ActionOnlyNavDirections(R.id.action_gallery_to_frag_viewer_pdf)
    }
}
