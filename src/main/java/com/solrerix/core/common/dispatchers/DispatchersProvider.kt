package com.solrerix.core.common.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers of the app: the main thread, blocking I/O and CPU work.
 */
class DispatchersProvider : IDispatchersProvider {
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val computation: CoroutineDispatcher get() = Dispatchers.Default
}
