/*
 * Converts SubComp values to and from JSON objects for Gson. Reading copies the text fields and
 * percent-decodes the image, pdf, video and gallery strings with Android's Uri.decode. It also
 * flattens the codes array of objects into an ordered list of key/value pairs. Writing emits the
 * stored strings as they are and spreads each pair into its own one-entry object. A JSON null
 * reads as null, and any other non-object throws JsonParseException.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import android.net.Uri
import com.zenrevo.libraries.xt.ar.models.SubComp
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

internal object SubCompTypeAdapter : JsonDeserializer<SubComp?>, JsonSerializer<SubComp?> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): SubComp? {
        var subComp: SubComp? = null
        if (!json.isJsonNull) {
            if (json.isJsonObject) {
                subComp = SubComp()
                val jsonObject = json.asJsonObject
                subComp.name = GsonHelper.getValueStringFromObject(jsonObject, KEY_NAME)
                subComp.description = GsonHelper.getValueStringFromObject(jsonObject, KEY_DESCRIPTION)
                // Decoding turns "my%20file.pdf" into "my file.pdf"; serialize writes the decoded
                // form back without encoding it again.
                subComp.image = GsonHelper.getValueStringFromObject(jsonObject, KEY_IMAGE)?.let {
                    Uri.decode(it)
                }
                subComp.pdf = GsonHelper.getValueStringFromObject(jsonObject, KEY_PDF)?.let {
                    Uri.decode(it)
                }
                subComp.video = GsonHelper.getValueStringFromObject(jsonObject, KEY_VIDEO)?.let {
                    Uri.decode(it)
                }

                // The gallery is read through the context as a list of strings, then decoded item
                // by item into a new mutable list. An absent key leaves the gallery as the new
                // SubComp set it.
                if (jsonObject.has(KEY_GALLERY)) {
                    subComp.gallery = context.deserialize<List<String>?>(
                        jsonObject.get(KEY_GALLERY),
                        GsonHelper.TYPE_LIST_STRING
                    )
                        ?.mapTo(mutableListOf<String>()) { Uri.decode(it) }
                }

                GsonHelper.getValueArrayFromObject(jsonObject, KEY_CODES, null)?.let {
                    val codeList = mutableListOf<Pair<String, String>>()
                    // Elements that are not objects are skipped, and each entry of an object
                    // becomes one pair, so [{"a":"1","b":"2"},{"c":"3"}] yields (a,1), (b,2),
                    // (c,3) in that order.
                    it.forEach { codesObject ->
                        if (codesObject.isJsonObject) {
                            codesObject.asJsonObject.entrySet().forEach { entry ->
                                val key = entry.key
                                // A value that is a nested object makes asString throw, which
                                // aborts the whole read.
                                val value = entry.value.asString
                                codeList.add(Pair(key, value))
                            }
                        }
                    }
                    subComp.codes = codeList
                }

            } else {
                throw JsonParseException("Expected null or object")
            }
        }
        return subComp
    }

    override fun serialize(
        src: SubComp?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonObject = JsonObject()

        src?.let { subComp ->
            jsonObject.addProperty(KEY_NAME, subComp.name)
            jsonObject.addProperty(KEY_DESCRIPTION, subComp.description)
            jsonObject.addProperty(KEY_IMAGE, subComp.image)
            jsonObject.addProperty(KEY_PDF, subComp.pdf)
            jsonObject.addProperty(KEY_VIDEO, subComp.video)

            // A null gallery is written as an explicit JSON null, so the key stays present.
            jsonObject.add(
                KEY_GALLERY,
                subComp.gallery?.let {
                    context.serialize(it, GsonHelper.TYPE_LIST_STRING)
                } ?: JsonNull.INSTANCE
            )

            subComp.codes?.let { codes ->
                val codesArray = JsonArray()
                // Each pair gets its own one-entry object, so the example above is written as
                // [{"a":"1"},{"b":"2"},{"c":"3"}]. Pairs that share a key stay in separate objects
                // instead of overwriting each other.
                codes.forEach { (key, value) ->
                    val codeObject = JsonObject()
                    codeObject.addProperty(key, value)
                    codesArray.add(codeObject)
                }
                jsonObject.add(KEY_CODES, codesArray)
            }
        } ?: return JsonNull.INSTANCE

        return jsonObject
    }

    /**
     * These key names are used by both deserialize and serialize, so a change here alters the
     * format in both directions at once.
     */
    private const val KEY_NAME = "name"
    private const val KEY_DESCRIPTION = "description"
    private const val KEY_IMAGE = "image"
    private const val KEY_PDF = "pdf"
    private const val KEY_VIDEO = "video"
    private const val KEY_GALLERY = "gallery"
    private const val KEY_CODES = "codes"
}
