package com.meldalor.payments.commons.domain.model

import com.meldalor.form.impl.fon.sdklegacy.model.Form
import com.meldalor.tickets.commons.network.support.data.LimitDTO
import com.solrerix.ui.core.common.vo.IStringVO

/** A withdrawal payment system as the list shows it. */
data class WithdrawalFacility(
    val id: String,
    val name: IStringVO,
    val logoUrl: String?,
    val fee: IStringVO,
    val isInactive: Boolean,
    val isSelected: Boolean,
    val isFavourite: Boolean,
    val form: Form?,
    val limits: List<LimitDTO>?,
    val isClickable: Boolean,
    val splitTitle: SplitTitle?,
)
