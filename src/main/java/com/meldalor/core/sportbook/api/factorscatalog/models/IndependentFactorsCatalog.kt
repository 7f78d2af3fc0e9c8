package com.meldalor.core.sportbook.api.factorscatalog.models

/**
 * Pairs of market groups whose quotes may be combined in one bet although they belong to the
 * same event; md5 names the catalog version.
 */
data class IndependentFactorsCatalog(
    val independentFactors: List<IndependentFactor>,
    val md5: String?,
)
