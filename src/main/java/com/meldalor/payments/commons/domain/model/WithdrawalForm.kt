/*
 * Offers the same five cases as WithdrawalFormDTO. Only Data differs: it holds the fee as a list
 * of FeeItem in place of the server's FeeDto.
 */
package com.meldalor.payments.commons.domain.model

import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.tickets.commons.network.support.data.LimitDTO
import com.solrerix.ui.core.common.vo.IStringVO

/** The withdrawal form of the selected payment system, or why it cannot be filled. */
sealed class WithdrawalForm {

    /**
     * The form field is named dto here but form in WithdrawalFormDTO.Data.
     */
    data class Data(val limits: List<LimitDTO>?, val webViewType: String?, val dto: Form, val feeItems: List<FeeItem>?) : WithdrawalForm()

    data class DepositRequired(
        val withdrawalFacilityID: String,
        val redirectDepositFacilityID: String?,
        val errorDescription: IStringVO?
    ) : WithdrawalForm()

    data class PaymentFacilityUnavailable(val errorDescription: IStringVO?) : WithdrawalForm()

    data class LowBalance(val errorDescription: IStringVO?) : WithdrawalForm()

    object FormNotFound : WithdrawalForm()
}
