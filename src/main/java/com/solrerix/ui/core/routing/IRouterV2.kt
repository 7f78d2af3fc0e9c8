package com.solrerix.ui.core.routing

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig

/**
 * Opens screens by payload from the view models of the newer screens.
 */
interface IRouterV2 {

    /**
     * Opens the payload's screen with its default config. The block gets that default; when it
     * returns a ScreenConfig, that config is used instead.
     */
    fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any? = { it })
}
