/*
 * Immutable value pairing two required, non-null strings: alias and urlAlias.
 */
package com.meldalor.navigation.commons.domain.model

data class DeepLinkData(
    val alias: String,
    val urlAlias: String
)
