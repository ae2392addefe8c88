/*
 * Holds the details of a sub-component: name, description, code pairs, pdf and video strings, an
 * image and a gallery list, with each setter notifying bindings through pcr. Only codes and video
 * carry Gson @Expose and @SerializedName. Under a Gson built with
 * excludeFieldsWithoutExposeAnnotation, only those two would be read or written. Under a default
 * Gson the annotations change nothing, since the serialized names match the property names.
 */
package com.zenrevo.libraries.xt.ar.models

import androidx.databinding.Bindable
import com.zenrevo.libraries.xt.ar.BR
import com.zenrevo.libraries.xt.ar.abstracts.BaseModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SubComp: BaseModel() {

    @get:Bindable
    var name: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.name)
        }

    @get:Bindable
    var description: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.description)
        }

    @Expose
    @SerializedName(value = "codes")
    @get:Bindable
    var codes: List<Pair<String, String>>? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.codes)
        }

    @get:Bindable
    var pdf: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.pdf)
        }

    @Expose
    @SerializedName(value = "video")
    @get:Bindable
    var video: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.video)
        }

    @get:Bindable
    var image: String? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.image)
        }

    /**
     * Assigning a new list notifies observers; editing the list in place does not.
     */
    @get:Bindable
    var gallery: List<String>? = null
        set(value) {
            field = value
            pcr.notifyChange(this, BR.gallery)
        }
}
