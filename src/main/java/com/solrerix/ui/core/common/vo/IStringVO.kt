package com.solrerix.ui.core.common.vo

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * A text for the screen that is resolved only when shown, with the context at hand.
 */
interface IStringVO : Serializable {

    operator fun get(context: Context): String

    companion object {

        val EMPTY: IStringVO = Plain("")

        /** A text given as it is. */
        fun Plain(value: String): IStringVO = PlainString(value)

        /** A string resource, formatted with [args] when there are any. */
        fun Resource(@StringRes resId: Int, vararg args: Any?): IStringVO = ResourceString(resId, args.toList())

        /** A plurals resource: [pluralIndex] picks the form, [arg] fills it in. */
        fun QuantityResource(@PluralsRes id: Int, pluralIndex: Int, arg: Any): IStringVO =
            QuantityResourceString(id, pluralIndex, arg)

        /** A text computed when shown. */
        fun Callback(onInvoke: (Context) -> String): IStringVO = CallbackString(onInvoke)
    }

    private data class PlainString(val value: String) : IStringVO {
        override fun get(context: Context): String = value
    }

    private data class ResourceString(val resId: Int, val args: List<Any?>) : IStringVO {
        override fun get(context: Context): String =
            if (args.isEmpty()) {
                context.getString(resId)
            } else {
                context.getString(resId, *args.map { if (it is IStringVO) it.get(context) else it }.toTypedArray())
            }
    }

    private data class QuantityResourceString(val id: Int, val pluralIndex: Int, val arg: Any) : IStringVO {
        override fun get(context: Context): String =
            context.resources.getQuantityString(id, pluralIndex, arg)
    }

    private class CallbackString(val onInvoke: (Context) -> String) : IStringVO {
        override fun get(context: Context): String = onInvoke(context)
    }
}

/** An empty text. */
fun emptyStringVO(): IStringVO = IStringVO.EMPTY
