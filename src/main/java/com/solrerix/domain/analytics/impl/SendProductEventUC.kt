package com.solrerix.domain.analytics.impl

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import javax.inject.Inject
import timber.log.Timber

/**
 * Sends a product event to Firebase Analytics, its params as the event's bundle; debug builds also
 * log it.
 */
internal class SendProductEventUC @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val getAppConfigUC: IGetAppConfigUC,
) {

    suspend operator fun invoke(event: ProductAnalyticEvent) {
        firebaseAnalytics.logEvent(event.name, bundleOf(*event.params.toList().toTypedArray()))
        if (getAppConfigUC().isDebug) Timber.d("Product Analytics name=${event.name} params=${event.params}")
    }
}
