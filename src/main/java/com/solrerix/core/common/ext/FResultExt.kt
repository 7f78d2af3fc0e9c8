package com.solrerix.core.common.ext

import com.solrerix.core.common.data.FResult

/** The value as a successful result. */
fun <T> T.asFResult(): FResult<T> = FResult.Success(this)

/** The same outcome without its data. */
fun <T> FResult<T>.ignoreData(): FResult<Unit> = when (this) {
    is FResult.Success -> FResult.Success(Unit)
    is FResult.Error -> this
}

/** The data of a success, null for an error. */
fun <T> FResult<T>.getResultOrNull(): T? = when (this) {
    is FResult.Success -> data
    is FResult.Error -> null
}
