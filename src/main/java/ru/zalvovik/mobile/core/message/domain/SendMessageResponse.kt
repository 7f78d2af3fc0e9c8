/*
 * Reply to a sent message; remainingSeconds is null when the field is absent.
 */
package ru.zalvovik.mobile.core.message.domain

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse (val remainingSeconds: Int? = null)
