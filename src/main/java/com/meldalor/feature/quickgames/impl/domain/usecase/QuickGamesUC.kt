/*
 * Produces a quick game lobby URL that follows the current locale, requesting it again with the
 * locale's language each time the locale stream emits.
 */
package com.meldalor.feature.quickgames.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.feature.quickgames.impl.domain.repository.IQuickGamesRepository
import com.meldalor.quickgames.api.domain.usecase.IQuickGamesUC
import io.reactivex.Observable
import javax.inject.Inject

class QuickGamesUC @Inject constructor(
        private val localeManager: ILocaleManager,
        private val quickGamesRepository: IQuickGamesRepository,
) : IQuickGamesUC {

    override fun getQuickGameUrl(alias: String): Observable<Optional<String>> {
        return localeManager.rxLocale
                .switchMapSingle { locale -> quickGamesRepository.getQuickGamesUrl(locale.language, alias) }
    }
}
