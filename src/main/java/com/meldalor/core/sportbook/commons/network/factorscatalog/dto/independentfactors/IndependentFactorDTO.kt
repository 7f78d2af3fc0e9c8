/*
 * Records of the independent factors catalog: each factor with its parent, and pairs of factor
 * groups, applying to the listed sports unless forAllSports is set.
 */
package com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors

data class FactorDTO(
    val id: String,
    val parent: String,
)

data class IndependentFactorDTO(
    val forAllSports: Boolean,
    val sports: List<String>?,
    val group1: IndependentFactorGroupDTO,
    val group2: IndependentFactorGroupDTO,
    val paramsMustDiffer: Boolean,
    val paramsComparisonRule: String?,
)

data class IndependentFactorGroupDTO(
    val eventKind: String,
    val factors: List<String>,
)
