/*
 * Callable use case that takes event and discipline IDs plus a cyber-sport statistics flag, and
 * returns a Completable.
 */
package com.meldalor.event.api.domain.usecase

import io.reactivex.Completable

interface ISendEventViewOpenUC {

    operator fun invoke(
        eventID: Int,
        disciplineID: Int,
        hasCyberSportStatistics: Boolean,
    ): Completable
}
