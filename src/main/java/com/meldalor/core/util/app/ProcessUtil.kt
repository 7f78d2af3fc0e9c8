package com.meldalor.core.util.app

import android.app.ActivityManager
import android.content.Context
import java.io.File

/** Names the processes of the app (the main one is named after the package). */
object ProcessUtil {

    /** The name of the app's process with [pid], from the activity manager, else from /proc; null if neither knows it. */
    fun getProcessNameByPid(context: Context, pid: Int): String? {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.let { return it.processName }
        return try {
            File("/proc/$pid/cmdline").readText().trimEnd('\u0000').takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            null
        }
    }
}
