/*
 * Holds the top-level AR definition: a version, a cloud flag and components keyed by string in
 * sorted order. Each setter stores the value and then notifies data-binding observers through pcr
 * with the matching BR id.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import java.util.SortedMap

class ArDefinitionContainer : BaseModel() {
    /**
     * Starts at -1 until a value is assigned.
     */
    @get:Bindable
    var version: Int = -1
        set(value) {
            field = value
            pcr.notifyChange(this, BR.version)
        }

    @get:Bindable
    var cloud: Boolean = false
        set(value) {
            field = value
            pcr.notifyChange(this, BR.cloud)
        }

    /**
     * Assigning a new map notifies observers; adding or removing entries inside the existing map
     * does not.
     */
    @get:Bindable
    var components: SortedMap<String, Component>? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.components)
        }
}
