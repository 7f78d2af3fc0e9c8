package com.meldalor.core.api.domain

/**
 * How the parameters of two independent quotes are compared when they must differ: the parameter
 * of one against the parameter of the other, or the parameters' absolute values.
 */
enum class ParamsComparisonRuleType(val value: String) {
    PARAM_PARAM("paramParam"),
    ABS_PARAM_ABS_PARAM("absParamAbsParam");

    companion object {
        fun fromValue(value: String?): ParamsComparisonRuleType? = values().firstOrNull { it.value == value }
    }
}
