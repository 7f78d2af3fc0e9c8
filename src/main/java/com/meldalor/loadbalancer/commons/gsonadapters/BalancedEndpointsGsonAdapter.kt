/*
 * Converts BalancedEndpoints to and from a JSON object with three keys: the server name as a
 * string, the path-to-service map and the load table. The map and the table are written and read
 * through the Gson context, so any adapters the Gson instance holds for their types do that work.
 * The random generator and logger are never written; the deserializer puts its own instances into
 * every object it builds, so all restored objects share them.
 */
package com.meldalor.loadbalancer.commons.gsonadapters

import com.meldalor.loadbalancer.commons.data.BalancedEndpoints
import com.meldalor.loadbalancer.commons.data.LoadTable
import com.meldalor.loadbalancer.commons.logger.LoadBalanceLogger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Random

class BalancedEndpointsGsonAdapter {

    companion object {

        private const val PROP_SERVER_NAME = "serverName"
        private const val PROP_SERVICE_NAME_BY_PATH = "serviceNameByPath"
        private const val PROP_LOAD_TABLE = "loadTable"
    }

    class Serializer : JsonSerializer<BalancedEndpoints> {

        override fun serialize(src: BalancedEndpoints, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                addProperty(PROP_SERVER_NAME, src.serverName)
                add(PROP_SERVICE_NAME_BY_PATH, context.serialize(src.serviceNameByPath))
                add(PROP_LOAD_TABLE, context.serialize(src.loadTable))
            }
        }
    }

    class Deserializer(
            val randomGenerator: Random,
            val logger: LoadBalanceLogger) : JsonDeserializer<BalancedEndpoints> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BalancedEndpoints {

            // A missing serverName key makes get return null, so asString throws. A JSON element
            // that is not an object already fails at asJsonObject.
            with(json.asJsonObject) {
                // The TypeToken keeps the String, String type arguments that erasure would drop,
                // so a JSON object such as {"/a": "svcA"} comes back as a Map<String, String>.
                return BalancedEndpoints(
                        serverName = get(PROP_SERVER_NAME).asString,
                        serviceNameByPath = context.deserialize(
                                get(PROP_SERVICE_NAME_BY_PATH), object : TypeToken<Map<String, String>>() {}.type
                        ),
                        loadTable = context.deserialize(get(PROP_LOAD_TABLE), LoadTable::class.java),
                        randomGenerator = randomGenerator,
                        logger = logger
                )
            }
        }
    }
}
