/*
 * Runs the live AR camera screen. A GLSurfaceView renderer hands surface creation, resizing and
 * per-frame drawing to the AR engine held by the activity-scoped XtArViewModel. Engine callbacks,
 * registered in onCreate, push detected component, slot and freeze events into the view model. The
 * view observes that view model's LiveData to drive the layer toggles, title, overflow item and
 * sub-component list. Button and item taps post event objects under the action string
 * com.zenrevo.libraries.xt.ar.EVENTS and navigate to other screens. Back presses unwind the
 * selection one level at a time before leaving.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.content.DialogInterface
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.ScannerOutLineProvider
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper
import com.zenrevo.libraries.xt.ar.databinding.FragmentArLiveBinding
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import com.zenrevo.libraries.xt.ar.ipc.post
import com.zenrevo.libraries.xt.ar.ipc.events.EventRecognizedDeviceArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceDocumentationArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapDeviceVideoArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScanArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapScreenshotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.EventTapSlotArEvent
import com.zenrevo.libraries.xt.ar.ipc.events.ScreenDeviceArEvent
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.activities.XtArActivity
import com.zenrevo.libraries.xt.ar.ui.adapters.ArLiveSubComponentsListAdapter
import com.zenrevo.libraries.xt.ar.ui.animations.AnimationScanner
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.google.android.material.button.MaterialButtonToggleGroup
import java.io.File
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The base class gets the menu and layout resources and supplies binding, which is only usable
 * from onCreateView until the view is destroyed.
 */
