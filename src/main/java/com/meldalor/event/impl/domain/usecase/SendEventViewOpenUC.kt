/*
 * Wraps one analytics click-stream event, sent when the event view opens, in a lazy Completable:
 * nothing is sent until it is subscribed, and the send runs on the subscribing thread.
 */
package com.meldalor.event.impl.domain.usecase

import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import io.reactivex.Completable
import javax.inject.Inject

class SendEventViewOpenUC @Inject constructor(
    private val analyticsController: IAnalyticsController
) : ISendEventViewOpenUC {

    override fun invoke(eventID: Int, disciplineID: Int, hasCyberSportStatistics: Boolean): Completable =
        Completable.fromAction {
            analyticsController.sendClickStreamEvent(
                "eventview_open",
                mapOf(
                    "sport_id" to disciplineID,
                    "event_id" to eventID,
                    "hasTranslationStatistics" to hasCyberSportStatistics
                )
            )
        }
}
