/*
 * Pairs a superexpress id with its selected outcomes as an Int-to-Int map; SuperexpressCache
 * stores one of these.
 */
package com.meldalor.superexpress.api.domain.usecase.models

data class SuperexpressLocalInfo(
    val id: Int,
    val selectedOutcomes: Map<Int, Int>
)
