/*
 * Declares the two URL lookups the quick games feature needs: an optional lobby URL and a product
 * URL.
 */
package com.meldalor.feature.quickgames.impl.domain.repository

import com.solrerix.core.common.data.Optional
import io.reactivex.Single

interface IQuickGamesRepository {

    fun getQuickGamesUrl(lang: String, alias: String): Single<Optional<String>>

    fun getQuickGameProductUrl(lang: String, alias: String, isDarkTheme: Boolean): Single<String>
}
