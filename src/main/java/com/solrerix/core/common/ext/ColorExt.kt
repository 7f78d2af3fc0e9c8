package com.solrerix.core.common.ext

/** A colour as the servers send it ("1E88E5", "#1E88E5") in the "#RRGGBB" form Color.parseColor takes. */
fun String.mapToColorHex(): String {
    val hex = trim()
    return if (hex.startsWith("#")) hex else "#$hex"
}
