package com.solrerix.core.common.data

/**
 * A value that may be absent, for streams that cannot carry null (RxJava 2).
 */
sealed class Optional<out T> {

    typealias Some<T> = com.solrerix.core.common.data.Some<T>

    typealias None = com.solrerix.core.common.data.None

    fun toNullable(): T? = when (this) {
        is com.solrerix.core.common.data.Some -> value
        com.solrerix.core.common.data.None -> null
    }

    companion object {
        fun <T> of(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

/** Top level (with the nested aliases above) so that `None ->` makes a `when` exhaustive. */
data class Some<out T>(val value: T) : Optional<T>()

object None : Optional<Nothing>() {
    override fun toString(): String = "None"
}
