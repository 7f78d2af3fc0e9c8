/*
 * Every update and activation runs on the io dispatcher and suspends on an Rx call of the data
 * source until it answers. The update methods and activateBonus pass the answer through the
 * FallibleInstance mapper and branch on its FResult. activatePromoCode reads the raw response
 * itself. Each update writes only its own state flow, and no update reads another's list, so they
 * need no call order between them. The three flows are this class's only state.
 */
package com.solrerix.data.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UseBonusStatus
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import com.meldalor.bonuses.impl.network.IBonusesDataSourceRx
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

/**
 * The rewards on the Rx data source, kept in state flows: each update replaces its list only when
 * the request succeeds, so a failed update leaves the last list in place. A server error is the
 * update's error result; an update that cannot reach the server throws, as the data source's call does.
 */
internal class BonusesRepository @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    private val bonusesDataSourceRx: IBonusesDataSourceRx,
    private val fallibleInstanceToFResultMapper: FallibleInstanceToFResultMapper,
    private val bonusesRepositoryMapper: BonusesRepositoryMapper,
) : IBonusesRepository {

    /**
     * A state flow hands its current value to each new collector, so collectors see this empty
     * list until the first successful update. Through the interface it is only a Flow, so callers
     * there cannot set it.
     */
    override val freeBets = MutableStateFlow<List<Reward.FreeBet>>(emptyList())

    override val bonuses = MutableStateFlow<List<Reward.Bonus>>(emptyList())

    override val freeSpins = MutableStateFlow<List<Reward.FreeSpin>>(emptyList())

    override suspend fun updateFreeBets(lang: String): FResult<Unit> = withContext(dispatchersProvider.io) {
        // The mapper's Success carries the data source's payload. A failed await throws here
        // rather than reaching the when.
        val result = fallibleInstanceToFResultMapper.map(bonusesDataSourceRx.getFreeBets(lang, true).await())
        when (result) {
            is FResult.Success -> {
                // The list is replaced whole with one mapped free bet per server item, so free
                // bets missing from the new answer disappear.
                freeBets.value = result.data.freeBets.map(bonusesRepositoryMapper::mapFreeBet)
                // The result only reports success; callers read the data from freeBets.
                FResult.Success(Unit)
            }
            is FResult.Error -> result
        }
    }

    // Offers complete the bonuses; when they fail the bonuses come without them.
    override suspend fun updateBonuses(lang: String): FResult<Unit> = withContext(dispatchersProvider.io) {
        val result = fallibleInstanceToFResultMapper.map(bonusesDataSourceRx.getBonuses(lang).await())
        when (result) {
            is FResult.Success -> {
                // Offers are asked for only after the bonuses succeed. dataOrNull turns an offers
                // error result into null. An exception thrown by this await still ends the whole
                // update before bonuses are set.
                val offers = fallibleInstanceToFResultMapper
                    .map(bonusesDataSourceRx.getAvailableOffers(lang, emptyList()).await())
                    .dataOrNull
                    ?.offers
                // The mapper receives the whole bonuses payload together with the offers, which
                // may be null.
                bonuses.value = bonusesRepositoryMapper.mapBonuses(result.data, offers)
                FResult.Success(Unit)
            }
            is FResult.Error -> result
        }
    }

    override suspend fun updateFreeSpins(lang: String): FResult<Unit> = withContext(dispatchersProvider.io) {
        val result = fallibleInstanceToFResultMapper.map(bonusesDataSourceRx.getFreespins(lang).await())
        when (result) {
            is FResult.Success -> {
                // mapNotNull drops each free spin the mapper returns null for, so the list can be
                // shorter than the server's.
                freeSpins.value = result.data.freeSpins.mapNotNull(bonusesRepositoryMapper::mapFreeSpin)
                FResult.Success(Unit)
            }
            is FResult.Error -> result
        }
    }

    override suspend fun activateBonus(bonusID: String): FResult<BonusActivationInfo> =
        withContext(dispatchersProvider.io) {
            when (val result = fallibleInstanceToFResultMapper.map(bonusesDataSourceRx.useBonus(bonusID).await())) {
                is FResult.Success -> {
                    // Only IN_PROGRESS and SET_FOR_WINBACK count as activated. Every other status
                    // goes to the else branch.
                    val status = UseBonusStatus.fromJsonValue(result.data.result)
                    if (status == UseBonusStatus.IN_PROGRESS || status == UseBonusStatus.SET_FOR_WINBACK) {
                        // The promo id comes from progressState and is null when the answer has
                        // none.
                        FResult.Success(BonusActivationInfo(status, result.data.progressState?.promoId))
                    } else {
                        // A request that succeeded but carries another status still becomes an
                        // error, built from the answer's own error code and message.
                        FResult.Error(IError.ServerResponseError(result.data.errorCode, result.data.errorMessage))
                    }
                }
                is FResult.Error -> result
            }
        }

    // Error code 0 accepts the code; 22 carries the logic error code telling why it was refused.
    override suspend fun activatePromoCode(promoCode: String): FResult<Optional<UsePromoCodeResult>> =
        withContext(dispatchersProvider.io) {
            // This method does not use the mapper. The try turns every exception, including a
            // failed await, into CommonError, so unlike the updates it returns an error result
            // instead of throwing.
            try {
                val response = bonusesDataSourceRx.usePromoCode(promoCode).await()
                // A missing errorCode counts as 0. For example, 22 with a logic code the mapper
                // knows gives Success(Some(reason)). 22 with an unknown logic code gives
                // ServerResponseError(22, message). 5 gives ServerResponseError(5, message).
                when (val errorCode = response.errorCode ?: 0) {
                    0 -> FResult.Success(None)
                    LOGIC_ERROR -> bonusesRepositoryMapper.mapUsePromoCodeResult(response.logicErrorCode)
                        ?.let { FResult.Success(Some(it)) }
                        ?: FResult.Error(IError.ServerResponseError(errorCode, response.errorMessage))
                    else -> FResult.Error(IError.ServerResponseError(errorCode, response.errorMessage))
                }
            } catch (exc: Exception) {
                FResult.Error(IError.CommonError(exc))
            }
        }

    private companion object {
        const val LOGIC_ERROR = 22
    }
}
