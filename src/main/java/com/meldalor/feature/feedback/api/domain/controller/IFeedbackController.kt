package com.meldalor.feature.feedback.api.domain.controller

import io.reactivex.Completable

interface IFeedbackController {
    /**
     * Sends [message] to the company through the messenger [messengerId], with [email] for the answer
     * (blank or null: none). Completes once the server has taken it; fails with the server's refusal.
     */
    fun sendFeedback(messengerId: Int, message: String, email: String?): Completable
}
