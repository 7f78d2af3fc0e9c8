package com.meldalor.core.sportbook.api.factorscatalog.models

import com.meldalor.core.api.domain.ParamsComparisonRuleType

/**
 * Two groups of quotes independent of each other, for every discipline or the listed ones; the
 * rule says how their parameters must differ when they must.
 */
data class IndependentFactor(
    val forAllDisciplines: Boolean,
    val disciplineIDs: List<Int>?,
    val group1: IndependentFactorsGroup,
    val group2: IndependentFactorsGroup,
    val paramsMustDiffer: Boolean,
    val paramsComparisonRule: ParamsComparisonRuleType?,
)
