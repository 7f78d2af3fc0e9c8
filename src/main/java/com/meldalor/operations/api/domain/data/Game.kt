/*
 * Holds one game's tournament, name, start time, score and discipline id immutably; bet and result
 * may be null.
 */
package com.meldalor.operations.api.domain.data

data class Game(
        val id: Long,
        val tournament: String,
        val name: String,
        val startTime: Long,
        val bet: String?,
        val score: String,
        val result: String?,
        val disciplineId: Int
)
