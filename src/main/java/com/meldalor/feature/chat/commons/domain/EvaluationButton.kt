/*
 * Rating option pairing a score with an optional emoji and message.
 */
package com.meldalor.feature.chat.commons.domain

data class EvaluationButton(val score: Int, val emoji: String?, val message: String?)
