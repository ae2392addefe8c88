/*
 * Converts Slot values to and from JSON objects for Gson. Its own scalar fields are handled here,
 * and nested SubComp, Vec and Rgba values are handed to the context. Reading builds a map of
 * sub-components keyed by each one's name, and writing emits that map's values as an array. A JSON
 * null reads as a null Slot, and a null Slot writes as JSON null.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.Rgba
import com.zenrevo.libraries.xt.ar.models.Slot
import com.zenrevo.libraries.xt.ar.models.SubComp
import com.zenrevo.libraries.xt.ar.models.Vec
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

internal object SlotTypeAdapter : JsonDeserializer<Slot?>, JsonSerializer<Slot?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Slot? {
        // Stays null for JSON null input; any other non-object element, such as an array or a
        // number, is rejected below.
        var slot: Slot? = null
        if (!json.isJsonNull) {
            if (json.isJsonObject) {
                slot = Slot()
                val jsonObject: JsonObject = json.asJsonObject
                slot.accessory = GsonHelper.getValueStringFromObject(jsonObject, KEY_ACCESSORY)
                // A sorted map orders comps by name, so input [{name:"b"},{name:"a"}] is later
                // written back as a, then b. When a name repeats, only the last element read is
                // kept.
                slot.comps = sortedMapOf()
                val subCompElements: JsonArray? = GsonHelper.getValueArrayFromObject(jsonObject, KEY_COMPS, null)
                subCompElements?.forEach { element ->
                    context.deserialize<SubComp>(element, SubComp::class.java).also {
                        // Array elements that the context turns into null are skipped rather than
                        // stored.
                        if (it != null) {
                            slot.comps!![it.name!!] = it
                        }
                    }
                }
                slot.classId = GsonHelper.getValueStringFromObject(jsonObject, KEY_CLASS_ID)
                slot.layer = GsonHelper.getValueIntFromObject(jsonObject, KEY_LAYER)
                // Nested values are read only when their key is present; an absent key leaves
                // whatever the new Slot already holds.
                if (jsonObject.has(KEY_SIZE)) {
                    slot.size = context.deserialize(jsonObject.get(KEY_SIZE), Vec::class.java)
                }
                if (jsonObject.has(KEY_POSITION)) {
                    slot.position = context.deserialize(jsonObject.get(KEY_POSITION), Vec::class.java)
                }
                if (jsonObject.has(KEY_RGBA)) {
                    slot.rgba = context.deserialize(jsonObject.get(KEY_RGBA), Rgba::class.java)
                }
            } else {
                throw JsonParseException("Expected null or object")
            }
        }
        return slot
    }

    override fun serialize(
        src: Slot?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()
        src?.let { slot ->
            jsonObject.addProperty(KEY_ACCESSORY, slot.accessory)

            // A null comps map becomes an explicit JSON null, not an empty array, and the key is
            // still written.
            val comps = slot.comps?.let { comps ->
                val subComps = JsonArray()
                comps.entries.forEach { entry ->
                    subComps.add(context.serialize(entry.value, SubComp::class.java))
                }
                subComps
            } ?: JsonNull.INSTANCE

            jsonObject.add(KEY_COMPS, comps)

            // A null classId is written as an explicit JSON null, so the key appears in every
            // object written for a non-null Slot.
            slot.classId?.also {
                jsonObject.addProperty(KEY_CLASS_ID, it)
            } ?: jsonObject.add(KEY_CLASS_ID, JsonNull.INSTANCE)
            jsonObject.addProperty(KEY_LAYER, slot.layer)
            // The context writes a null size, position or rgba as JSON null, so these keys are
            // present even when unset.
            jsonObject.add(KEY_SIZE, context.serialize(slot.size, Vec::class.java))
            jsonObject.add(KEY_POSITION, context.serialize(slot.position, Vec::class.java))
            jsonObject.add(KEY_RGBA, context.serialize(slot.rgba, Rgba::class.java))
        } ?: return JsonNull.INSTANCE

        return jsonObject
    }

    /**
     * These keys are shared by both directions, so renaming one changes the JSON format that
     * earlier output was written in.
     */
    private const val KEY_ACCESSORY = "accessory"
    private const val KEY_COMPS = "comps"
    private const val KEY_CLASS_ID = "classId"
    private const val KEY_LAYER = "layer"
    private const val KEY_SIZE = "size"
    private const val KEY_POSITION = "position"
    private const val KEY_RGBA = "rgba"
}
