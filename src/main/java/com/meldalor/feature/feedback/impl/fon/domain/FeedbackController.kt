/*
 * Sends feedback through FeedbackDataSource and turns its FallibleInstance into a Completable:
 * success completes, and an error fails with its throwable, or with an IllegalStateException
 * describing the error data when it has none.
 */
package com.meldalor.feature.feedback.impl.fon.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.feature.feedback.api.domain.controller.IFeedbackController
import com.meldalor.feature.feedback.commons.network.FeedbackDataSource
import io.reactivex.Completable

class FeedbackController(private val dataSource: FeedbackDataSource) : IFeedbackController {

    /**
     * An empty or blank email becomes null, so an email of "  " is sent as no email at all.
     */
    override fun sendFeedback(messengerId: Int, message: String, email: String?): Completable =
        dataSource.sendFeedback(messengerId, message, email?.takeIf { it.isNotBlank() })
            .flatMapCompletable { result ->
                when (result) {
                    is FallibleInstance.Success -> Completable.complete()
                    is FallibleInstance.Error -> Completable.error(
                        result.errorData.throwableOrNull ?: IllegalStateException("Feedback refused: ${result.errorData}")
                    )
                }
            }
}
