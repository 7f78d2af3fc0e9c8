package com.meldalor.markup.ui.viewmodel

import android.content.Context

/**
 * The text of a problem state for [exception]: its message, or its kind when it has none.
 */
internal fun exceptionCallback(exception: Throwable): (Context) -> String = {
    exception.localizedMessage ?: exception.javaClass.simpleName
}
