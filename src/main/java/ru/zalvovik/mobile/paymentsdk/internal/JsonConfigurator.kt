/*
 * Sets a Json builder to skip unknown keys when decoding and to write default property values when
 * encoding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurator : Function1<JsonBuilder, Unit> {

    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.encodeDefaults = true
    }
}
