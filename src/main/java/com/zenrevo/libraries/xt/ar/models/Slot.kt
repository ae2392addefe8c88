/*
 * Models one slot: a class ID, an optional layer, size and position vectors, a colour,
 * sub-components keyed in sorted order and an accessory string. Bindable setters notify pcr with
 * the matching BR id. The get helpers forward to Rgba and Vec and return null whenever the
 * underlying object is unset, so callers must handle null.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

class Slot: BaseModel() {

    @get:Bindable
    var classId: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.classId)
        }

    /**
     * Nullable, so an unset layer stays distinct from layer 0.
     */
    @get:Bindable
    var layer: Int? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.layer)
        }

    @get:Bindable
    var size: Vec? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.size)
        }

    @get:Bindable
    var position: Vec? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.position)
        }

    @get:Bindable
    var rgba: Rgba? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.rgba)
        }

    @get:Bindable
    var comps: SortedMap<String, SubComp>? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.comps)
        }

    @get:Bindable
    var accessory: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.accessory)
        }

    fun getColor() = rgba?.getColor()

    fun getOpaqueColor() = rgba?.getOpaqueColor()

    fun getFloat3Size() = size?.getFloat3()

    /**
     * Orders the scaled size as (x, z, y); a raw size of 200, 100, 50 yields (2.0, 0.5, 1.0).
     */
    fun getXzyFloat3Size() = size?.getXzyFloat3()

    /**
     * Orders the scaled size as (z, x, y), which gives (0.5, 2.0, 1.0) for the same size.
     */
    fun getZxyFloat3Size() = size?.getZxyFloat3()

    fun getFloat3Position() = position?.getFloat3()
}
