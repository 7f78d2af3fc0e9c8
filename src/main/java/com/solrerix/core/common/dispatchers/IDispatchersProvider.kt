/*
 * The coroutine dispatchers that callers choose between: the main thread, I/O and computation.
 */
package com.solrerix.core.common.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

interface IDispatchersProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val computation: CoroutineDispatcher
}
