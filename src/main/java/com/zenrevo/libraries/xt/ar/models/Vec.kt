/*
 * Stores three raw coordinates and exposes them divided by CONVERSION_FACTOR (100) as the bindable
 * x, y and z. Each raw setter notifies the scaled property's BR id, so bound views see x change
 * when xRaw does. Three helpers return the scaled values in different axis orders.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel

class Vec: BaseModel() {

    companion object { const val CONVERSION_FACTOR = 100 }

    var xRaw: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.x)
        }

    var yRaw: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.y)
        }

    var zRaw: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.z)
        }

    /**
     * Computed on every read, so xRaw 250 gives x 2.5.
     */
    @get:Bindable
    val x: Float
        get() = xRaw / CONVERSION_FACTOR

    @get:Bindable
    val y: Float
        get() = yRaw / CONVERSION_FACTOR

    @get:Bindable
    val z: Float
        get() = zRaw / CONVERSION_FACTOR

    fun getXzyFloat3() = Triple(x, z, y)

    fun getFloat3() = Triple(x, y, z)

    fun getZxyFloat3() = Triple(z, x, y)
}
