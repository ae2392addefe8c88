/*
 * Starts AR engine setup on a transitional screen and then moves on to the live scene. In onStart,
 * if the engine still needs initialization, it is marked as initializing and a background
 * coroutine on the activity's lifecycle scope sets it up from the XML file, loads the JSON file
 * and has the shared view model load the asset. Navigation to the live scene is issued right after
 * that launch, without waiting for it. Back presses are swallowed by a callback that is registered
 * with the view lifecycle and removed when the view is destroyed.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentArInitializationBinding
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ArInitializationFragment : AbstractBaseFragment<FragmentArInitializationBinding>(
    1,
    R.layout.fragment_ar_initialization
) {
    /**
     * Read lazily from the fragment's arguments through ArInitializationFragmentArgs.fromBundle,
     * so a missing or null string throws on first use.
     */
    private val args: ArInitializationFragmentArgs by navArgs()
    /**
     * Scoped to the activity, so the live scene shares this engine and asset state.
     */
    private val viewModel: XtArViewModel by activityViewModels()
    /**
     * The lazy instance is the one callback object, so the one added in onViewCreated is the one
     * removed here.
     */
    private val callbackOnBackPressed by lazy { CallbackOnBackPressed() }

    override fun bindingBuild(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentArInitializationBinding =
        FragmentArInitializationBinding.inflate(inflater, container, attachToParent)

    override fun bindingRoot(): View = binding.root

    override fun onDestroyView() {
        callbackOnBackPressed.remove()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enabled from construction and tied to viewLifecycleOwner, so back presses are consumed
        // while this view is active.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callbackOnBackPressed)
    }

    override fun onStart() {
        super.onStart()

        // Inside this block, unqualified calls resolve against viewModel.arEngine before the
        // fragment.
        with(viewModel.arEngine) {
            if (requireInitialization){
                updateEngineState(ArEngineState.INITIALIZING)
                (requireActivity() as XtArActivity).lifecycleScope.launch(Dispatchers.IO) {
                    // The three steps run in this order within one coroutine; the asset is loaded
                    // from the same JSON path.
                    arInit(requireActivity(), args.arFileXml, 1)
                    loadJSONFromFileSystem(args.arFileJson)
                    viewModel.loadArAsset(args.arFileJson)
                }
            }
        }

        // Runs whether or not initialization was needed, and does not wait for the coroutine.
        findNavController().navigate(
            ArInitializationFragmentDirections.actionFromArInitalizationToFragSceneArLive()
        )
    }

    // Swallows back presses while this screen is shown
    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = Unit
    }
}
