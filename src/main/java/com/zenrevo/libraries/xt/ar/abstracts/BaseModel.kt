/*
 * Base for data-binding observables that can also be Java-serialized, with their listeners kept in
 * a transient PropertyChangeRegistry.
 */
package com.zenrevo.libraries.xt.ar.abstracts

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import java.io.ObjectInputStream
import java.io.Serializable

/**
 * Extend this class to make your class observable
 */
abstract class BaseModel : Observable, Serializable {
    @Transient
    protected var pcr = PropertyChangeRegistry()
        private set

    /**
     * Java serialization calls this private hook. Transient fields come back null, so the registry
     * is rebuilt, and listeners registered before serialization are not restored.
     */
    private fun readObject(input: ObjectInputStream) {
        input.defaultReadObject()
        pcr = PropertyChangeRegistry()
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        pcr.add(callback)

    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        pcr.remove(callback)
    }

}
