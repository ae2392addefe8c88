/*
 * Converts an Rgba to and from a JSON object with integer r, g and b and a float a. Each channel
 * is read with 0 passed as the default, a non-object input throws, and null maps to JSON null in
 * both directions.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.utils.GsonHelper
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal object RgbaTypeAdapter : JsonDeserializer<Rgba?>, JsonSerializer<Rgba?> {
    private const val KEY_R: String = "r"
    private const val KEY_G: String = "g"
    private const val KEY_B: String = "b"
    private const val KEY_A: String = "a"

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Rgba? = when {
        json.isJsonNull -> null
        !json.isJsonObject -> throw JsonParseException("Expected null or object")
        else -> {
            val jsonObject: JsonObject = json.asJsonObject

            Rgba().apply {
                // Alpha is read as a float while the three colour channels are read as ints.
                a = GsonHelper.getValueFloatFromObject(jsonObject, KEY_A, 0f)!!
                b = GsonHelper.getValueIntFromObject(jsonObject, KEY_B, 0)!!
                g = GsonHelper.getValueIntFromObject(jsonObject, KEY_G, 0)!!
                r = GsonHelper.getValueIntFromObject(jsonObject, KEY_R, 0)!!
            }
        }
    }

    override fun serialize(
        src: Rgba?,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement = src?.run {
        // Keys are written in a, b, g, r order; deserialize looks each one up by name, so the
        // order does not affect reading them back.
        JsonObject().apply {
            addProperty(KEY_A, a)
            addProperty(KEY_B, b)
            addProperty(KEY_G, g)
            addProperty(KEY_R, r)
        }
    } ?: JsonNull.INSTANCE
}
