/*
 * Holds the repository's answer for a withdrawal root form. It is either the form with its limits,
 * web view type and fee, or one of four cases where no form is given. When code handles all of
 * them, each new subclass needs a branch there.
 */
package com.meldalor.payments.commons.domain.dto

import com.meldalor.form.impl.fon.sdklegacy.model.FeeDto
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.tickets.commons.network.support.data.LimitDTO
import com.solrerix.ui.core.common.vo.IStringVO

/** The root form of a withdrawal payment system, or why there is none. */
sealed class WithdrawalFormDTO {

    data class Data(val limits: List<LimitDTO>?, val webViewType: String?, val form: Form, val fee: FeeDto?) : WithdrawalFormDTO()

    /**
     * Keeps the withdrawal facility's id; the deposit facility id it points to may be null.
     */
    data class DepositRequired(
        val withdrawalFacilityID: String,
        val redirectDepositFacilityID: String?,
        val errorDescription: IStringVO?
    ) : WithdrawalFormDTO()

    data class PaymentFacilityUnavailable(val errorDescription: IStringVO?) : WithdrawalFormDTO()

    /**
     * Like PaymentFacilityUnavailable, carries only an optional error text.
     */
    data class LowBalance(val errorDescription: IStringVO?) : WithdrawalFormDTO()

    object FormNotFound : WithdrawalFormDTO()
}
