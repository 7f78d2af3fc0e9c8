/*
 * Creates a new Json instance on each call, configured by JsonConfigurator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.Json

internal object JsonProvider : () -> Json {
    override fun invoke(): Json {
        return Json(builderAction = JsonConfigurator)
    }
}
