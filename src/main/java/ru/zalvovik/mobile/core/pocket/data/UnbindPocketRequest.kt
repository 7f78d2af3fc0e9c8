/*
 * Serializable body posted to the unbindPocket endpoint, carrying the code of the pocket to
 * unbind.
 */
package ru.zalvovik.mobile.core.pocket.data

import kotlinx.serialization.Serializable

@Serializable
internal data class UnbindPocketRequest(
    val pocketCode: String
)
