package com.solrerix.ui.core.common.ext

import android.content.Context
import android.os.Handler
import android.os.Looper

/** Runs [action] on the main thread: at once when called there, otherwise posted to it. */
fun Context.runOnUiThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
}
