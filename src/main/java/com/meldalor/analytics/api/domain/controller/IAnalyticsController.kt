package com.meldalor.analytics.api.domain.controller

import android.net.Uri
import com.solrerix.core.common.data.Optional
import com.meldalor.analytics.api.domain.AnalyticsInitBundle
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.ProductUserProperty
import io.reactivex.Single

/**
 * Product events and user properties go through the typed factories in the domain classes, while
 * clickstream events take a free-form name with any values. analyticsId and advertInfo wrap their
 * value in Optional, so callers must handle the empty case.
 */
interface IAnalyticsController {

    /**
     * Initializes analytics with the given bundle.
     *
     * The second parameter is a callback that will be called with a deeplink
     * returned to the application.
     */
    fun initialize(initBundle: AnalyticsInitBundle, analyticsControllerCallback: (Uri) -> Unit)

    /**
     * This method is used to notify analytics controller that application
     * is resumed.
     */
    fun notifyOnResume()

    /**
     * This method is used to notify analytics controller that application
     * is paused.
     */
    fun notifyOnPause()

    /**
     * This method is used to notify analytics controller that the given uri
     * was opened by the application.
     */
    fun notifyOnUriOpen(uri: Uri)

    /**
     * Returns a single that emits analytics id.
     */
    val analyticsId: Single<Optional<String>>


    /**
     * Returns a single that emits advert info.
     */
    val advertInfo: Single<Optional<String>>

    /**
     * Sends product analytic event.
     */
    fun sendProductEvent(event: ProductAnalyticEvent)

    /**
     * Sets product analytic user property to user.
     */
    fun setUserProperty(userProperty: ProductUserProperty)

    /**
     * Sends analytics event to clickstream api.
     */
    fun sendClickStreamEvent(name: String, params: Map<String, Any?> = mapOf())
}
