/*
 * Turns JSON into the AR model classes through one shared Gson instance that has a custom adapter
 * for each model class, and reads typed optional values out of a JsonObject. The three fromJson
 * overloads take a string, a file or a stream and all hand off to that instance. Every getValue
 * helper follows the same rule: a missing key gives the default, an explicit JSON null gives null,
 * and a node of the wrong kind throws JsonParseException. Calling init only forces the object to
 * load, so the Gson build happens at a moment the caller picks.
 */
package com.zenrevo.libraries.xt.ar.utils

import com.zenrevo.libraries.xt.ar.gson.converters.ArDefinitionContainerTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.ComponentTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.RgbaTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.SlotTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.SubCompTypeAdapter
import com.zenrevo.libraries.xt.ar.gson.converters.VecTypeAdapter
import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.models.Vec
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type

object GsonHelper {
    /**
     * A Class cannot express List<String?>, so this TypeToken supplies the full generic type
     * wherever Gson needs it.
     */
    val TYPE_LIST_STRING: Type = object : TypeToken<List<String?>?>() {}.type!!

    /**
     * Built once, the first time the object is accessed; each adapter is registered for exactly
     * one model class.
     */
    private val GSON = GsonBuilder()
        .registerTypeAdapter(ArDefinitionContainer::class.java, ArDefinitionContainerTypeAdapter)
        .registerTypeAdapter(Component::class.java, ComponentTypeAdapter)
        .registerTypeAdapter(Rgba::class.java, RgbaTypeAdapter)
        .registerTypeAdapter(Slot::class.java, SlotTypeAdapter)
        .registerTypeAdapter(SubComp::class.java, SubCompTypeAdapter)
        .registerTypeAdapter(Vec::class.java, VecTypeAdapter)
        .create()

    /**
     * Calling this initializes the object, which builds the Gson instance with all type adapters.
     */
    fun init(): Unit {}

    /**
     * convert the json string into java object.
     */
    fun <T> fromJson(jsonContent: String, type: Class<T>): T {
        return GSON.fromJson(jsonContent, type)
    }

    fun <T> fromJson(src: File, type: Class<T>): T {
        // Closing the reader through use also closes the FileInputStream, even when parsing
        // throws.
        val reader = InputStreamReader(FileInputStream(src))
        return reader.use { r ->
            GSON.fromJson<T>(r, type)
        }
    }

    fun <T> fromJson(jsonStream: InputStream, type: Class<T>): T {
        // The caller's stream is closed here too, so it cannot be read again afterwards.
        val reader = InputStreamReader(jsonStream)
        return reader.use { r -> GSON.fromJson<T>(r, type) }
    }

    // helper for get data from JsonObject
    //a helper function the get value from JsonObject with specific type.
    fun getValueFloatFromObject(jsonObject: JsonObject, key: String, defaultValue: Float?): Float? {
        // This one has no default for defaultValue. For {"x":null} with default 1f it returns
        // null, and for {} it returns 1f.
        var out = defaultValue
        if (jsonObject.has(key)) {
            val keyNode = jsonObject[key]
            out = if (keyNode.isJsonNull) {
                null
            } else if (keyNode.isJsonPrimitive) {
                // A string primitive is parsed as a float, so "2.5" gives 2.5f, but "abc" throws
                // NumberFormatException.
                keyNode.asJsonPrimitive.asFloat
            } else {
                throw JsonParseException("Expected Float value for $key")
            }
        }
        return out
    }

    fun getValueIntFromObject(jsonObject: JsonObject, key: String, defaultValue: Int? = null): Int? {
        var out = defaultValue
        if (jsonObject.has(key)) {
            val keyNode = jsonObject[key]
            out = if (keyNode.isJsonNull) {
                null
            } else if (keyNode.isJsonPrimitive) {
                // A fractional number is truncated, so 2.7 gives 2.
                keyNode.asJsonPrimitive.asInt
            } else {
                throw JsonParseException("Expected Int value for $key")
            }
        }
        return out
    }

    fun getValueBooleanFromObject(
        jsonObject: JsonObject,
        key: String,
        defaultValue: Boolean? = null
    ): Boolean? {
        var out = defaultValue
        if (jsonObject.has(key)) {
            val keyNode = jsonObject[key]
            out = if (keyNode.isJsonNull) {
                null
            } else if (keyNode.isJsonPrimitive) {
                // A primitive that is not a boolean is parsed from its string form, so "TRUE"
                // gives true and the number 1 gives false.
                keyNode.asJsonPrimitive.asBoolean
            } else {
                throw JsonParseException("Expected boolean value for $key")
            }
        }
        return out
    }

    fun getValueStringFromObject(jsonObject: JsonObject, key: String, defaultValue: String? = null): String? {
        var out: String? = defaultValue
        if (jsonObject.has(key)) {
            val keyNode = jsonObject[key]
            out = if (keyNode.isJsonNull) {
                null
            } else if (keyNode.isJsonPrimitive) {
                // Numbers and booleans come back as their text, so 5 gives "5".
                keyNode.asJsonPrimitive.asString
            } else {
                throw JsonParseException("Expected String value for $key")
            }
        }
        return out
    }

    /**
     * get array object from JsonObject
     */
    fun getValueArrayFromObject(jsonObject: JsonObject, key: String, defaultValue: JsonArray? = null): JsonArray? {
        var out = defaultValue
        if (jsonObject.has(key)) {
            val keyNode = jsonObject[key]
            // Objects and primitives fall through to the exception. Only an array or an explicit
            // null is accepted.
            out = if (keyNode.isJsonArray) {
                keyNode.asJsonArray
            } else if (keyNode.isJsonNull) {
                null
            } else {
                throw JsonParseException("Expected JSON Array value for $key")
            }
        }
        return out
    }
}
