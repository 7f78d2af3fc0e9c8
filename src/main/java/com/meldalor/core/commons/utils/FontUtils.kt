package com.meldalor.core.commons.utils

import android.content.Context
import android.graphics.Typeface

/** The app's text faces by weight (the system sans-serif family: the build ships no font files). */
object FontUtils {

    enum class Font(val familyName: String, val style: Int) {
        MEDIUM("sans-serif-medium", Typeface.NORMAL),
        BOLD("sans-serif", Typeface.BOLD),
    }

    private val cache = HashMap<Font, Typeface>()

    @Suppress("UNUSED_PARAMETER")
    fun getFont(context: Context, font: Font): Typeface =
        synchronized(cache) { cache.getOrPut(font) { Typeface.create(font.familyName, font.style) } }
}
