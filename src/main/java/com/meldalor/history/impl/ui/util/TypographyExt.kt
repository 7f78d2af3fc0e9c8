package com.meldalor.history.impl.ui.util

/** The right arrow the history puts between an old and a new amount. */
val Typography.rightArrow: Char
    get() = '\u2192'
