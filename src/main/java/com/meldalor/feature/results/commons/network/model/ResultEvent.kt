package com.meldalor.feature.results.commons.network.model

/**
 * An event of the results, in its tournament; a sub event (a period, an extra market) names its
 * event as parentId. startTime is in seconds.
 */
data class ResultEvent(
    val id: Long = 0,
    val tournamentId: Long = 0,
    val parentId: Long? = null,
    val name: String = "",
    val startTime: Long = 0,
    val score: String? = null,
    val comment: String? = null,
    val status: Status? = null,
) {
    enum class Status {
        ACTIVE,
        FINISHED,
        CANCELLED,
        ABANDONED
    }
}
