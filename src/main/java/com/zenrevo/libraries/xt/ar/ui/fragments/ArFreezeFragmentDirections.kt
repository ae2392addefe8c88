/*
 * Builds the three navigation actions that leave the freeze screen, for the PDF viewer, the video
 * player and the gallery, each holding only an action id; the private constructor leaves the
 * companion functions as the only entry point.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

class ArFreezeFragmentDirections private constructor() {
  companion object {
    fun actionFreezeToFragViewerPdf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_freeze_to_frag_viewer_pdf)

    fun actionFreezeToFragPlayerVideo(): NavDirections =
        ActionOnlyNavDirections(R.id.action_freeze_to_frag_player_video)

    fun actionFreezeToFragViewerGallery(): NavDirections =
        ActionOnlyNavDirections(R.id.action_freeze_to_frag_viewer_gallery)
  }
}