class ArLiveFragment : AbstractBaseFragment<FragmentArLiveBinding>(
    optionsMenuRes = R.menu.mnu_ar_live,
    layoutRes = R.layout.fragment_ar_live,
    rotationRequested = 1
) {

    /**
     * Created in onCreateView, so onPause, onResume and the frame observer must not run before the
     * first view exists.
     */
    private lateinit var animationScanner: AnimationScanner
    /**
     * Lazy because listenerItemSubComponentViewClick is declared further down; an eager
     * initializer would run first and capture a null listener.
     */
    private val adapterSubComponent by lazy {
        ArLiveSubComponentsListAdapter(listenerItemSubComponentViewClick)
    }

    /**
     * Callbacks and listeners are kept as fields so the same instances passed to the add calls can
     * later be passed to the matching remove calls.
     */
    private val arEngineDetectedComponentUpdateCallback =
        ArEngineDetectedComponentUpdateCallback()
    private val arEngineDetectedSlotUpdateCallback = ArEngineDetectedSlotUpdateCallback()
    private val arEngineFreezeSceneDoneCallback = ArEngineFreezeSceneDoneCallback()
    private val arEngineInitializationCallback = ArEngineInitializationCallback()
    private val callbackOnBackPressed = CallbackOnBackPressed()
    private val listenerAnimationGlobalLayout = ListenerAnimationGlobalLayout()
    private val listenerItemLayerChecked = ListenerItemLayerChecked()
    private val listenerItemSubComponentViewClick = ListenerItemSubComponentViewClick()
    private val listenerSurfaceTouch = ListenerSurfaceTouch()
    private val listenerViewClick = ListenerViewClick()
    /**
     * Bound to the looper of whichever thread first reads it, which is the thread running
     * ArEngineFreezeSceneDoneCallback.onDone. The !! throws if that thread has no looper.
     */
    private val handler by lazy { Handler(Looper.myLooper()!!) }
    private val obsSelectedComponent = ObserverSelectedComponent()
    private val obsSelectedComponentOpenableMenuPdf = ObserverSelectedComponentOpenableMenuPdf()
    private val obsSelectedComponentOpenableMenuVideo = ObserverSelectedComponentOpenableMenuVideo()
    private val obsSlotItems = ObserverSlotItems()
    private val viewModel: XtArViewModel by activityViewModels()
    /**
     * These methods run on the GLSurfaceView render thread, not the main thread, and only hand
     * work to the engine.
     */
    private val surfaceRenderer =
        object : GLSurfaceView.Renderer {
            override fun onDrawFrame(gl: GL10?) {
                val engine = viewModel.arEngine
                // Nothing is drawn until the engine has started. When the engine flags a surface
                // change, the scene is updated and rendering is reconfigured with the stored scene
                // size before the frame is drawn.
                if (engine.arEngineStarted.get()) {
                    if (engine.arSurfaceChanged) {
                        engine.sceneUpdated()
                        engine.renderingConfigure(engine.arSceneWidth, engine.arSceneHeight, 0)
                    }
                    engine.renderFrame()
                }
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                Log.d("CHANGE_SIZES", "H: $height - W: $width")
                // Stores the new surface size in the engine, where onDrawFrame reads it back as
                // arSceneWidth and arSceneHeight. The two logs let the raw size be compared with
                // the stored one.
                viewModel.arEngine.updateSceneMeasures(width, height)
                val engine = viewModel.arEngine
                Log.d("CHANGE_SIZES_CHECK", "H: ${engine.arSceneHeight} - W: ${engine.arSceneWidth}")
            }

            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                // GLSurfaceView calls this whenever it creates a new EGL context, so the engine's
                // GL setup is repeated each time.
                viewModel.arEngine.renderingInit()
            }
        }
    /**
     * Only surfaceDestroyed acts: it releases engine rendering when the surface goes away, pairing
     * with renderingInit in onSurfaceCreated.
     */
    private val surfaceHolderCallback =
        object : SurfaceHolder.Callback2 {
            override fun surfaceRedrawNeeded(holder: SurfaceHolder) {

            }

            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {

            }

            override fun surfaceCreated(holder: SurfaceHolder) {

            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                viewModel.arEngine.renderingRelease()
            }

        }
    /**
     * Set in findMenuItems and null until the menu exists; the observers use ?. so their updates
     * are skipped until then.
     */
    private var mnuArLiveMenu: MenuItem? = null
    private val obsFrameReady = ObserverFrameReady()

    /**
     * Registered once per fragment instance and paired with the removals in onDestroy, so the
     * engine, which lives in the activity's view model, does not keep calling this fragment after
     * it is gone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.arEngine.run {
            addInitializationCallback(arEngineInitializationCallback)
            addDetectedSlotUpdateCallback(arEngineDetectedSlotUpdateCallback)
            addDetectedComponentUpdateCallback(arEngineDetectedComponentUpdateCallback)
            addFreezeCopyDoneCallback(arEngineFreezeSceneDoneCallback)
        }
    }

    override fun findMenuItems(menu: Menu) {
        super.findMenuItems(menu)
        // The overflow item shows only when the selected component offers a PDF or a video. The
        // two openable-menu observers repeat this check whenever either flag changes.
        mnuArLiveMenu = menu.findItem(R.id.mnu_ar_live_more)?.apply {
            isVisible = viewModel.selectedComponentOpenableMenuPdf.value == true
                    || viewModel.selectedComponentOpenableMenuVideo.value == true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the layout and sets binding before this block runs.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding.run {
                /** configure scanner frame */
                cardScanner.outlineProvider = ScannerOutLineProvider
                // The layout reads listenerViewClick and viewModel as binding variables, so its
                // buttons send clicks to ListenerViewClick.
                listenerViewClick = this@ArLiveFragment.listenerViewClick
                rvSubComponents.adapter = adapterSubComponent
                viewModel = this@ArLiveFragment.viewModel
                gtbArLayers.addOnButtonCheckedListener(listenerItemLayerChecked)
            }
            // The scanner bar's travel range is set later by ListenerAnimationGlobalLayout, once
            // the scanner frame has been measured.
            animationScanner = AnimationScanner(binding.viewScannerBar, 3000L)
            /** setup AR Engine */
            initGLSurfaceView()
            /** observe data */
            viewModel.frameReady.observe(viewLifecycleOwner, obsFrameReady)
            // Observers are bound to viewLifecycleOwner, so they end with each view and are added
            // afresh on the next onCreateView.
            viewModel.selectedComponent.observe(viewLifecycleOwner, obsSelectedComponent)
            viewModel.selectedComponentOpenableMenuPdf
                .observe(viewLifecycleOwner, obsSelectedComponentOpenableMenuPdf)
            viewModel.selectedComponentOpenableMenuVideo
                .observe(viewLifecycleOwner, obsSelectedComponentOpenableMenuVideo)
            viewModel.selectedSlot.observe(viewLifecycleOwner, obsSlotItems)
        }
    }

    /**
     * Removes exactly the instances added in onCreate before the base teardown.
     */
    override fun onDestroy() {
        viewModel.arEngine.run {
            removeInitializationCallback(arEngineInitializationCallback)
            removeDetectedSlotUpdateCallback(arEngineDetectedSlotUpdateCallback)
            removeDetectedComponentUpdateCallback(arEngineDetectedComponentUpdateCallback)
            removeFreezeCopyDoneCallback(arEngineFreezeSceneDoneCallback)
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the view-scoped registrations so none of them outlives the binding they touch.
        // The layout listener may still be attached here if the scanner frame never reached a
        // non-zero size.
        callbackOnBackPressed.remove()
        binding.layoutScannerFrame.viewTreeObserver
            .removeOnGlobalLayoutListener(listenerAnimationGlobalLayout)
        binding.gtbArLayers.removeOnButtonCheckedListener(listenerItemLayerChecked)
        viewModel.frameReady.removeObservers(viewLifecycleOwner)
        viewModel.selectedComponent.removeObservers(viewLifecycleOwner)
        viewModel.selectedComponentOpenableMenuPdf.removeObservers(viewLifecycleOwner)
        viewModel.selectedComponentOpenableMenuVideo.removeObservers(viewLifecycleOwner)
        viewModel.selectedSlot.removeObservers(viewLifecycleOwner)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The item only shows or hides the in-layout overflow panel. Returning true marks it
            // handled, so the base class is not asked.
            item.itemId == R.id.mnu_ar_live_more -> true.also {
                binding.layoutMenuOverflow.visibility =
                    if (binding.layoutMenuOverflow.visibility == View.VISIBLE)
                        View.GONE
                    else
                        View.VISIBLE
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stops the scanner bar, pauses the engine and records PAUSED as the engine state.
     */
    override fun onPause() {
        super.onPause()
        animationScanner.stop()
        viewModel.arEngine.run {
            arPause()
            updateEngineState(ArEngineState.PAUSED)
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = null
        binding.surfaceRenderer.run {
            Log.d("VIEW_SIZES", "H: $height - W: $width")
        }
        // The scanner animation restarts only while no component is selected.
        if (viewModel.selectedComponent.value == null) {
            animationScanner.start()
        }
        // The engine is resumed only if it has already started. A start still in progress is left
        // to ArEngineInitializationCallback.
        if (viewModel.arEngine.arEngineStarted.get()) {
            viewModel.arEngine.arResume()
            viewModel.arEngine.updateEngineState(ArEngineState.WORKING)
        }
    }

    override fun onStart() {
        // Clears the sub-component before the base onStart. On return from the gallery, which was
        // opened after setting one, the screen starts without it.
        viewModel.setSelectedSubComp(null)
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so it handles back only while the view exists; onDestroyView
        // also removes it.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callbackOnBackPressed
        )
    }

    /**
     * Configure GLSurfaceView
     */
    private fun initGLSurfaceView() {
        // The holder callback is added before the renderer so surface teardown always reaches
        // renderingRelease. GLSurfaceView requires the client version to be set before
        // setRenderer; changing that order throws.
        binding.surfaceRenderer.also {
            it.holder.addCallback(surfaceHolderCallback)
            it.setEGLContextClientVersion(3)
            it.setRenderer(surfaceRenderer)
            it.setOnTouchListener(listenerSurfaceTouch)
        }
    }

    inner class ArEngineDetectedComponentUpdateCallback :
        ArEngineWrapper.DetectedComponentUpdateCallback {
        /**
         * A new component, or none, first clears the sub-component and the slot, so neither
         * carries over from the previous component.
         */
        override fun onUpdate(id: String?) {
            viewModel.setSelectedSubComp(null)
            viewModel.setDetectedSlotId(null)
            viewModel.setDetectedComponentId(id)
        }
    }

    inner class ArEngineDetectedSlotUpdateCallback :
        ArEngineWrapper.DetectedSlotUpdateCallback {
        /**
         * A slot change clears only the sub-component and keeps the detected component.
         */
        override fun onUpdate(slotId: String?) {
            viewModel.setSelectedSubComp(null)
            viewModel.setDetectedSlotId(slotId)
        }
    }

    inner class ArEngineFreezeSceneDoneCallback : ArEngineWrapper.FreezeCopyDoneCallback {

        /**
         * Copies the surface into a bitmap the size of the view. RGB_565 takes two bytes per
         * pixel, so 1080×1920 needs about 4.1 MB. The result goes to PixelCopyFinishedListener
         * through handler.
         */
        override fun onDone() {
            with(binding.surfaceRenderer) {
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                PixelCopy.request(
                    binding.surfaceRenderer,
                    bitmap,
                    PixelCopyFinishedListener(this@ArEngineFreezeSceneDoneCallback, bitmap),
                    handler
                )
            }
        }
    }

    /**
     * Receives the PixelCopy of the frozen surface: on success the frame is written to
     * cacheDir/freeze.webp, which ArFreezeFragment shows, and the freeze screen is opened.
     */
    inner class PixelCopyFinishedListener(
        private val callback: ArEngineFreezeSceneDoneCallback,
        private val bitmap: Bitmap
    ) : PixelCopy.OnPixelCopyFinishedListener {
        /**
         * Each freeze overwrites the same cache file, and use closes the stream even if compress
         * throws. Navigation is launched on Dispatchers.Main, so it runs on the main thread
         * whatever thread delivers the result.
         */
        override fun onPixelCopyFinished(copyResult: Int) {
            if (copyResult == PixelCopy.SUCCESS) {
                File(requireContext().cacheDir, "freeze.webp").outputStream().use {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, it)
                }
                GlobalScope.launch(Dispatchers.Main) {
                    findNavController().navigate(ArLiveFragmentDirections.actionToFragSceneArFreeze())
                }
            } else {
                // On failure nothing is written and the screen stays live; copyResult holds one of
                // PixelCopy's error codes.
                Log.e("PIXEL_COPY", "Freeze copy failed: $copyResult")
            }
        }
    }

    /**
     * OK on the engine initialization error dialog: closes it and leaves the AR screen.
     */
    inner class OnErrorOkListener(
        private val callback: ArEngineInitializationCallback
    ) : DialogInterface.OnClickListener {
        /**
         * The cast requires the host activity to be XtArActivity; any other host throws
         * ClassCastException.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            (requireActivity() as XtArActivity).navigateUp()
        }
    }

    /**
     * AR engine initialization callback
     */
    inner class ArEngineInitializationCallback : ArEngineWrapper.InitializationCallback {
        override fun onSuccess() {
            // Posts a scan event as soon as the engine reports a successful start.
            requireContext().post("com.zenrevo.libraries.xt.ar.EVENTS", EventTapScanArEvent())
        }

        override fun onError(message: String) {
            // The dialog is built on the calling thread but shown through Dispatchers.Main, so it
            // appears on the main thread whichever thread reports the error. requireContext throws
            // if the fragment is already detached.
            val dialog = AlertDialog.Builder(
                requireContext(),
                requireContext().getCustomStyleResId(
                    R.styleable.Theme_XtAr,
                    R.styleable.Theme_XtAr_themeDialog
                )
            ).setMessage(message)
                .setTitle(R.string.vuforia_error_generic)
                .setPositiveButton(R.string.action_cta_ok, OnErrorOkListener(this))
            GlobalScope.launch(Dispatchers.Main) {
                dialog.show()
            }
        }
    }

    /**
     * Back pressed callback: closes the overflow menu, unfreezes the scene or
     * steps back through the detected sub-component, slot and component before
     * leaving the AR screen.
     */
    private inner class CallbackOnBackPressed : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            // Checks run in order and each press handles one step. For example, with a component
            // and a slot selected, the first press clears the slot, the second detaches and clears
            // the component, and the third resets data and leaves. While INITIALIZING, with no
            // panel open and no freeze, the press is consumed and does nothing.
            val areFreezed = viewModel.arEngine.arEngineFreezed.get()

            when {
                binding.layoutMenuOverflow.visibility == View.VISIBLE -> {
                    binding.layoutMenuOverflow.visibility = View.GONE
                }
                areFreezed -> {
                    // Passing the current state and the wanted one, here true and false, is the
                    // same call the freeze button makes to unfreeze.
                    viewModel.arEngine.arFreeze(areFreezed, false)
                }
                ArEngineState.INITIALIZING != viewModel.arEngine.arEngineState -> {
                    when {
                        viewModel.selectedSubComp.value != null -> {
                            viewModel.arEngine.updateDetectedSubcomponent(null)
                        }
                        viewModel.selectedSlot.value != null -> {
                            viewModel.arEngine.updateDetectedSlot(null)
                        }
                        viewModel.selectedComponent.value != null -> {
                            // The component is detached from the scene before its detection is
                            // cleared.
                            viewModel.arEngine.arDetachDetectedComponent()
                            viewModel.arEngine.updateDetectedComponent(null)
                        }
                        else -> {
                            // Clears all selection in the view model before navigating up, so the
                            // next visit starts with nothing selected.
                            viewModel.resetSelectedData()
                            (requireActivity() as XtArActivity).navigateUp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Object used to animate scanner frame considering padding imposed by [R.dimen.xt_ar_margin_lg] layout property
     *
     */
    private inner class ListenerAnimationGlobalLayout : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Runs on every layout pass until the scanner frame has a non-zero size, then removes
         * itself. That last call still sets sizes and starts the animation. The range runs from
         * twice the margin to twice the margin plus the card height: a 24 px margin and a 600 px
         * card give 48 to 648. resources throws IllegalStateException once the fragment is
         * detached, so such late passes are only logged.
         */
        override fun onGlobalLayout() {
            try {
                binding.surfaceRenderer.run {
                    Log.d("VIEW_SIZES", "H: $height - W: $width")
                }
                binding.layoutScannerFrame.run {
                    if (measuredHeight > 0 && measuredWidth > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this@ListenerAnimationGlobalLayout)
                    }
                }
                animationScanner.setAnimationSizes(
                    resources.getDimensionPixelSize(R.dimen.xt_ar_margin_lg).toFloat() * 2f,
                    (resources.getDimensionPixelSize(R.dimen.xt_ar_margin_lg).toFloat() * 2f) + binding.cardScanner.measuredHeight
                )
                animationScanner.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    private inner class ListenerItemLayerChecked : MaterialButtonToggleGroup.OnButtonCheckedListener {
        override fun onButtonChecked(
            group: MaterialButtonToggleGroup?,
            checkedId: Int,
            isChecked: Boolean
        ) {
            // Layer keys are sorted ascending: top takes the first, middle the second and bottom
            // the third. This requires slotsLayerMap to be non-null with at least three keys,
            // otherwise !! or the index throws. Uncheck events and events with no selected
            // component are ignored.
            val comp = viewModel.selectedComponent.value
            if (isChecked && comp != null) {
                comp.slotsLayerMap!!.keys.sorted().also { layQueue ->
                    when (checkedId) {
                        R.id.tgl_ar_layer_bottom -> viewModel.setSelectedComponentLayer(layQueue[2])
                        R.id.tgl_ar_layer_middle -> viewModel.setSelectedComponentLayer(layQueue[1])
                        R.id.tgl_ar_layer_top -> viewModel.setSelectedComponentLayer(layQueue[0])
                    }
                }
            }
        }
    }

    inner class ListenerItemSubComponentViewClick : View.OnClickListener {
        /**
         * Method that gathers click events from items displayed as sub-component in ArLive
         */
        override fun onClick(v: View) {
            // Items carry their model in the xt_ar_tag_item tag. A SubComp is selected and the
            // gallery opens. Anything else, including a missing tag, shows an error dialog.
            v.getTag(R.id.xt_ar_tag_item).let { tag ->
                when (tag) {
                    is SubComp -> {
                        viewModel.setSelectedSubComp(tag)
                        findNavController().navigate(ArLiveFragmentDirections.actionToFragViewerGallery())
                    }
                    else -> {
                        androidx.appcompat.app.AlertDialog.Builder(
                            requireContext(),
                            requireContext().getCustomStyleResId(
                                R.styleable.Theme_XtAr,
                                R.styleable.Theme_XtAr_themeDialog
                            )
                        ).setTitle("Unrecognized data")
                            .setMessage("Chosen data cannot be recognized")
                            .setPositiveButton(R.string.action_cta_ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
            }

        }
    }

    inner class ListenerSurfaceTouch : View.OnTouchListener {

        /**
         * Dispatchers.Unconfined starts the engine call at once on the calling thread. Returning
         * true consumes every touch on the surface.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            GlobalScope.launch(Dispatchers.Unconfined) { viewModel.arEngine.onSurfaceTouch(event) }
            return true
        }

    }

    private inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Each handled button first posts an event with the selected component's code, so a
            // selected component with a non-null code is required or !! throws. Freeze flips the
            // frozen state only after the engine has started; ArEngineFreezeSceneDoneCallback then
            // captures the surface.
            when (v.id) {
                R.id.btn_freeze -> {
                    requireContext().post(
                        "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapScreenshotArEvent(viewModel.selectedComponent.value!!.code!!)
                    )
                    with(viewModel.arEngine) {
                        if (arEngineStarted.get()) {
                            val areFreezed = arEngineFreezed.get()
                            arFreeze(areFreezed, !areFreezed)
                        }
                    }
                }
                R.id.btn_pdf -> {
                    requireContext().post(
                        "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceDocumentationArEvent(
                            viewModel.selectedComponent.value!!.code!!
                        )
                    )
                    findNavController().navigate(ArLiveFragmentDirections.actionToFragViewerPdf())
                }
                R.id.btn_video -> {
                    requireContext().post(
                        "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceVideoArEvent(
                            viewModel.selectedComponent.value!!.code!!
                        )
                    )
                    findNavController().navigate(ArLiveFragmentDirections.actionToFragPlayerVideo())
                }
                // The overflow entries also clear the selected sub-component before opening, which
                // btn_pdf and btn_video do not.
                R.id.btn_menu_overflow_pdf -> {
                    viewModel.setSelectedSubComp(null)
                    requireContext().post(
                        "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceDocumentationArEvent(
                            viewModel.selectedComponent.value!!.code!!
                        )
                    )
                    findNavController().navigate(ArLiveFragmentDirections.actionToFragViewerPdf())
                }
                R.id.btn_menu_overflow_video -> {
                    viewModel.setSelectedSubComp(null)
                    requireContext().post(
                        "com.zenrevo.libraries.xt.ar.EVENTS",
                        EventTapDeviceVideoArEvent(
                            viewModel.selectedComponent.value!!.code!!
                        )
                    )
                    findNavController().navigate(ArLiveFragmentDirections.actionToFragPlayerVideo())
                }
                else -> Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class ObserverFrameReady : Observer<Boolean> {
        override fun onChanged(frameReady: Boolean?) {
            // true attaches the layout listener, so the scanner animation is sized and started
            // after the next layout. false or null stops it.
            if (frameReady == true) {
                binding.layoutScannerFrame.viewTreeObserver
                    .addOnGlobalLayoutListener(listenerAnimationGlobalLayout)
            } else {
                animationScanner.stop()
            }
        }
    }

    private inner class ObserverSelectedComponent : Observer<Component?> {
        override fun onChanged(comp: Component?) {
            // A non-null component posts the recognized and screen events, which needs a non-null
            // code. Selection then becomes required and the top toggle is checked; through
            // ListenerItemLayerChecked this picks the first sorted layer. The title shows the
            // code. Null relaxes the requirement, clears the toggles and shows the recognition
            // title.
            comp?.also { c ->
                requireContext().run {
                    post("com.zenrevo.libraries.xt.ar.EVENTS", EventRecognizedDeviceArEvent(c.code!!))
                    post("com.zenrevo.libraries.xt.ar.EVENTS", ScreenDeviceArEvent(c.code!!))
                }
            }
            if (comp != null) {
                binding.gtbArLayers.isSelectionRequired = true
                binding.gtbArLayers.check(R.id.tgl_ar_layer_top)
                requireActivity().title = comp.code
            } else {
                binding.gtbArLayers.isSelectionRequired = false
                binding.gtbArLayers.clearChecked()
                requireActivity().title = getString(R.string.ar_live_device_recognition)
            }
        }
    }

    private inner class ObserverSelectedComponentOpenableMenuPdf : Observer<Boolean> {
        override fun onChanged(openable: Boolean?) {
            // Both flags are read from the view model rather than the parameter, so either
            // observer computes the same visibility.
            mnuArLiveMenu?.isVisible = viewModel.selectedComponentOpenableMenuPdf.value == true
                    || viewModel.selectedComponentOpenableMenuVideo.value == true
        }
    }

    private inner class ObserverSelectedComponentOpenableMenuVideo : Observer<Boolean> {
        override fun onChanged(openable: Boolean?) {
            mnuArLiveMenu?.isVisible = viewModel.selectedComponentOpenableMenuPdf.value == true
                    || viewModel.selectedComponentOpenableMenuVideo.value == true
        }
    }

    private inner class ObserverSlotItems : Observer<Slot?> {
        override fun onChanged(slot: Slot?) {

            // A selected slot posts its accessory, which must be non-null. The adapter receives
            // the slot's comps, or null when no slot is selected.
            slot?.let {
                requireContext().post("com.zenrevo.libraries.xt.ar.EVENTS", EventTapSlotArEvent(it.accessory!!))
            }
            adapterSubComponent.updateData(slot?.comps)
        }
    }
}
