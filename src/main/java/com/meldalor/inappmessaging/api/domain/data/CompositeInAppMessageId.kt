package com.meldalor.inappmessaging.api.domain.data

/**
 * A message id is unique only within its source, so both make up the key.
 */
data class CompositeInAppMessageId(
    val source: InAppMessageSource,
    val id: String
)
