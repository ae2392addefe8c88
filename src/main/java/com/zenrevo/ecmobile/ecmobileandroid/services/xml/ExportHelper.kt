/*
 * Writes parts of an XML export through an XmlPull XmlSerializer, with every helper in the
 * companion object working on a serializer the caller already opened. Nesting is drawn by hand:
 * each depth level is four spaces of text and each element ends with a newline, so pages sit at
 * depth 1, groups at 2, variables at 3, their fields at 4 and labels at 5. Start and end helpers
 * only open or close a tag, so callers must pair them in page, group, variable order.
 * Single-element writers such as addName print an IOException, while the tag-pair helpers and
 * addValue let it reach the caller.
 */
package com.zenrevo.ecmobile.ecmobileandroid.services.xml

import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.RegType
import com.zenrevo.ecmobile.ecmobileandroid.models.entities.xml.Variable
import java.io.IOException
import org.xmlpull.v1.XmlSerializer

class ExportHelper
{
    companion object
    {

        // Writes count units of four spaces each, so 3 gives twelve spaces, and zero or a negative
        // count writes nothing. A failing unit is printed and the remaining units are still tried.
        fun addSpaces(serializer: XmlSerializer, count: Int) {
            for (i in 0 until count) {
                try {
                    serializer.text("    ")
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // Writes no indentation of its own, so the element starts wherever the serializer
        // currently is. As in the other single-element writers, an IOException is printed and not
        // rethrown, so the caller carries on.
        fun addDeviceID(serializer: XmlSerializer, deviceID: String) {
            try {
                serializer.startTag(null, "deviceID")
                serializer.text(deviceID)
                serializer.endTag(null, "deviceID")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        fun addProductTypeID(serializer: XmlSerializer, productTypeID: String) {
            try {
                serializer.startTag(null, "productTypeID")
                serializer.text(productTypeID)
                serializer.endTag(null, "productTypeID")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Callers add the indentation first, which lets the same element appear at depth 2 under a
        // page, 3 under a group and 4 under a variable.
        fun addName(serializer: XmlSerializer, name: String) {
            try {
                serializer.startTag(null, "name")
                serializer.text(name)
                serializer.endTag(null, "name")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Opens a page and writes its name element, leaving the page open for groups until
        // addEndTagPage closes it.
        fun addStartTagPage(serializer: XmlSerializer, pageName: String) {
            addSpaces(serializer, 1)
            serializer.startTag(null, "page")
            serializer.text("\n")
            addSpaces(serializer, 2)
            addName(serializer, pageName)
        }

        fun addEndTagPage(serializer: XmlSerializer) {
            addSpaces(serializer, 1)
            serializer.endTag(null, "page")
            serializer.text("\n")
        }

        // Opens a group inside an open page and writes its name; it stays open until
        // addEndTagVariableGroup.
        fun addStartTagVariableGroup(serializer: XmlSerializer, varGroupName: String) {
            addSpaces(serializer, 2)
            serializer.startTag(null, "variablegroup")
            serializer.text("\n")
            addSpaces(serializer, 3)
            addName(serializer, varGroupName)
        }

        fun addEndTagVariableGroup(serializer: XmlSerializer) {
            addSpaces(serializer, 2)
            serializer.endTag(null, "variablegroup")
            serializer.text("\n")
        }

        fun addVariable(serializer: XmlSerializer, variable: Variable) {
            // A variable that is hidden, has a zero or negative read or write address, or has no
            // raw value produces no output at all, so a group can end up with no variables.
            if (!variable.shouldShow || variable.readAddressStd <= 0 || variable.writeAddressStd <= 0 || variable.readRawValue == null) {
                return
            }

            //start parameter tag
            addStartTagVariable(serializer)
            // add parameter name, addresses
            val variableName = variable.name
            val variableReadAddress = variable.readAddressStd.toString()
            val variableWriteAddress = variable.writeAddressStd.toString()
            var regType = RegType.toString(variable.regType)
            // Underscores in the register type text become spaces, so a type rendered as a_b is
            // written as "a b".
            regType = regType.replace("_", " ")
            addVariableNameAddressesRegType(serializer, variableName, variableReadAddress, variableWriteAddress, regType)
            //add parameter value
            addValue(serializer, variable)

            // The id element is written only when present and comes after the value list, still
            // inside the variable element.
            if(variable.id != null)
            {
                val varID = variable.id!!
                addID(serializer, varID, 4)
            }


            addEndTagVariable(serializer)
        }

        fun addStartTagVariable(serializer: XmlSerializer) {
            addSpaces(serializer, 3)
            serializer.startTag(null, "variable")
            serializer.text("\n")
        }

        fun addEndTagVariable(serializer: XmlSerializer) {
            addSpaces(serializer, 3)
            serializer.endTag(null, "variable")
            serializer.text("\n")
        }

        fun addVariableNameAddressesRegType(serializer: XmlSerializer, name: String, readAddress: String, writeAddress: String, regType: String) {
            addSpaces(serializer, 4)
            addName(serializer, name)
            addSpaces(serializer, 4)
            addReadAddress(serializer, readAddress)
            addSpaces(serializer, 4)
            addWriteAddress(serializer, writeAddress)
            addSpaces(serializer, 4)
            addRegType(serializer, regType)
        }

        // Writes one register value as hex text, reading readRawValue as at least two bytes with
        // the high byte first. A bitfield other than -1 takes precedence over mask.
        private fun addValue(serializer: XmlSerializer, par: Variable) {
            try {
                if (par.readRawValue == null) {
                    // Jumps to the catch and is rethrown, so no mask, list or label is written for this variable.
                    throw IOException()
                }
                var value: String? = null
                // Single-bit case: emits the bit's two-byte mask, then the bit's value shifted
                // down to 0 or 1. For bitfield 3 the mask is 8, written "0008"; raw bytes 0x12
                // 0x3C give 0x123C, and-ed with 8 gives 8, shifted right by 3 gives "0001".
                if (par.bitfield != -1) {
                    addSpaces(serializer, 4)
                    serializer.startTag(null, "mask")
                    val mask = 1 shl par.bitfield

                    // Only the low 16 bits of the mask are written, high byte first.
                    val registers = byteArrayOf((mask shr 8).toByte(), (mask and 0xFF).toByte())
                    val sb = StringBuilder()
                    for (b in registers) {
                        sb.append(String.format("%02X", b))
                    }
                    serializer.text(sb.toString())
                    serializer.endTag(null, "mask")
                    serializer.text("\n")
                    // the low byte is taken unsigned so it does not overwrite the high byte
                    value = String.format("%04X", par.readRawValue!![0].toInt() shl 8 or (par.readRawValue!![1].toInt() and 0xFF) and mask shr par.bitfield)
                }
                else
                {
                    if (par.mask == -1)
                    {
                        // With no mask both bytes are printed as they stand; String.format shows a
                        // negative byte in its unsigned two-digit form, so bytes 0xFF 0x80 give
                        // "FF80".
                        value = String.format("%02X", par.readRawValue!![0]) + String.format("%02X", par.readRawValue!![1])
                    }
                    else
                    {
                        value = ""
                        // These infix operators apply left to right. toInt sign-extends the high
                        // byte, so the final and 0xFFFF removes those extra bits: bytes 0xFF 0x80
                        // form 0xFFFFFF80, and mask 0x0FF0 gives 0x0F80, written "0F80".
                        value += String.format("%04X", Integer.valueOf(par.readRawValue!![0].toInt() shl 8 or (par.readRawValue!![1].toInt() and 0xFF) and par.mask and 0xFFFF))
                    }
                }
                // Writes the value as the only label of a list at depth 4, the same layout that
                // addStartTagList, addLabelValue and addEndTagList produce when called in that
                // order.
                addSpaces(serializer, 4)
                serializer.startTag(null, "list")
                serializer.text("\n")
                addSpaces(serializer, 5)
                serializer.startTag(null, "label")
                serializer.text(value)
                serializer.endTag(null, "label")
                serializer.text("\n")
                addSpaces(serializer, 4)
                serializer.endTag(null, "list")
                serializer.text("\n")
            } catch (e: IOException) {
                throw e
            }

        }

        fun addReadAddress(serializer: XmlSerializer, address: String) {
            try {
                serializer.startTag(null, "readAddressSTD")
                serializer.text(address)
                serializer.endTag(null, "readAddressSTD")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        fun addWriteAddress(serializer: XmlSerializer, address: String) {
            try {
                serializer.startTag(null, "writeAddressSTD")
                serializer.text(address)
                serializer.endTag(null, "writeAddressSTD")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Unlike the other single-element writers, this one indents itself by the given number of
        // units.
        fun addID(serializer: XmlSerializer, id: String, spaces: Int) {
            try {
                addSpaces(serializer, spaces)
                serializer.startTag(null, "id")
                serializer.text(id)
                serializer.endTag(null, "id")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Writes a fixed "0000" check element with no indentation.
        fun addCheck(serializer: XmlSerializer) {
            try {
                serializer.startTag(null, "check")
                serializer.text("0000")
                serializer.endTag(null, "check")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        fun addRegType(serializer: XmlSerializer, regtype: String) {
            try {
                serializer.startTag(null, "reg_type")
                serializer.text(regtype)
                serializer.endTag(null, "reg_type")
                serializer.text("\n")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // These list helpers declare IOException and do not catch it, so a write failure stops the
        // caller instead of being printed.
        @Throws(IOException::class)
        fun addStartTagList(serializer: XmlSerializer) {
            addSpaces(serializer, 4)
            serializer.startTag(null, "list")
            serializer.text("\n")
        }

        @Throws(IOException::class)
        fun addEndTagList(serializer: XmlSerializer) {
            addSpaces(serializer, 4)
            serializer.endTag(null, "list")
            serializer.text("\n")
        }


        @Throws(IOException::class)
        fun addLabelValue(serializer: XmlSerializer, value: String) {
            addSpaces(serializer, 5)
            serializer.startTag(null, "label")
            serializer.text(value)
            serializer.endTag(null, "label")
            serializer.text("\n")
        }
    }
}
