package com.solrerix.core.common.data

/**
 * A value that may be absent, for streams that cannot carry null (RxJava 2).
 */
sealed class Optional<out T> {

    data class Some<out T>(val value: T) : Optional<T>()

    object None : Optional<Nothing>() {
        override fun toString(): String = "None"
    }

    fun toNullable(): T? = when (this) {
        is Some -> value
        None -> null
    }

    companion object {
        fun <T> of(value: T?): Optional<T> = if (value == null) None else Some(value)
    }
}

typealias Some<T> = Optional.Some<T>

typealias None = Optional.None
