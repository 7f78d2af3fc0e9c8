/*
 * Writes a single LoadTable.Item as a flat JSON object with six keys: URL, ping, state, rating,
 * server name and exclusion flag, and reads it back. Only state, a CommandGroupState, goes through
 * the Gson context; the other five are primitives. Reading builds the item from its four
 * constructor values and then assigns rating and isExcluded, which the constructor does not take.
 */
package com.meldalor.loadbalancer.commons.gsonadapters

import com.meldalor.loadbalancer.commons.data.CommandGroupState
import com.meldalor.loadbalancer.commons.data.LoadTable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LoadTableItemGsonAdapter {

    companion object {

        private const val PROP_URL = "url"
        private const val PROP_PING = "ping"
        private const val PROP_STATE = "state"
        private const val PROP_RATING = "rating"
        private const val PROP_SERVER_NAME = "serverName"
        private const val PROP_IS_EXLCUDED = "isExcluded"
    }

    class Serializer : JsonSerializer<LoadTable.Item> {

        override fun serialize(src: LoadTable.Item, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                addProperty(PROP_URL, src.url)
                addProperty(PROP_PING, src.ping)
                add(PROP_STATE, context.serialize(src.state))
                addProperty(PROP_RATING, src.rating)
                addProperty(PROP_SERVER_NAME, src.serverName)
                addProperty(PROP_IS_EXLCUDED, src.isExcluded)
            }
        }
    }

    class Deserializer : JsonDeserializer<LoadTable.Item> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoadTable.Item {

            // Each primitive key must be present: a missing one makes get return null, and the
            // asString, asLong, asFloat or asBoolean call then throws.
            return with(json.asJsonObject) {
                val sourceUrl = get(PROP_URL).asString
                val sourceServerName = get(PROP_SERVER_NAME).asString
                // Numbers are narrowed to the item's types: a ping of 120 is read as Long 120 and
                // a rating of 0.75 as Float 0.75.
                val ping = get(PROP_PING).asLong
                val state = context.deserialize<CommandGroupState>(get(PROP_STATE), CommandGroupState::class.java)
                val rating = get(PROP_RATING).asFloat
                val isExcluded = get(PROP_IS_EXLCUDED).asBoolean

                // The constructor takes serverName, url, ping, state, which is not the order the
                // keys are read in.
                LoadTable.Item(sourceServerName, sourceUrl, ping, state).apply {
                    this@apply.rating = rating
                    this@apply.isExcluded = isExcluded
                }
            }
        }
    }
}
