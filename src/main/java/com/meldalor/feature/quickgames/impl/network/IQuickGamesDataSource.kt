/*
 * Declares the two quick games server requests. Each takes a language and a product id and returns
 * a single RxJava response, and only the product URL request also takes a dark-theme flag.
 */
package com.meldalor.feature.quickgames.impl.network

import com.meldalor.feature.quickgames.impl.network.query.GetLobbyUrlResponse
import com.meldalor.feature.quickgames.impl.network.query.GetQuickGameProductUrlResponse
import io.reactivex.Single

interface IQuickGamesDataSource {
    fun getQuickGameProductUrl(
        lang: String,
        productId: String,
        isDarkTheme: Boolean
    ): Single<GetQuickGameProductUrlResponse>

    fun getLobbyUrl(
        lang: String,
        productId: String
    ): Single<GetLobbyUrlResponse>
}
