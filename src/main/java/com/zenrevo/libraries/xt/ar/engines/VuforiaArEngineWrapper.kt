/*
 * Each override is an external function, so the AR engine's work runs in native code reached
 * through JNI, and this Kotlin class keeps no state of its own. A native library providing these
 * symbols must be loaded before any of them is called, otherwise the call throws
 * UnsatisfiedLinkError.
 */
package com.zenrevo.libraries.xt.ar.engines

import android.app.Activity

import com.zenrevo.libraries.xt.ar.abstracts.ArEngineWrapper

class VuforiaArEngineWrapper: ArEngineWrapper() {

    /**
     * Takes a matrix plus a rectangle given by position and size, and may return null, so callers
     * must handle a missing result.
     */
    override external fun arFreezeSlotFindAt(matrix: FloatArray, x: Float, y: Float, width: Float, height: Float): String?

    override external fun cameraAutoFocusPerform()

    override external fun cameraAutoFocusRestore()

    override external fun arDetachDetectedComponent()

    override external fun arFreeze(currentFreezeState: Boolean, freeze: Boolean)

    override external fun setArRenderingLayer(layer: Int)

    override external fun arSlotFindAt(x: Float, y: Float)

    override external fun loadJSONFromFileSystem(filename: String): Boolean

    override external fun renderingConfigure(width: Int, height: Int, orientation: Int): Boolean

    override external fun renderingInit()

    override external fun arResume()

    override external fun renderingRelease()

    override external fun arRelease()

    override external fun renderFrame(): Boolean

    override external fun arPause()

    override external fun arStop()

    override external fun arStart(): Boolean

    override external fun arInit(activity: Activity, resourceFolder: String, target: Int)
}
