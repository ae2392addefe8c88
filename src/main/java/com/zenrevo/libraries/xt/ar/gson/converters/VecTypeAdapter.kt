/*
 * Converts Vec values to and from flat JSON objects with x, y and z number fields for Gson,
 * reading into and writing from the raw coordinate fields. A JSON null reads as null, and a null
 * Vec writes as JSON null. Any other non-object input throws JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Vec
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

internal object VecTypeAdapter : JsonDeserializer<Vec?>, JsonSerializer<Vec?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Vec? {
        var vec: Vec? = null
        if (!json.isJsonNull) {
            if (json.isJsonObject) {
                vec = Vec()
                val jsonObject: JsonObject = json.asJsonObject
                // 0f is passed as each axis's fallback value, and the result is asserted non-null
                // before it is stored in the raw field.
                vec.xRaw = GsonHelper.getValueFloatFromObject(jsonObject, KEY_X, 0f)!!
                vec.yRaw = GsonHelper.getValueFloatFromObject(jsonObject, KEY_Y, 0f)!!
                vec.zRaw = GsonHelper.getValueFloatFromObject(jsonObject, KEY_Z, 0f)!!
            } else {
                throw JsonParseException("Expected null or object")
            }
        }
        return vec
    }

    override fun serialize(
        src: Vec?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        src?.let { vec ->
            jsonObject.addProperty(KEY_X, vec.xRaw)
            jsonObject.addProperty(KEY_Y, vec.yRaw)
            jsonObject.addProperty(KEY_Z, vec.zRaw)
        } ?: return JsonNull.INSTANCE

        return jsonObject
    }

    private const val KEY_X = "x"
    private const val KEY_Y = "y"
    private const val KEY_Z = "z"
}
