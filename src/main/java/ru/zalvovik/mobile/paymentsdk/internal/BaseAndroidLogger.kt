/*
 * Implements each Logger level by passing the tag, the evaluated message and the optional
 * throwable to the matching android.util.Log call. setLevel has an empty body here, so this class
 * does no level filtering of its own.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.util.Log

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

internal abstract class BaseAndroidLogger : Logger {
    /**
     * The message lambda runs on every call, before Log decides whether to print anything.
     */
    override fun error(tag: String, thrown: Throwable?, message: () -> String) {
        Log.e(tag, message(), thrown)
    }

    override fun verbose(tag: String, thrown: Throwable?, message: () -> String) {
        Log.v(tag, message(), thrown)
    }

    override fun info(tag: String, thrown: Throwable?, message: () -> String) {
        Log.i(tag, message(), thrown)
    }

    override fun debug(tag: String, thrown: Throwable?, message: () -> String) {
        Log.d(tag, message(), thrown)
    }

    override fun warning(tag: String, thrown: Throwable?, message: () -> String) {
        Log.w(tag, message(), thrown)
    }

    override fun wtf(tag: String, thrown: Throwable?, message: () -> String) {
        Log.wtf(tag, message(), thrown)
    }

    override fun setLevel(logLevel: LogLevel) {
    }
}
