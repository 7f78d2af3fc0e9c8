package com.meldalor.navigation.commons.domain

import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import io.reactivex.Single

/** The link steps' (`LinkTo*`) form of the handler's link: a screen anyone may open, as the root when [handIntentToMainScreen]. */
internal fun IntentHandler.linkTo(
    isInitialIntent: Boolean,
    handIntentToMainScreen: Boolean = false,
    payload: BaseScreenPayload,
    chainConfig: ScreenChainConfig?,
    screenPolicy: OverrideSameScreenPolicy? = null,
): Single<UriHandleResult> = linkTo(
    initialIntent = isInitialIntent,
    targetIsRootScreen = handIntentToMainScreen,
    screenAvailability = IntentHandler.Availability.ALWAYS,
    payload = payload,
    chainConfig = chainConfig,
    screenPolicy = screenPolicy,
)

/** The link steps' form of the default screen: opened when none is set yet ([openIfNotSet]); the handler opens it at once. */
internal fun IntentHandler.linkToDefaultScreen(
    openIfNotSet: Boolean,
    chainConfig: ScreenChainConfig?,
    openMainDelay: Boolean,
): Single<UriHandleResult> = linkToDefaultScreen(isInitialIntent = openIfNotSet, chainConfig = chainConfig, forceToOpenTop = false)
