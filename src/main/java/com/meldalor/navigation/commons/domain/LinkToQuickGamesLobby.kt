/*
 * Opens the native quick-games lobby once the product list is known. It targets the requested
 * alias only when a product with that alias exists, and otherwise targets "lobby".
 */
package com.meldalor.navigation.commons.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.quickgames.api.domain.usecase.models.QuickGameProduct
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload

import io.reactivex.SingleSource

internal class LinkToQuickGamesLobby(
    private val quickGameAlias: String?,
    private val handler: IntentHandler,
    private val isInitialIntent: Boolean,
    private val chainConfig: ScreenChainConfig
) : (FallibleInstance<List<QuickGameProduct>>) -> SingleSource<out UriHandleResult> {
    override fun invoke(products: FallibleInstance<List<QuickGameProduct>>): SingleSource<out UriHandleResult> {
        // Example: with alias "x" present in the list, the target is "x". If the list lacks "x",
        // the instance has no value, or the alias is null and no product matches, the target is
        // "lobby".
        val targetAlias = products.getInstanceOrNull()?.find { it.alias == quickGameAlias }?.let { quickGameAlias }
                ?: "lobby"

        return handler.linkTo(isInitialIntent,
                             payload = QuickGamesNativeLobbyPayload(targetAlias),
                             chainConfig = chainConfig
        )
    }
}
