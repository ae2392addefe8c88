/*
 * Plays the video of the selected sub-component, or else the selected component, both read from
 * the activity-scoped XtArViewModel. On each start it creates or reuses an ExoPlayer, seeks it to
 * the saved window and position, maps the video string to a local file through FileHelper, and
 * prepares a progressive source read from that file. It then posts a ScreenVideoArEvent with the
 * same video string. On each stop it saves the playback state and releases the player. The
 * back-press callback is registered per view lifecycle, and handling it sets the activity title
 * and navigates up.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentPlayerVideoBinding
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenVideoArEvent
import com.zenrevo.libraries.xt.ar.utils.FileHelper
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.FileDataSource

class PlayerVideoFragment : AbstractBaseFragment<FragmentPlayerVideoBinding>(
    0,
    R.layout.fragment_player_video,
) {

    private val viewModel: XtArViewModel by activityViewModels()

    /**
     * Non-null only between onStart and onStop; playerInitialize creates it and wires it to the
     * view on first use.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * These three fields carry playback state from one player to the next, so a restarted fragment
     * resumes where it stopped.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0

    /**
     * FileDataSource only reads local files, which is why playerInitialize converts the video
     * string to a file URI before building the source.
     */
    private val dataSourceFactory: DataSource.Factory =
        DataSource.Factory { FileDataSource() }

    private fun buildMediaSource(uri: Uri): MediaSource {
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    private fun buildPlayer(): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(requireContext()).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Gives the layout's data-binding expressions access to the shared view model.
        binding.viewModel = viewModel
        return view
    }

    override fun onDestroyView() {
        // The callback is one instance for the fragment's life, so it is removed here and added
        // again in onViewCreated for each new view.
        callbackOnBackPressed.remove()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        playerInitialize()
        // Requires a selected sub-component or component; a null video skips the event, and
        // playerInitialize then leaves the player unprepared.
        requireContext().post(
            "com.zenrevo.libraries.xt.ar.EVENTS",
            ScreenVideoArEvent((if (viewModel.selectedSubComp.value != null) viewModel.selectedSubComp.value!!.video else viewModel.selectedComponent.value!!.video) ?: return)
        )
    }

    override fun onStop() {
        super.onStop()
        playerRelease()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callbackOnBackPressed)
    }

    private fun playerInitialize() {
        if (player == null) {
            player = buildPlayer()
            binding.videoExoplayer.player = player
        }
        player?.run {
            this.playWhenReady = this@PlayerVideoFragment.playWhenReady
            // Seeking before prepare works because prepare below is told not to reset the
            // position.
            seekTo(this@PlayerVideoFragment.currentWindow, this@PlayerVideoFragment.playbackPosition)
            val mediaUrl = if (viewModel.selectedSubComp.value != null) {
                Log.d("VIDEO_URL", "SubComponent VIDEO: \"${viewModel.selectedSubComp.value?.video ?: "null"}\"")
                viewModel.selectedSubComp.value?.video
            } else if (viewModel.selectedComponent.value != null) {
                Log.d("VIDEO_URL", "Component VIDEO: \"${viewModel.selectedComponent.value?.video ?: "null"}\"")
                viewModel.selectedComponent.value?.video
            } else null
            mediaUrl?.let { url ->
                val uri: Uri = Uri.parse(url)
                // Only a URI with a non-blank scheme is prepared. An http URL passes, but a bare
                // path such as "videos/a.mp4" has a null scheme, so the player stays unprepared
                // and shows nothing.
                uri.scheme?.let { scheme ->
                    if (scheme.isNotBlank()) {
                        val fileUri = Uri.fromFile(FileHelper.getFileFromRemotePath(requireContext(), uri))
                        // The two false flags are resetPosition and resetState, which keep the
                        // seek and playWhenReady set above.
                        prepare(buildMediaSource(fileUri), false, false)
                    }
                }
            }
        }
    }

    private fun playerRelease() {
        // The defaults are written first, so that if no player exists the next start plays from
        // window 0, position 0. Otherwise the values are replaced below with the player's own
        // state just before release.
        playWhenReady = true
        currentWindow = 0
        playbackPosition = 0
        player?.run {
            this@PlayerVideoFragment.playWhenReady = playWhenReady
            currentWindow = currentWindowIndex
            playbackPosition = currentPosition
            release()
        }
        // A released player cannot be reused, so the next start builds a new one
        player = null
    }

    /**
     * Enabled from creation. It sets the title to the sub-component's name, which is null when
     * none is selected.
     */
    private val callbackOnBackPressed = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().title = viewModel.selectedSubComp.value?.name
            findNavController().navigateUp()
        }
    }
}
