/*
 * Describes one component: pdf and video strings, w, h and psize values, a plane flag with its
 * colour, a code and its slots in key order. Every bindable setter saves the value and then calls
 * pcr.notifyChange with the matching BR id. As a result, bound views refresh only when a property
 * is reassigned, not when rgba or slots are edited in place. slotsLayerMap is not bindable, so
 * changes to it notify no one.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

class Component: BaseModel() {
    @get:Bindable
    var pdf: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.pdf)
        }

    @get:Bindable
    var video: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.video)
        }

    @get:Bindable
    var w: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.w)
        }

    @get:Bindable
    var h: Float = 0f
        set(value) {
            field = value
            pcr.notifyChange(this, BR.h)
        }

    @get:Bindable
    var psize: Int = 0
        set(value) {
            field = value
            pcr.notifyChange(this, BR.psize)
        }

    /**
     * The property is isPlane but its BR id is BR.plane, because data binding drops the "is"
     * prefix from Boolean getters.
     */
    @get:Bindable
    var isPlane: Boolean = false
        set(value) {
            field = value
            pcr.notifyChange(this, BR.plane)
        }

    @get:Bindable
    var rgba: Rgba? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.rgba)
        }

    @get:Bindable
    var code: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.code)
        }

    @get:Bindable
    var slots: SortedMap<String, Slot>? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.slots)
        }

    /**
     * Groups slot keys under layer numbers, kept sorted by layer; it stays null until some caller
     * assigns it.
     */
    var slotsLayerMap: SortedMap<Int, MutableList<String>>? = null

    /**
     * Returns null when rgba is unset; otherwise it returns the four-element r, g, b, a array from
     * Rgba.getColor.
     */
    fun getPlaneColor() = rgba?.getColor()
}
