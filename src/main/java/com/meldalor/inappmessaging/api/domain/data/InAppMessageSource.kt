package com.meldalor.inappmessaging.api.domain.data

/**
 * Where a message comes from: the server's message feed, or the app itself.
 */
enum class InAppMessageSource {
    INTERNAL,
    EXTERNAL
}
