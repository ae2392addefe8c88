/*
 * Supplies the live screen's four navigation actions, for the freeze scene, the PDF viewer, the
 * video player and the gallery, each as ActionOnlyNavDirections holding just an action id and no
 * arguments; the private constructor keeps the companion as the only way in.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenrevo.libraries.xt.ar.R

class ArLiveFragmentDirections private constructor() {
  companion object {
    fun actionToFragSceneArFreeze(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_frag_scene_ar_freeze)

    fun actionToFragViewerPdf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_frag_viewer_pdf)

    fun actionToFragPlayerVideo(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_frag_player_video)

    fun actionToFragViewerGallery(): NavDirections =
        ActionOnlyNavDirections(R.id.action_to_frag_viewer_gallery)
  }
}
