/*
 * Picks where a quick game product's URL comes from, based on its provider. Lottery products go
 * through the lottery use case and all others through the quick games repository, so each path
 * uses only part of the invoke arguments.
 */
package com.meldalor.feature.quickgames.impl.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.meldalor.feature.quickgames.impl.domain.repository.IQuickGamesRepository
import com.meldalor.lottery.api.domain.usecase.ILotteryUC
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGameProductUrlUC
import io.reactivex.Single
import javax.inject.Inject

class GetQuickGameProductUrlUC @Inject constructor(
        private val quickGamesRepository: IQuickGamesRepository,
        private val lotteryUC: ILotteryUC
) : IGetQuickGameProductUrlUC {

    override fun invoke(
            lang: String,
            alias: String,
            provider: String,
            isDarkTheme: Boolean,
            clientIdOpt: Optional<Long>,
    ): Single<String> {
        // Lottery products take their URL from the lottery use case instead of the quick games service
        return if (provider == LOTTERY_PROVIDER) {
            // Only the first value of the lottery stream is taken, with None as the fallback if
            // the stream completes without emitting, and it is then unwrapped to the contained
            // URL.
            lotteryUC.getLotteryQuickGamesUrl(clientIdOpt, lang)
                    .first(None)
                    .map { it.toNullable() }
        } else {
            // alias and isDarkTheme are used only on this path, and clientIdOpt is ignored here.
            quickGamesRepository.getQuickGameProductUrl(lang, alias, isDarkTheme)
        }
    }

    companion object {
        private const val LOTTERY_PROVIDER = "5"
    }
}
