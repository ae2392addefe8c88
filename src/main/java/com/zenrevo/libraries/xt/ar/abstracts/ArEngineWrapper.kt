/*
 * Holds the engine-independent state of an AR engine and leaves the engine work to subclasses
 * through the abstract ar*, rendering and camera methods. Detected component, slot and
 * subcomponent ids are cached and pushed to registered callbacks only when they change, and each
 * new callback gets the cached id at once. Engine state is a LiveData written with postValue, so
 * arEngineState may not yet show a state just posted from another thread. A scene resize raises
 * arSurfaceChanged until a consumer calls sceneUpdated, and initialization outcomes reach their
 * callbacks on the main thread through coroutines.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import android.app.Activity
import android.view.MotionEvent
import androidx.lifecycle.MutableLiveData
import com.zenrevo.libraries.xt.ar.enums.ArEngineState
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class ArEngineWrapper() {
    /**
     * Last ids passed to the update methods, starting at null.
     */
    private var detectedComponentId: String? = null
    private var detectedSlotId: String? = null
    private var detectedSubcomponentId: String? = null
    var arEngineInitializing = AtomicBoolean(false)
    var arEngineStarted = AtomicBoolean(false)
    var arEngineFreezed = AtomicBoolean(false)

    private val callbacksDetectedComponentUpdate: MutableList<DetectedComponentUpdateCallback> = ArrayList()
    private val callbacksDetectedSlotUpdate: MutableList<DetectedSlotUpdateCallback> = ArrayList()
    private val callbacksDetectedSubcomponentUpdate: MutableList<DetectedSubcomponentUpdateCallback> = ArrayList()
    private val callbacksInitialization: MutableList<InitializationCallback> = ArrayList()
    private val callbacksFreezeCopyDone: MutableList<FreezeCopyDoneCallback> = ArrayList()

    private val _arEngineState = MutableLiveData(ArEngineState.NOT_INITIALIZED)
    /**
     * The non-null assertion holds because the LiveData starts at NOT_INITIALIZED and
     * updateEngineState accepts only non-null states.
     */
    val arEngineState: ArEngineState get() = _arEngineState.value!!

    /**
     * True while the engine has to be (re)initialized: never initialized yet, or released.
     */
    val requireInitialization: Boolean
        get() = arEngineState == ArEngineState.NOT_INITIALIZED || arEngineState == ArEngineState.RELEASED

    var arSceneWidth = 0
        private set
    var arSceneHeight = 0
        private set
    var arSurfaceChanged = false
        private set

    /**
     * Replays the cached id immediately, so a late subscriber does not wait for the next change.
     * The list allows duplicates, so a callback added twice is notified twice.
     */
    fun addDetectedComponentUpdateCallback(callback: DetectedComponentUpdateCallback) {
        callbacksDetectedComponentUpdate.add(callback)
        callback.onUpdate(detectedComponentId)
    }

    fun addDetectedSlotUpdateCallback(callback: DetectedSlotUpdateCallback) {
        callbacksDetectedSlotUpdate.add(callback)
        callback.onUpdate(detectedSlotId)
    }

    fun addDetectedSubcomponentUpdateCallback(callback: DetectedSubcomponentUpdateCallback) {
        callbacksDetectedSubcomponentUpdate.add(callback)
        callback.onUpdate(detectedSubcomponentId)
    }

    /**
     * There is no replay here, so a callback added after arInitSuccess or arInitError has already
     * run does not learn the outcome.
     */
    fun addInitializationCallback(callback: InitializationCallback) {
        callbacksInitialization.add(callback)
    }

    fun addFreezeCopyDoneCallback(callback: FreezeCopyDoneCallback) {
        callbacksFreezeCopyDone.add(callback)
    }

    fun removeDetectedComponentUpdateCallback(callback: DetectedComponentUpdateCallback) {
        callbacksDetectedComponentUpdate.remove(callback)
    }

    fun removeDetectedSlotUpdateCallback(callback: DetectedSlotUpdateCallback) {
        callbacksDetectedSlotUpdate.remove(callback)
    }

    fun removeDetectedSubcomponentUpdateCallback(callback: DetectedSubcomponentUpdateCallback) {
        callbacksDetectedSubcomponentUpdate.remove(callback)
    }

    fun removeInitializationCallback(callback: InitializationCallback) {
        callbacksInitialization.remove(callback)
    }

    fun removeFreezeCopyDoneCallback(callback: FreezeCopyDoneCallback) {
        callbacksFreezeCopyDone.remove(callback)
    }

    fun updateDetectedComponent(detectedComponentId: String?) {
        // For example, updating to "A" twice notifies once, and going from "A" back to null
        // notifies with null.
        if (this.detectedComponentId != detectedComponentId) {
            this.detectedComponentId = detectedComponentId
            for (cb in callbacksDetectedComponentUpdate) {
                cb.onUpdate(this.detectedComponentId)
            }
        }
    }

    fun updateDetectedSlot(detectedSlotId: String?) {
        if (this.detectedSlotId != detectedSlotId) {
            this.detectedSlotId = detectedSlotId
            for (cb in callbacksDetectedSlotUpdate) {
                cb.onUpdate(this.detectedSlotId)
            }
        }
    }

    fun updateDetectedSubcomponent(detectedSubcomponentId: String?) {
        if (this.detectedSubcomponentId != detectedSubcomponentId) {
            this.detectedSubcomponentId = detectedSubcomponentId
            for (cb in callbacksDetectedSubcomponentUpdate) {
                cb.onUpdate(this.detectedSubcomponentId)
            }
        }
    }

    fun updateFreezeCopyDone() {
        // Unlike the detection updates, this fires on every call, with no cached value and no
        // replay to new callbacks.
        for (cb in callbacksFreezeCopyDone)
            cb.onDone()
    }

    fun updateEngineState(state: ArEngineState) {
        // postValue may be called from any thread. The state is applied later on the main thread,
        // and if several posts arrive before that runs, only the last one is kept.
        _arEngineState.postValue(state)
    }

    /**
     * The flag stays true until sceneUpdated is called, so a consumer polling arSurfaceChanged
     * sees a resize even if several arrive in between, with only the latest width and height kept.
     */
    fun updateSceneMeasures(arSceneWidth: Int, arSceneHeight: Int) {
        this.arSceneHeight = arSceneHeight
        this.arSceneWidth = arSceneWidth
        arSurfaceChanged = true
    }

    /**
     * Should be called to state that surface params (height, width) are consumed
     */
    fun sceneUpdated() {
        arSurfaceChanged = false
    }

    /**
     * A tap on the rendering surface (touch released) asks the engine for the slot at that point;
     * the engine reports it through updateDetectedSlot.
     */
    fun onSurfaceTouch(event: MotionEvent) {
        // Down and move events are ignored, so a press followed by a drag is looked up only at the
        // release point.
        if (event.action == MotionEvent.ACTION_UP) {
            arSlotFindAt(event.x, event.y)
        }
    }

    fun arInitError(message: String) {
        for (cb in callbacksInitialization)
            // Each callback gets its own main-dispatcher coroutine, so this can be called from a
            // background thread and returns before any callback runs. GlobalScope ties these
            // coroutines to no lifecycle.
            GlobalScope.launch(Dispatchers.Main) {
                cb.onError(message)
            }
    }

    fun arInitSuccess() {
        for (cb in callbacksInitialization)
            GlobalScope.launch(Dispatchers.Main) {
                cb.onSuccess()
            }
    }

    abstract fun arDetachDetectedComponent()

    abstract fun arFreeze(currentFreezeState: Boolean, freeze: Boolean)

    abstract fun arFreezeSlotFindAt(matrix: FloatArray, x: Float, y: Float, width: Float, height: Float): String?

    abstract fun arInit(activity: Activity, resourceFolder: String, target: Int)

    abstract fun arPause()

    abstract fun arRelease()

    abstract fun arResume()

    abstract fun arSlotFindAt(x: Float, y: Float)

    abstract fun arStart(): Boolean

    abstract fun arStop()

    abstract fun cameraAutoFocusPerform()

    abstract fun cameraAutoFocusRestore()

    abstract fun loadJSONFromFileSystem(filename: String): Boolean

    abstract fun renderFrame(): Boolean

    abstract fun renderingConfigure(width: Int, height: Int, orientation: Int): Boolean

    abstract fun renderingInit()

    abstract fun renderingRelease()

    abstract fun setArRenderingLayer(layer: Int)

    interface DetectedComponentUpdateCallback {
        fun onUpdate(detectedComponentId: String?)
    }

    interface DetectedSlotUpdateCallback {
        fun onUpdate(detectedSlotId: String?)
    }

    interface DetectedSubcomponentUpdateCallback {
        /**
         * The parameter is named for a slot, but the value passed is the subcomponent id from
         * updateDetectedSubcomponent.
         */
        fun onUpdate(detectedSlotId: String?)
    }

    interface InitializationCallback {
        fun onSuccess()
        fun onError(message: String)
    }

    interface FreezeCopyDoneCallback {
        fun onDone()
    }
}
