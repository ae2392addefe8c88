package com.zenrevo.ecmobile.ecmobileandroid.helpers

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.AccordionItem
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRPage
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.smr.SMRVariable
import kotlin.experimental.or

class SMRHelper {
    companion object{
        // Merges variables sharing a page address into one page by OR-ing their values and masks
        fun getPagesToWrite(variables: ArrayList<SMRVariable>?): ArrayList<SMRPage>? {
            val pages = ArrayList<SMRPage>()

            // A null list gives null, while an empty list gives an empty page list.
            if (variables == null){
                return null
            }

            variables.forEach { newSMRVariableToWrite ->

                var existsPage = false
                // Addresses in pages stay unique because a page is added only when no match was
                // found, so each variable merges into at most one page.
                pages.forEach { existingPage ->
                    if (newSMRVariableToWrite.pageAddressDec == existingPage.pageAddressDec){
                        (0..3).forEach {
                            // OR can only set bits, so a later variable never clears a bit an
                            // earlier one set at the same address; e.g. values 0x01 and 0x04 in
                            // byte 0 merge to 0x05.
                            existingPage.value[it] = ( existingPage.value[it] or newSMRVariableToWrite.valueAsPage[it] )
                            existingPage.mask[it] = ( existingPage.mask[it] or newSMRVariableToWrite.mask[it] )
                        }
                        existsPage = true
                    }
                }

                if (!existsPage){
                    // Copies into fresh arrays so later OR-merges never change this variable's own
                    // valueAsPage or mask; both need at least four bytes.
                    pages.add(SMRPage(
                            newSMRVariableToWrite.pageAddressDec,
                            ByteArray(4).let {
                                (0..3).forEach { position -> it[position] = newSMRVariableToWrite.valueAsPage[position] }
                                return@let it
                            },
                            ByteArray(4).let {
                                (0..3).forEach { position -> it[position] = newSMRVariableToWrite.mask[position] }
                                return@let it
                            }
                    ))
                }
            }
            return pages
        }

        fun hasChannelDifferenceAsSource(source: String): Boolean{
            val dataList = ArrayList<String>()
            dataList.add("Difference Ch1/Ch2")
            dataList.add("Difference Ch1/Ch3")
            dataList.add("Difference Ch2/Ch3")

            dataList.forEach {
                // Matching is exact and case-sensitive.
                if (source == it){
                    return true
                }
            }
            return false
        }

        fun convertTemperature(newItem: AccordionItem, isSourceAChannelDifference: Boolean, displayTempUnit: String): String{
            // Any unit other than the degree-Celsius string is handled as Fahrenheit.
            val isCelsius = (displayTempUnit == "\u00B0C")
            val isFahrenheit = isCelsius.not()

            when{
                // Hysteresis always takes the relative conversion, whatever the source; a null or
                // non-numeric value throws.
                newItem.title.equals("Hysteresis")-> {
                    return when {
                        isCelsius -> ConverterHelper.convertRelativeCelsiusToN(newItem.value!!.toDouble()).toString()
                        isFahrenheit -> ConverterHelper.convertRelativeFahrenheitToN(newItem.value!!.toDouble()).toString()
                        else -> ""
                    }
                }
                newItem.title.equals("Threshold")-> {
                    return when{
                        // A channel difference takes the relative conversion, like Hysteresis.
                        isSourceAChannelDifference && isCelsius -> ConverterHelper.convertRelativeCelsiusToN(newItem.value!!.toDouble()).toString()
                        isSourceAChannelDifference && isFahrenheit -> ConverterHelper.convertRelativeFahrenheitToN(newItem.value!!.toDouble()).toString()
                        isCelsius -> ConverterHelper.convertAbsCelsiusToN(newItem.value!!.toDouble()).toString()
                        isFahrenheit -> ConverterHelper.convertAbsFahrenheitToN(newItem.value!!.toDouble()).toString()
                        else -> ""
                    }
                }
                else -> {
                    // Titles other than Hysteresis and Threshold give an empty string.
                    return ""
                }
            }
        }

        fun convertTemperature(nameVariable: String, value: String, isSourceAChannelDifference: Boolean, displayTempUnit: String): String{
            return this.convertTemperature(AccordionItem(nameVariable, value), isSourceAChannelDifference, displayTempUnit)
        }

    }
}
