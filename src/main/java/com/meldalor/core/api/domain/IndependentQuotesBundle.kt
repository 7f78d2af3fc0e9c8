package com.meldalor.core.api.domain

import kotlin.math.abs

/**
 * Quotes of one event kind that may be combined independently with a chosen quote, and the rules
 * by which their parameters must differ from the chosen quote's.
 */
data class IndependentQuotesBundle(
    val quoteIDs: Set<Int> = emptySet(),
    val comparisonRules: Set<ParamsComparisonRule> = emptySet()
) {
    /**
     * True when some rule asks the parameters to differ and [values] and [other] have the same
     * parameter under that rule; without rules, or without both parameters, nothing is the same.
     */
    fun isSameParams(values: QuoteValues, other: QuoteValues): Boolean {
        val param1 = values.paramValue ?: return false
        val param2 = other.paramValue ?: return false
        return comparisonRules.any { rule ->
            when (rule.type) {
                ParamsComparisonRuleType.PARAM_PARAM -> param1 == param2
                ParamsComparisonRuleType.ABS_PARAM_ABS_PARAM -> abs(param1) == abs(param2)
            }
        }
    }
}
