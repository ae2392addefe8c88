/*
 * Manages the screen shown before the live AR scene: it starts the AR engine, sends the user on to
 * that scene, and reports definition-update results. A tap on the AR button moves the shared
 * engine to INITIALIZING, runs arInit and the JSON load on a background dispatcher, and navigates
 * away at once without waiting. The back handler reads the same engine state: while it is
 * INITIALIZING it only shows a dialog, and otherwise it stops and releases the engine before
 * finishing the activity. Listeners and observers are inner classes so that they can reach the
 * fragment's view model.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentCheckResourcesBinding
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.enums.SemaphoreResult
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CheckResourcesFragment : AbstractBaseFragment<FragmentCheckResourcesBinding>(
    1,
    com.zenrevo.libraries.xt.ar.R.layout.fragment_check_resources,
    com.zenrevo.libraries.xt.ar.R.menu.mnu_check_resources
) {
    /* Properties */
    private val AR_ENGINE_STATES_TO_INITIALIZE: Array<ArEngineState> =
        arrayOf(ArEngineState.NOT_INITIALIZED, ArEngineState.RELEASED)

    /**
     * Scoped to the host activity, so the engine and the definitions folder used here are the same
     * instances the next screen sees.
     */
    private val viewModel: XtArViewModel by activityViewModels()

    /* Listeners and Observers */
    private val listenerViewClick: ListenerViewClick = ListenerViewClick()
    private val obsUpdateDefs: ObserverUpdateDefs = ObserverUpdateDefs()
    /**
     * Values set here reach obsUpdateDefs only while the view lifecycle is at least started, and
     * the observer is tied to each new view in onCreateView.
     */
    private val ldUpdateDefs: MutableLiveData<SemaphoreResult> = MutableLiveData()

    /* Lifecycle Callbacks */
    private val callbackOnBackPressed: CallbackOnBackPressed = CallbackOnBackPressed()


    /* Public Override Methods */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val vwCheckResources: (View?) = super.onCreateView(inflater, container, savedInstanceState)
        /* Binding View */
        binding.listenerViewClick = this.listenerViewClick

        /* Observe LiveData */
        ldUpdateDefs.observe(viewLifecycleOwner, this.obsUpdateDefs)

        return (vwCheckResources)
    }

    /**
     * Cleanup runs before super.onDestroyView, while viewLifecycleOwner can still be read for the
     * view being destroyed.
     */
    override fun onDestroyView() {
        /* Remove Observations */
        this.ldUpdateDefs.removeObservers(viewLifecycleOwner)
        this.callbackOnBackPressed.remove()

        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            com.zenrevo.libraries.xt.ar.R.id.mnu_check_resources_download_resources -> {
                // The download-resources menu item just pops back to the previous destination.
                this.findNavController().navigateUp()
            }
            else -> return (super.onOptionsItemSelected(item))
        }
        // Returning true marks the item as consumed, and any other item is left to the base class.
        return (true)
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it is restored after coming back from another
        // screen.
        requireActivity().setTitle(com.zenrevo.libraries.xt.ar.R.string.app_name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The callback is bound to the view lifecycle, so it only intercepts back presses while
        // this view exists.
        super.onViewCreated(view, savedInstanceState)
        /* Attach Callbacks */
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            this.callbackOnBackPressed
        )
    }

    /* Initializes the AR engine and loads the definitions JSON off the main thread */
    private suspend fun initializeArEngine() {
        // Passed unchanged as the third argument of arInit.
        var mTarget = 1
        // Both calls run in order on Dispatchers.Default, so the JSON load starts only after
        // arInit returns, and neither runs on the main thread; a null definitions folder throws
        // NullPointerException here through the !! operator.
        withContext(Dispatchers.Default) {
            this@CheckResourcesFragment.viewModel.arEngine
                .arInit(
                    this@CheckResourcesFragment.requireActivity(),
                    this@CheckResourcesFragment.viewModel.folderDefinitions.value!!.absolutePath,
                    mTarget
                )
            // The file path is the folder path plus the fixed name, for example "/defs" gives
            // "/defs/xt-series.json".
            this@CheckResourcesFragment.viewModel.arEngine
                .loadJSONFromFileSystem(
                    this@CheckResourcesFragment.viewModel.folderDefinitions.value!!.absolutePath + "/xt-series.json"
                )
        }
    }

    private fun openArLive() {
        // Only NOT_INITIALIZED or RELEASED start an init, so a second tap while INITIALIZING or
        // later states skips straight to navigation.
        if (AR_ENGINE_STATES_TO_INITIALIZE.contains(this.viewModel.arEngineState)) {
            // The state is set synchronously before the coroutine starts, so a back press or
            // another tap right after sees INITIALIZING.
            this.viewModel.arEngine.updateEngineState(ArEngineState.INITIALIZING)
            // Unconfined runs the coroutine on the calling thread until withContext switches it,
            // and GlobalScope keeps it running after this fragment is gone.
            GlobalScope.launch(Dispatchers.Unconfined) {
                this@CheckResourcesFragment.initializeArEngine()
            }
        }
        // Navigation always happens, whether or not init was started or has finished.
        this.findNavController().navigate(CheckResourcesFragmentDirections.actionToFragSceneArLive())
    }

    /* Nested Types */
    private inner class CallbackOnBackPressed :
        OnBackPressedCallback(true) {
        /* Public Override Methods */
        override fun handleOnBackPressed() {
            // While the engine is initializing, back only shows a non-cancelable dialog and the
            // activity stays open.
            if (ArEngineState.INITIALIZING == this@CheckResourcesFragment.viewModel.arEngine
                    .arEngineState
            ) {
                AlertDialog.Builder(
                    this@CheckResourcesFragment.requireContext(),
                    this@CheckResourcesFragment.requireContext()
                        .getCustomStyleResId(
                            com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr,
                            com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr_themeDialog
                        )
                ).setTitle(com.zenrevo.libraries.xt.ar.R.string.dialog_check_resources_ar_initializing_title)
                    .setCancelable(false)
                    .setMessage(com.zenrevo.libraries.xt.ar.R.string.dialog_splash_update_defs_partial_message)
                    .setPositiveButton(com.zenrevo.libraries.xt.ar.R.string.action_cta_ok) { dialogInterface: (DialogInterface), _: Int ->
                        dialogInterface.dismiss()
                    }
                    .show()
            } else {
                // An already released engine is not stopped or released again, for example a
                // RELEASED state goes directly to finish().
                if (ArEngineState.RELEASED != this@CheckResourcesFragment.viewModel.arEngine
                        .arEngineState
                ) {
                    // arStop runs only if the started flag is set; the flag and the frame-ready
                    // value are then cleared so later checks see a stopped engine.
                    if (this@CheckResourcesFragment.viewModel.arEngine.arEngineStarted.get()) {
                        this@CheckResourcesFragment.viewModel.arEngine.arStop()
                        this@CheckResourcesFragment.viewModel.arEngine
                            .updateEngineState(ArEngineState.STOPPED)

                        this@CheckResourcesFragment.viewModel.arEngine.arEngineStarted.set(false)
                        this@CheckResourcesFragment.viewModel.setFrameReady(false)
                    }
                    // Release is bracketed by RELEASING and RELEASED, so other readers of the
                    // state can see a release in progress.
                    this@CheckResourcesFragment.viewModel.arEngine
                        .updateEngineState(ArEngineState.RELEASING)
                    this@CheckResourcesFragment.viewModel.arEngine.arRelease()
                    this@CheckResourcesFragment.viewModel.arEngine
                        .updateEngineState(ArEngineState.RELEASED)
                }

                // Reached in every non-initializing case, after any stop and release.
                this@CheckResourcesFragment.requireActivity().finish()
            }
        }
    }

    private inner class ListenerViewClick : View.OnClickListener {
        /* Public Override Methods */
        override fun onClick(v: View) {
            // Dispatches on the clicked view's id, because one listener instance is bound for
            // every button in the layout.
            when (v.id) {
                com.zenrevo.libraries.xt.ar.R.id.btn_ar -> {
                    this@CheckResourcesFragment.openArLive()
                }
                com.zenrevo.libraries.xt.ar.R.id.btn_back_product_install -> {
                    // Goes through the dispatcher, so callbackOnBackPressed handles it the same
                    // way as the system back button.
                    this@CheckResourcesFragment.requireActivity().onBackPressed()
                }
                else -> {
                    // Any other view id bound to this listener only shows a toast.
                    Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private inner class ObserverUpdateDefs : Observer<SemaphoreResult> {
        /* Public Override Methods */
        override fun onChanged(semaphoreResult: SemaphoreResult?) {
            // A null value is handled as RETRY, which shows nothing.
            when (semaphoreResult ?: SemaphoreResult.RETRY) {
                SemaphoreResult.SUCCESS -> {
                    AlertDialog.Builder(
                        this@CheckResourcesFragment.requireContext(),
                        this@CheckResourcesFragment.requireContext()
                            .getCustomStyleResId(
                                com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr,
                                com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr_themeDialog
                            )
                    ).setTitle(com.zenrevo.libraries.xt.ar.R.string.dialog_check_resources_update_defs_success_title)
                        .setCancelable(false)
                        .setMessage(com.zenrevo.libraries.xt.ar.R.string.dialog_check_resources_update_defs_success_message)
                        .setPositiveButton(com.zenrevo.libraries.xt.ar.R.string.action_cta_ok) { dialogInterface: (DialogInterface), _: Int ->
                            dialogInterface.dismiss()
                        }
                        .show()
                }

                // FAIL shows the partial-update title and message rather than an error-specific
                // one.
                SemaphoreResult.FAIL -> {
                    AlertDialog.Builder(
                        this@CheckResourcesFragment.requireContext(),
                        this@CheckResourcesFragment.requireContext()
                            .getCustomStyleResId(
                                com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr,
                                com.zenrevo.libraries.xt.ar.R.styleable.Theme_XtAr_themeDialog
                            )
                    ).setTitle(com.zenrevo.libraries.xt.ar.R.string.dialog_check_resources_update_defs_partial_title)
                        .setCancelable(false)
                        .setMessage(com.zenrevo.libraries.xt.ar.R.string.dialog_check_resources_update_defs_partial_message)
                        .setPositiveButton(com.zenrevo.libraries.xt.ar.R.string.action_cta_ok) { dialogInterface: (DialogInterface), _: Int ->
                            dialogInterface.dismiss()
                        }
                        .show()
                }

                // RETRY deliberately does nothing.
                SemaphoreResult.RETRY -> {
                }
            }
        }
    }
}
