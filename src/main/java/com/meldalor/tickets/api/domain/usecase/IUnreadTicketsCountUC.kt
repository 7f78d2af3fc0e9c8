package com.meldalor.tickets.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Completable
import io.reactivex.Observable

/** The number of support tickets with unread answers, and a refresh of it. */
interface IUnreadTicketsCountUC {
    /** Empty while the count is unknown (signed out, tickets off). */
    val rxUnreadTicketsCount: Observable<Optional<Int>>

    fun updateUnreadTicketsCountStream(): Completable
}
