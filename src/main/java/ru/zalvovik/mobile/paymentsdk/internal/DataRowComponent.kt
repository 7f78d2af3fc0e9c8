/*
 * Shows a rounded check icon at the right of a data row when checked, and removes it otherwise.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.appcompat.content.res.AppCompatResources
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.R

internal fun CpDataRowComponent.setCheckedIcon(isChecked: Boolean) {
    iconRight =
        if (isChecked) AppCompatResources.getDrawable(context, R.drawable.cp_ic_check_rounded) else null
}
