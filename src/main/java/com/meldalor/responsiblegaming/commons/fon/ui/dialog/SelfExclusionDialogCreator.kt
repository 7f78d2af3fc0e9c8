/*
 * Builds the content of a self-exclusion confirmation dialog. The message resource is filled with
 * the chosen period's title resource and the formatted balance. The config adds a title, a confirm
 * button that calls onConfirm and a cancel button. A balance that is not Balance.Available shows a
 * dash instead of an amount.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.dialog

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.responsiblegaming.commons.domain.SelfExclusionPeriod
import com.meldalor.responsiblegaming.commons.fon.R

/** Asks to confirm self-exclusion for [period], naming the balance that stays on the account. */
class SelfExclusionDialogCreator(
    period: SelfExclusionPeriod,
    balance: Balance,
    currencyFormatter: ICurrencyFormatter,
    onConfirm: () -> Unit,
) : SimpleMessageContentCreator(
    message = IStringVO.Resource(
        R.string.self_exclusion_confirm_message,
        IStringVO.Resource(PERIOD_TITLES.getValue(period)),
        (balance as? Balance.Available)?.let { currencyFormatter.format(it.saldo) } ?: "—",
    ),
    config = DialogContentConfig.build {
        setTitle(IStringVO.Resource(R.string.self_exclusion_enable_self_exclusion))
        // The lambda defers onConfirm until the button is pressed.
        addPrimaryButton(IStringVO.Resource(R.string.self_exclusion_action_confirm)) { onConfirm() }
        addSecondaryButton(IStringVO.Resource(R.string.action_cancel))
    },
) {
    // The companion is initialized with the class, so the map is ready when the superclass
    // constructor's arguments read it.
    private companion object {
        /**
         * Covers all six periods, so getValue finds every one.
         */
        val PERIOD_TITLES = mapOf(
            SelfExclusionPeriod.DAYS_30 to R.string.self_exclusion_period_one_month,
            SelfExclusionPeriod.DAYS_180 to R.string.self_exclusion_period_six_months,
            SelfExclusionPeriod.YEARS_1 to R.string.self_exclusion_period_one_year,
            SelfExclusionPeriod.YEARS_2 to R.string.self_exclusion_period_two_years,
            SelfExclusionPeriod.YEARS_5 to R.string.self_exclusion_period_five_years,
            SelfExclusionPeriod.INFINITELY to R.string.self_exclusion_period_permanently,
        )
    }
}
