package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.ErrorMapper.Companion.toErrorModel

/** The Java handlers' name for [ErrorMapper]'s mapping of a failure to its dialog. */
internal object ErrorModelFactory {
    @JvmStatic
    fun getErrorModel(throwable: Throwable, exitFromSdk: Boolean): BehaviorError = throwable.toErrorModel(exitFromSdk)
}
