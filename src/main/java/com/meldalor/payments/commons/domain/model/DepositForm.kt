/*
 * Represents a deposit form as one of three cases: form data, no form found, or an unavailable
 * facility with optional error text.
 */
package com.meldalor.payments.commons.domain.model

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form

sealed class DepositForm {
    /**
     * This is a plain class, not a data class, so two instances are equal only when they are the
     * same object.
     */
    class Data(
        val facilityID: String?,
        val limits: FacilityDTO.Limits?,
        val feeItems: List<FeeItem>?,
        val webViewType: String?,
        val dto: Form,
    ) : DepositForm()

    object FormNotFound : DepositForm()
    data class PaymentFacilityUnavailable(val errorDescription: IStringVO?) : DepositForm()
}
