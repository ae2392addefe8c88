/*
 * Converts an ArDefinitionContainer to and from a JSON object holding version, cloud and a
 * components array. Reading fills a code-sorted map, handing each array element to the Gson
 * context as a Component. Writing walks that map and emits its values back as an array, so output
 * order follows the codes. A null container maps to JSON null and back.
 */
package com.zenrevo.libraries.xt.ar.gson.converters

import com.zenrevo.libraries.xt.ar.models.ArDefinitionContainer
import com.zenrevo.libraries.xt.ar.models.Component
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

internal object ArDefinitionContainerTypeAdapter :
    JsonDeserializer<ArDefinitionContainer?>,
    JsonSerializer<ArDefinitionContainer?> {
    private const val KEY_CLOUD: String = "cloud"
    private const val KEY_COMPONENTS: String = "components"
    private const val KEY_VERSION: String = "version"

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ArDefinitionContainer? {
        return when {
            json.isJsonNull -> null
            // Any non-null value that is not an object, such as an array or a string, is rejected.
            !json.isJsonObject -> throw JsonParseException("Expected null or object")
            else -> {
                val jsonObject = json.asJsonObject

                ArDefinitionContainer().apply {
                    // The elvis fallbacks give version -1 and cloud false whenever the helper
                    // returns null.
                    version = GsonHelper.getValueIntFromObject(jsonObject, KEY_VERSION, -1) ?: -1
                    cloud = GsonHelper.getValueBooleanFromObject(jsonObject, KEY_CLOUD, false) ?: false

                    // Set before reading the array so the map is non-null even when the components
                    // key is missing.
                    components = sortedMapOf()

                    GsonHelper.getValueArrayFromObject(jsonObject, KEY_COMPONENTS, null)?.let { jsonArray ->
                        jsonArray.map {
                            context.deserialize<Component>(it, Component::class.java)
                        }.forEach {
                            // Elements deserialized to null are skipped, a component without a
                            // code throws, and a repeated code keeps the last one read.
                            it?.let { component ->
                                components!![component.code!!] = component
                            }
                        }
                    }
                }
            }
        }
    }

    override fun serialize(
        src: ArDefinitionContainer?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return src?.run {
            val jsonObject = JsonObject()

            jsonObject.addProperty(KEY_VERSION, version)
            jsonObject.addProperty(KEY_CLOUD, cloud)

            jsonObject.add(
                KEY_COMPONENTS, components?.let { componentsTemp ->
                    JsonArray().apply {
                        componentsTemp.forEach {
                            this.add(context.serialize(it.value, Component::class.java))
                        }
                    }
                } ?: JsonNull.INSTANCE
            )

            jsonObject
        } ?: JsonNull.INSTANCE
    }
}
