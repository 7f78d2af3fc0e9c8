/*
 * Success callback that ignores the handling result and opens the stored payload through
 * handler.router; LinkToUsingDefaultScreenConfig attaches it after the default screen is linked.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.BaseScreenPayload

internal class OpenPayloadOnSuccess(private val handler: IntentHandler,
                                    private val payload: BaseScreenPayload) : (UriHandleResult) -> Unit {
    override fun invoke(result: UriHandleResult) {
        handler.router.openScreen(payload)
    }
}
