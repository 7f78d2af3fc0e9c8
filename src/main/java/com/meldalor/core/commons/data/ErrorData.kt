package com.meldalor.core.commons.data

import android.content.Context
import com.meldalor.core.api.data.IErrorData
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * An error answered by the server (a code, a value and a message) or an exception.
 */
sealed class ErrorData : IErrorData {

    override fun getUiDescription(context: Context): String = getUiDescription().get(context)

    override fun getMessage(context: Context): String = getUiDescription(context)

    data class Message(
        val errorCode: Int? = null,
        val errorValue: String? = null,
        val message: IStringVO? = null,
        val title: IStringVO? = null,
    ) : ErrorData() {

        constructor(message: String) : this(message = IStringVO.Plain(message))

        constructor(messageCallback: (Context) -> String) : this(message = IStringVO.Callback(messageCallback))

        val errorMessage: IStringVO?
            get() = message

        override val throwableOrNull: Throwable?
            get() = null

        /**
         * The message when there is one, otherwise the error code, otherwise "unknown error".
         */
        override fun getUiDescription(): IStringVO =
            message ?: errorCode?.let(ErrorDataConfig::describeCode) ?: ErrorDataConfig.unknown
    }

    class Exception(
        val throwable: Throwable,
        private val resolver: ((Throwable, Context) -> String?)? = null,
    ) : ErrorData() {

        override val throwableOrNull: Throwable?
            get() = throwable

        /**
         * The resolver's text when it gives one, otherwise the text for the kind of exception.
         */
        override fun getUiDescription(): IStringVO = IStringVO.Callback { context ->
            resolver?.invoke(throwable, context) ?: ErrorDataConfig.describe(throwable).get(context)
        }

        override fun toString(): String = "ErrorData.Exception(throwable=$throwable)"
    }

    companion object {
        fun fromException(
            throwable: Throwable,
            resolver: ((Throwable, Context) -> String?)? = null,
        ): ErrorData = Exception(throwable, resolver)
    }
}
