package com.solrerix.ui.core.common.vo

import android.content.Context
import java.io.Serializable

/**
 * A styled text for the screen that is resolved only when shown.
 */
interface ICharSequenceVO : Serializable {

    fun get(context: Context): CharSequence

    class Callback(private val onInvoke: (Context) -> CharSequence) : ICharSequenceVO {
        override fun get(context: Context): CharSequence = onInvoke(context)
    }
}
