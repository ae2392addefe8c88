/*
 * Converts a Component to and from a JSON object of code, media paths, size values, colour, plane
 * flag and a slots array. Reading fills slots into an accessory-sorted map and then derives
 * slotsLayerMap from it, so that map matches the slots just read. Writing emits every field except
 * slotsLayerMap, which is rebuilt on the next read. Nested Rgba and Slot values go through the
 * Gson context, and a null component maps to JSON null.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import android.net.Uri

import com.zenrevo.libraries.xt.ar.models.Component
import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.utils.GsonHelper
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal object ComponentTypeAdapter :
    JsonDeserializer<Component?>,
    JsonSerializer<Component?> {
    private const val KEY_CODE: String = "code"
    private const val KEY_PDF: String = "pdf"
    private const val KEY_VIDEO: String = "video"
    private const val KEY_W: String = "w"
    private const val KEY_H: String = "h"
    private const val KEY_PSIZE: String = "psize"
    private const val KEY_RGBA: String = "rgba"
    private const val KEY_PLANE: String = "plane"
    private const val KEY_SLOTS: String = "slots"

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Component? {
        return when {
            json.isJsonNull -> null
            !json.isJsonObject -> throw JsonParseException("Expected null or object")
            else -> {
                val jsonObject: JsonObject = json.asJsonObject

                Component().apply {
                    code = GsonHelper.getValueStringFromObject(jsonObject, KEY_CODE)
                    // Percent-escapes are decoded, so "a%20b.pdf" becomes "a b.pdf"; an absent
                    // value leaves the field null.
                    pdf = GsonHelper.getValueStringFromObject(jsonObject, KEY_PDF)?.let { Uri.decode(it) }
                    video = GsonHelper.getValueStringFromObject(jsonObject, KEY_VIDEO)?.let { Uri.decode(it) }
                    w = GsonHelper.getValueFloatFromObject(jsonObject, KEY_W, 0f)!!
                    h = GsonHelper.getValueFloatFromObject(jsonObject, KEY_H, 0f)!!
                    psize = GsonHelper.getValueIntFromObject(jsonObject, KEY_PSIZE, 0)!!
                    isPlane = GsonHelper.getValueBooleanFromObject(jsonObject, KEY_PLANE, false)!!

                    // Without the key, rgba keeps the value Component starts with; with it, the
                    // context's result is assigned even if that is null.
                    if (jsonObject.has(KEY_RGBA)) {
                        rgba = context.deserialize<Rgba?>(jsonObject.get(KEY_RGBA), Rgba::class.java)
                    }

                    slots = sortedMapOf()

                    GsonHelper.getValueArrayFromObject(jsonObject, KEY_SLOTS, null)?.let { jsonArray ->
                        jsonArray.map {
                            context.deserialize<Slot>(it, Slot::class.java)
                        }.forEach { slot ->
                            slot?.let {
                                // Null elements are skipped, a slot without an accessory throws,
                                // and a repeated accessory keeps the last slot read.
                                slots!![it.accessory!!] = it
                            }
                        }
                    }

                    slotsLayerMap = sortedMapOf()

                    // Group slot accessories by their layer
                    slots?.forEach {
                        // Every slot needs a layer, or this throws. Because slots iterate in
                        // accessory order, slots A on layer 1, B on layer 0 and C on layer 1 give
                        // {0: [B], 1: [A, C]}.
                        val layer = it.value.layer!!

                        if (!slotsLayerMap!!.containsKey(layer)) {
                            slotsLayerMap!![layer] = mutableListOf()
                        }

                        slotsLayerMap!![layer]!!.add(it.key)
                    }
                }
            }
        }
    }

    override fun serialize(
        src: Component?,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        return src?.run {
            val jsonObject = JsonObject()

            // Gson's addProperty writes a null string as JSON null, so a missing code, pdf or
            // video is still present in the output as null.
            jsonObject.addProperty(KEY_CODE, code)
            jsonObject.addProperty(KEY_PDF, pdf)
            jsonObject.addProperty(KEY_VIDEO, video)
            jsonObject.addProperty(KEY_W, w)
            jsonObject.addProperty(KEY_H, h)
            jsonObject.addProperty(KEY_PSIZE, psize)
            jsonObject.addProperty(KEY_PLANE, isPlane)

            // A null rgba is serialized by the context as JSON null rather than being left out.
            jsonObject.add(KEY_RGBA, context.serialize(rgba, Rgba::class.java))

            jsonObject.add(
                KEY_SLOTS, slots?.let { slotsTemp ->
                    JsonArray().apply {
                        slotsTemp.forEach {
                            this.add(context.serialize(it.value, Slot::class.java))
                        }
                    }
                } ?: JsonNull.INSTANCE
            )

            jsonObject
        } ?: JsonNull.INSTANCE
    }
}
