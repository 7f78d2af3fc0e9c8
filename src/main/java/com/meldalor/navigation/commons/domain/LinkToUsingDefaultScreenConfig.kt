/*
 * Navigation step that ignores its Unit input and opens the stored payload. For an initial intent
 * it first links the default screen and opens the payload after that succeeds. Otherwise it opens
 * the payload at once.
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig

import io.reactivex.Single
import io.reactivex.SingleSource

internal class LinkToUsingDefaultScreenConfig(private val isInitialIntent: Boolean,
                                              private val handler: IntentHandler,
                                              private val chainConfig: ScreenChainConfig,
                                              private val payload: BaseScreenPayload) : (Unit) -> SingleSource<out UriHandleResult> {
    /**
     * The initial path defers opening the payload to doOnSuccess, so it runs only if the
     * default-screen step succeeds. The other branch calls openScreen during invoke, before anyone
     * subscribes, and then reports Ok unconditionally.
     */
    override fun invoke(unit: Unit): Single<out UriHandleResult> =
            if (isInitialIntent) handler.linkToDefaultScreen(openIfNotSet = true,
                    chainConfig = chainConfig,
                    openMainDelay = true
            ).doOnSuccess(OpenPayloadOnSuccess(handler, payload))
            else handler.router.openScreen(payload).let { Single.just<UriHandleResult>(UriHandleResult.Ok) }
}
