/*
 * Declares where payload classes register their default screen config and where that config is
 * looked up.
 */
package com.meldalor.navigation.commons.screen.manager

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import kotlin.reflect.KClass

/**
 * The payload class → default screen config table.
 */
interface IScreenConfigManager {
    /**
     * The config is passed as a factory, so each lookup can build a fresh ScreenConfig.
     */
    fun <P : BaseScreenPayload> registerDefaultScreenConfig(payloadClass: KClass<P>, config: () -> ScreenConfig)
    fun getDefaultScreenConfig(payload: BaseScreenPayload): ScreenConfig
}
