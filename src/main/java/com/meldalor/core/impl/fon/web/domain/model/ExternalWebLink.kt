/*
 * Holds a finished external link URL together with its localization texts, keyed by key.
 */
package com.meldalor.core.impl.fon.web.domain.model

data class ExternalWebLink(
        val url: String,
        val localization: Map<String, String>
)
