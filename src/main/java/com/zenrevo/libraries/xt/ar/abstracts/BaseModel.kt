package com.zenrevo.libraries.xt.ar.abstracts

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.io.Serializable

/**
 * Extend this class to make your class observable
 */
abstract class BaseModel : Observable, Serializable {
    /**
     * Listeners are kept out of the serialized form. Subclasses notify changes through pcr.
     */
    @Transient
    protected val pcr = PropertyChangeRegistry()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        pcr.add(callback)

    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        pcr.remove(callback)
    }

}
