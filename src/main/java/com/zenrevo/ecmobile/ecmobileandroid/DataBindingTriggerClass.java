/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

public class DataBindingTriggerClass {
}
