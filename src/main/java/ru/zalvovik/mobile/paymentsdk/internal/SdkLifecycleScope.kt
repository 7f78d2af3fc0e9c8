/*
 * Supplies a long-lived coroutine scope that runs on the main dispatcher and sends uncaught
 * failures to a handler that logs them. Its coroutines share one SupervisorJob, so a failing child
 * does not cancel its siblings or the scope itself.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class SdkLifecycleScope(loggerFactory: LoggerFactory) : CoroutineScopeHolder, CoroutineScope {
    /**
     * Main.immediate runs a launch at once when already on the main thread instead of posting it;
     * the scope is created once per instance and reused.
     */
    private val scope: CoroutineScope = CoroutineScope(CoroutineName("ZalvovikSdkLifecycleScope") + SupervisorJob() + Dispatchers.Main.immediate + LifecycleExceptionHandler(loggerFactory))

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private class LifecycleExceptionHandler(
        private val loggerFactory: LoggerFactory
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Reached only for exceptions no coroutine handled itself; it logs them with the failing
         * context and does not rethrow.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            loggerFactory.logger.error(TAG, exception) {
                "Uncaught fatal exception caught. context=$context"
            }
        }

        private companion object {
            const val TAG = "SdkLifecycleScopeImpl"
        }
    }
}
