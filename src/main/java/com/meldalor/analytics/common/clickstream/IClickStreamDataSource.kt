/*
 * Declares the single call that posts a clickstream event for a device and emits a fallible string
 * result.
 */
package com.meldalor.analytics.common.clickstream

import com.meldalor.analytics.common.controller.internal.clickstream.ClickStreamEvent
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Single

/**
 * Content source for clickstream api.
 */
interface IClickStreamDataSource {
    fun clickStream(deviceId: String, event: ClickStreamEvent): Single<FallibleInstance<String>>
}
