package com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.BonusDetailsState
import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.mapper.FResultToErrorStateMapper
import com.meldalor.bonuses.impl.ui.utils.BonusToVOMapper
import javax.inject.Inject

/**
 * The bonus details dialog's states. The bonus is shown as the bonus dialog shows it
 * ([BonusToVOMapper]), its picture's address made full on the config's static host.
 */
class BonusDetailsMapper @Inject constructor(
    private val timerMapper: TimerMapper,
    private val fResultToErrorStateMapper: FResultToErrorStateMapper,
    private val imageUrlFormatter: IImageUrlFormatter,
) {

    fun mapLoadingState(): BonusDetailsState = BonusDetailsState.Loading

    fun mapBonus(reward: Reward.Bonus, isActivationAvailable: Boolean, appConfig: AppConfig): BonusDetailsState {
        val imgUrl = reward.imgUrl?.let { imageUrlFormatter.format(appConfig.staticUrl, it)?.fullUrl }
        return BonusDetailsState.Content(BonusToVOMapper(timerMapper).map(reward.copy(imgUrl = imgUrl), isActivationAvailable))
    }

    /** A bonus that cannot be found or opened. */
    fun mapErrorState(): BonusDetailsState =
        BonusDetailsState.Error(fResultToErrorStateMapper.mapErrorState(IError.ServerResponseError(null, null)))

    fun mapErrorState(result: FResult.Error): BonusDetailsState =
        BonusDetailsState.Error(fResultToErrorStateMapper.mapErrorState(result.data))
}
