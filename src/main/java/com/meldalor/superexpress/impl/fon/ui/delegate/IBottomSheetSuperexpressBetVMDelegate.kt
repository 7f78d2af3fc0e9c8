package com.meldalor.superexpress.impl.fon.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.betting.commons.ui.vo.BetAlertVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheetState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetCarouselState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetInfoState
import java.math.BigDecimal

/**
 * The superexpress bet sheet as the screen's view model offers it: the sheet's, bet info's,
 * carousel's, input's and alert's states, and the user's actions on the picks and the stake; with
 * the sign-up action the sheet offers a signed-out user.
 */
interface IBottomSheetSuperexpressBetVMDelegate : ISignUpVMDelegate {
    val bottomSheetState: LiveData<SuperexpressBetBottomSheetState>
    val superexpressBetInfoState: LiveData<SuperexpressBetInfoState>
    val carouselState: LiveData<SuperexpressBetCarouselState>
    val inputState: LiveData<BetInputStateVO>
    val alertState: LiveData<BetAlertVO>

    fun toggleQuote(quoteID: CompositeQuoteId)
    fun selectCarouselItem(carouselItem: SuperexpressCarouselItemPayload)
    fun notifyOnStakeChange(value: BigDecimal, isRestoredFromSavedState: Boolean, isSetProgrammatically: Boolean)
    fun placeBet()
    fun acknowledgeBetResult(isSuccess: Boolean)
}
