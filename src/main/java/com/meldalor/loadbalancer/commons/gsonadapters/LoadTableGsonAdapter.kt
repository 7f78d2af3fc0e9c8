/*
 * Stores a LoadTable as a JSON object with one key, holding a map from command-group strings to
 * lists of items. Serialization reads the map through getDataByCommandGroup, and deserialization
 * rebuilds the table with LoadTable.restore, so neither side touches the table's fields directly.
 */
package com.meldalor.loadbalancer.commons.gsonadapters

import com.meldalor.loadbalancer.commons.data.LoadTable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class LoadTableGsonAdapter {

    companion object {

        private const val PROP_DATA_BY_COMMAND_GROUP = "dataByCommandGroup"
    }

    class Serializer : JsonSerializer<LoadTable> {

        override fun serialize(src: LoadTable, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                add(PROP_DATA_BY_COMMAND_GROUP, context.serialize(src.getDataByCommandGroup()))
            }
        }
    }

    class Deserializer : JsonDeserializer<LoadTable> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoadTable {

            return with(json.asJsonObject) {
                // The TypeToken carries both the String keys and the List<LoadTable.Item> values,
                // so each item goes through the Gson adapter for LoadTable.Item and does not
                // become a plain map.
                LoadTable.restore(context.deserialize(get(PROP_DATA_BY_COMMAND_GROUP), object : TypeToken<Map<String, List<LoadTable.Item>>>() {}.type))
            }
        }
    }
}
