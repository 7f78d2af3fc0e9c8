/*
 * Immutable data holder for a tournament; betBefore, translations and sortOrder are nullable, the
 * rest required.
 */
package com.meldalor.line.commons.network.datasource.dto

data class TournamentDTO(
        val id: Int,
        val name: String,
        val skId: Int,
        val skName: String,
        val betBefore: Long?,
        val time: Long,
        val translations: List<String>?,
        val sortOrder: String?,
        val rootEventsCount: Int
)
