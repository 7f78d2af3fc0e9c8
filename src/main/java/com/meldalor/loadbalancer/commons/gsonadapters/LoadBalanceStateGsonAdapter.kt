/*
 * Converts a whole LoadBalanceState to and from a JSON object with three keys: the endpoints and
 * the balanced and unbalanced endpoint collections. Each value is handed to the Gson context, so
 * whatever adapters the Gson instance holds for those types handle each part. The random generator
 * and logger are not part of the JSON. The deserializer passes its own into the rebuilt state, and
 * any nested deserializer that needs them gets its own when it is constructed.
 */
package com.meldalor.loadbalancer.commons.gsonadapters

import com.meldalor.loadbalancer.commons.data.BalancedEndpoints
import com.meldalor.loadbalancer.commons.data.LoadBalanceEndpoints
import com.meldalor.loadbalancer.commons.data.LoadBalanceState
import com.meldalor.loadbalancer.commons.data.UnbalancedEndpoints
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

class LoadBalanceStateGsonAdapter {

    companion object {

        private const val PROP_ENDPOINTS = "endpoints"
        private const val PROP_BALANCED_ENDPOINTS_BY_SERVER_NAME = "balancedEndpointsByServerName"
        private const val PROP_UNBALANCED_ENDPOINTS_BY_SERVER_NAME = "unbalancedEndpointsByServerName"
    }

    class Serializer : JsonSerializer<LoadBalanceState> {

        /**
         * The keys end in ByServerName, but the values written are whatever context.serialize
         * produces for balancedEndpoints and unbalancedEndpoints, and the deserializer reads them
         * back as lists.
         */
        override fun serialize(src: LoadBalanceState, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
            return JsonObject().apply {
                add(PROP_ENDPOINTS, context.serialize(src.endpoints))
                add(PROP_BALANCED_ENDPOINTS_BY_SERVER_NAME, context.serialize(src.balancedEndpoints))
                add(PROP_UNBALANCED_ENDPOINTS_BY_SERVER_NAME, context.serialize(src.unbalancedEndpoints))
            }
        }
    }

    class Deserializer(
            val randomGenerator: Random,
            val logger: LoadBalanceLogger
    ) : JsonDeserializer<LoadBalanceState> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoadBalanceState {
            return with(json.asJsonObject) {

                // Both lists use a TypeToken so Gson knows the element type. Without it the
                // elements would come back as generic maps, not as BalancedEndpoints or
                // UnbalancedEndpoints objects. with returns the built state as the method's
                // result.
                LoadBalanceState(
                        endpoints = context.deserialize(get(PROP_ENDPOINTS), LoadBalanceEndpoints::class.java),
                        balancedEndpoints = context.deserialize(
                                get(PROP_BALANCED_ENDPOINTS_BY_SERVER_NAME), object : TypeToken<List<BalancedEndpoints>>() {}.type
                        ),
                        unbalancedEndpoints = context.deserialize(
                                get(PROP_UNBALANCED_ENDPOINTS_BY_SERVER_NAME), object : TypeToken<List<UnbalancedEndpoints>>() {}.type
                        ),
                        randomGenerator = randomGenerator,
                        logger = logger
                )
            }
        }
    }
}
