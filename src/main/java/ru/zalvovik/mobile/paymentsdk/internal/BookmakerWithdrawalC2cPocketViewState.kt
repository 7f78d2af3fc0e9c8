/*
 * Immutable state for one pocket row in a list: isFirst and isLast mark the row's position, and
 * isChecked marks the selected pocket.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal data class BookmakerWithdrawalC2cPocketViewState(
    val isFirst: Boolean,
    val isLast: Boolean,
    val pocketName: String,
    val isChecked: Boolean,
    val pocket: Pocket
) {
    /**
     * Replaces the generated data-class toString with a fixed label that lists all five fields.
     */
    override fun toString(): String =
        "SbpPocketViewState(isFirst=$isFirst, isLast=$isLast, pocketName=$pocketName, isChecked=$isChecked, pocket=$pocket)"
}
