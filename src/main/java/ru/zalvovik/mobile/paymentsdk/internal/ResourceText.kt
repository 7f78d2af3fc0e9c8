/*
 * Turns a TextResource into a string, either its plain text or a string looked up by resource id.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.res.Resources

internal fun TextResource.resolveText(resources: Resources): String = when (this) {
    is TextResource.Plain -> text
    is TextResource.Res -> resources.getString(resId)
}
