/*
 * Holds a user's phone, always required, and an optional name.
 */
package com.meldalor.feature.chat.api.domain.model

data class UsedeskUserData(
        val phone: String,
        val name: String?
)
