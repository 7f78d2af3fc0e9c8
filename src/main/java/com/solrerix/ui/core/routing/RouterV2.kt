/*
 * Implements IRouterV2 by handing every call to the app's IRouter.
 */
package com.solrerix.ui.core.routing

import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import javax.inject.Inject

/**
 * Hands the newer screens' navigation to the app's router.
 */
class RouterV2 @Inject constructor(
    private val router: IRouter,
) : IRouterV2 {

    override fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any?) {
        // No default config is added here; the block reaches IRouter exactly as the caller gave
        // it.
        router.openScreen(payload, config)
    }
}
