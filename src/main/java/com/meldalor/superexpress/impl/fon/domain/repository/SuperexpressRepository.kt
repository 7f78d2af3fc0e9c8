package com.meldalor.superexpress.impl.fon.domain.repository

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.commons.domain.controller.BetPlaceTransformer
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.betting.impl.fon.R
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressGame
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressLocalInfo
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressPercent
import com.meldalor.superexpress.impl.fon.domain.cache.ISuperexpressCache
import com.meldalor.superexpress.impl.fon.network.ISuperexpressDataSource
import com.meldalor.superexpress.impl.fon.network.dto.TotoGameDTO
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class SuperexpressRepository @Inject constructor(
        private val dataSource: ISuperexpressDataSource,
        private val cache: ISuperexpressCache,
        private val localeManager: ILocaleManager,
        private val appFeatures: IAppFeatures
) : ISuperexpressRepository {

    override fun getSuperexpress(lang: String): Single<FallibleInstance<SuperexpressData>> {
        return dataSource.getToto(lang)
                .mapInstance { response ->
                    response.games
                            .mapIndexed(::toDomain)
                            .let { games ->
                                SuperexpressData(
                                        id = response.totoId,
                                        endTimeInMillis = response.ended.secondsToMillis(),
                                        currencyId = response.currencyId,
                                        jackpot = response.jackpot,
                                        poolSum = response.poolSum,
                                        minVarBet = response.minVarBet,
                                        maxBet = response.maxBet,
                                        games = games
                                )
                            }
                            .asFallibleInstance()
                }
    }

    override fun place(coupon: Coupon): Flowable<BetPlaceStatus> {
        return dataSource.place(coupon)
                .map { message ->
                    val errorMessage = if (appFeatures.useBettingTermsV2) {
                        IStringVO.Resource(R.string.err_bet_result_unknown_2)
                    } else {
                        IStringVO.Resource(R.string.err_bet_result_unknown)
                    }
                    BetPlaceTransformer(localeManager, coupon, errorMessage).transform(message)
                }
                .startWith(BetPlaceStatus.Begin(coupon))
    }

    override fun writeSuperexpressInfo(info: SuperexpressLocalInfo): Completable {
        return cache.writeSuperexpressInfo(info)
    }

    override fun readSuperexpressInfo(superexpressID: Int): Single<Optional<SuperexpressLocalInfo>> {
        return cache.readSuperexpressInfo(superexpressID)
    }

    // ------- private

    private fun toDomain(index: Int, dto: TotoGameDTO): SuperexpressGame {
        return SuperexpressGame(
                id = index,
                name = dto.name,
                startTimeInMillis = dto.startTime.secondsToMillis(),
                sportId = dto.sportId,
                sportTournament = dto.tournamentName,
                team1 = dto.team1,
                team2 = dto.team2,
                percentFon = SuperexpressPercent(
                        win1 = dto.odds.win1,
                        draw = dto.odds.draw,
                        win2 = dto.odds.win2
                ),
                percentPool = SuperexpressPercent(
                        win1 = dto.pool.win1,
                        draw = dto.pool.draw,
                        win2 = dto.pool.win2
                )
        )
    }

    /**
     * Plain multiplication, so 1 becomes 1000.
     */
    private fun Long.secondsToMillis(): Long = this * 1000
}
