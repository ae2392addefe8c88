/*
 * Integer codes for how a variable's value is interpreted, with -1 meaning no type has been set.
 * Variable.setValueType maps type names onto these numbers with literal values, so the two must be
 * kept in step.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml

object ValueType {

    const val UNDEFINED = -1
    const val CHAR = 0
    const val DECIMAL = 1
    const val SIGNED = 2
    const val HEXADECIMAL = 3
    const val PADDING = 4
    const val UNSIGNED_NUMBER = 5
    const val SIGNED_NUMBER = 6
    const val HEXADECIMAL_NUMBER = 7
    const val BITFIELD_NUMBER = 8
    const val FLOAT_NUMBER = 9
    const val SOFTWARE_VERSION = 10
    const val RANGE = 11
    const val DATE = 12
    const val TIME = 13
    const val DATETIME = 14
    const val DATETIME2 = 15
    const val DATETIME3 = 16
    const val RANGE_STEP = 17
    const val ENUM = 18
    const val RULE = 19
    const val CUSTOM_FUNCTION = 20
    const val CUSTOM_FUNCTION_EXT = 21
    const val DEVICE_ID = 22
    const val OBISCODE = 23

}
