package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

/**
 * This interface is used for simulating the similarity of all DD item classes
 * (Variable, Action, VarGroup, ActionGroup, Page) by polymorphism.
 */
interface DeviceDescriptorItem {

}
