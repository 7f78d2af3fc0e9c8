// Stand-in for MVIKotlin 2.x rx (com.arkivanov.mvikotlin:rx), not served by Maven Central:
// Observer, Disposable and the observer() builder.
package com.arkivanov.mvikotlin.rx

interface Observer<in T> {
    fun onNext(value: T)
    fun onComplete()
}

interface Disposable {
    val isDisposed: Boolean
    fun dispose()
}

inline fun <T> observer(
    crossinline onComplete: () -> Unit = {},
    crossinline onNext: (T) -> Unit = {},
): Observer<T> =
    object : Observer<T> {
        override fun onNext(value: T) {
            onNext.invoke(value)
        }

        override fun onComplete() {
            onComplete.invoke()
        }
    }

fun Disposable(onDispose: () -> Unit = {}): Disposable =
    object : Disposable {
        @Volatile
        override var isDisposed: Boolean = false
            private set

        override fun dispose() {
            if (!isDisposed) {
                isDisposed = true
                onDispose()
            }
        }
    }
