/*
 * View state for one pocket row: name, pocket, checked flag and first/last position.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

internal data class SbpPocketViewState(
    val pocketName: String,
    val isChecked: Boolean,
    val pocket: Pocket,
    val isLast: Boolean,
    val isFirst: Boolean,
)
