package com.meldalor.core.commons.device.util

import android.content.Context

/**
 * Gives the id this install reports as its device id.
 */
interface IDeviceIdHolder {
    fun getId(context: Context): String
}
