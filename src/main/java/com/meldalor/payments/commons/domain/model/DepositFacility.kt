/*
 * Bundles a deposit facility's identifiers, display text, fee data and boolean state flags into
 * one immutable value.
 */
package com.meldalor.payments.commons.domain.model

import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Only logoUrl, feeItems and splitTitle may be null.
 */
data class DepositFacility(
    val id: String,
    val ident: String,
    val name: IStringVO,
    val logoUrl: String?,
    val fee: IStringVO,
    val feeItems: List<FeeItem>?,
    val isInactive: Boolean,
    val isSelected: Boolean,
    val isFavourite: Boolean,
    val isClickable: Boolean,
    val splitTitle: SplitTitle?,
    val hasAmountField: Boolean,
)
