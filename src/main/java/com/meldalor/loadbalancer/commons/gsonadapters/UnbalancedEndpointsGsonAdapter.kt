/*
 * Converts UnbalancedEndpoints to and from a JSON object holding its server name and URLs. The
 * random generator is not stored. The deserializer passes the generator it was built with to every
 * object it creates, as the third constructor argument.
 */
package com.meldalor.loadbalancer.commons.gsonadapters

import com.meldalor.loadbalancer.commons.data.UnbalancedEndpoints
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Random

class UnbalancedEndpointsGsonAdapter {

    companion object {

        private const val PROP_SERVER_NAME = "serverName"
        private const val PROP_URLS = "urls"
    }

    class Serializer : JsonSerializer<UnbalancedEndpoints> {

        override fun serialize(src: UnbalancedEndpoints, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                addProperty(PROP_SERVER_NAME, src.serverName)
                add(PROP_URLS, context.serialize(src.urls))
            }
        }
    }

    class Deserializer(val randomGenerator: Random) : JsonDeserializer<UnbalancedEndpoints> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): UnbalancedEndpoints {

            return with(json.asJsonObject) {
                // The URLs come back as a Set<String>, so a JSON array such as ["a", "a", "b"]
                // yields two entries. The TypeToken keeps the String element type that erasure
                // would otherwise lose.
                UnbalancedEndpoints(
                        get(PROP_SERVER_NAME).asString,
                        context.deserialize(get(PROP_URLS), object : TypeToken<Set<String>>() {}.type),
                        randomGenerator
                )
            }
        }
    }
}
