package com.meldalor.core.api.data

import android.content.Context
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Why something failed, as a text the user can be shown.
 */
interface IErrorData {
    /**
     * The exception behind the error, when there is one.
     */
    val throwableOrNull: Throwable?

    fun getUiDescription(): IStringVO

    fun getUiDescription(context: Context): String

    fun getMessage(context: Context): String
}
