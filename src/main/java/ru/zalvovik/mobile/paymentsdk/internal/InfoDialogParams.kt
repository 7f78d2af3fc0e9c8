package ru.zalvovik.mobile.paymentsdk.internal

import androidx.annotation.StringRes
import ru.zalvovik.mobile.paymentsdk.R

/**
 * An informing dialog of a payment screen: its text ([title]), its buttons and the tag its answer
 * comes back under. Shown by [ErrorDialogProvider] as a [BehaviorError] dialog.
 */
internal data class InfoDialogParams(
    val dialogAction: DialogAction,
    val title: TextResource,
    @StringRes val positiveButtonTextId: Int,
    @StringRes val negativeButtonTextId: Int,
    @StringRes val cancelButtonTextId: Int = R.string.cp_empty,
    val dialogTag: String,
)
