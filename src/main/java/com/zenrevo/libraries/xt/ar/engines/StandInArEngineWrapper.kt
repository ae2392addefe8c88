package com.zenrevo.libraries.xt.ar.engines

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper
import java.io.File

/**
 * Plain stand-in for the Vuforia engine (VuforiaArEngineWrapper and its native libVuforia_ABB),
 * used when that native library is absent. It sees no camera and recognizes nothing by itself:
 * initialization always succeeds, rendering draws nothing, and components are detected only when
 * someone calls updateDetectedComponent. Slot picks (touch or frozen frame) answer slotIdAt.
 */
class StandInArEngineWrapper : ArEngineWrapper() {

    companion object {
        /**
         * How long after arInit the success is reported (the native engine first starts its
         * camera and loads the data set).
         */
        const val INIT_DELAY_MS = 500L
    }

    /**
     * The slot id any point of the scene maps to; null means no slot there.
     */
    var slotIdAt: String? = null

    override fun arInit(activity: Activity, resourceFolder: String, target: Int) {
        // Like the native engine, success is reported after arInit has returned, not from inside it.
        Handler(Looper.getMainLooper()).postDelayed({ arInitSuccess() }, INIT_DELAY_MS)
    }

    override fun loadJSONFromFileSystem(filename: String): Boolean = File(filename).isFile

    override fun arStart(): Boolean = true

    override fun arStop() {}

    override fun arPause() {}

    override fun arResume() {}

    override fun arRelease() {}

    override fun renderingInit() {}

    override fun renderingConfigure(width: Int, height: Int, orientation: Int): Boolean = true

    override fun renderFrame(): Boolean = true

    override fun renderingRelease() {}

    override fun setArRenderingLayer(layer: Int) {}

    override fun arSlotFindAt(x: Float, y: Float) {
        slotIdAt?.let { updateDetectedSlot(it) }
    }

    override fun arFreezeSlotFindAt(matrix: FloatArray, x: Float, y: Float, width: Float, height: Float): String? = slotIdAt

    override fun arFreeze(currentFreezeState: Boolean, freeze: Boolean) {
        arEngineFreezed.set(freeze)
        // The frame is "copied" at once, so the UI takes its PixelCopy of the surface.
        if (freeze) {
            updateFreezeCopyDone()
        }
    }

    override fun arDetachDetectedComponent() {}

    override fun cameraAutoFocusPerform() {}

    override fun cameraAutoFocusRestore() {}
}
