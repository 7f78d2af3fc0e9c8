/*
 * Turns quick games data source responses into plain URL strings. Lobby lookup failures are
 * recovered into an empty Optional, while product lookup failures reach the caller.
 */
package com.meldalor.feature.quickgames.impl.domain.repository

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.feature.quickgames.impl.network.IQuickGamesDataSource
import io.reactivex.Single
import javax.inject.Inject

class QuickGamesRepository @Inject constructor(
        private val quickGamesDataSource: IQuickGamesDataSource
) : IQuickGamesRepository {

    override fun getQuickGamesUrl(lang: String, alias: String): Single<Optional<String>> {
        // Any error from the data source becomes None, so subscribers get an empty Optional
        // instead of a failed Single.
        return quickGamesDataSource.getLobbyUrl(lang, alias)
                .map { response -> response.url.toOptional() }
                .onErrorReturnItem(None)
    }

    override fun getQuickGameProductUrl(lang: String, alias: String, isDarkTheme: Boolean): Single<String> {
        // Unlike getQuickGamesUrl, errors here propagate to the subscriber unchanged.
        return quickGamesDataSource.getQuickGameProductUrl(lang, alias, isDarkTheme)
                .map { response -> response.url }
    }
}
