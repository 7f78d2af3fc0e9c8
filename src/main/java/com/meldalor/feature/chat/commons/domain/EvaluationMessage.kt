package com.meldalor.feature.chat.commons.domain

/**
 * An operator's message split into its text and the rating buttons its markers asked for.
 */
data class EvaluationMessage(val text: String, val buttons: List<EvaluationButton>)
