/*
 * Holds what one chip shows: a title, a layout and an optional icon resource, plus any Parcelable
 * payload.
 */
package com.meldalor.core.commons.data.chip

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.solrerix.ui.core.common.vo.IStringVO

data class ChipItem<T>(
    val title: IStringVO,
    @LayoutRes val layoutRes: Int,
    val payload: T,
    @DrawableRes
    val iconRes: Int? = null
) where T : Parcelable
