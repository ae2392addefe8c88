/*
 * Stores a colour as integer red, green and blue channels plus a float alpha, and notifies
 * bindings on each change. getColor and getOpaqueColor convert the three channels with
 * toColorFloat and return arrays of four or three floats.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import com.zenrevo.libraries.xt.ar.extesions.toColorFloat

class Rgba: BaseModel() {
    //Red (int)
    @get:Bindable
    var r: Int = 0
        set(value) {
            field = value
            pcr.notifyChange(this, BR.r)
        }

    //Green (int)
    @get:Bindable
    var g: Int = 0
        set(value) {
            field = value
            pcr.notifyChange(this, BR.g)
        }

    //Blue (int)
    @get:Bindable
    var b: Int = 0
        set(value) {
            field = value
            pcr.notifyChange(this, BR.b)
        }

    //Alpha (float)
    @get:Bindable
    var a: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.a)
        }

    /**
     * Alpha goes in as stored, without toColorFloat, so callers must already supply it in the
     * range they expect.
     */
    fun getColor(): Array<Float> =
            arrayOf(r.toColorFloat(), g.toColorFloat(), b.toColorFloat(), a)

    /**
     * Leaves out alpha, giving a three-element array.
     */
    fun getOpaqueColor(): Array<Float> =
            arrayOf(r.toColorFloat(), g.toColorFloat(), b.toColorFloat())
}
