package com.meldalor.core.api.domain

/** A rule that the parameters of two independent quotes must differ, tagged with the group of the quote it came from. */
data class ParamsComparisonRule(
    val type: ParamsComparisonRuleType,
    val group: IndependentGroup
)
