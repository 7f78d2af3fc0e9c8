package com.solrerix.domain.analytics.api

/**
 * Reports that a screen was shown.
 */
interface ISendScreenViewEventUC {
    suspend operator fun invoke(screenName: String)
}
