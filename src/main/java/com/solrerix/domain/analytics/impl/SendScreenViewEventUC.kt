package com.solrerix.domain.analytics.impl

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.solrerix.domain.analytics.api.ISendScreenViewEventUC
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import javax.inject.Inject
import timber.log.Timber

/**
 * Reports a shown screen to the product analytics as Firebase's screen view event, named by
 * [screenName]; debug builds also log it, as product events are logged.
 */
internal class SendScreenViewEventUC @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val getAppConfigUC: IGetAppConfigUC,
) : ISendScreenViewEventUC {

    override suspend fun invoke(screenName: String) {
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to screenName),
        )
        if (getAppConfigUC().isDebug) Timber.d("Product Analytics screen view name=$screenName")
    }
}
