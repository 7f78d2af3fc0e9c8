package com.solrerix.ui.core.common.ext

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

/** Starts the intent when some app handles it; false when none does. */
fun Context.startActivityIfExists(intent: Intent): Boolean = try {
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    false
}

/** The system clipboard (the property form of [getClipboardManager]). */
@get:JvmName("clipboardManager")
val Context.clipboardManager: ClipboardManager
    get() = getClipboardManager()

fun Context.getClipboardManager(): ClipboardManager =
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

/** Whether some installed app handles the intent. */
fun Context.hasActivityForIntent(intent: Intent): Boolean =
    intent.resolveActivity(packageManager) != null

fun Context.getDownloadManager(): DownloadManager =
    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

/** The same as [getDownloadManager], for the callers that read it as a property. */
val Context.downloadManager: DownloadManager
    @JvmName("downloadManagerOf")
    get() = getDownloadManager()
