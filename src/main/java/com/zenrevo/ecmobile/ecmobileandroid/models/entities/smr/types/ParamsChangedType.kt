/*
 * Turns a parameters-changed flag code into its name: 0 is no_new_data, 1 is new_data_written, and
 * any other code is "UNKNOWN". There is no reverse lookup.
 */
package com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.types

class ParamsChangedType {

    enum class ParamsChangedTypeEnum(val value: String) {
        no_new_data("no_new_data"),
        new_data_written("new_data_written")
    }

    companion object {

        fun toString(value: Int): String {
            return when (value) {
                ParamsChangedTypeEnum.no_new_data.ordinal -> ParamsChangedTypeEnum.no_new_data.value
                ParamsChangedTypeEnum.new_data_written.ordinal -> ParamsChangedTypeEnum.new_data_written.value
                else -> "UNKNOWN"
            }
        }
    }
}
