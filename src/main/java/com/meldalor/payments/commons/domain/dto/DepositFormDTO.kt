package com.meldalor.payments.commons.domain.dto

import com.meldalor.form.impl.fon.sdklegacy.model.FacilityDTO
import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.solrerix.ui.core.common.vo.IStringVO

/** The root form of a deposit payment system: its form, a payment system that cannot be used now, or none known by that id. */
sealed class DepositFormDTO {

    data class Data(val facility: FacilityDTO.Item, val form: Form) : DepositFormDTO()

    data class PaymentFacilityUnavailable(val errorDescription: IStringVO?) : DepositFormDTO()

    object FormNotFound : DepositFormDTO()
}
