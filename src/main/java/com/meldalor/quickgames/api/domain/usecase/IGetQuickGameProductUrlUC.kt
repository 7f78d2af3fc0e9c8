/*
 * Asynchronously resolves a quick-game product URL from language, alias, provider, theme and an
 * optional client id.
 */
package com.meldalor.quickgames.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Single

interface IGetQuickGameProductUrlUC {
    fun invoke(lang: String, alias: String, provider: String, isDarkTheme: Boolean, clientIdOpt: Optional<Long>): Single<String>
}
