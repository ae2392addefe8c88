/*
 * Shows a frozen frame, read from freeze.webp in the cache directory, in a pannable and zoomable
 * image view, and lets the user tap it to pick a slot. Each touch goes to the view's engine and to
 * a gesture detector. A confirmed single tap builds a matrix from the engine's pan and content
 * size and passes it, with the tap's raw coordinates, to viewModel.arEngine.arFreezeSlotFindAt;
 * the result is stored as the detected slot id. The shared view model's selectedSlot fills the
 * sub-component list, and clicks on list items or buttons move to the gallery, video or PDF
 * screens.
 */
package com.zenrevo.libraries.xt.ar.ui.fragments

import android.graphics.Matrix
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.AbstractBaseFragment
import com.zenrevo.libraries.xt.ar.databinding.FragmentArFreezeBinding
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.ui.adapters.ArLiveSubComponentsListAdapter
import com.zenrevo.libraries.xt.ar.ui.getCustomStyleResId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.max
import kotlin.math.min

class ArFreezeFragment : AbstractBaseFragment<FragmentArFreezeBinding>(
    1,
    R.layout.fragment_ar_freeze
) {

    /**
     * Scoped to the activity, so selections set here are seen by other fragments of the same
     * activity that use activityViewModels.
     */
    internal val viewModel: XtArViewModel by activityViewModels()
    /**
     * Lazy because the click listener field is declared further down and is initialised after this
     * line, so it must exist before the adapter is first built.
     */
    private val adapterSubComponent: ArLiveSubComponentsListAdapter by lazy {
        ArLiveSubComponentsListAdapter(listenerItemSubComponentViewClick)
    }

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val gestureDetector: GestureDetectorCompat by lazy {
        GestureDetectorCompat(requireContext(), gestureDetectorListener)
    }

    private val gestureDetectorListener = ListenerGestureDetector()
    private val listenerSurfaceTouch = ListenerSurfaceTouch()
    private val listenerViewClick = ListenerViewClick()
    private val listenerImageContainerGlobalLayout = ListenerImageContainerGlobalLayout()
    private val obsSlotItems = ObserverSlotItems()
    private val listenerItemSubComponentViewClick = ListenerItemSubComponentViewClick()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wiring runs in also, after the base call returns, and relies on binding being ready
        // by then; the layout listener and observer added here are removed in onDestroyView.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            binding.listenerViewClick = listenerViewClick
            binding.viewModel = viewModel
            binding.rvSubComponents.adapter = adapterSubComponent
            binding.imgFrame.viewTreeObserver.addOnGlobalLayoutListener(listenerImageContainerGlobalLayout)
            viewModel.selectedSlot.observe(viewLifecycleOwner, obsSlotItems)
        }
    }

    override fun onDestroyView() {
        viewModel.selectedSlot.removeObservers(viewLifecycleOwner)
        binding.imgFrame.viewTreeObserver.removeOnGlobalLayoutListener(listenerImageContainerGlobalLayout)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.imgFrame.setOnTouchListener(listenerSurfaceTouch)
        // Both Glide caches are bypassed, so each visit decodes the current freeze.webp from disk
        // instead of showing an earlier copy cached under the same path.
        Glide
            .with(this)
            .load(File(requireContext().cacheDir, "freeze.webp"))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .apply(RequestOptions.skipMemoryCacheOf(true))
            .into(binding.imgFrame)
    }

    private inner class ListenerSurfaceTouch : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Each event goes first to the view's engine for pan and zoom, then to the gesture
            // detector; returning true consumes it, so the view gets no other touch handling.
            binding.imgFrame.engine.onTouchEvent(event)
            gestureDetector.onTouchEvent(event)
            return true
        }
    }

    private inner class ListenerGestureDetector :
        GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With Dispatchers.Unconfined and no suspension point, the block runs at once on the
            // calling UI thread.
            GlobalScope.launch(Dispatchers.Unconfined) {
                // Works on a copy of the engine matrix, read out as its nine values.
                Matrix(binding.imgFrame.engine.matrix).let {
                    FloatArray(9).apply {
                        it.getValues(this)
                    }
                }.run {
                    Log.d(
                        "ENGINE_DUMP",
                        "zoom:${binding.imgFrame.engine.realZoom} panX:${binding.imgFrame.engine.panX} panY:${binding.imgFrame.engine.panY}"
                    )
                    Log.d(
                        "MATRIX_DUMP",
                        String.format(
                            "Values: %1\$.3f, %2\$.3f, %3\$.3f, %4\$.3f, %5\$.3f, %6\$.3f, %7\$.3f, %8\$.3f, %9\$.3f",
                            this[0],
                            this[1],
                            this[2],
                            this[3],
                            this[4],
                            this[5],
                            this[6],
                            this[7],
                            this[8]
                        )
                    )
                    
                    // Example: content 1000x800 in a 500x400 container with pan -250, -200 gives
                    // scales of 4 and 4, so index 2 becomes 4 * -250/1000 = -1 and index 5 becomes
                    // -4 * -200/800 = 1.
                    var scaleX = 2f * binding.imgFrame.engine.contentWidth / binding.imgFrame.engine.containerWidth
                    val scaleY = 2f * binding.imgFrame.engine.contentHeight / binding.imgFrame.engine.containerHeight
                    val panX = binding.imgFrame.engine.panX
                    val panY = binding.imgFrame.engine.panY
                    
                    scaleX *= (panX / binding.imgFrame.engine.contentWidth)
                    // Indexes 2 and 5 are the translation entries of an android.graphics.Matrix
                    // value array; only these are replaced, and the other seven keep the engine's
                    // values.
                    this[2] = scaleX
                    this[5] = -scaleY * (panY / binding.imgFrame.engine.contentHeight)
                    // The slot found at the tap's screen coordinates is stored on the view model,
                    // and the tap is always reported as handled.
                    viewModel.setDetectedSlotId(viewModel.arEngine.arFreezeSlotFindAt(
                        this,
                        e.rawX,
                        e.rawY,
                        binding.imgFrame.engine.contentWidth,
                        binding.imgFrame.engine.contentHeight
                    ))
                }
            }
            return true
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            // This callback fires for the down, move and up events of the second tap; checking
            // ACTION_UP zooms once per double tap, and a null event or a zoom already at max
            // changes nothing.
            val currentZoom = binding.imgFrame.zoom
            val maxZoom = binding.imgFrame.getMaxZoom()
            // Each double tap raises zoom by 15%, capped at maxZoom: 3.9 with max 4 gives 4 rather than
            // 4.485.
            if (e?.actionMasked == MotionEvent.ACTION_UP && currentZoom < maxZoom) {
                binding.imgFrame.zoomTo(min(1.15f * currentZoom, maxZoom), true)
            }
            return true
        }
    }

    private inner class ListenerImageContainerGlobalLayout :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs on every layout pass and lifts the zoom to at least 1, so 0.8 becomes 1 and 2.5
            // stays 2.5; an IllegalStateException from the view is printed and ignored.
            try {
                binding.imgFrame.realZoomTo(
                    max(binding.imgFrame.realZoom, 1f),
                    true
                )
            } catch (ex: java.lang.IllegalStateException) {
                ex.printStackTrace()
            }
        }
    }

    private inner class ListenerViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Only the three buttons navigate; any other clicked id shows a toast.
            when (v.id) {
                R.id.btn_freeze ->
                    findNavController().navigate(ArFreezeFragmentDirections.actionFreezeToFragViewerGallery())
                R.id.btn_video ->
                    findNavController().navigate(ArFreezeFragmentDirections.actionFreezeToFragPlayerVideo())
                R.id.btn_pdf ->
                    findNavController().navigate(ArFreezeFragmentDirections.actionFreezeToFragViewerPdf())
                else ->
                    Toast.makeText(v.context, "Non handled yet", Toast.LENGTH_LONG).show()
            }
        }
    }

    private inner class ObserverSlotItems : Observer<Slot?> {
        override fun onChanged(t: Slot?) {
            // A null slot passes null to the adapter.
            adapterSubComponent.updateData(t?.comps)
        }
    }

    inner class ListenerItemSubComponentViewClick : View.OnClickListener {
        override fun onClick(v: View) {
            // Items carry their SubComp as a tag under xt_ar_tag_item. A SubComp becomes the
            // selected one and opens the gallery, while anything else, null included, shows a
            // dismiss-only dialog styled by the theme's dialog attribute.
            when (val tag = v.getTag(R.id.xt_ar_tag_item)) {
                is SubComp -> {
                    viewModel.setSelectedSubComp(tag)
                    findNavController().navigate(ArFreezeFragmentDirections.actionFreezeToFragViewerGallery())
                }
                else -> {
                    AlertDialog.Builder(
                        requireContext(), 
                        requireContext().getCustomStyleResId(
                            R.styleable.Theme_XtAr,
                            R.styleable.Theme_XtAr_themeDialog
                        )
                    ).setTitle("Unrecognized data").setMessage("Chosen data cannot be recognized")
                        .setPositiveButton(R.string.action_cta_ok) { dialog, _ ->
                            dialog.dismiss()
                        }.show()
                }
            }
        }
    }
}
