// Stand-in for MVIKotlin 2.x (com.arkivanov.mvikotlin:mvikotlin), not served by Maven Central:
// assertOnMainThread (MVIKotlin's default main-thread check).
package com.arkivanov.mvikotlin.core.utils

import android.os.Looper

fun assertOnMainThread() {
    val main = Looper.getMainLooper() ?: return
    check(main.thread === Thread.currentThread()) { "Not on the main thread: ${Thread.currentThread().name}" }
}
